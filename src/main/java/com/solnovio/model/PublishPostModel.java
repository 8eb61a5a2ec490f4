/*
 * Pairs a BaseModel with PublishPostTask: the constructor hands the callback to BaseModel, and
 * createTask supplies the request task.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.PublishPostTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class PublishPostModel extends BaseModel{

	public PublishPostModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Ignores type, so each call makes a fresh task filled from paramHashMap.
	 */
	@Override
	protected PublishPostTask createTask(int type, HashMap<String, String> paramHashMap) {
		PublishPostTask publishPostTask = new PublishPostTask();
		publishPostTask.buildRequestParam(paramHashMap);
		return publishPostTask;
	}

}
