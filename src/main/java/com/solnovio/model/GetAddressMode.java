/*
 * Pairs BaseModel with GetAddressTask, turning the post params given to createTask into the task's
 * request parameters.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.GetAddressTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 获取详细地址
 */

public class GetAddressMode extends BaseModel {
    public GetAddressMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected GetAddressTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is not consulted, and each call creates its own task and builds its parameters
        // before returning it.
        GetAddressTask getAddressTask = new GetAddressTask();
        getAddressTask.buildRequestParam(postParams);
        return getAddressTask;
    }
}
