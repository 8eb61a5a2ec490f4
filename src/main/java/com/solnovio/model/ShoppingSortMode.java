/*
 * Ties ShoppingSortTask to BaseModel; the constructor only hands the callback to the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ShoppingSortTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ShoppingSortMode extends BaseModel{

	public ShoppingSortMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Each call returns a newly built ShoppingSortTask configured from paramHashMap; the type
	 * argument is not consulted.
	 */
	@Override
	protected ShoppingSortTask createTask(int type, HashMap<String, String> paramHashMap) {
		ShoppingSortTask shoppingSortTask = new ShoppingSortTask();
		shoppingSortTask.buildRequestParam(paramHashMap);
		return shoppingSortTask;
	}
}
