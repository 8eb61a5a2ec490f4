/*
 * Binds the ScoreTask request to BaseModel, giving the callback to the superclass constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ScoreTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ScoreModel extends BaseModel{

	public ScoreModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Builds a fresh ScoreTask from paramHashMap; type does not affect the result.
	 */
	@Override
	protected ScoreTask createTask(int type, HashMap<String, String> paramHashMap) {
		ScoreTask scoreTask = new ScoreTask();
		scoreTask.buildRequestParam(paramHashMap);
		return scoreTask;
	}

}
