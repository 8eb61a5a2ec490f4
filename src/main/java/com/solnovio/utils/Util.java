package com.solnovio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solnovio.commonproject.CommonXApplication;
import com.solnovio.commonproject.utils.MarketChannelHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享、日期格式、渠道号等杂项工具
 */
public class Util {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /** The assets do not change while the app runs, so the channel is read once. */
    private static String sVid;

    /**
     * The market channel id this build ships with (the "channel" asset), sent as "vid" with every
     * request. "" when the asset is missing or before the application has started.
     */
    public static String getVid() {
        if (sVid == null) {
            if (CommonXApplication.instance() == null) {
                return "";
            }
            sVid = MarketChannelHelper.getInstance(CommonXApplication.instance()).getChannelID();
        }
        return sVid;
    }

    /**
     * 一键分享：标题、文字、链接、图片。The link is both the title link and the page shared.
     */
    public static void showShare(Context context, String title, String text, String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(context);
    }

    /**
     * 订单时间，如 2016-05-20 14:30:00
     */
    public static String shoppingDataFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 优惠券有效期，如 2016.05.20
     */
    public static String chipDataFormat(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
