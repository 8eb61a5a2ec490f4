/*
 * Loads api/bbs/forumdisplay and parses the reply into a FormDetailEntity, also caching the last
 * successful result so hasDataEntity can report it; getErrorMsg and getType return an empty string
 * and 1.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.commonproject.utils.LogUtil;
import com.solnovio.model.entity.formdetail.item.FormDetailEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 版块主题列表
 */
public class FormDetailItemListTask extends BaseTaskBody {

    private HttpRequestEntity requestEntity;
    /**
     * Set only by a successful parseJson; a later null reply or parse failure leaves the previous
     * entity in place.
     */
    private FormDetailEntity mDataEntity;

    @Override
    protected String getErrorMsg() {
        return "";
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        return mDataEntity != null;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        if (null == requestEntity)
            requestEntity = new HttpRequestEntity(true, "api/bbs/forumdisplay");
        return requestEntity;
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected synchronized Object parseJson(JSONObject json) {
        FormDetailEntity entity = null;
        if (json != null) {
            Gson mGson = new Gson();
            try {
                entity = mGson.fromJson(json.toString(), FormDetailEntity.class);
                mDataEntity = entity;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (e != null) {
                    LogUtil.e(FormDetailEntity.class.getSimpleName(), e.toString());
                }
            }
        }
        return entity;
    }
}
