/*
 * Binds BaseModel to BannerFlashTask, turning the post params given to createTask into the task's
 * request parameters.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.BannerFlashTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class BannerFlashModel extends BaseModel{
    public BannerFlashModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected BannerFlashTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is never read, and a new task is made and filled on every call before it is
        // returned.
        BannerFlashTask bannerFlashTask = new BannerFlashTask();
        bannerFlashTask.buildRequestParam(postParams);
        return bannerFlashTask;
    }
}
