/*
 * Gives BaseModel an AddChitTask to run, built from the post params passed to createTask, with the
 * callback passed straight to the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AddChitTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 添加代金券
 */

public class AddChitMode extends BaseModel {
    public AddChitMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddChitTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Any typeTask value yields the same task, created anew and filled by buildRequestParam
        // before it is returned.
        AddChitTask addChitTask = new AddChitTask();
        addChitTask.buildRequestParam(postParams);
        return addChitTask;
    }
}
