/*
 * Supplies BaseModel with RegisterTask requests and passes the callback unchanged to the
 * superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.RegisterTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class RegisterModel extends BaseModel{

	public RegisterModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Returns a new RegisterTask on each call, whatever type is passed, with its parameters built
	 * from the map.
	 */
	@Override
	protected RegisterTask createTask(int type, HashMap<String, String> paramHashMap) {
		RegisterTask mRegisterTask = new RegisterTask();
		mRegisterTask.buildRequestParam(paramHashMap);
		return mRegisterTask;
	}

}
