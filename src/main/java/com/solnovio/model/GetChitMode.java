/*
 * Hands BaseModel a GetChitTask whose request parameters come from the post params given to
 * createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.GetChitTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 代金券
 */

public class GetChitMode extends BaseModel {
    public GetChitMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected GetChitTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, so this model always builds this task, freshly created each call.
        GetChitTask getChitTask = new GetChitTask();
        getChitTask.buildRequestParam(postParams);
        return getChitTask;
    }
}
