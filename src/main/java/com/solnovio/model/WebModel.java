/*
 * Maps a type code to a request for BaseModel; only TYPE_COLLECT (1) is handled, and it produces a
 * CollectPuziTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.CollectPuziTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class WebModel extends BaseModel{

	public static final int TYPE_COLLECT = 1;
	
	public static final int TYPE_NUM = 2;

	public WebModel(IBaseCallback callback) {
		super(callback);
	}

	@Override
	protected CollectPuziTask createTask(int type, HashMap<String, String> paramHashMap) {
		CollectPuziTask collectTask = null;
		// TYPE_NUM (2) or any other value matches no case, so collectTask stays null and
		// createTask returns null.
		switch (type) {
			case TYPE_COLLECT:
				collectTask = new CollectPuziTask();
				collectTask.buildRequestParam(paramHashMap);
				break;
		}
		return collectTask;
	}

}
