/*
 * Reply to sending a phone verification code: a status code and a tip message.
 */
package com.solnovio.model.entity;

/**
 * 发送手机验证码的返回，只有状态和提示
 */
public class MobileCheck {

    private int status;
    private String tipinfo;

    public int getStatus() {
        return status;
    }

    public String getTipinfo() {
        return tipinfo;
    }
}
