/*
 * Subclasses BaseModel to produce WxOrderSignTask requests; the callback is passed to the
 * superclass constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.WxOrderSignTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class WxOrderSignMode extends BaseModel{

	public WxOrderSignMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is ignored; each call creates a new WxOrderSignTask and builds its parameters from the
	 * map.
	 */
	@Override
	protected WxOrderSignTask createTask(int type, HashMap<String, String> paramHashMap) {
		WxOrderSignTask orderSignTask = new WxOrderSignTask();
		orderSignTask.buildRequestParam(paramHashMap);
		return orderSignTask;
	}

}
