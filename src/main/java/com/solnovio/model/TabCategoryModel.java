/*
 * Connects TabCategoryTask to BaseModel and forwards the constructor's callback to the superclass.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.TabCategoryTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class TabCategoryModel extends BaseModel{

	public TabCategoryModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * Ignores type and returns a new TabCategoryTask whose request parameters are built from
	 * paramHashMap.
	 */
	@Override
	protected TabCategoryTask createTask(int type, HashMap<String, String> paramHashMap) {
		TabCategoryTask tabCategoryTask = new TabCategoryTask();
		tabCategoryTask.buildRequestParam(paramHashMap);
		return tabCategoryTask;
	}
}
