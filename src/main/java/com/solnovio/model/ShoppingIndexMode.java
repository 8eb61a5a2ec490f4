/*
 * Subclasses BaseModel for ShoppingIndexTask requests, with the callback forwarded to the
 * BaseModel constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ShoppingIndexTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ShoppingIndexMode extends BaseModel{

	public ShoppingIndexMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * The same task type comes back for any type value, and its parameters are built from
	 * paramHashMap.
	 */
	@Override
	protected ShoppingIndexTask createTask(int type, HashMap<String, String> paramHashMap) {
		ShoppingIndexTask shoppingIndexTask = new ShoppingIndexTask();
		shoppingIndexTask.buildRequestParam(paramHashMap);
		return shoppingIndexTask;
	}

}
