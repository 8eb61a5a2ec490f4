/*
 * Pairs BaseModel with LoginTask, turning the post params handed to createTask into that task's
 * request parameters.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.LoginTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 登录
 */

public class LoginModel extends BaseModel {
    public LoginModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected LoginTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, and each call builds its own task before returning it.
        LoginTask loginTask = new LoginTask();
        loginTask.buildRequestParam(postParams);
        return loginTask;
    }
}
