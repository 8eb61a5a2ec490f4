/*
 * Feeds BaseModel an OrderSignTask built from the post params handed to createTask, with the
 * callback forwarded to the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.OrderSignTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 订单签收
 */

public class OrderSignMode extends BaseModel {
    public OrderSignMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected OrderSignTask createTask(int typeTask, HashMap<String, String> postParams) {
        // Whatever typeTask is passed, this task is built, as a new instance filled on each call.
        OrderSignTask orderSignTask = new OrderSignTask();
        orderSignTask.buildRequestParam(postParams);
        return orderSignTask;
    }
}
