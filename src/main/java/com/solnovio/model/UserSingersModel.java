/*
 * Ties UserSingersTask to BaseModel, which receives the callback from the constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserSingersTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserSingersModel extends BaseModel{

	public UserSingersModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * There is no switch on type: each call builds one new UserSingersTask from paramHashMap and
	 * returns it.
	 */
	@Override
	protected UserSingersTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserSingersTask userSingersTask = new UserSingersTask();
		userSingersTask.buildRequestParam(paramHashMap);
		return userSingersTask;
	}

}
