/*
 * Supplies BaseModel with an AdSplashTask whose request parameters come from the post params given
 * to createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AdSplashTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class AdSplashModel extends BaseModel{
    public AdSplashModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AdSplashTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, so every request through this model builds the same kind of task.
        AdSplashTask adSplashTask = new AdSplashTask();
        adSplashTask.buildRequestParam(postParams);
        return adSplashTask;
    }
}
