/*
 * Subclasses BaseModel to produce SetDefaultAddressTask requests; the constructor only forwards
 * the callback to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SetDefaultAddressTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class SetDefaultAddressMode extends BaseModel{

	public SetDefaultAddressMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Any type value gives the same result: a new SetDefaultAddressTask whose request parameters
	 * come from paramHashMap.
	 */
	@Override
	protected SetDefaultAddressTask createTask(int type, HashMap<String, String> paramHashMap) {
		SetDefaultAddressTask defaultAddressTask = new SetDefaultAddressTask();
		defaultAddressTask.buildRequestParam(paramHashMap);
		return defaultAddressTask;
	}
}
