/*
 * Subclasses BaseModel for ZineDetailTask requests and forwards the callback to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ZineDetailTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ZineDetailModel extends BaseModel{

	public ZineDetailModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Any type value produces a new ZineDetailTask whose request parameters are built from
	 * paramHashMap.
	 */
	@Override
	protected ZineDetailTask createTask(int type, HashMap<String, String> paramHashMap) {
		ZineDetailTask zineDetailTask = new ZineDetailTask();
		zineDetailTask.buildRequestParam(paramHashMap);
		return zineDetailTask;
	}

}
