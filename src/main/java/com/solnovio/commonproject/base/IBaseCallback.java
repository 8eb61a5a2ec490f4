/*
 * Result callback with two outcomes; each call passes a status code and a result object.
 */
package com.solnovio.commonproject.base;

/**
 * 请求结果回调
 */
public interface IBaseCallback {

	public void onSuccess(int statusCode, Object result);

	public void onFail(int statusCode, Object result);
}
