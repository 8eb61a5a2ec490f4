/*
 * Subclasses BaseModel, and its createTask yields ShoppingCheckOrderTask requests; the callback
 * passed to the constructor goes unchanged to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ShoppingCheckOrderTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ShoppingCheckOrderMode extends BaseModel{

	public ShoppingCheckOrderMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is ignored; a new task is created, and buildRequestParam is called with paramHashMap
	 * before it is returned.
	 */
	@Override
	protected ShoppingCheckOrderTask createTask(int type, HashMap<String, String> paramHashMap) {
		ShoppingCheckOrderTask shoppingCheckOrder = new ShoppingCheckOrderTask();
		shoppingCheckOrder.buildRequestParam(paramHashMap);
		return shoppingCheckOrder;
	}

}
