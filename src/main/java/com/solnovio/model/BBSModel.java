/*
 * Gives BaseModel a BBSTask built from the post params handed to createTask, and the callback goes
 * to the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.BBSTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class BBSModel extends BaseModel {
    public BBSModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected BBSTask createTask(int typeTask, HashMap<String, String> postParams) {
        // No branching on typeTask, so every call yields a freshly built task of this kind.
        BBSTask bbsTask = new BBSTask();
        bbsTask.buildRequestParam(postParams);
        return bbsTask;
    }
}
