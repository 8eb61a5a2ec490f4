/*
 * Binds BaseModel to OrderDetailTask: the constructor passes the callback up, and createTask fills
 * the task from the caller's post params.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.OrderDetailTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 订单详情
 */

public class OrderDetailMode extends BaseModel {
    public OrderDetailMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected OrderDetailTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is not read, so each call creates a separate task of this one kind with its
        // parameters built.
        OrderDetailTask orderDetailTask = new OrderDetailTask();
        orderDetailTask.buildRequestParam(postParams);
        return orderDetailTask;
    }
}
