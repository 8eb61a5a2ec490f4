/*
 * Maps task type numbers to tasks for BaseModel, and only ALBUM_DETAIL_TASK is recognised,
 * producing an AlbumDetailTask filled from the post params.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AlbumDetailTask;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.base.BaseTaskBody;

import java.util.HashMap;

public class AlbumDetailModel extends BaseModel{

    /**
     * Pass this value as typeTask, because createTask returns a task only for it.
     */
    public static final int ALBUM_DETAIL_TASK = 0;

    public AlbumDetailModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected BaseTaskBody createTask(int typeTask, HashMap<String, String> postParams) {
        BaseTaskBody task = null;
        // Any typeTask other than 0 matches no case, so task stays null and null is returned.
        switch (typeTask) {
            case ALBUM_DETAIL_TASK:
                task = new AlbumDetailTask();
                task.buildRequestParam(postParams);
                break;
        }
        return task;
    }
}
