/*
 * Pairs BaseModel with TopicTask requests and passes the callback to the superclass constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.TopicTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class TopicModel extends BaseModel {

	public TopicModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type has no effect; each call builds a new TopicTask from the map.
	 */
	@Override
	protected TopicTask createTask(int type, HashMap<String, String> paramHashMap) {
		TopicTask opicTaskTask = new TopicTask();
		opicTaskTask.buildRequestParam(paramHashMap);
		return opicTaskTask;
	}
	
}
