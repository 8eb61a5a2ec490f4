/*
 * Gives BaseModel UserInfoTask requests and forwards the constructor's callback unchanged.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserInfoTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserInfoModel extends BaseModel{

	public UserInfoModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is unused; a new UserInfoTask is created on each call, with parameters built from the
	 * map.
	 */
	@Override
	protected UserInfoTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserInfoTask userInfoTask = new UserInfoTask();
		userInfoTask.buildRequestParam(paramHashMap);
		return userInfoTask;
	}

}
