/*
 * Process-wide holder for two server configuration objects, each cached in memory and mirrored as
 * JSON in preferences. Getters decode the stored JSON on first use and keep the result. Setters
 * replace the in-memory copy and write it back, so later getters, in this process or a new one,
 * see the same data.
 */
package com.solnovio.utils;

import android.text.TextUtils;

import com.solnovio.model.entity.MoreToolEntity;
import com.solnovio.model.entity.TrackDataEntity;
import com.google.gson.Gson;

/**
 * 记录数据接口中Public中的value 与tracker
 */

public class GlobalsParams {
    private static GlobalsParams mGlobalsParams;
    private TrackDataEntity.PublicData pData;
    private MoreToolEntity.DataBean tData;

    private GlobalsParams() {

    }

    /**
     * 进行打点数据初始化
     *
     * @return
     */
    public static GlobalsParams getinstance() {
        if (mGlobalsParams == null) {
            // The second check inside the lock keeps two threads racing on first use from both
            // creating an instance.
            synchronized (GlobalsParams.class) {
                if (mGlobalsParams == null) {
                    mGlobalsParams = new GlobalsParams();
                }
            }
        }
        return mGlobalsParams;
    }

    /**
     * 获取在线配置的数据信息   SharedPreferences
     *
     * @return
     */
    public TrackDataEntity.PublicData getPData() {
        if (pData == null) {
            String strData = PrefUtils.getPublicData();
            // When nothing is stored the getter returns null without caching it, so a later call
            // reads preferences again and picks up data saved in the meantime.
            if (TextUtils.isEmpty(strData)) {
                return null;
            } else {
                Gson gson = new Gson();
                pData = gson.fromJson(strData, TrackDataEntity.PublicData.class);
            }
        }
        return pData;
    }

    /**
     * 设置在线配置数据Public
     *
     * @param pData
     */
    public void setPData(TrackDataEntity.PublicData pData) {
        this.pData = pData;
        Gson gson = new Gson();
        // The preferences copy is what survives a restart; the field only saves decoding the JSON
        // again.
        String strData = gson.toJson(pData);
        PrefUtils.setPublicData(strData);
    }


    /**
     * 获取·工具更多中的数据
     *
     * @return
     */
    public MoreToolEntity.DataBean getTData() {
        if (tData == null) {
            String strData = PrefUtils.getToolData();
            // Same lazy decode as getPData, for the tool data stored under its own preference key.
            if (TextUtils.isEmpty(strData)) {
                return null;
            } else {
                Gson gson = new Gson();
                tData = gson.fromJson(strData, MoreToolEntity.DataBean.class);
            }
        }
        return tData;
    }

    /**
     * 设置Data中的工具更多接口数据信息
     *
     * @param tData
     */
    public void setTData(MoreToolEntity.DataBean tData) {
        this.tData = tData;
        Gson gson = new Gson();
        String strData = gson.toJson(tData);
        PrefUtils.setToolData(strData);
    }
}
