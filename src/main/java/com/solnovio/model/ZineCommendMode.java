/*
 * Connects ZineCommendTask to BaseModel and hands the constructor's callback to the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ZineCommendTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ZineCommendMode extends BaseModel{

	public ZineCommendMode(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Every call yields a fresh ZineCommendTask configured from paramHashMap; the type argument
	 * plays no part.
	 */
	@Override
	protected ZineCommendTask createTask(int type, HashMap<String, String> paramHashMap) {
		ZineCommendTask zineCommendTask = new ZineCommendTask();
		zineCommendTask.buildRequestParam(paramHashMap);
		return zineCommendTask;
	}
}
