/*
 * Calls api/user/collect with request type 1 and maps the reply onto an AccountEntity; the reply
 * is not printed.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class CollectPuziTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 1;
	}

	/**
	 * Created on the first request and cached for reuse.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/user/collect");
		return requestEntity;
	}

	@Override
	protected synchronized AccountEntity parseJson(JSONObject json) {
		AccountEntity mDataEntity = null;
		if (json != null) {
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						AccountEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
