/*
 * Pairs BaseModel with AddFriendTask, turning the post params given to createTask into that task's
 * request parameters.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AddFriendTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class AddFriendModel extends BaseModel {
    public AddFriendModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddFriendTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask plays no part here, and a fresh task is created for each call and filled before
        // it is handed back.
        AddFriendTask addFriendTask = new AddFriendTask();
        addFriendTask.buildRequestParam(postParams);
        return addFriendTask;
    }
}
