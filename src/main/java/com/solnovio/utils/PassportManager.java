/*
 * Process-wide login state. The stored user info is loaded once at creation, and getUID and
 * getUserToken read that copy, falling back to an empty string. Saving detail info or clearing the
 * login notifies every registered listener with the new detail or with null. Saving basic info
 * only updates memory and preferences and notifies no one.
 */
package com.solnovio.utils;

import android.text.TextUtils;

import com.solnovio.model.entity.UserDetail;
import com.solnovio.model.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 口袋通行证 (用户登录管理)
 */

public final class PassportManager {
    private static PassportManager mInstance = null;
    private UserInfo info = null;
    private UserDetail detail = null;
    private List<LoginChangeListener> listeners = new ArrayList<>();

    private PassportManager() {
        // Only the basic info is loaded here; detail stays null until saveUserDetailInfo is
        // called.
        info = PrefUtils.getUserInfo();
    }

    public static synchronized PassportManager getInstance() {
        if (mInstance == null) {
            mInstance = new PassportManager();
        }
        return mInstance;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Reads preferences on every call instead of the cached info field.
        return PrefUtils.getUserInfo() == null ? false : true;
    }

    /**
     * 获取口袋通行证ID
     */
    public String getUID() {
        // Returns an empty string, never null, when there is no user or no uid.
        return (info != null && !TextUtils.isEmpty(info.uid)) ? info.uid : "";
    }

    /**
     * 获取口袋通行证Token
     */
    public String getUserToken() {
        return (info != null && !TextUtils.isEmpty(info.accessToken)) ? info.accessToken : "";
    }


    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfo info) {
        // A null argument is ignored; logging out goes through clearUserInfo instead.
        if (info != null) {
            this.info = info;
            PrefUtils.setUserInfo(info);
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUserDetailInfo(UserDetail info) {
        if (info != null) {
            this.detail = info;
            PrefUtils.setUserDetailInfo(info);
            doNotifyChange(info);
        }
    }

    /**
     * 获取用户头像等信息
     *
     * @return
     */
    public UserDetail getUserDetailInfo() {
        // Reads preferences, not the detail field.
        return PrefUtils.getUserDetailInfo();
    }

    /**
     * 清空用户信息
     */
    public void clearUserInfo() {
        PrefUtils.clearUserInfo();
        this.info = null;
        this.detail = null;
        // Listeners receive null to signal logout.
        doNotifyChange(null);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListeners(LoginChangeListener listener) {
        // Nothing checks for duplicates: a listener added twice is notified twice and needs two
        // removals.
        listeners.add(listener);
    }

    /**
     * 移除监听
     *
     * @param listener
     */
    public void removeListeners(LoginChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 处理监听的回调
     *
     * @param detail
     */
    private void doNotifyChange(UserDetail detail) {
        if (listeners.size() > 0) {
            for (LoginChangeListener listener : listeners) {
                listener.doChange(detail);
            }
        }
    }

    /**
     * 登录状态监听
     */
    public interface LoginChangeListener {
        void doChange(UserDetail detail);
    }

}
