/*
 * Supplies SubmitVipOrderTask requests to BaseModel; the callback is handed to the BaseModel
 * constructor unchanged.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SubmitVipOrderTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class SubmitVipOrderMode extends BaseModel{

	public SubmitVipOrderMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * The type argument is not read, so each call returns a fresh SubmitVipOrderTask built from
	 * paramHashMap.
	 */
	@Override
	protected SubmitVipOrderTask createTask(int type, HashMap<String, String> paramHashMap) {
		SubmitVipOrderTask submitVipOrderTask = new SubmitVipOrderTask();
		submitVipOrderTask.buildRequestParam(paramHashMap);
		return submitVipOrderTask;
	}

}
