/*
 * Request entity whose URL is exactly the given apiUrl, overwriting the server-prefixed URL the
 * parent built.
 */
package com.solnovio.commonproject.base.net;

public class HttpRequestEntity2 extends HttpRequestEntity {

	public HttpRequestEntity2(String apiUrl) {
		super(apiUrl);
		url = apiUrl;
	}

	public HttpRequestEntity2(boolean needCommonParam, String apiUrl) {
		super(needCommonParam, apiUrl);
		url = apiUrl;
	}

}
