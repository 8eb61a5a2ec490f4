/*
 * Builds the request for "api/user/setavatar" from the task's urlparams and turns the JSON reply
 * into an AvatarEntity. buildRequestEntity creates the HttpRequestEntity once and reuses it.
 * parseJson returns null when the reply is missing or fails to parse.
 */
package com.solnovio.model.entity;

import android.util.Log;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UploadAvatarTask extends BaseTaskBody {

    private HttpRequestEntity requestEntity;

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        // Created lazily on the first call; later calls reuse this same object and put the
        // urlparams into it again.
        if (requestEntity == null)
            requestEntity = new HttpRequestEntity(true, "api/user/setavatar");

        if (urlparams.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = urlparams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                // Both key and value go through toString, so a null key or value throws
                // NullPointerException here.
                Map.Entry entry = (Map.Entry) iterator.next();
                requestEntity.putParam(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        return requestEntity;
    }

    @Override
    protected synchronized AvatarEntity parseJson(JSONObject result) {
        AvatarEntity updateEntity = null;
        if (result != null) {
            System.out.println("result.toString() " + result.toString());
            Log.e("user_info", result.toString());
            Gson mGson = new Gson();
            try {
                updateEntity = mGson.fromJson(result.toString(), AvatarEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return updateEntity;
    }

    @Override
    protected int getRequestType() {
        return 1;
    }

}
