/*
 * Feeds BaseModel an AddLikedTask built from the caller's post params, while the callback is
 * simply forwarded to the parent constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AddLikedTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 添加收藏
 */

public class AddLikedMode extends BaseModel {
    public AddLikedMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddLikedTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Whatever typeTask is passed, the same task kind is built, and a new instance is made per
        // call.
        AddLikedTask addLikedTask = new AddLikedTask();
        addLikedTask.buildRequestParam(postParams);
        return addLikedTask;
    }
}
