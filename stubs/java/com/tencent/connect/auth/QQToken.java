// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken, which no registry serves.
package com.tencent.connect.auth;

public class QQToken {

    private final String openId;
    private final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
