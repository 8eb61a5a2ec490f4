/*
 * Subclasses BaseModel for UnionLoginTask requests; the constructor only forwards the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UnionLoginTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UnionLoginModel extends BaseModel{

	public UnionLoginModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Creates a new UnionLoginTask on each call, ignoring type, and builds its request parameters
	 * from paramHashMap.
	 */
	@Override
	protected UnionLoginTask createTask(int type, HashMap<String, String> paramHashMap) {
		UnionLoginTask mUnionLoginTask = new UnionLoginTask();
		mUnionLoginTask.buildRequestParam(paramHashMap);
		return mUnionLoginTask;
	}

}
