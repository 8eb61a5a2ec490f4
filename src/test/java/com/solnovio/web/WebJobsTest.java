/*
 * Drives WebActivity under Robolectric the way its callers and its pages do, then checks what the
 * page loaded, which screens it started with which extras, which toasts it showed and what the
 * server holds afterward. Each test opens a page through page() and plays the page's script calls
 * to the bridge with bridge(), passing a method name and its JSON argument. started() takes the
 * intent of the next screen a given activity launched. The collect, reply and VIP tests need an
 * account, so they call signIn first; the sign-in screen is what a signed-out call opens.
 */
package com.solnovio.web;

import static com.solnovio.Steps.bridge;
import static com.solnovio.Steps.fetch;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.waitForToast;
import static com.solnovio.Steps.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.URLConstants;
import com.solnovio.model.UserTabsModel;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.bbs.AddReplyActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.ui.user.UserCenterActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WebActivity: server pages, the page bridge "app", collecting, replying and buying VIP. */
public class WebJobsTest extends AppTestSupport {

    /**
     * PayTask's result status and ShoppingParams.isVip are static, so a paid test would otherwise
     * leave later tests paid or VIP; "6001" is the stub's unpaid default.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
        ShoppingParams.isVip = false;
    }

    /** The page as its callers open it: target_url and title, plus the caller's extras. */
    WebActivity page(String title, String url, Object... extras) {
        // Every extra after the title is stored as a string, so page("走过", "tab/detail?id=9",
        // "score_id", 9) puts score_id "9". Extras must come as key/value pairs, or extras[k + 1]
        // runs past the end.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity.class);
        i.putExtra("target_url", url);
        i.putExtra("title", title);
        for (int k = 0; k < extras.length; k += 2)
            i.putExtra((String) extras[k], String.valueOf(extras[k + 1]));
        return open(WebActivity.class, i);
    }

