// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo, which no registry serves. It
// answers with the profile of the account a test gave com.tencent.tauth.Tencent.setAccount, in
// the SDK's JSON keys (nickname, figureurl_qq_2), or with an error when not signed in.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject profile = Tencent.getProfile(token);
        if (profile == null) {
            listener.onError(new UiError());
        } else {
            listener.onComplete(profile);
        }
    }
}
