/*
 * Volley request that uploads string fields and files as one multipart/form-data body and hands
 * the reply text to a listener. Parts go into two maps. When Volley asks for the body, getBody
 * writes every string part, then every file part streamed from disk, then the closing boundary.
 * Parts added after that call are not sent.
 */
package com.solnovio.commonproject.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart/form-data 上传请求，返回String
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	/**
	 * Used as the part separator in both the Content-Type header and the body, so no part's
	 * content may contain it.
	 */
	private static final String BOUNDARY = "----SolnovioBoundary7MA4YWxkTrZu0gW";

	private final Response.Listener<String> mListener;
	/**
	 * A repeated key replaces the earlier file. Parts are written in HashMap iteration order, not
	 * insertion order.
	 */
	private final Map<String, File> mFileUploads = new HashMap<String, File>();
	private final Map<String, String> mStringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addFileUpload(String key, File file) {
		mFileUploads.put(key, file);
	}

	@Override
	public void addStringUpload(String key, String value) {
		mStringUploads.put(key, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Map<String, String> strings = getStringUploads();
			if (strings != null) {
				for (Map.Entry<String, String> entry : strings.entrySet()) {
					// For key uid and value 7 this writes: two dashes and the boundary, a
					// Content-Disposition line with name="uid", a blank line, then 7 and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			Map<String, File> files = getFileUploads();
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + entry.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// A missing or unreadable file throws here and surfaces as the
					// IllegalStateException below.
					InputStream in = new FileInputStream(entry.getValue());
					byte[] buffer = new byte[4096];
					int len;
					try {
						while ((len = in.read(buffer)) != -1)
							out.write(buffer, 0, len);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The boundary followed by two dashes marks the end of the whole body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Failed to build multipart body", e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (IOException e) {
			// Reached when the charset named in the headers is unsupported; decodes with the
			// platform default charset instead.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
			mListener.onResponse(response);
	}
}
