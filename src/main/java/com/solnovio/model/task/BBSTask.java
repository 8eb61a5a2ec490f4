/*
 * Loads api/bbs/index and maps the reply onto a BBSEntity via Gson.
 */
package com.solnovio.model.task;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.BBSEntity;
import com.solnovio.ui.base.BaseTaskBody;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class BBSTask extends BaseTaskBody {

	@Override
	protected int getRequestType() {
		return 0;
	}

	/**
	 * Lazily initialised request entity shared by all later builds of this task.
	 */
	private HttpRequestEntity requestEntity;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		if (null == requestEntity)
			requestEntity = new HttpRequestEntity(true,
					"api/bbs/index");
		return requestEntity;
	}

	@Override
	protected synchronized BBSEntity parseJson(JSONObject json) {
		BBSEntity mDataEntity = null;
		if (json != null) {
			System.out.println(json.toString());
			Gson mGson = new Gson();
			try {
				mDataEntity = mGson.fromJson(json.toString(),
						BBSEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return mDataEntity;
	}

}
