/*
 * Supplies BaseModel with a DeleteLikedTask built from the post params handed to createTask, with
 * the callback kept by the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.DeleteLikedTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 删除收藏
 */

public class DeleteLikedMode extends BaseModel {
    public DeleteLikedMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected DeleteLikedTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The typeTask argument is never read, and a fresh task is built and filled for every
        // request.
        DeleteLikedTask deleteLikedTask = new DeleteLikedTask();
        deleteLikedTask.buildRequestParam(postParams);
        return deleteLikedTask;
    }
}
