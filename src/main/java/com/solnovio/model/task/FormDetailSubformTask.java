/*
 * Loads api/bbs/subforum and parses the reply into a SubFormEntity, caching the last successful
 * result so hasDataEntity can report it; getErrorMsg and getType return an empty string and 3.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.commonproject.utils.LogUtil;
import com.solnovio.model.entity.formdetail.SubFormEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 子版块列表
 */
public class FormDetailSubformTask extends BaseTaskBody {

    private HttpRequestEntity requestEntity;
    /**
     * Written only after Gson succeeds, so after a failed or null reply hasDataEntity still
     * reflects the earlier entity, if there is one.
     */
    private SubFormEntity mDataEntity;
    public int TASK_TYPE = 2;

    @Override
    protected String getErrorMsg() {
        return "";
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        // Synchronized on the same instance as parseJson, so it sees the latest stored entity.
        return mDataEntity != null;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        if (null == requestEntity)
            requestEntity = new HttpRequestEntity(true, "api/bbs/subforum");
        return requestEntity;
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    protected synchronized Object parseJson(JSONObject json) {
        SubFormEntity entity = null;
        if (json != null) {
            Gson mGson = new Gson();
            try {
                entity = mGson.fromJson(json.toString(), SubFormEntity.class);
                mDataEntity = entity;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (e != null) {
                    LogUtil.e(SubFormEntity.class.getSimpleName(), e.toString());
                }
            }
        }
        return entity;
    }
}
