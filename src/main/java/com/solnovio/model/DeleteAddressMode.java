/*
 * Binds BaseModel to DeleteAddressTask: the constructor passes the callback up, and createTask
 * builds the task from the caller's post params.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.DeleteAddressTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 删除地址
 */

public class DeleteAddressMode extends BaseModel {
    public DeleteAddressMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected DeleteAddressTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Any typeTask value gives the same task, created anew on each call and filled before it
        // is returned.
        DeleteAddressTask deleteAddressTask = new DeleteAddressTask();
        deleteAddressTask.buildRequestParam(postParams);
        return deleteAddressTask;
    }
}
