/*
 * Collects string parameters and joins them into a key=value&key=value string without further
 * encoding; the stream overload stores nothing.
 */
package com.solnovio.commonproject.base.net;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数：值在加入前已编码(BaseTaskBody)，这里只拼接
 */
public class RequestParams {

	/**
	 * ConcurrentHashMap rejects null keys and values with a NullPointerException, so put with a
	 * null value throws.
	 */
	private ConcurrentHashMap<String, String> mUrlParams = new ConcurrentHashMap<String, String>();

	public void put(String key, String value) {
		mUrlParams.put(key, value);
	}

	/** Streams are not sent: files go up through NetworkDao.requestUploadFile. */
	public void put(String key, InputStream stream) {
	}

	public ConcurrentHashMap<String, String> getParamsMap() {
		return mUrlParams;
	}

	/** key1=value1&key2=value2 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// Output order follows map iteration, not insertion: entries a=1 and b=2 may come out as
		// b=2&a=1.
		for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return result.toString();
	}
}
