/*
 * Runs requests for subclasses. createTask builds a task for a type, and the task goes to a
 * BaseNetRequestHandler, or waits in a queue while that handler is busy. Outcomes reach the
 * IBaseCallback through notifySuccess or notifyFail, which post to the main thread. next starts
 * the oldest waiting task once one finishes.
 */
package com.solnovio.ui.base;

import android.os.Handler;
import android.os.Looper;

import com.solnovio.commonproject.base.IBaseCallback;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 数据模型基类：由子类创建请求任务，交给BaseNetRequestHandler执行，结果在主线程回调
 */
public abstract class BaseModel {

    /**
     * Static, so every model posts through the same main-thread Handler.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IBaseCallback mCallback;
    private BaseNetRequestHandler mRequestHandler;
    // 请求进行中时排队的任务
    private final LinkedList<BaseTaskBody> mWaitingTasks = new LinkedList<BaseTaskBody>();
    /**
     * Set only on success and never reset; it is volatile so that a read on another thread sees
     * the write.
     */
    private volatile boolean mHasResult;

    public BaseModel(IBaseCallback callback) {
	mCallback = callback;
	mRequestHandler = new BaseNetRequestHandler(this);
    }

    protected abstract BaseTaskBody createTask(int type, HashMap<String, String> params);

    /**
     * 按类型创建任务并请求；请求进行中时排队，同类任务只排一个
     */
    @SuppressWarnings("unchecked")
    public void getDataFromServerByType(int type, HashMap params) {
	BaseTaskBody task = createTask(type, params);
	if (task == null)
	    return;
	synchronized (mWaitingTasks) {
	    // Busy handler: a task whose type is already queued is dropped; any other task joins the
	    // end of the queue.
	    if (!mRequestHandler.isIdle()) {
		for (BaseTaskBody waiting : mWaitingTasks) {
		    if (waiting.isSameType(task))
			return;
		}
		mWaitingTasks.add(task);
		return;
	    }
	}
	// Idle handler: the task runs at once, outside the lock.
	mRequestHandler.getData(task);
    }

    public boolean hasResult() {
	return mHasResult;
    }

    public void notifySuccess(final int statusCode, final Object result) {
	mHasResult = true;
	mMainHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mCallback != null)
		    mCallback.onSuccess(statusCode, result);
	    }
	});
    }

    public void notifyFail(final int statusCode, final Object result) {
	mMainHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mCallback != null)
		    mCallback.onFail(statusCode, result);
	    }
	});
    }

    /**
     * 一个任务结束后，执行排队中的下一个
     */
    public void next(BaseTaskBody finished) {
	BaseTaskBody task;
	synchronized (mWaitingTasks) {
	    // Polled under the same lock as the queuing code, so a task added concurrently is not
	    // lost.
	    task = mWaitingTasks.poll();
	}
	if (task != null)
	    mRequestHandler.getData(task);
    }
}
