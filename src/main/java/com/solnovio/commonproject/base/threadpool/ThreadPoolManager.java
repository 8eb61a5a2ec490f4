/*
 * Lazily creates one shared cached thread pool and runs short tasks on it. Tasks the pool rejects
 * wait in a pending list and are retried, oldest first, after each later successful submission.
 */
package com.solnovio.commonproject.base.threadpool;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

public class ThreadPoolManager {

	private static ExecutorService mCacheTP;

	private static ArrayList<FutureTask<Void>> mPendingTaskList;

	private static ThreadPoolManager instance;

	public static synchronized ThreadPoolManager getInstance() {
		// The pool and pending list are set only here, so they stay null until the first
		// getInstance call.
		if (instance == null) {
			instance = new ThreadPoolManager();
			mCacheTP = Executors.newCachedThreadPool();
			mPendingTaskList = new ArrayList<FutureTask<Void>>();
		}
		return instance;
	}

	/**
	 * 用线程池执行短时任务，被拒绝的任务暂存到等待列表
	 * 
	 * @param task
	 * @return 是否已提交执行
	 */
	public boolean excuteShortlivedTask(FutureTask<Void> task) {
		if (mCacheTP != null && task != null) {
			try {
				mCacheTP.execute(task);
				mPendingTaskList.remove(task);
				// Example: with A and B pending, a successful submit of C resubmits A, whose own
				// success then resubmits B. A fresh rejection stops the chain and leaves the rest
				// queued, while the outer call still returns true.
				if (mPendingTaskList.size() > 0)
					excuteShortlivedTask(mPendingTaskList.get(0));
				return true;
			} catch (RejectedExecutionException e) {// 线程池拒绝时暂存任务
				if (!mPendingTaskList.contains(task))
					mPendingTaskList.add(task);
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
