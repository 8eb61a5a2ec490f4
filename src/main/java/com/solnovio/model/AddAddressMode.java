/*
 * Binds BaseModel to AddAddressTask: the constructor passes the callback up, and createTask builds
 * the task from the supplied post params.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AddAddressTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 添加收货信息
 */

public class AddAddressMode extends BaseModel {
    public AddAddressMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddAddressTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The typeTask argument is never read, and a new task object is made on every call.
        AddAddressTask addAddressTask = new AddAddressTask();
        addAddressTask.buildRequestParam(postParams);
        return addAddressTask;
    }
}
