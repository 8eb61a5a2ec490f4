/*
 * Runs a subclass's bitmap transform on a new thread and posts the result to the Handler, which
 * sets it on the given ImageView.
 */
package com.solnovio.commonproject.base.imageengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public abstract class Transformation {
	
	
	public abstract Bitmap transform(Bitmap bm);
	
	public void into(final Bitmap source, final ImageView view){
		
		new Thread(){
			
			@Override
			public void run() {
				Looper.prepare();
				
				Bitmap result = Transformation.this.transform(source);
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = new Object[]{view, result};
				Transformation.this.mInnerHandler.sendMessage(msg);
				
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	/**
	 * The Handler is created with the instance, so it is bound to the looper of the thread that
	 * constructed the Transformation. That thread must have a looper, and it is where the view
	 * gets updated.
	 */
	private Handler mInnerHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case 0:
					Object[] pair = (Object[]) msg.obj;
					((ImageView)pair[0]).setImageBitmap((Bitmap)pair[1]);
					break;
	
				default:
					break;
			}
			
		};
		
	};
}
