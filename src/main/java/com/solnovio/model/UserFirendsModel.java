/*
 * Subclasses BaseModel, and its createTask yields UserFirendsTask; the callback is forwarded to
 * the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserFirendsTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserFirendsModel extends BaseModel{

	public UserFirendsModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Whatever type is passed, a new UserFirendsTask is built from paramHashMap and returned.
	 */
	@Override
	protected UserFirendsTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserFirendsTask userFirendsTask = new UserFirendsTask();
		userFirendsTask.buildRequestParam(paramHashMap);
		return userFirendsTask;
	}

}
