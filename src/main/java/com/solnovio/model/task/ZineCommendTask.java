/*
 * Loads the zine feed from "api/zine/feed" and maps its JSON onto CommendEntity with Gson.
 * buildRequestEntity and parseJson override BaseTaskBody hooks. The request entity is cached in a
 * field after the first build, and a bad or null reply yields null.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.CommendEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class ZineCommendTask extends BaseTaskBody {
    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        // Created once, then reused on every later call.
        if(requestEntity==null){
            requestEntity=new HttpRequestEntity(true,"api/zine/feed");
        }
        return requestEntity;
    }

    @Override
    protected synchronized CommendEntity parseJson(JSONObject result) {
        // Returned as null when the result is null or Gson rejects the JSON.
        CommendEntity commendEntity=null;
        if(result!=null){
            System.out.println(result.toString());
            Gson mGson=new Gson();
            try {
                commendEntity=mGson.fromJson(result.toString(),CommendEntity.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return commendEntity;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
