/*
 * Lets BaseModel run a GetCategoryTask built from the post params passed to createTask, with the
 * callback forwarded to the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.GetCategoryTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 获取详细类别
 */

public class GetCategoryMode extends BaseModel {
    public GetCategoryMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected GetCategoryTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Whatever typeTask holds, the same task kind is built, as a new instance for every call.
        GetCategoryTask getCategoryTask = new GetCategoryTask();
        getCategoryTask.buildRequestParam(postParams);
        return getCategoryTask;
    }
}
