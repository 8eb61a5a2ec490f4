/*
 * Shows a web page inside a WebView under a title bar and exposes a JavaScript bridge named "app",
 * through which the page can open native screens, collect a score, reply to a thread or buy a
 * membership. onCreate reads the intent extras, resolves the URL, may substitute the VIP purchase
 * page, and loads it; for member-only scores it then shows the pay dialog instead of setting
 * RESULT_OK. Each bridge call moves to the main thread, checks that the shown page shares
 * BASE_URL's scheme, host and port, parses its JSON argument into a Web*Info type and starts the
 * matching activity. A successful reply comes back through onActivityResult and reloads the page.
 */
package com.solnovio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.IntentConstants;
import com.solnovio.constants.URLConstants;
import com.solnovio.model.WebModel;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.WebAlbumInfo;
import com.solnovio.model.entity.WebOpenWebInfo;
import com.solnovio.model.entity.WebProductInfo;
import com.solnovio.model.entity.WebProfileInfo;
import com.solnovio.model.entity.WebSearchInfo;
import com.solnovio.model.entity.WebSingerInfo;
import com.solnovio.model.entity.WebTopichInfo;
import com.solnovio.model.entity.WebVip;
import com.solnovio.model.entity.WebZineInfo;
import com.solnovio.model.entity.WebZineReadInfo;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.bbs.AddReplyActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PayVipDialog;
import com.solnovio.utils.PayVipUtils;
import com.solnovio.utils.ReadPermissonUtils;
import com.solnovio.utils.SkipUtil;
import com.solnovio.utils.ToastShow;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 网页页面：加载target_url（相对URLConstants.BASE_URL的路径或完整地址），标题为title。
 * 页面通过JS对象"app"请求打开本地页面，参数为Web*Info对应的JSON。
 */
public class WebActivity extends BaseActivity {

    /**
     * 回复成功后AddReplyActivity返回的结果码
     */
    public static final int RESULT_CODE = 0X7562;
    /**
     * Request code for AddReplyActivity; the page reloads only when this code and RESULT_CODE
     * arrive together.
     */
    private static final int REPLY_CODE = 0X7563;

    private WebView mWebView;
    private String url;
    /**
     * -1 when the WEB_TYPE extra is absent.
     */
    private int webType;
    /**
     * Held as text whatever type the caller put in, and null when absent; it is sent as the "id"
     * parameter when the score is collected.
     */
    private String scoreId;
    private int scoreType;
    private String scorePayWay;
    private String puziViews;
    private String formId;
    private String titleId;
    /**
     * Compared with VIP_FROM_NEED_RESULT in buyVip; 0 when absent.
     */
    private int vipFrom;
    private PayVipUtils payVipUtils;
    /**
     * One Gson shared by all bridge calls, which all run on the main thread.
     */
    private Gson gson = new Gson();

    /**
     * Sets only title and URL; WEB_TYPE stays unset and reads as -1 in the new activity.
     */
    public static void startActivity(Activity context, String title, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra(IntentConstants.WEB_TITLE, title);
        i.putExtra(IntentConstants.WEB_URL, url);
        context.startActivity(i);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_web);
        initTitleView();
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(this);

