/*
 * Runs one request task for a model. getData first pushes any disk-cached result to the model when
 * the model has none yet. It then builds the task's request entity, merges the task's URL
 * parameters into it and sends a GET or POST through NetworkDao. The inner callback parses the
 * reply with the task, reports success or failure to the model, writes fresh data back to disk and
 * then hands the task to model.next. mTaskHasDone is false from getData until a callback finishes,
 * and isIdle reports it.
 */
package com.solnovio.ui.base;

import android.text.TextUtils;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.commonproject.base.net.NetworkDao;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BaseNetRequestHandler {
    public static final int FAIL_STATUS_CODE = -1;
    public static final int CODE_SUCCESS = 0;
    private NetworkDao mNetDao;
    private NetWorkRequestCallback mNetWorkRequestCallback;
    private BaseModel mModel;
    private BaseTaskBody mTaskBody;

    /**
     * volatile so that a write made in the network callback is seen by readers on other threads.
     */
    private volatile boolean mTaskHasDone;
    private String mToken;

    public BaseNetRequestHandler(BaseModel model) {
	mToken = "";
	mNetDao = new NetworkDao();
	mNetWorkRequestCallback = new NetWorkRequestCallback();
	mModel = model;
	mTaskHasDone = true;
    }

    public void getData(BaseTaskBody task) {
	mTaskHasDone = false;
	// A null task reuses the previous mTaskBody, so the first call must pass a task.
	if (task != null) {
	    mTaskBody = task;
	}

	if (!mModel.hasResult()) {
	    Object data = mTaskBody.readCacheFromDisk();//从磁盘中读取缓存
	    if (data != null) {
		if (mModel != null) {
		    mModel.notifySuccess(0, data);
		}
	    }
	}
	getDataFromNet();
    }

    private class NetWorkRequestCallback implements IBaseCallback {

	@Override
	public void onFail(int statuscode, Object result) {

	    String errorMsg = "网络错误";
	    mModel.notifyFail(FAIL_STATUS_CODE, errorMsg);
	    mTaskHasDone = true;
	    if (mModel != null) {
		mModel.next(mTaskBody);
	    }
	}

	@Override
	public void onSuccess(int statusCode, Object result) {
	    // Null or non-JSON results are handled as a failure.
	    if(result == null || !(result instanceof JSONObject)) {
		onFail(statusCode, result);
		return;
	    }
	    boolean hasData = mTaskBody.hasDataEntity();//解析数据之前判断，这个数据是否有缓存数据或者手动缓存数据
	    //解析返回的数据
	    Object ref = mTaskBody.parseJson((JSONObject) result);
	    String errorMsg = mTaskBody.getErrorMsg();
	    if (errorMsg == null || ref == null) {
		errorMsg = "数据读取错误";
	    }

	    // Success needs status 0 and a parsed result. For example, status 3 with a result goes to
	    // notifyFail with the task's message, or with the fallback text when that message or the
	    // result is null.
	    if (mTaskBody.getStatusCode() == 0 && ref != null
		    && mTaskBody.getStatusCode() == CODE_SUCCESS) {
		// The notification and the cache write are skipped only when the handler token is
		// non-empty, is the same String object as the task's token, and the task already had data.
		if (!TextUtils.isEmpty(mToken)
			&& mToken == mTaskBody.getToken() && hasData) {
		    // do nothing
		} else {
		    mModel.notifySuccess(mTaskBody.getStatusCode(), ref);
		    mTaskBody.writeCache2Disk(ref);//把数据写到磁盘
		}

	    } else {
		if (mModel != null) {
		    mModel.notifyFail(mTaskBody.getStatusCode(), errorMsg);
		}
	    }
	    mTaskHasDone = true;
	    if (mModel != null) {
		mModel.next(mTaskBody);
	    }
	}

    }

    private void getDataFromNet() {
	HttpRequestEntity entity = mTaskBody.buildRequestEntity();
	HashMap<String, String> urlParam = mTaskBody.getURLParams();
	// Each URL parameter is copied into the entity. With a null entity nothing is sent and no
	// callback runs, so isIdle keeps returning false.
	if (urlParam != null && entity != null) {
	    Iterator<Map.Entry<String, String>> iter = urlParam.entrySet().iterator();
	    while (iter.hasNext()) {
		Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
			.next();
		entity.putParam(entry.getKey(), entry.getValue());
	    }
	}
	if (entity != null) {
	    switch (mTaskBody.getRequestType()) {
	    case BaseTaskBody.GET_HTTP_REQUEST_TYPE:
		mNetDao.requestGET(entity, mNetWorkRequestCallback);
		break;
	    case BaseTaskBody.POST_HTTP_REQUEST_TYPE:
		mNetDao.requestPOST(entity, mNetWorkRequestCallback);
		break;
	    // A request type other than GET or POST also sends nothing and leaves mTaskHasDone false.
	    default:
		break;
	    }
	}

    }

    public boolean isIdle() {
	return mTaskHasDone;
    }

    /**
     * Uploads reuse the stored task when taskBody is null. They report through the caller's
     * callback, so the model is not notified and mTaskHasDone is left unchanged.
     */
    public void uploadFile(Map<String, File> params,
	    IBaseCallback callback,BaseTaskBody taskBody) {
	if(taskBody != null){
	    mTaskBody = taskBody;
	}
	if(mTaskBody != null){
	    mNetDao.requestUploadFile(params,  mTaskBody.buildRequestEntity(), callback);
	}
	
    }
}
