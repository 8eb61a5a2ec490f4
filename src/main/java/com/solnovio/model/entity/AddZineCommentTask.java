/*
 * Task body for the api/zine/addcomment request. It keeps one lazily built request entity and
 * parses the JSON reply into a SimpleEntity with Gson.
 */
package com.solnovio.model.entity;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AddZineCommentTask extends BaseTaskBody {
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		// The entity is created only once, and later calls reuse the cached instance.
		if (requestEntity == null) {
			requestEntity = new HttpRequestEntity(true, "api/zine/addcomment");
		}
		return requestEntity;
	}

	@Override
	protected synchronized SimpleEntity parseJson(JSONObject result) {

		// 将json字符串转为实体对象
		SimpleEntity data = null;
		// Returns null when the reply is null or Gson throws JsonSyntaxException, so callers must
		// handle null.
		if (result != null) {
			Gson mGson = new Gson();
			try {
				data = mGson.fromJson(result.toString(), SimpleEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	protected int getRequestType() {
		return 1;
	}
}
