/*
 * Subclasses BaseModel for UserPostsTask requests and passes only the callback to the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserPostsTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserPostsModel extends BaseModel{

	public UserPostsModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Every call returns a newly built UserPostsTask set up from paramHashMap, independent of
	 * type.
	 */
	@Override
	protected UserPostsTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserPostsTask userPostsTask = new UserPostsTask();
		userPostsTask.buildRequestParam(paramHashMap);
		return userPostsTask;
	}

}
