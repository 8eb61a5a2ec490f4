/*
 * Fetches from api/tab/album (singular, unlike AlbumTask's api/tab/albums) and maps the reply onto
 * an AlbumDetailEntity.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.albumdetail.AlbumDetailEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AlbumDetailTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Built lazily once and returned on each later call.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/tab/album");
		return requestEntity;
	}

	@Override
	protected synchronized AlbumDetailEntity parseJson(JSONObject json) {
		AlbumDetailEntity mDataEntity = null;
		if (json != null) {
			System.out.println(json.toString());
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						AlbumDetailEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
