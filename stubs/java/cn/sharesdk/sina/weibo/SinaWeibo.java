// Stand-in for ShareSDK's Weibo platform cn.sharesdk.sina.weibo.SinaWeibo, which no registry
// serves.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";
}
