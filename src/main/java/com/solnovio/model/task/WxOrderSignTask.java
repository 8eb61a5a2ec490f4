/*
 * Fetches an order signature from the "api/cart/getOrderSign" endpoint and maps the JSON reply
 * onto WxOrderSignEntity with Gson. buildRequestEntity and parseJson override BaseTaskBody hooks.
 * The request entity is created once and kept in a field, and parsing returns null instead of
 * throwing.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.WxOrderSignEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class WxOrderSignTask extends BaseTaskBody {
    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        // Built on the first call only, so every later call gets the same request object.
        if(requestEntity==null){
            requestEntity=new HttpRequestEntity(true,"api/cart/getOrderSign");
        }
        return requestEntity;
    }

    @Override
    protected synchronized WxOrderSignEntity parseJson(JSONObject result) {
        // Stays null for a null result or malformed JSON, so callers must handle null.
        WxOrderSignEntity wxOrderSignEntity=null;
        if(result!=null){
            // Prints the raw reply to standard output before parsing.
            System.out.println(result.toString());
            Gson mGson=new Gson();
            try {
                wxOrderSignEntity=mGson.fromJson(result.toString(),WxOrderSignEntity.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return wxOrderSignEntity;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
