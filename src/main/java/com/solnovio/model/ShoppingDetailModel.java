/*
 * Supplies ShoppingDetailTask requests to BaseModel; the constructor does nothing beyond passing
 * the callback up.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ShoppingDetailTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ShoppingDetailModel extends BaseModel{

	public ShoppingDetailModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Creates a new ShoppingDetailTask on every call, regardless of type, and fills its request
	 * parameters from paramHashMap before returning it.
	 */
	@Override
	protected ShoppingDetailTask createTask(int type, HashMap<String, String> paramHashMap) {
		ShoppingDetailTask shoppingDetailTask = new ShoppingDetailTask();
		shoppingDetailTask.buildRequestParam(paramHashMap);
		return shoppingDetailTask;
	}

}
