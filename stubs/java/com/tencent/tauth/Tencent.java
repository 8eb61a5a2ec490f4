// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent, which no registry serves. There is no
// QQ app here: login answers cancelled unless a test's own call to setAccount gives it an
// account, which login then signs in. The session is kept for the process, as the SDK keeps it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static QQToken sAccount;
    private static JSONObject sProfile;
    private static QQToken sSession;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * For tests: the QQ account the user signs in with (openid, access token, nickname, avatar).
     * A null openId takes it away, so login answers cancelled again.
     */
    public static synchronized void setAccount(String openId, String accessToken, String nickname, String avatar) {
        sSession = null;
        if (openId == null) {
            sAccount = null;
            sProfile = null;
            return;
        }
        sAccount = new QQToken(openId, accessToken);
        try {
            sProfile = new JSONObject().put("ret", 0).put("nickname", nickname)
                    .put("figureurl_qq_1", avatar).put("figureurl_qq_2", avatar);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile of the signed-in account, or null when token is not the current session. */
    public static synchronized JSONObject getProfile(QQToken token) {
        return token != null && token == sSession ? sProfile : null;
    }

    public synchronized boolean isSessionValid() {
        return sSession != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        QQToken session;
        synchronized (Tencent.class) {
            sSession = sAccount;
            session = sSession;
        }
        if (session == null) {
            listener.onCancel();
            return 0;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", session.getOpenId())
                    .put("access_token", session.getAccessToken()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public synchronized void logout(Context context) {
        sSession = null;
    }

    /** The signed-in session; when nobody is signed in, a token without openid and token. */
    public synchronized QQToken getQQToken() {
        return sSession != null ? sSession : new QQToken(null, null);
    }

    /** Login answers at once, so no result of the QQ screen is left to handle. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
