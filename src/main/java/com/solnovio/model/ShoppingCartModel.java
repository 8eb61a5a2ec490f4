/*
 * Connects BaseModel to ShoppingCartTask: BaseModel receives the callback, and createTask supplies
 * the task.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ShoppingCartTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ShoppingCartModel extends BaseModel{

	public ShoppingCartModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * There is no branching on type; each call creates one ShoppingCartTask and loads its request
	 * parameters from the map.
	 */
	@Override
	protected ShoppingCartTask createTask(int type, HashMap<String, String> paramHashMap) {
		ShoppingCartTask shoppingCartTask = new ShoppingCartTask();
		shoppingCartTask.buildRequestParam(paramHashMap);
		return shoppingCartTask;
	}
}
