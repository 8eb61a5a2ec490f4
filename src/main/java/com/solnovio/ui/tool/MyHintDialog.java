/*
 * Shows a two-button AlertDialog built from dialog_hint with the caller's title, message and
 * optional button texts. The static dialog is reused only while it is still showing, in which case
 * its content and listeners are replaced; otherwise a new one is built. Each button dismisses the
 * dialog, clears the static field, then runs its MyListener if that is not null.
 */
package com.solnovio.ui.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnovio.R;

public class MyHintDialog {
	private static android.app.AlertDialog dialog;
	private static TextView confirm, cancel;

	
	public static void showHintDialog(Context c, String title, String message, String confirmStr, String cancleStr,final MyListener confirmListenre,final MyListener cancelListener) {
		if(dialog==null || !dialog.isShowing()){
			dialog = new android.app.AlertDialog.Builder(c).create();
		}
		// Nothing is shown unless c is an Activity that is not finishing.
		if (c instanceof Activity) {
			if (!((Activity) c).isFinishing()) {
				dialog.show();

				dialog.getWindow().setContentView(R.layout.dialog_hint);
				dialog.setCanceledOnTouchOutside(false);
				((TextView)dialog.getWindow().findViewById(R.id.tv_dialog_tittle)).setText(title);
				((TextView)dialog.getWindow().findViewById(R.id.tv_dialog_message)).setText(message);
				
				confirm = (TextView)dialog.getWindow().findViewById(R.id.btn_dialog_confirm);
				cancel=(TextView)dialog.getWindow().findViewById(R.id.btn_dialog_cancel);
				// Null or empty texts leave the layout's default button labels.
				if(!TextUtils.isEmpty(confirmStr)){
					confirm.setText(confirmStr);
				}
				if(!TextUtils.isEmpty(cancleStr)){
					cancel.setText(cancleStr);
				}
				//confirm listener
				dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog=null;
						if(confirmListenre!=null){
							confirmListenre.call();
						}
					}
				});
				//cancel listener
				dialog.getWindow().findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) {
						dialog.dismiss();
						dialog=null;
						if(cancelListener!=null){
							cancelListener.call();
						}
					}
				});
			}
		}
	}
    
	/**
	 * No-argument callback run after a button closes the dialog.
	 */
	public interface MyListener{
		void call();
	}
}
