/*
 * Subclasses BaseModel to create UserWorksTask requests, with the callback handed to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserWorksTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserWorksModel extends BaseModel {

	public UserWorksModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is not consulted; each call builds a fresh task from the map.
	 */
	@Override
	protected UserWorksTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserWorksTask task = new UserWorksTask();
		task.buildRequestParam(paramHashMap);
		return task;
	}

}