    @Test
    public void opensCallersPagesAndBackCloses() throws Exception {
        // A relative target_url is resolved against BASE_URL, and the same URL must result with
        // the leading slash and without it, so the slash is not doubled.
        String score = URLConstants.BASE_URL + "tab/detail?id=1";
        WebActivity slash = page("晚风", "/tab/detail?id=1");
        assertEquals(score, shadowOf(webView(slash)).getLastLoadedUrl());
        assertEquals("晚风", ((TextView) slash.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(score, shadowOf(webView(page("晚风", "tab/detail?id=1"))).getLastLoadedUrl());

        // An absolute URL is loaded unchanged.
        WebActivity vip = page("VIP", URLConstants.URL_BUY_VIP);
        assertEquals(URLConstants.URL_BUY_VIP, shadowOf(webView(vip)).getLastLoadedUrl());

        vip.findViewById(R.id.txt_left).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void pageOpensNativeScreensWithItsIds() throws Exception {
        WebActivity web = page("晚风", "tab/detail?id=1");
        // Each row is the bridge method, its JSON argument, the screen it must start, the extra to
        // read and its expected value. openTopic and openSearch build a relative target_url from
        // tid or id, and readZine takes the issue id from img_url.
        Object[][] calls = {
                { "openAlbum", "{\"id\":\"2\",\"title\":\"晚风集\"}", AlbumDetailActivity.class, "album_id", "2" },
                { "openSinger", "{\"id\":\"3\",\"title\":\"白桦\"}", SingerDetailActivity.class, "singer_id", "3" },
                { "openProduct", "{\"id\":\"2\"}", ShoppingDetailActivity.class, "id", "2" },
                { "openProfile", "{\"uid\":\"2\",\"title\":\"铁弦乐队\"}", UserCenterActivity.class, "uid", "2" },
                { "openTopic", "{\"tid\":\"5\",\"title\":\"扫弦\"}", WebActivity.class, "target_url", "bbs/viewthread?id=5" },
                { "openZine", "{\"id\":\"4\",\"title\":\"琴迷第4期\"}", ZineDetailActivity.class, "id", "4" },
                { "readZine", "{\"img_type\":1,\"img_url\":\"6\",\"img_desc\":\"琴迷第6期\"}", ZineDetailActivity.class, "id", "6" },
                { "openSearch", "{\"id\":\"9\",\"title\":\"走过\",\"scoreType\":1}", WebActivity.class, "target_url", "tab/detail?id=9" },
                { "openWeb", "{\"url\":\"public/about\",\"title\":\"关于我们\"}", WebActivity.class, "target_url", "public/about" } };
        for (Object[] c : calls) {
            bridge(web, (String) c[0], (String) c[1]);
            // The method name is the failure message, so a broken row names itself.
            assertEquals(c[0].toString(), c[4], started(web, (Class<?>) c[2]).getStringExtra((String) c[3]));
        }
    }

    @Test
    public void aPageFromAnotherSiteCannotUseTheBridge() throws Exception {
        // Signing in first means a refused collect cannot be put down to the sign-in screen.
        signIn();
        WebActivity web = page("外站", "https://elsewhere.example/a");
        bridge(web, "openAlbum", "{\"id\":\"2\",\"title\":\"晚风集\"}");
        bridge(web, "collect");
        // No started screen and no toast shows that neither openAlbum nor collect acted on the
        // outside page.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void collectsScoreFromItsPage() throws Exception {
        // Signed out, collect must open the sign-in screen.
        WebActivity signedOut = page("走过", "tab/detail?id=9", "score_id", 9);
        bridge(signedOut, "collect");
        started(signedOut, SignInActivity.class);

        signIn("62", "tok-web");
        WebActivity web = page("走过", "tab/detail?id=9", "score_id", 9);
        bridge(web, "collect");
        waitForToast("收藏成功");
        final Object[] got = new Object[1];
        // Reads page 1 of user 62's collected scores (type "1") back from the server. Gson turns
        // the result into text so the title can be searched for; onFail stores "fail" so waitFor
        // ends and the contains check fails with that text as its message.
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("id", "62");
        p.put("type", "1");
        p.put("p", "1");
        new UserTabsModel(new IBaseCallback() {
            public void onSuccess(int statusCode, Object result) {
                got[0] = new com.google.gson.Gson().toJson(result);
            }

            public void onFail(int statusCode, Object result) {
                got[0] = "fail";
            }
        }).getDataFromServerByType(0, p);
        waitFor(() -> got[0] != null);
        assertTrue(got[0].toString(), got[0].toString().contains("走过"));
    }

    @Test
    public void repliesToThreadAndPageReloads() throws Exception {
        // form_id 3 and title_id 5 arrive as "3" and "5", which the reply screen must receive
        // unchanged.
        WebActivity web = page("扫弦节奏总是乱", "bbs/viewthread?id=5", "form_id", 3, "title_id", 5, "web_type", 1);
        bridge(web, "reply");
        started(web, SignInActivity.class);
        signIn("62", "tok-web");
        bridge(web, "reply");
        Intent replyIntent = started(web, AddReplyActivity.class);
        assertEquals("5", replyIntent.getStringExtra("title_id"));
        assertEquals("3", replyIntent.getStringExtra("form_id"));
        // The reply screen is opened with the exact intent the page started, so it sees the page's
        // thread and forum ids.
        final AddReplyActivity reply = open(AddReplyActivity.class, replyIntent);
        ((EditText) reply.findViewById(R.id.edit_reply)).setText("先练慢速再提速");
        reply.findViewById(R.id.send).performClick();
        waitFor(reply::isFinishing);
        // RESULT_CODE is the answer the page treats as a posted reply.
        assertEquals(WebActivity.RESULT_CODE, shadowOf(reply).getResultCode());

        // Robolectric does not hand the result back by itself, so it is delivered to the page by
        // hand; the page must then reload once, and the thread on the server must hold the new
        // text.
        shadowOf(web).receiveResult(replyIntent, WebActivity.RESULT_CODE, null);
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());
        assertTrue(fetch("api/bbs/viewthread?id=5").contains("先练慢速再提速"));
    }

    @Test
    public void replyRefusesEmptyAndOverlongText() {
        signIn("62", "tok-web");
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddReplyActivity.class);
        i.putExtra("title_id", "5");
        i.putExtra("form_id", "3");
        AddReplyActivity reply = open(AddReplyActivity.class, i);
        // Sending with an empty box must show the empty-reply toast.
        reply.findViewById(R.id.send).performClick();
        assertEquals(reply.getString(R.string.bbs_reply_null), ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.edit_reply)).setText(new String(new char[501]).replace('\0', '好'));
        reply.findViewById(R.id.send).performClick();
        assertEquals(reply.getString(R.string.bbs_reply_max), ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void buysVipUnpaidThenPaid() throws Exception {
        signIn("63", "tok-vip");
        MainActivity main = open(MainActivity.class, null);
        // Opened through the public startActivity helper, so the intent is the one real callers
        // build.
        WebActivity.startActivity(main, "VIP", URLConstants.URL_BUY_VIP);
        WebActivity web = open(WebActivity.class, started(main, WebActivity.class));
        String buy = "{\"vip_type\":\"1\",\"payid\":\"1\",\"order_type\":\"3\"}";
        // payid "1" goes through PayTask; the stub answers 6001, so the page shows the failure
        // toast, stays open, and the server still has vip 0 for user 63.
        bridge(web, "buyVip", buy);
        waitForToast("支付失败");
        assertFalse(web.isFinishing());
        assertTrue(fetch("api/user/info?id=63").contains("\"vip\":0"));

        // With 9000 the stub also calls the order's notify_url, which is what marks the account
        // VIP on the server.
        PayTask.setResultStatus("9000");
        bridge(web, "buyVip", buy);
        waitForToast("支付成功");
        assertEquals(1, started(web, ShoppingOrderActivity.class).getIntExtra("showPage", 0));
        assertTrue(web.isFinishing());
        // The VIP flag is awaited rather than asserted at once.
        waitFor(() -> ShoppingParams.isVip);
    }

    @Test
    public void vipByWechatWithoutTheAppStaysUnpaid() throws Exception {
        signIn("63", "tok-vip");
        WebActivity web = page("VIP", URLConstants.URL_BUY_VIP);
        // payid "2" is WeChat; with no WeChat app the page must say so, show no payment failure,
        // start nothing and leave the user not VIP.
        bridge(web, "buyVip", "{\"vip_type\":\"1\",\"payid\":\"2\",\"order_type\":\"3\"}");
        waitForToast("未安装微信APP！");
        assertFalse(ShadowToast.showedToast("支付失败！"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(ShoppingParams.isVip);
    }
}
