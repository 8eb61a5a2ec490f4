/*
 * Requests zine comments from "api/zine/comments" and turns the JSON reply into a
 * ZineCommentsEntity through Gson. buildRequestEntity caches its request entity, and parseJson
 * turns a missing or malformed reply into null rather than an exception.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class ZineCommentTask extends BaseTaskBody {
    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        // Lazily built once, so repeated calls return the same instance.
        if(requestEntity == null)
            requestEntity =new HttpRequestEntity(true, "api/zine/comments");

        return requestEntity;
    }

    @Override
    protected synchronized ZineCommentsEntity parseJson(JSONObject result) {
        // Null unless the result is present and parses cleanly.
        ZineCommentsEntity zineCommentsEntity=null;
        if(result!=null){

            Gson mGson=new Gson();
            try {
                zineCommentsEntity=mGson.fromJson(result.toString(),ZineCommentsEntity.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return zineCommentsEntity;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
