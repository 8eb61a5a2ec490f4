/*
 * Raw-typed FutureTask base that lets callback tasks be submitted where FutureTask<Void> is
 * expected.
 */
package com.solnovio.commonproject.base.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 提交到线程池的任务
 * 
 */
public class ThreadTask extends FutureTask {

	public ThreadTask(Callable callable) {
		super(callable);
	}

}
