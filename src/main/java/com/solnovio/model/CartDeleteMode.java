/*
 * Lets BaseModel run a CartDeleteTask built from the post params passed to createTask, with the
 * callback forwarded to the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.CartDeleteTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

public class CartDeleteMode extends BaseModel {
    public CartDeleteMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected CartDeleteTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The same task kind is built whatever typeTask holds, as a new instance per call.
        CartDeleteTask cartDeleteTask = new CartDeleteTask();
        cartDeleteTask.buildRequestParam(postParams);
        return cartDeleteTask;
    }
}
