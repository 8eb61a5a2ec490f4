/*
 * Volley request that sends a GET when no body is given and otherwise POSTs the body as UTF-8 form
 * data. It parses the reply as a JSONObject and reports through IBaseCallback. Success always
 * passes status 1. Failure passes the HTTP status, or -1 when there was no response.
 */
package com.solnovio.commonproject.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solnovio.commonproject.base.IBaseCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回JSONObject的请求：没有body时GET，有body时以表单POST
 */
public class PriorJsonObjectRequest extends Request<JSONObject> {

	private final IBaseCallback mCallback;
	private final String mBody;
	/**
	 * Returned as is by getHeaders; starts empty.
	 */
	private final Map<String, String> mHeaders = new HashMap<String, String>();

	public PriorJsonObjectRequest(String url, IBaseCallback callback) {
		this(url, null, callback);
	}

	public PriorJsonObjectRequest(String url, String body, final IBaseCallback callback) {
		// The method is fixed at construction: a null body means GET, and any other body, even an
		// empty one, means POST.
		super(body == null ? Method.GET : Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null)
					callback.onFail(error.networkResponse == null ? -1 : error.networkResponse.statusCode, error);
			}
		});
		mCallback = callback;
		mBody = body;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody() {
		try {
			// The string is sent as given, so it must already be form-encoded, for example
			// a=1&b=2.
			return mBody == null ? null : mBody.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// A reply that is not a JSON object becomes a ParseError. Volley passes that to the
			// error listener, so the callback gets onFail.
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		if (mCallback != null)
			mCallback.onSuccess(1, response);
	}
}
