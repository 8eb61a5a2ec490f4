/*
 * Lets BaseModel run an AddToShoppingCartTask whose request parameters are built from the post
 * params passed to createTask, with the callback passed up through the constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.AddToShoppingCartTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 添加道购物车
 */

public class AddToShoppingCartModel extends BaseModel {
    public AddToShoppingCartModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected AddToShoppingCartTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Because typeTask is ignored, every request from this model uses this task, made new on
        // each call and filled before return.
        AddToShoppingCartTask addToShoppingCartTask = new AddToShoppingCartTask();
        addToShoppingCartTask.buildRequestParam(postParams);
        return addToShoppingCartTask;
    }
}