        Intent intent = getIntent();
        url = intent.getStringExtra(IntentConstants.WEB_URL);
        String title = intent.getStringExtra(IntentConstants.WEB_TITLE);
        webType = intent.getIntExtra(IntentConstants.WEB_TYPE, -1);
        // score_id多为String，开屏广告传的是int
        scoreId = getExtraText(intent, IntentConstants.SCORE_ID);
        scoreType = getScoreType(intent);
        scorePayWay = intent.getStringExtra(IntentConstants.SCORE_PAY_WAY);
        puziViews = intent.getStringExtra("puzi_views");
        formId = intent.getStringExtra(IntentConstants.FORM_ID);
        titleId = intent.getStringExtra(IntentConstants.TITLE_ID);
        vipFrom = intent.getIntExtra(IntentConstants.WEB_VIP_FROM, 0);
        // 会员支付失败后回到会员页（无target_url，带showPage）
        if (TextUtils.isEmpty(url) && intent.hasExtra("showPage")) {
            url = URLConstants.URL_BUY_VIP;
            title = getString(R.string.title_vip);
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        // 谱子页右上角显示查看数
        if (webType == IntentConstants.WEB_TYPE_TRACK && !TextUtils.isEmpty(puziViews)) {
            tvRight.setText(getString(R.string.screen_web_views, puziViews));
            tvRight.setVisibility(View.VISIBLE);
        }

        payVipUtils = new PayVipUtils(this);
        mWebView = (WebView) findViewById(R.id.screen_web_view);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for page scripts to reach the "app" bridge at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Page scripts call the bridge through this name, for example app.openAlbum(json).
        mWebView.addJavascriptInterface(new WebBridge(), "app");
        // Example: a WEB_URL of "/tab/detail?id=7" loads BASE_URL followed by "tab/detail?id=7".
        mWebView.loadUrl(getFullUrl(url));

        // When membership is required no result is set, so the caller receives the default
        // RESULT_CANCELED and does not mark the score as read.
        if (needVip()) {
            showPayVipDialog();
        } else {
            // 页面已打开，调用方据此标记为已读
            setResult(RESULT_OK);
        }
    }

