/*
 * Task body for the api/bbs/replypost request. It gives the base class one cached request entity
 * and turns the JSON reply into a SimpleEntity with Gson.
 */
package com.solnovio.model.entity;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class AddReplyTask extends BaseTaskBody {
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		// Built on the first call and reused after that, so every call returns the same entity.
		if (requestEntity == null) {
			requestEntity = new HttpRequestEntity(true, "api/bbs/replypost");
		}
		return requestEntity;
	}

	@Override
	protected synchronized SimpleEntity parseJson(JSONObject result) {

		// 将json字符串转为实体对象
		SimpleEntity data = null;
		// A null reply and malformed JSON both return null, so callers must check the result
		// before using it.
		if (result != null) {
			Gson mGson = new Gson();
			try {
				// Gson parses text, so the org.json object is turned back into a string first.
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
