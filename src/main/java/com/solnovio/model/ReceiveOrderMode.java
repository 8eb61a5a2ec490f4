/*
 * Subclasses BaseModel, and its only request is a ReceiveOrderTask; the callback goes straight to
 * BaseModel's constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ReceiveOrderTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ReceiveOrderMode extends BaseModel {

	public ReceiveOrderMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is not read, so a new task is built from paramHashMap on every call.
	 */
	@Override
	protected ReceiveOrderTask createTask(int type, HashMap<String, String> paramHashMap) {
		ReceiveOrderTask task = new ReceiveOrderTask();
		task.buildRequestParam(paramHashMap);
		return task;
	}

}
