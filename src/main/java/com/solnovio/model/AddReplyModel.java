/*
 * Connects BaseModel to AddReplyTask: createTask turns the post params into that task's request
 * parameters and returns it.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.entity.AddReplyTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class AddReplyModel extends BaseModel {
    public AddReplyModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddReplyTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is not consulted, and each call produces its own task with its parameters
        // already built.
        AddReplyTask addReplyTask = new AddReplyTask();
        addReplyTask.buildRequestParam(postParams);
        return addReplyTask;
    }
}
