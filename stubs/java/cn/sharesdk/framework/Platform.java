// Stand-in for ShareSDK's cn.sharesdk.framework.Platform, which no registry serves. There is no
// platform app or web sign-in here: authorize answers cancelled unless a test's own call to
// setAccount gives the platform an account, which authorize then stores in the PlatformDb.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final PlatformDb db = new PlatformDb();
    private PlatformDb account;
    private PlatformActionListener listener;

    /** Whether to sign in through the platform's app; there is none here, so it changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** For tests: the account the user signs in with; a null userId takes it away. */
    public void setAccount(String userId, String token, String userName, String userIcon) {
        if (userId == null) {
            account = null;
            return;
        }
        account = new PlatformDb();
        account.userId = userId;
        account.token = token;
        account.userName = userName;
        account.userIcon = userIcon;
    }

    public void authorize() {
        if (account == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_AUTHORIZING);
            }
            return;
        }
        db.userId = account.userId;
        db.token = account.token;
        db.userName = account.userName;
        db.userIcon = account.userIcon;
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", db.userId);
            res.put("name", db.userName);
            res.put("avatar", db.userIcon);
            listener.onComplete(this, ACTION_AUTHORIZING, res);
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
