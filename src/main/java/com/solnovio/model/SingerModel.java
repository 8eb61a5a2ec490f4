/*
 * Gives BaseModel a SingerTask request and passes the callback directly to the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SingerTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class SingerModel extends BaseModel{

	public SingerModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is unused; a new SingerTask built from paramHashMap is returned.
	 */
	@Override
	protected SingerTask createTask(int type, HashMap<String, String> paramHashMap) {
		SingerTask singerTask = new SingerTask();
		singerTask.buildRequestParam(paramHashMap);
		return singerTask;
	}
}
