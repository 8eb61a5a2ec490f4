/*
 * Subclasses BaseModel and answers createTask with SNSLogInCheckTask; the callback given to the
 * constructor is handed to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SNSLogInCheckTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class SNSLogInCheckModel extends BaseModel{

	public SNSLogInCheckModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * The type argument is unused, so every request this model creates is the same kind, set up
	 * only by paramHashMap.
	 */
	@Override
	protected SNSLogInCheckTask createTask(int type, HashMap<String, String> paramHashMap) {
		SNSLogInCheckTask mSNSLogInCheckTask = new SNSLogInCheckTask();
		mSNSLogInCheckTask.buildRequestParam(paramHashMap);
		return mSNSLogInCheckTask;
	}

}
