/*
 * Pairs BaseModel with ChangeAddressTask, building the task's request parameters from the post
 * params handed to createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.ChangeAddressTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class ChangeAddressMode extends BaseModel {
    public ChangeAddressMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected ChangeAddressTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Because typeTask is ignored, every request from this model is this task, created fresh
        // and filled each call.
        ChangeAddressTask changeAddressTask = new ChangeAddressTask();
        changeAddressTask.buildRequestParam(postParams);
        return changeAddressTask;
    }
}
