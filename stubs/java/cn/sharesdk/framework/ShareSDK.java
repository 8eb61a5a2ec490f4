// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, which no registry serves. Each platform
// is one object for the process, so what one screen's sign-in stored another screen reads.
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    /** Null for a platform name this stand-in does not have. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && SinaWeibo.NAME.equals(name)) {
            platform = new SinaWeibo();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
