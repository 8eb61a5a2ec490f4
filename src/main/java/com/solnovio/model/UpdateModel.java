/*
 * Supplies BaseModel with UpdateTask requests and hands it the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.UpdateTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UpdateModel extends BaseModel{

	public UpdateModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * The result does not depend on type: it is a new UpdateTask built from paramHashMap.
	 */
	@Override
	protected UpdateTask createTask(int type, HashMap<String, String> paramHashMap) {
		UpdateTask updateTask = new UpdateTask();
		updateTask.buildRequestParam(paramHashMap);
		return updateTask;
	}

}
