/*
 * Connects UserCollectionsTask to BaseModel; the constructor does nothing but pass the callback
 * up.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserCollectionsTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserCollectionsModel extends BaseModel{

	public UserCollectionsModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Builds a fresh UserCollectionsTask on every call and loads its request parameters from
	 * paramHashMap; type is ignored.
	 */
	@Override
	protected UserCollectionsTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserCollectionsTask userCollectionsTask = new UserCollectionsTask();
		userCollectionsTask.buildRequestParam(paramHashMap);
		return userCollectionsTask;
	}

}
