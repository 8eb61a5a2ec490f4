/*
 * Fetches banner data from api/index/flash and maps it to a BannerFlashEntity; this task does not
 * print the reply.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.BannerFlashEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class BannerFlashTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Made once on first use, then reused.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/index/flash");
		return requestEntity;
	}

	@Override
	protected synchronized BannerFlashEntity parseJson(JSONObject json) {
		BannerFlashEntity mDataEntity = null;
		if (json != null) {
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						BannerFlashEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
