/*
 * Supplies BaseModel with an AlbumTask whose request parameters come from the post params passed
 * to createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AlbumTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 专辑
 */

public class AlbumModel extends BaseModel {
    public AlbumModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AlbumTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, so this model always builds this one task, new on each call.
        AlbumTask albumTask = new AlbumTask();
        albumTask.buildRequestParam(postParams);
        return albumTask;
    }
}
