// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb, which no registry serves: the account
// a platform signed in with (empty until its authorize succeeds).
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String token;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
