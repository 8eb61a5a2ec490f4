/*
 * Keeps one process-wide tool list fetched from the server, and getInstance creates the single
 * DataManager lazily. getMoreTool starts a ToolMode request with task type 0 and no post params,
 * then copies the tool list from a successful MoreToolEntity and reports GET_DATA_SUCCESS or
 * GET_DATA_FAIL through GetDataCallBack. Call getMoreTool before getToolList, since toolList is
 * null until then.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.entity.MoreToolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类，存储管理部分全局数据和模块数据
 */

public class DataManager {

    public static final int GET_DATA_SUCCESS = 1;
    public static final int GET_DATA_FAIL = 0;

    private static DataManager mDataManager;

    private List<MoreToolEntity.DataBean.ToollistBean> toolList;

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * threads that both saw null from each creating one.
     */
    public static DataManager getInstance() {
        if (mDataManager == null) {
            synchronized (DataManager.class) {
                if (mDataManager == null) {
                    mDataManager = new DataManager();
                }
            }
        }
        return mDataManager;
    }

    private DataManager() {

    }

    /**
     * 获取更多工具
     */
    public void getMoreTool(GetDataCallBack callBack) {
        // Reset to an empty list before the request, so getToolList returns no stale entries while
        // the response is pending.
        toolList = new ArrayList<>();
        new ToolMode(new IBaseCallback() {
            @Override
            public void onSuccess(int typeTask, Object resultInfo) {
                if (null != resultInfo && resultInfo instanceof MoreToolEntity) {
                    MoreToolEntity toolEntity = (MoreToolEntity) resultInfo;
                    //1成功
                    if (toolEntity.getStatus() == 1) {
                        if (toolEntity.getData() != null) {
                            toolList.clear();
                            toolList.addAll(toolEntity.getData().getToollist());
                            if (null != callBack) {
                                callBack.toCall(GET_DATA_SUCCESS);
                            }
                            return;
                        }
                    }
                }
                if (null != callBack) {
                    callBack.toCall(GET_DATA_FAIL);
                }
            }

            @Override
            public void onFail(int typeTask, Object message) {
                if (null != callBack) {
                    callBack.toCall(GET_DATA_FAIL);
                }
            }
        }).getDataFromServerByType(0, null);
    }


    public List<MoreToolEntity.DataBean.ToollistBean> getToolList() {
        // Returns a subList view capped at six items: with 10 tools it yields indices 0 to 5, and
        // with 4 tools it returns the whole list itself.
        return toolList.size() > 6 ? toolList.subList(0, 6) : toolList;//先显示前6个
    }

    public interface GetDataCallBack {
        /**
         * 返回获取数据的状态结果
         *
         * @param status GET_DATA_SUCCESS 或 GET_DATA_FAIL
         */
        void toCall(int status);
    }

}
