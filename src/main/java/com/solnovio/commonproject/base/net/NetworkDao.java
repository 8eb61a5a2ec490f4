/*
 * Sends HTTP requests through Volley and hands results to IBaseCallback implementations. String
 * and JSON requests share one static queue, and multipart uploads use a second static queue built
 * on MultiPartStack. JSON requests go through sendRequest, which wraps the caller's callback so
 * the result runs as a task in ThreadPoolManager, and which rewrites the URL and adds a host
 * header when a proxy is reported. String and upload listeners call the caller's callback
 * directly.
 */
package com.solnovio.commonproject.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solnovio.commonproject.CommonXApplication;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.base.threadpool.FailedCallBackTask;
import com.solnovio.commonproject.base.threadpool.SuccessedCallBackTask;
import com.solnovio.commonproject.base.threadpool.ThreadPoolManager;
import com.solnovio.commonproject.utils.LogUtil;
import com.solnovio.commonproject.utils.NetworkUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送网络请求
 */
public class NetworkDao {

	/**
	 * Carries the original target host once the URL has been rewritten to point at a proxy.
	 */
	private static final String HEADER_X_ONLINE_HOST = "X-Online-Host";

	/** 接口Log的TAG */
	private String mLogTag = "NetworkDao";

	/** 是否开启缓存 */
	private Boolean mShouldCache = false;

	/**
	 * Static, so every NetworkDao instance adds to the same queue.
	 */
	private static RequestQueue mQueueRequest;

	private static RequestQueue mUploadFileQueue;

	private String mErrorMsg = "";

	public NetworkDao() throws IllegalArgumentException {
		// Both queues are recreated if either is missing, and creation needs
		// CommonXApplication.instance() to be available.
		if (mQueueRequest == null || mUploadFileQueue == null) {
			mQueueRequest = Volley.newRequestQueue(CommonXApplication.instance());
			mUploadFileQueue = Volley.newRequestQueue(CommonXApplication.instance(), new MultiPartStack());
		}
	}

	public String getLastErrorMsg() {
		return mErrorMsg;
	}

