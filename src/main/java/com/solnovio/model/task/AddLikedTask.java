/*
 * Adds a like through api/user/addLike and decodes the response as a LikedEntity with Gson.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.LikedEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AddLikedTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Constructed on the first build and kept for the task's lifetime, so later builds return it
	 * as-is.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/user/addLike");
		return requestEntity;
	}

	@Override
	protected synchronized LikedEntity parseJson(JSONObject json) {
		LikedEntity mDataEntity = null;
		if (json != null) {
			System.out.println(json.toString());
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						LikedEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
