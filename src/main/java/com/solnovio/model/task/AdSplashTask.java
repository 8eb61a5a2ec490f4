/*
 * Requests the splash-ad data from api/public/splashad and maps the reply onto an AdSplashEntity
 * with Gson; the request entity is built once, and parseJson yields null when the reply is absent
 * or malformed.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.AdSplashEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AdSplashTask extends BaseTaskBody {

    @Override
    protected int getRequestType() {
        return 0;
    }

    /**
     * Created on the first buildRequestEntity call and returned unchanged afterwards.
     */
    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        if (null == requestEntity)
            requestEntity = new HttpRequestEntity(true,
                    "api/public/splashad");
        return requestEntity;
    }

    @Override
    protected synchronized AdSplashEntity parseJson(JSONObject json) {
        AdSplashEntity mDataEntity = null;
        if (json != null) {
            System.out.println(json.toString());
            Gson mGson = new Gson();
            try {
                mDataEntity = mGson.fromJson(json.toString(),
                        AdSplashEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return mDataEntity;
    }

}
