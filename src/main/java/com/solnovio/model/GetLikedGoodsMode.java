/*
 * Feeds BaseModel a GetLikedGoodsTask built from the caller's post params, while the callback goes
 * to the parent constructor.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.GetLikedGoodsTask;
import com.solnovio.ui.base.BaseModel;

import java.util.HashMap;

/**
 * 收藏
 */

public class GetLikedGoodsMode extends BaseModel {
    public GetLikedGoodsMode(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected GetLikedGoodsTask createTask(int typeTask, HashMap<String, String> postParams) {
        // No use is made of typeTask, and each call yields a new task with its parameters already
        // built.
        GetLikedGoodsTask likedGoodsTask = new GetLikedGoodsTask();
        likedGoodsTask.buildRequestParam(postParams);
        return likedGoodsTask;
    }
}
