/*
 * Gives BaseModel a DelFriendTask whose request parameters are built from the post params passed
 * to createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.DelFriendTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class DelFriendModel extends BaseModel {
    public DelFriendModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected DelFriendTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, so every call produces a new task of this one kind, already filled
        // with its parameters.
        DelFriendTask delFriendTask = new DelFriendTask();
        delFriendTask.buildRequestParam(postParams);
        return delFriendTask;
    }
}
