/*
 * Supplies ZineCommentTask requests to BaseModel; the constructor only forwards the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ZineCommentTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ZineCommentModel extends BaseModel{

	public ZineCommentModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Builds a new ZineCommentTask on each call from paramHashMap, without reading type, and
	 * returns it.
	 */
	@Override
	protected ZineCommentTask createTask(int type, HashMap<String, String> paramHashMap) {
		ZineCommentTask zineCommentTask = new ZineCommentTask();
		zineCommentTask.buildRequestParam(paramHashMap);
		return zineCommentTask;
	}

}
