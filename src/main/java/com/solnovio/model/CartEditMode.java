/*
 * Feeds BaseModel a CartEditTask whose request parameters are built from the post params given to
 * createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.CartEditTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class CartEditMode extends BaseModel {
    public CartEditMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected CartEditTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is not used, and each call builds and fills its own task.
        CartEditTask cartEditTask = new CartEditTask();
        cartEditTask.buildRequestParam(postParams);
        return cartEditTask;
    }
}
