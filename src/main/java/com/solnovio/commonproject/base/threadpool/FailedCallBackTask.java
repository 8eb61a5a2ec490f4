/*
 * Wraps a failure delivery in a FutureTask so a pool thread can call onFail with the stored status
 * and result; a null callback makes it a no-op.
 */
package com.solnovio.commonproject.base.threadpool;

import com.solnovio.commonproject.base.IBaseCallback;

import java.util.concurrent.Callable;

/**
 * 回调失败结果的任务
 * 
 */
public class FailedCallBackTask extends ThreadTask {

	public FailedCallBackTask(final IBaseCallback callback, final int statusCode, final Object result) {

		super(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				if (callback != null) {
					// An exception thrown here is kept inside the FutureTask and is not logged.
					callback.onFail(statusCode, result);
				}
				return null;
			}

		});
	}

}
