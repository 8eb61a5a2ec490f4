/*
 * Default request task whose hooks return empty values; subclasses override them to supply the
 * request entity, JSON parsing, disk cache and status. buildRequestParam fills urlparams with
 * fixed app and session fields plus the caller's values, URL-encoded as UTF-8. The handler later
 * copies that map into the request entity. isSameType treats two tasks as the same request when
 * getType matches and their parameter maps are equal.
 */
package com.solnovio.ui.base;

import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求任务基类：用isSameType来比较是否是同类请求
 */
public class BaseTaskBody {
    public static final int GET_HTTP_REQUEST_TYPE = 0;
    public static final int POST_HTTP_REQUEST_TYPE = 1;

    public int TASK_TYPE = 0;
    protected HashMap<String, String> urlparams = new HashMap<String, String>();

    protected String getPreferenceKey() {
	return "";
    }

    protected int getRequestType() {
	return GET_HTTP_REQUEST_TYPE;
    }

    // 构建请求实体
    protected HttpRequestEntity buildRequestEntity() {
	return null;
    }

    protected Object readCacheFromDisk() {
	return null;
    }

    protected void writeCache2Disk(Object obj) {

    }

    //解析一下返回值
    protected synchronized Object parseJson(JSONObject obj) {
	return null;
    }

    protected synchronized boolean hasDataEntity() {
	return false;
    }

    protected String getToken() {
	return "";
    }

    protected int getStatusCode() {
	return 0;
    }

    protected String getErrorMsg() {
	return "";
    }

    protected int getType() {
	return 0;
    }

    public void buildRequestParam(HashMap<String, String> temp) {
	if (urlparams == null)
	    urlparams = new HashMap<String, String>();
	else
	    urlparams.clear();
	// The fixed fields go in first, so a caller key such as vid overrides them through putAll.
	urlparams.put("app_info", "android");
	urlparams.put("app_name", "solnovio_android");
	urlparams.put("app_version", PrefUtils.getVersionCode());
	urlparams.put("vid", Util.getVid());
	urlparams.put("xid", PassportManager.getInstance().getUserToken());
	if (temp != null) {
	    temp = toEncode(temp);
	    urlparams.putAll(temp);

	}
    }

    private HashMap<String, String> toEncode(HashMap<String, String> temp) {
	HashMap<String, String> result = new HashMap<String, String>();
	for (Map.Entry<String, String> entry : temp.entrySet()) {
	    String key = entry.getKey();
	    String value = entry.getValue();
	    try {
		// For example, the value a b&c becomes a+b%26c. If encoding throws, as it does for a null
		// value, the raw value is kept.
		value = URLEncoder.encode(value, "UTF-8");
		result.put(key, value);
	    } catch (Exception e) {
		e.printStackTrace();
		result.put(key, entry.getValue());

	    }
	}
	return result;
    }

    public HashMap<String, String> getURLParams() {
	return urlparams;
    }

    /**
     * Parameter order does not matter, because HashMap equality compares entries only.
     */
    public boolean isSameType(BaseTaskBody other) {
	if (other != null) {
	    if (other.getType() == getType()) {
		return urlparams.equals(other.getURLParams());
	    }
	}
	return false;
    }
}
