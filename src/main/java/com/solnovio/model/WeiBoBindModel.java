/*
 * Pairs BaseModel with WeiBoTask requests; the constructor forwards the callback.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.WeiBoTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class WeiBoBindModel extends BaseModel{

	public WeiBoBindModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Returns a new WeiBoTask built from paramHashMap on each call, whatever type is.
	 */
	@Override
	protected WeiBoTask createTask(int type, HashMap<String, String> paramHashMap) {
		WeiBoTask weiBoTask = new WeiBoTask();
		weiBoTask.buildRequestParam(paramHashMap);
		return weiBoTask;
	}

}
