/*
 * Gives BaseModel a RegionTask whose request parameters are built from the post params passed to
 * createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.RegionTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 获取地区列表
 */

public class GetRegionListModel extends BaseModel {
    public GetRegionListModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected RegionTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is never read, so each request builds this same task kind anew and fills it
        // before return.
        RegionTask regionTask = new RegionTask();
        regionTask.buildRequestParam(postParams);
        return regionTask;
    }
}
