/*
 * Hands BaseModel an AddZineCommentTask built from the post params given to createTask, with the
 * callback kept by the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.entity.AddZineCommentTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class AddZineCommentModel extends BaseModel {
    public AddZineCommentModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddZineCommentTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The task type argument is unused, and a new task is created and has its parameters built
        // on every call.
        AddZineCommentTask commentTask = new AddZineCommentTask();
        commentTask.buildRequestParam(postParams);
        return commentTask;
    }
}
