/*
 * Calls api/user/addfriend and maps the reply onto a SimpleEntity; unlike most sibling tasks it
 * returns request type 1 and does not print the reply.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AddFriendTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 1;
	}

	/**
	 * Lazily built, then reused across calls.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/user/addfriend");
		return requestEntity;
	}

	@Override
	protected synchronized SimpleEntity parseJson(JSONObject json) {
		SimpleEntity mDataEntity = null;
		if (json != null) {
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
