/*
 * Supplies UserTabsTask requests to BaseModel; the constructor just forwards the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UserTabsTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UserTabsModel extends BaseModel{

	public UserTabsModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Ignores type and returns a new UserTabsTask whose parameters come from paramHashMap.
	 */
	@Override
	protected UserTabsTask createTask(int type, HashMap<String, String> paramHashMap) {
		UserTabsTask userTabsTask = new UserTabsTask();
		userTabsTask.buildRequestParam(paramHashMap);
		return userTabsTask;
	}

}
