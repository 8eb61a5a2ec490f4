/*
 * Binds BaseModel to GetPublicDataTask, building the task's request parameters from the post
 * params handed to createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.GetPublicDataTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class GetPublicDataMode extends BaseModel {
    public GetPublicDataMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected GetPublicDataTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The task type argument is unused, and every call creates and fills a separate task
        // instance.
        GetPublicDataTask getPublicDataTask = new GetPublicDataTask();
        getPublicDataTask.buildRequestParam(postParams);
        return getPublicDataTask;
    }
}
