/*
 * Subclasses BaseModel to create ToolTask requests; the callback goes to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ToolTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ToolMode extends BaseModel{

	public ToolMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Any type yields a new ToolTask filled from paramHashMap.
	 */
	@Override
	protected ToolTask createTask(int type, HashMap<String, String> paramHashMap) {
		ToolTask task = new ToolTask();
		task.buildRequestParam(paramHashMap);
		return task;
	}

}
