/*
 * Fetches one zine's detail from "api/zine/detail" and deserializes the JSON into ZineDetailEntity
 * with Gson. It overrides BaseTaskBody hooks, caching the request entity and returning null from
 * parseJson on null input or a JsonSyntaxException.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.ZineDetailEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class ZineDetailTask extends BaseTaskBody {
    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        // Only the first call constructs the entity; later calls reuse it.
        if(requestEntity==null){
            requestEntity=new HttpRequestEntity(true,"api/zine/detail");
        }
        return requestEntity;
    }

    @Override
    protected synchronized ZineDetailEntity parseJson(JSONObject result) {
        // A null return signals no result or JSON Gson could not parse.
        ZineDetailEntity zineDetailEntity=null;
        if(result!=null){
            Gson mGson=new Gson();
            try {
                zineDetailEntity=mGson.fromJson(result.toString(),ZineDetailEntity.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return zineDetailEntity;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
