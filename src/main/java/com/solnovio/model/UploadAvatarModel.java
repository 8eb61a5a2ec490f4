/*
 * Subclasses BaseModel to produce UploadAvatarTask requests, a type imported from the entity
 * package; the callback goes to BaseModel.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.entity.UploadAvatarTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class UploadAvatarModel extends BaseModel{

	public UploadAvatarModel(IBaseCallback callback) {
		super(callback);
	}

	/**
	 * type is not read; each call returns a new task filled from paramHashMap.
	 */
	@Override
	protected UploadAvatarTask createTask(int type, HashMap<String, String> paramHashMap) {
		UploadAvatarTask uploadAvatarTask = new UploadAvatarTask();
		uploadAvatarTask.buildRequestParam(paramHashMap);
		return uploadAvatarTask;
	}

}
