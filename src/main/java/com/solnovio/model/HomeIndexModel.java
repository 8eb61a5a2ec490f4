/*
 * Supplies BaseModel with a HomeIndexTask built from the post params given to createTask, with the
 * callback passed up.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.HomeIndexTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class HomeIndexModel extends BaseModel {
    public HomeIndexModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected HomeIndexTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Any typeTask yields this task, and a new instance is created and filled on every call.
        HomeIndexTask homeIndexTask = new HomeIndexTask();
        homeIndexTask.buildRequestParam(postParams);
        return homeIndexTask;
    }
}
