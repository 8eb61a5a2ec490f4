/*
 * Gives BaseTaskBody the "api/zine/index" request with type 0 and a Gson parser that returns a
 * MagzineEntity.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.MagzineEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class MagzineTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Stays unset until buildRequestEntity first runs; that call creates it, and every later call
	 * returns it.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/zine/index");
		return requestEntity;
	}

	@Override
	protected synchronized MagzineEntity parseJson(JSONObject json) {
		MagzineEntity mDataEntity = null;
		if (json != null) {
			System.out.println(json.toString());
			Gson mGson = new Gson();
			// Any JsonSyntaxException is caught and printed, so the caller sees null rather than
			// an exception.
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						MagzineEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
