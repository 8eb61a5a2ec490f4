/*
 * Collects one request's endpoint URL and parameters and renders them for NetworkDao: a
 * query-string URL for GET, a bare URL plus a body string for POST, or a string map for multipart
 * upload. The URL starts at NetUrlConstant.SERVER and each constructor appends the API path, while
 * parameters accumulate in a RequestParams through chained putParam calls.
 */
package com.solnovio.commonproject.base.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送HttpRequest的实体
 */
public class HttpRequestEntity {

    /**
     * Protected so subclasses can replace the server-prefixed value after construction.
     */
    protected String url = NetUrlConstant.SERVER;
    private RequestParams mParams = new RequestParams();

    /**
     * 构造方法 默认构造通用参数
     * 
     * @param apiUrl
     *            接口url后面的部分
     */
    public HttpRequestEntity(String apiUrl) {
        buildCommonParams();
        // A null or empty apiUrl leaves the bare server address.
        if (!TextUtils.isEmpty(apiUrl))
            url += apiUrl;

    }

    /**
     * 构造方法 可选是否构造通用参数
     * 
     * @param needCommonParam
     *            是否构造通用参数
     * @param apiUrl
     *            接口url后面的部分
     */
    public HttpRequestEntity(boolean needCommonParam, String apiUrl) {
        if (needCommonParam) {
            buildCommonParams();
        }
        if (!TextUtils.isEmpty(apiUrl))
            url += apiUrl;
    }

    public HttpRequestEntity putParam(String key, String value) {
        // Empty keys and null values are skipped rather than stored; returning this allows chained
        // calls.
        if (!TextUtils.isEmpty(key) && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    /** 文件上传参数 */
    public HttpRequestEntity putParam(String key, InputStream fStream) {
        if (!TextUtils.isEmpty(key) && fStream != null) {
            mParams.put(key, fStream);
        }
        return this;
    }

    /** 通用参数设置 **/
    private void buildCommonParams() {

    }

    /***
     * 获取GET Url:url + "?" + params
     */
    public String getGETUrl() {
        // The question mark is added even when no parameter was put.
        return url + "?" + mParams.toString();
    }

    public String getPOSTUrl() {
        return url;
    }

    public String getUploadFileUrl() {
        return url;
    }

    public String getPOSTBody() {
        return mParams.toString();
    }

    public ConcurrentHashMap<String, String> getParamsMap() {
        return mParams.getParamsMap();
    }
}