	/**
	 * 直接将接口返回的String返回
	 */
	public void getString(final String url, final IBaseCallback callback) {
		StringRequest req = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A successful string response is always reported with status 1.
				if (callback != null)
					callback.onSuccess(1, response);
				else {
					LogUtil.w(mLogTag, "callback is null for url:" + url);
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					// With no network response, as on a timeout or no connection, the status is -1
					// and the payload null; otherwise the HTTP status code and the VolleyError are
					// passed on.
					if (error == null || error.networkResponse == null) {
						callback.onFail(-1, null);
						LogUtil.e(mLogTag,
								"error is null called by :" + callback.getClass().getName() + " for url:" + url, null);
					} else
						callback.onFail(error.networkResponse.statusCode, error);

				} else {
					LogUtil.w(mLogTag, "callback is null for url:" + url);
				}
			}
		});
		req.setTag(mLogTag);
		req.setShouldCache(mShouldCache);
		mQueueRequest.add(req);
	}

	/**
	 * 请求GET方式接口方法
	 * 
	 * @param callback
	 *            传添需处理接口查询结果的类，需实现IBaseCallBack接口
	 */
	public void requestGET(final HttpRequestEntity reqestEntity, final IBaseCallback callback) {
		// Does nothing when either the entity or the callback is null, so the caller gets no
		// callback at all.
		if (reqestEntity != null && callback != null)
			sendRequest(reqestEntity.getGETUrl(), null, callback);
	}

	/**
	 * 请求POST方式的网络接口方法
	 * 
	 * @param callback
	 *            传添需处理接口查询结果的类，需实现IBaseCallBack接口
	 */
	public void requestPOST(final HttpRequestEntity reqestEntity, final IBaseCallback callback) {
		if (reqestEntity != null && callback != null)
			sendRequest(reqestEntity.getPOSTUrl(), reqestEntity.getPOSTBody(), callback);
	}

	/**
	 * 上传文件方法
	 * 
	 * @param callback
	 *            传添需处理接口查询结果的类，需实现IBaseCallBack接口
	 */
	public void requestUploadFile(final Map<String, File> files, final HttpRequestEntity reqestEntity,
			final IBaseCallback callback) {
		// Entity parameters become the string fields of the multipart body; the request goes to
		// the upload queue with no tag.
		if (reqestEntity != null && callback != null)
			uploadFileRequest(reqestEntity.getUploadFileUrl(), files, reqestEntity.getParamsMap(), callback, null);
	}

	/**
	 * 上传文件请求
	 */
	private void uploadFileRequest(final String url, final Map<String, File> files,
			final ConcurrentHashMap<String, String> concurrentHashMap, final IBaseCallback callback, final Object param) {

		if (url == null || callback == null)
			return;

		// The anonymous subclass supplies the parts by overriding getFileUploads and
		// getStringUploads with the captured maps.
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (callback != null) {
							try {
								// The body must be a JSON object; a parse failure is reported as
								// onFail with status -1 and the exception message.
								JSONObject jsonObject = new JSONObject(response);
								callback.onSuccess(1, jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onFail(-1, e.getMessage());
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							if (error == null || error.networkResponse == null) {
								callback.onFail(-1, null);
								LogUtil.e(mLogTag, "error is null called by :" + callback.getClass().getName()
										+ " for url:" + url, null);

							} else
								callback.onFail(error.networkResponse.statusCode, error);
						}
					}
				}) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return concurrentHashMap;
			}
		};

		mUploadFileQueue.add(multiPartRequest);
	}

	/**
	 * 发送不带body的请求
	 */
	public void getJSON(String url, IBaseCallback callback) {
		// Unlike requestGET, a null callback is not filtered here; the callback tasks skip it
		// later.
		sendRequest(url, null, callback);
	}

	/**
	 * 发送带body的请求
	 */
	public void getJSON(String url, String body, IBaseCallback callback) {
		sendRequest(url, body, callback);
	}

	/**
	 * 发送请求，封装新的callback，在线程池中回调结果
	 */
	private void sendRequest(String url, String body, final IBaseCallback callback) {
		LogUtil.d("url = " + url);
		// Each outcome becomes a task submitted to the shared pool, so the caller's callback runs
		// on a pool thread; a rejected task waits in the pool's pending list.
		IBaseCallback libCallback = new IBaseCallback() {

			@Override
			public void onSuccess(final int status, final Object response) {
				// 在线程池中执行回调
				ThreadPoolManager.getInstance().excuteShortlivedTask(
						new SuccessedCallBackTask(callback, status, response));
			}

			@Override
			public void onFail(final int status, final Object errorMsg) {
				// 在线程池中执行回调
				ThreadPoolManager.getInstance()
						.excuteShortlivedTask(new FailedCallBackTask(callback, status, errorMsg));
			}
		};

		// 进行代理处理。如果有代理，把Url替换成代理前缀，并填写host http header
		String proxy = NetworkUtil.getProxy(CommonXApplication.instance());
		String realUrl = url;
		if (proxy != null) {
			LogUtil.i("getConnection proxy is [" + proxy + "]");
			realUrl = fillProxy(proxy, url);
		}
		PriorJsonObjectRequest req;

		// A null body picks the bodyless constructor, as used by requestGET and getJSON without a
		// body.
		if (body == null)
			req = new PriorJsonObjectRequest(realUrl, libCallback);
		else
			req = new PriorJsonObjectRequest(realUrl, body, libCallback);
		// 用代理Url和原始目标地址Host
		if (proxy != null) {
			try {
				// The host comes from the original url, since realUrl now names the proxy. If
				// getHeaders throws, the error is logged and the request is still sent without the
				// header.
				req.getHeaders().put(HEADER_X_ONLINE_HOST, NetworkUtil.getUrlHost(url));
			} catch (AuthFailureError e) {
				LogUtil.e(mLogTag, e.getMessage(), e);
			}
		}
		req.setTag(mLogTag);
		req.setShouldCache(mShouldCache);
		mQueueRequest.add(req);

	}

	private String fillProxy(String proxy, String url) {
		final int schemeEnd = url.indexOf("://");
		final int hostStart = schemeEnd < 0 ? "http://".length() : schemeEnd + "://".length();
		// get path from http://xxxxx/path/path/...
		int pathStart = url.indexOf('/', hostStart);
		String path = "";
		if (pathStart < 0)
			path = "";
		else
			path = url.substring(pathStart);
		return "http://" + proxy + path;

	}

	public void cancel() {
		// Every instance tags with the same value on the shared queue, so this cancels pending
		// string and JSON requests from all instances, but never uploads, which are untagged and
		// on the other queue.
		mQueueRequest.cancelAll(mLogTag);
	}

}
