/*
 * Wraps a success delivery in a FutureTask so a pool thread can call onSuccess with the stored
 * status and result; a null callback does nothing.
 */
package com.solnovio.commonproject.base.threadpool;

import android.util.Log;

import com.solnovio.commonproject.base.IBaseCallback;

import java.util.concurrent.Callable;

/**
 * 回调成功结果的任务
 * 
 */
public class SuccessedCallBackTask extends ThreadTask {

	public SuccessedCallBackTask(final IBaseCallback callback, final int statusCode, final Object result) {

		super(new Callable<Object>() {

			@Override
			public Object call() {

				try {
					if (callback != null) {
						callback.onSuccess(statusCode, result);
					}
				} catch (Exception e) {
					// Exceptions from the callback are logged here; String.valueOf turns a null
					// message into the text null.
					Log.e("SuccessedCallBackTask", String.valueOf(e.getMessage()), e);
				}

				return null;
			}

		});
	}

}