    /**
     * score_type多为int，专辑页传的是字符串；没有或不是数字时为-1
     */
    private int getScoreType(Intent intent) {
        String type = getExtraText(intent, IntentConstants.SCORE_TYPE);
        try {
            // Examples: "2" gives 2, "abc" throws and gives -1, and a missing extra gives -1
            // without parsing.
            return type == null ? -1 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 附加值按文字读取，不论调用方放的是String还是int；没有时为null
     */
    private static String getExtraText(Intent intent, String key) {
        // getExtras is null when the intent carries no extras; Bundle.get accepts any stored type,
        // so an int 5 comes back as "5".
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 相对路径拼在BASE_URL后（去掉开头的"/"），完整地址原样使用
     */
    private String getFullUrl(String url) {
        // A null URL is treated as empty, so BASE_URL itself is loaded.
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A loop rather than a single check, so "//tab" also becomes "tab" before it is appended.
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return URLConstants.BASE_URL + url;
    }

    /**
     * 会员谱（SCORE_PAY_WAY为1）非会员不能看；作者自己的谱子（score_type为3）除外
     */
    private boolean needVip() {
        // Example: a track page with pay way "1", score type 2 and a non-VIP user gives true; the
        // same page with score type 3, or a VIP user, gives false.
        return webType == IntentConstants.WEB_TYPE_TRACK && "1".equals(scorePayWay)
                && scoreType != 3 && !ShoppingParams.isVip;
    }

    private void showPayVipDialog() {
        ReadPermissonUtils.getInstance().showPayVipDialog(this, new PayVipDialog.MyListener() {
            @Override
            public void call() {
                // A signed-in user is sent to the VIP purchase page; otherwise toSignIn has
                // already opened sign-in. Either way this page finishes, so the score stays
                // hidden.
                if (toSignIn()) {
                    WebActivity.startActivity(WebActivity.this, getString(R.string.title_vip),
                            URLConstants.URL_BUY_VIP);
                }
                finish();
            }
        }, new PayVipDialog.MyListener() {
            @Override
            public void call() {
                // The other choice simply closes the page without showing the score.
                finish();
            }
        });
    }

    /**
     * 未登录时打开登录页并返回false
     */
    private boolean toSignIn() {
        if (PassportManager.getInstance().isLogin()) {
            return true;
        }
        // The action that needed the login is not retried after sign-in; the user has to trigger
        // it again.
        startActivity(new Intent(this, SignInActivity.class));
        return false;
    }

    /**
     * 当前页面与BASE_URL同源时才响应页面调用
     */
    private boolean isTrustedPage() {
        // WebView methods must run on the main thread, which is why every bridge method performs
        // this check inside runOnUiThread.
        String current = mWebView == null ? null : mWebView.getUrl();
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(URLConstants.BASE_URL);
        return TextUtils.equals(base.getScheme(), page.getScheme())
                && TextUtils.equals(base.getHost(), page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is registered here.
        switch (v.getId()) {
            case R.id.txt_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回复成功，重新加载帖子
        if (requestCode == REPLY_CODE && resultCode == RESULT_CODE) {
            mWebView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance.
        if (ShoppingParams.webActivity == this) {
            ShoppingParams.webActivity = null;
        }
        // The pay helper and the WebView are released before super.onDestroy.
        payVipUtils.destroy();
        mWebView.destroy();
        super.onDestroy();
    }

    //收藏谱子
    private void collect() {
        if (!toSignIn()) {
            return;
        }
        WebModel model = new WebModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof AccountEntity) {
                    AccountEntity entity = (AccountEntity) result;
                    // A success without tip text stays silent; only a failed request shows the
                    // fixed failure toast.
                    if (!TextUtils.isEmpty(entity.tipInfo)) {
                        ToastShow.showShortToast(WebActivity.this, entity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                ToastShow.showShortToast(WebActivity.this, getString(R.string.screen_web_collect_fail));
            }
        });
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        // scoreId comes from the intent extras and is null if the caller supplied none.
        paramHashMap.put("id", scoreId);
        model.getDataFromServerByType(WebModel.TYPE_COLLECT, paramHashMap);
    }

    //回复帖子
    private void reply() {
        if (!toSignIn()) {
            return;
        }
        Intent i = new Intent(this, AddReplyActivity.class);
        i.putExtra(IntentConstants.TITLE_ID, titleId);
        i.putExtra(IntentConstants.FORM_ID, formId);
        // Started for a result with REPLY_CODE, so a successful reply reloads this thread page on
        // return.
        startActivityForResult(i, REPLY_CODE);
    }

    private void openScore(String id, String title, int type) {
        Intent i = new Intent(this, WebActivity.class);
        // A relative path that the new instance completes through getFullUrl; the int type travels
        // as an extra, and the new instance reads it back through getScoreType, which also runs
        // the VIP check for it.
        i.putExtra(IntentConstants.WEB_URL, "tab/detail?id=" + id);
        i.putExtra(IntentConstants.WEB_TITLE, title);
        i.putExtra(IntentConstants.SCORE_ID, id);
        i.putExtra(IntentConstants.SCORE_TYPE, type);
        i.putExtra(IntentConstants.WEB_TYPE, IntentConstants.WEB_TYPE_TRACK);
        startActivity(i);
    }

    /**
     * 页面调用的接口。WebView在后台线程调用，这里都转到主线程处理。
     */
    private class WebBridge {

        @JavascriptInterface
        public void openAlbum(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This same origin check opens every bridge method, so calls from any other
                    // page do nothing.
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebAlbumInfo info = gson.fromJson(json, WebAlbumInfo.class);
                    Intent i = new Intent(WebActivity.this, AlbumDetailActivity.class);
                    i.putExtra(IntentConstants.ALBUM_ID, info.id);
                    i.putExtra(IntentConstants.ALBUM_NAME, info.title);
                    // The author extra is always sent as an empty string here.
                    i.putExtra(IntentConstants.ALBUM_AUTHOR, "");
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void openSinger(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebSingerInfo info = gson.fromJson(json, WebSingerInfo.class);
                    Intent i = new Intent(WebActivity.this, SingerDetailActivity.class);
                    i.putExtra(IntentConstants.SINGER_ID, info.id);
                    i.putExtra(IntentConstants.SINGER_NAME, info.title);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void openProduct(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebProductInfo info = gson.fromJson(json, WebProductInfo.class);
                    Intent i = new Intent(WebActivity.this, ShoppingDetailActivity.class);
                    i.putExtra(IntentConstants.GOODS_ID, info.id);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void openProfile(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebProfileInfo info = gson.fromJson(json, WebProfileInfo.class);
                    Intent i = new Intent(WebActivity.this, UserCenterActivity.class);
                    i.putExtra(IntentConstants.UID, info.uid);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void openTopic(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebTopichInfo info = gson.fromJson(json, WebTopichInfo.class);
                    Intent i = new Intent(WebActivity.this, WebActivity.class);
                    // The thread ID both builds the URL and is passed as TITLE_ID, which reply()
                    // later forwards to AddReplyActivity.
                    i.putExtra(IntentConstants.WEB_URL, URLConstants.BBS_VIEW_THREAD + info.tid);
                    i.putExtra(IntentConstants.WEB_TITLE, info.title);
                    // Unlike openScore, this marks a forum page, so needVip is false for it.
                    i.putExtra(IntentConstants.WEB_TYPE, IntentConstants.WEB_TYPE_BBC);
                    i.putExtra(IntentConstants.TITLE_ID, info.tid);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void openZine(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebZineInfo info = gson.fromJson(json, WebZineInfo.class);
                    Intent i = new Intent(WebActivity.this, ZineDetailActivity.class);
                    i.putExtra("id", info.id);
                    i.putExtra(IntentConstants.TITLE_NAME, info.title);
                    startActivity(i);
                }
            });
        }

        /**
         * 杂志内容中的链接，与轮播图同样按img_type跳转
         */
        @JavascriptInterface
        public void readZine(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebZineReadInfo info = gson.fromJson(json, WebZineReadInfo.class);
                    // Converts the parsed info to a BannerFlash by passing it through a JSON tree,
                    // so fields with matching serialized names carry over and any others keep
                    // their defaults; SkipUtil then routes it like a tapped banner.
                    SkipUtil.bannerSkip(WebActivity.this, gson.fromJson(gson.toJsonTree(info), BannerFlash.class));
                }
            });
        }

        @JavascriptInterface
        public void openSearch(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebSearchInfo info = gson.fromJson(json, WebSearchInfo.class);
                    // A search hit opens as a track page, so the new instance runs its own VIP
                    // check.
                    openScore(info.id, info.title, info.scoreType);
                }
            });
        }

        @JavascriptInterface
        public void openWeb(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    WebOpenWebInfo info = gson.fromJson(json, WebOpenWebInfo.class);
                    // The page-supplied URL goes through getFullUrl in the new instance, and no
                    // WEB_TYPE is set.
                    WebActivity.startActivity(WebActivity.this, info.title, info.url);
                }
            });
        }

        @JavascriptInterface
        public void buyVip(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    if (!toSignIn()) {
                        return;
                    }
                    // 调用方需要结果时，告知已提交会员订单
                    if (vipFrom == IntentConstants.VIP_FROM_NEED_RESULT) {
                        // The result is set before the order is submitted; the caller receives it
                        // whenever this activity finishes.
                        setResult(IntentConstants.PAY_VIP_CODE);
                    }
                    // The JSON argument is parsed straight into a WebVip order for PayVipUtils.
                    payVipUtils.submitVipOrder(gson.fromJson(json, WebVip.class));
                }
            });
        }

        @JavascriptInterface
        public void collect() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    // The call is qualified because an unqualified collect() here would resolve to
                    // the bridge's own collect() and call it again instead of the activity's.
                    WebActivity.this.collect();
                }
            });
        }

        @JavascriptInterface
        public void reply() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    // Qualified for the same reason as collect(): an unqualified call would reach
                    // the bridge's own reply().
                    WebActivity.this.reply();
                }
            });
        }
    }
}
