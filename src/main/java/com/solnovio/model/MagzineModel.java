/*
 * Hands BaseModel a MagzineTask whose request parameters come from the post params given to
 * createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.MagzineTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 吉他志
 */

public class MagzineModel extends BaseModel{
    public MagzineModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected MagzineTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The typeTask value plays no part, and a new task is made and filled for every request.
        MagzineTask magzineTask = new MagzineTask();
        magzineTask.buildRequestParam(postParams);
        return magzineTask;
    }
}
