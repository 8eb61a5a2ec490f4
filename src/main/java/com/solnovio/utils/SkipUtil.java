/*
 * Turns a banner or a push message into an Intent for a screen and starts it. Both routing methods
 * switch on a numeric type: 1 opens ZineDetailActivity, 2 and 3 open a tab/detail page, 4 opens
 * AlbumDetailActivity and 5 opens a bbs/viewthread page. Type 6 opens a raw URL, 7 opens
 * ShoppingDetailActivity, and 8 opens a URL taken from a query parameter. doPushSkip restores a
 * push message saved as JSON in preferences and routes it through pushSkip.
 */
package com.solnovio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.PushMsg;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.google.gson.Gson;

public class SkipUtil {

    /**
     * imgUrl carries an id for most types and a full address only for type 6, and imgDesc becomes
     * the title. Only type 2 sets FLAG_ACTIVITY_NEW_TASK here, while pushSkip adds it for every
     * type.
     */
    public static void bannerSkip(Context context, BannerFlash flash) {
        Intent i = new Intent();

        switch (flash.imgType) {
            case 1:
                //琴迷
                i.setClass(context, ZineDetailActivity.class);
                i.putExtra("title", flash.imgDesc);
                i.putExtra("id", flash.imgUrl);
                break;
            case 2:
                //吉他谱
                i.setClass(context, WebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("target_url", "tab/detail?id=" + flash.imgUrl);
                i.putExtra("title", flash.imgDesc);
                i.putExtra("score_id", flash.imgUrl);
                i.putExtra("web_type", 0);
                i.putExtra("score_type", -1);
                break;
            case 3:
                //大师课
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", "tab/detail?id=" + flash.imgUrl);
                i.putExtra("title", flash.imgDesc);
                break;
            case 4:
                //专辑
                i.setClass(context, AlbumDetailActivity.class);
                i.putExtra("album_name", flash.imgDesc);
                i.putExtra("album_id", flash.imgUrl);
                i.putExtra("album_author", "");
                break;
            case 5:
                //帖子
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", "bbs/viewthread?id=" + flash.imgUrl);
                i.putExtra("web_type", 1);

                String tmpTitle = "";

                // A title longer than 10 characters is cut to its first 10 followed by "...", so a
                // 13-character description becomes 13 characters. An empty description gives an
                // empty title.
                if (!TextUtils.isEmpty(flash.imgDesc)) {
                    if (flash.imgDesc.length() > 10) {
                        tmpTitle = flash.imgDesc.substring(0, 10) + "...";
                    } else tmpTitle = flash.imgDesc;
                }
                i.putExtra("title", tmpTitle);
                break;
            case 6:
                //webView
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", flash.imgUrl);
                i.putExtra("title", flash.imgDesc);
                break;
            case 7:
                //商品详情
                i.setClass(context, ShoppingDetailActivity.class);
                i.putExtra("id", flash.imgUrl);
                break;
            case 8:
                //商品
                i.setClass(context, WebActivity.class);
                // The page opened is the url query parameter of flash.uri; for example, a uri
                // ending in ?url=x opens x. An empty uri still starts WebActivity, but with no
                // extras.
                if (!TextUtils.isEmpty(flash.uri)) {
                    i.putExtra("title", flash.imgDesc);
                    String url = Uri.parse(flash.uri).getQueryParameter("url");
                    i.putExtra("target_url", url);
                    i.putExtra("web_type", 2);
                }
                break;
            // Unknown types return before startActivity, so nothing opens.
            default:
                return;
        }
        context.startActivity(i);
    }

    /**
     * Clears the stored push flag before routing. Types map as in bannerSkip, with typeId in place
     * of imgUrl and msg as the title. Type 0 and unknown types return without starting anything.
     */
    public static void pushSkip(Context context, PushMsg msg) {
        PrefUtils.setPushFlag(false);
        Intent i = new Intent();
        switch (msg.type) {
            case 0:
                //自定义信息
                return;
            case 1:
                //琴迷
                i.setClass(context, ZineDetailActivity.class);
                i.putExtra("title", msg.msg);
                i.putExtra("id", msg.typeId);
                break;
            case 2:
                //吉他谱
                i.setClass(context, WebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("target_url", "tab/detail?id=" + msg.typeId);

                i.putExtra("title", msg.msg);
                i.putExtra("score_id", msg.typeId);
                i.putExtra("web_type", 0);
                i.putExtra("score_type", -1);
                break;
            case 3:
                //大师课
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", "tab/detail?id=" + msg.typeId);

                i.putExtra("title", msg.msg);
                break;
            case 4:
                //专辑
                i.setClass(context, AlbumDetailActivity.class);
                i.putExtra("album_name", msg.msg);
                i.putExtra("album_id", msg.typeId);
                i.putExtra("album_author", "");

                break;
            case 5:
                //帖子
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", "bbs/viewthread?id=" + msg.typeId);
                i.putExtra("web_type", 1);

                String tmpTitle = "";

                if (!TextUtils.isEmpty(msg.msg)) {
                    if (msg.msg.length() > 10) {
                        tmpTitle = msg.msg.substring(0, 10) + "...";
                    } else tmpTitle = msg.msg;
                }
                i.putExtra("title", tmpTitle);
                break;
            case 6:
                //webview
                i.setClass(context, WebActivity.class);
                i.putExtra("target_url", msg.typeId);
                i.putExtra("title", msg.msg);
                break;
            case 7:
                //商品详情
                i.setClass(context, ShoppingDetailActivity.class);
                i.putExtra("id", msg.typeId);
                break;
            case 8:
                //商品
                i.setClass(context, WebActivity.class);
                // Here typeId holds a full URI whose url query parameter is the page to open.
                if (!TextUtils.isEmpty(msg.typeId)) {
                    i.putExtra("title", msg.msg);
                    String url = Uri.parse(msg.typeId).getQueryParameter("url");
                    i.putExtra("target_url", url);
                    i.putExtra("web_type", 2);
                }
                break;
            default:
                return;
        }
        // The flag is added for every type so the start also works from a non-Activity Context,
        // which Android otherwise rejects.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * When no push JSON is saved, nothing opens and the flag stays false. Otherwise the flag is
     * set true and pushSkip runs, which clears it again as its first step.
     */
    public static void doPushSkip(Context context) {
        PrefUtils.setPushFlag(false);
        Gson gson = new Gson();
        PushMsg pMsg;
        String pushMsg = PrefUtils.getPushMsg();
        if (!TextUtils.isEmpty(pushMsg)) {
            pMsg = gson.fromJson(pushMsg, PushMsg.class);
            PrefUtils.setPushFlag(true);
            SkipUtil.pushSkip(context, pMsg);
        }
    }
}
