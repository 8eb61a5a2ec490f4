/*
 * Supplies BaseModel with a PayWayTask built from the post params given to createTask, with the
 * callback kept by the parent.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.PayWayTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 支付方式
 */

public class PayWayMode extends BaseModel {
    public PayWayMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected PayWayTask createTask(int typeTask, HashMap<String, String> postParams) {
        // The typeTask argument is unused, and each call creates and fills its own task before
        // returning it.
        PayWayTask payWayTask = new PayWayTask();
        payWayTask.buildRequestParam(postParams);
        return payWayTask;
    }
}
