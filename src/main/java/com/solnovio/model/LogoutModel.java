/*
 * Lets BaseModel run a LogoutTask built from the post params passed to createTask, with the
 * callback kept by the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.LogoutTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 退出登录
 */

public class LogoutModel extends BaseModel {
    public LogoutModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected LogoutTask createTask(int typeTask, HashMap<String, String> postParams) {
        // No branching on typeTask, so every call gives a freshly built task of this kind.
        LogoutTask logoutTask = new LogoutTask();
        logoutTask.buildRequestParam(postParams);
        return logoutTask;
    }
}
