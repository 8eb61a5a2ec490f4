/*
 * Gives BaseModel a PayOrderTask whose request parameters are built from the post params passed to
 * createTask.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.PayOrderTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 订单支付
 */

public class PayOrderMode extends BaseModel {
    public PayOrderMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected PayOrderTask createTask(int typeTask, HashMap<String, String> postParams) {
        // typeTask is ignored, so every request through this model uses a fresh task of this kind.
        PayOrderTask payOrderTask = new PayOrderTask();
        payOrderTask.buildRequestParam(postParams);
        return payOrderTask;
    }
}
