/*
 * Calls api/user/editAddress; the reply is mapped to a SimpleEntity, not to the AddAddressEntity
 * that AddAddressTask uses.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class ChangeAddressTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Lazily built once and reused.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/user/editAddress");
		return requestEntity;
	}

	@Override
	protected synchronized SimpleEntity parseJson(JSONObject json) {
		SimpleEntity mDataEntity = null;
		if (json != null) {
			System.out.println(json.toString());
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						SimpleEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
