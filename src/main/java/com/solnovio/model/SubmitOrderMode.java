/*
 * Subclasses BaseModel with SubmitOrderTask as its single kind of request; the constructor
 * forwards the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SubmitOrderTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class SubmitOrderMode extends BaseModel{

	public SubmitOrderMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Every call creates a new SubmitOrderTask and builds its request parameters from the map,
	 * whatever type is.
	 */
	@Override
	protected SubmitOrderTask createTask(int type, HashMap<String, String> paramHashMap) {
		SubmitOrderTask submitOrderTask = new SubmitOrderTask();
		submitOrderTask.buildRequestParam(paramHashMap);
		return submitOrderTask;
	}

}
