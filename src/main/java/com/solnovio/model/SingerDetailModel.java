/*
 * Maps a task type to a request for BaseModel; only ALBUM_DETAIL_TASK is handled, and it produces
 * a SingerDetailTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.SingerDetailTask;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.base.BaseTaskBody;

import java.util.HashMap;

public class SingerDetailModel extends BaseModel{
	public static final int ALBUM_DETAIL_TASK = 0;

	public SingerDetailModel(IBaseCallback callback) {
		super(callback);
	}
	@Override
	protected BaseTaskBody createTask(int type, HashMap<String, String> paramHashMap) {
		BaseTaskBody taskBody = null;
		// Other types, such as 1, match no case, so taskBody stays null and createTask returns
		// null.
		switch(type){
		case ALBUM_DETAIL_TASK:
			taskBody = new SingerDetailTask();
			taskBody.buildRequestParam(paramHashMap);
			break;
		}
		return taskBody;
	}
}
