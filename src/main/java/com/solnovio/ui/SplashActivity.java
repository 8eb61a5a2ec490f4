/*
 * Shows the launch screen and decides which screen follows: the guide on first use, the splash ad
 * while a cached ad is inside its time window, or the main screen otherwise. onCreate starts two
 * server requests, one for the splash ad and one for tab categories, whose results are cached in
 * preferences. Each request, on success or failure, marks itself done, and once both are done the
 * route is posted at once; otherwise a 2000 ms fallback route still fires. A single Handler
 * receives every route, dialog and download-notification message, and the isStart and isStay flags
 * decide which route message actually starts an activity. The update path shows a dialog,
 * downloads an APK, checks that it is signed like the installed app, and only then offers it for
 * install.
 */
package com.solnovio.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AdSplashModel;
import com.solnovio.model.TabCategoryModel;
import com.solnovio.model.UpdateModel;
import com.solnovio.model.entity.AdSplash;
import com.solnovio.model.entity.AdSplashEntity;
import com.solnovio.model.entity.TabCategory;
import com.solnovio.model.entity.TabCategoryEntity;
import com.solnovio.model.entity.Update;
import com.solnovio.model.entity.UpdateEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.utils.AgreementDialogUtil;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.ToastShow;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

  
    /**
     * Message codes for the handler: 1–3 are routes, 4 opens the update dialog, 5 and 6 drive the
     * download notification, and 7 opens the privacy dialog.
     */
    private static final int TO_GUIDE = 1;
    private static final int TO_MAIN = 2;
    private static final int TO_AD = 3;
    private static final int TO_SHOW_DIALOG = 4;
    private static final int TO_UPDATE = 5;
    private static final int TO_UPDATE_SUCCESS = 6;
    private static final int TO_SHOW_PRIVACY = 7;
    /**
     * Set by the update callback before TO_SHOW_DIALOG is sent; showUpdateDialog reads its title,
     * description and download url.
     */
    private Update update;

    private NotificationManager manager;
    /**
     * Download percentage written by onLoading and read by the TO_UPDATE case to fill the
     * notification.
     */
    private int progress;
    /**
     * Built by each TO_UPDATE message; TO_UPDATE_SUCCESS reuses the latest one, so progress must
     * have been reported at least once before it.
     */
    private Notification notif;
    /**
     * File URI of the verified APK, set just before TO_UPDATE_SUCCESS, which puts it in the
     * install intent.
     */
    private Uri url;
    private boolean isFirst = true;
    /**
     * Becomes true when the first route starts an activity, so every later route message is
     * ignored.
     */
    private boolean isStart = false;
    private AdSplashModel mAdSplashModel;
    private TabCategoryModel mTabCategoryModel;
    /**
     * While true, route messages are dropped without starting anything; the privacy and update
     * dialogs set it and clear it on their buttons.
     */
    private boolean isStay = false;
    /**
     * Each flag turns true when its request finishes, whatever the outcome; both true triggers an
     * immediate route.
     */
    private boolean isRequestTabCategory = false;
    private boolean isRequestAd = false;
    /**
     * Fallback delay in milliseconds for the route posted from onCreate, used when the requests
     * are slower than this.
     */
    private static final int MIN_INTERVAL = 2000;
    private FrameLayout flContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is launched into a task that already has other activities, it closes
        // at once and leaves that task as it was.
        if (!isTaskRoot()) {
            finish();
        } else {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            setContentView(R.layout.activity_splash);
            flContainer = (FrameLayout) findViewById(R.id.fl_container);

            getAdSplash();

            getTabCategory();
            PrefUtils.clearBBS();
            checkPrivacy();
            // Posts the fallback route; an earlier route from the request callbacks wins, and this
            // one is then dropped by isStart.
            prepareNextActivity(MIN_INTERVAL);
        }

    }

    private void checkPrivacy() {
        boolean acceptPrivacy = PrefUtils.getPrivacy();
        if (!acceptPrivacy) {
            // Sent with no delay during onCreate, so it is handled before the 2000 ms fallback
            // route, and isStay is already true when that route arrives.
            handler.sendEmptyMessage(TO_SHOW_PRIVACY);
        }
    }

    private void showPrivacy() {
        // Shows the agreement dialog 400 ms after posting on the container view, so the layout is
        // on screen first.
        flContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
        AgreementDialogUtil dialogUtil = new AgreementDialogUtil(SplashActivity.this, new AgreementDialogUtil.DialogClickListener() {

            @Override
            public void onAgree() {
                PrefUtils.setPrivacy(true);
                isStay = false;
                // Route messages handled while the dialog was open were dropped, so a fresh route
                // is posted with no delay.
                prepareNextActivity(0);
            }

            @Override
            public void onCancel() {
                // Finishing leaves isStay true, so any route still queued starts nothing.
                finish();
            }
        });
        dialogUtil.showDialog();
            }
        }, 400);
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        UpdateModel updateModel = new UpdateModel(new IBaseCallback() {

            @Override
            public void onSuccess(int requestType, Object resultData) {
                if (resultData != null) {
                    if (resultData instanceof UpdateEntity) {
                        UpdateEntity updateEntity = (UpdateEntity) resultData;
                        // Only status 1 with content counts; any difference in version name, older
                        // or newer, opens the dialog.
                        if (updateEntity.status == 1 && updateEntity.content != null) {
                            update = updateEntity.content;
                            if (!TextUtils.isEmpty(update.version)) {
                                try {
                                    // getVersionName also stores the current version name and code
                                    // in preferences; a lookup failure is caught and no dialog is
                                    // shown.
                                    if (!(getVersionName().equals(update.version))) {
                                        handler.sendEmptyMessage(TO_SHOW_DIALOG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int requestType, Object resultData) {
            }
        });
        updateModel.getDataFromServerByType(0, new HashMap<String, Object>());
    }

    private void getAdSplash() {
        mAdSplashModel = new AdSplashModel(new IBaseCallback() {

            @Override
            public void onSuccess(int requestType, Object resultData) {

                if (resultData != null) {
                    if (resultData instanceof AdSplashEntity) {
                        System.out.println(resultData.toString());
                        AdSplashEntity entity = (AdSplashEntity) resultData;
                        // Every non-success path calls writeCache(null), so the ad request is
                        // marked done whatever the server returns.
                        if (entity.status == 1 && entity.data != null) {
                           writeCache(entity.data);
                        } else {
                            writeCache(null);
                        }
                    } else {
                        writeCache(null);
                    }
                } else {
                    writeCache(null);
                }
            }

            @Override
            public void onFail(int requestType, Object resultData) {
                writeCache(null);
            }
        });
        mAdSplashModel.getDataFromServerByType(0, new HashMap<String, Object>());
    }

    /**
     * A null argument leaves the previously cached ad untouched. Example: ad finishes at 300 ms
     * and categories at 800 ms, so the route is posted at 800 ms with no delay, and the 2000 ms
     * message later starts nothing.
     */
    protected void writeCache(AdSplash entity) {
        if(entity != null){
            PrefUtils.setAd(this, entity);
        }
        isRequestAd = true;
        if (isRequestTabCategory && isRequestAd) {
            prepareNextActivity(0);
        }
    }

    private void getTabCategory() {
        mTabCategoryModel = new TabCategoryModel(new IBaseCallback() {

            @Override
            public void onSuccess(int requestType, Object resultData) {
                // Missing data and a status other than 1 both end in writePref(null), which marks
                // the request done without touching the cache.
                if (resultData instanceof TabCategoryEntity) {
                    TabCategoryEntity tabCategoryEntity = (TabCategoryEntity) resultData;
                    if (tabCategoryEntity.data != null) {
                        if (tabCategoryEntity.status == 1) {
                            TabCategory tabCategory = tabCategoryEntity.data;
                            writePref(tabCategory);
                        } else {
                            writePref(null);
                        }
                    } else {
                        writePref(null);
                    }

                } else {
                    writePref(null);
                }
            }

            @Override
            public void onFail(int requestType, Object resultData) {
                writePref(null);
            }
        });
        mTabCategoryModel.getDataFromServerByType(0, new HashMap<String, Object>());
    }

    protected void writePref(TabCategory tabCategory) {
        if(tabCategory != null){
            // The old categories are cleared and all eight lists rewritten only on success, so a
            // failed request keeps the earlier cached set.
            PrefUtils.cleartabCategory();
            PrefUtils.writeCategory(tabCategory.categoryList);
            PrefUtils.writeCategoryFormat(tabCategory.categoryFormatList);
            PrefUtils.writePaizi(tabCategory.paiziList);
            PrefUtils.writePaisu(tabCategory.paisuList);
            PrefUtils.writeDiaoshi(tabCategory.diaoshiList);
            PrefUtils.writeBiandiaojia(tabCategory.biandiaojiaList);
            PrefUtils.writeDouble(tabCategory.doubleList);
            PrefUtils.writeNandu(tabCategory.nanduList);
        }
        isRequestTabCategory = true;
        if (isRequestTabCategory && isRequestAd) {
            prepareNextActivity(0);
        }
    }

    /**
     * This can run several times (onCreate, both request callbacks, privacy consent), each time
     * posting a route message after the given delay. The handler's isStart flag lets only
     * the first route that gets through start an activity.
     */
    private void prepareNextActivity(int delayed) {
        // Chosen fresh on each call, so an ad cached by writeCache just before the call can
        // already send the user to the ad screen.
        if (PrefUtils.isFirstUseBata()) {
            handler.sendEmptyMessageDelayed(TO_GUIDE, delayed);
        } else {
            if(!isTimeOut(PrefUtils.getAd(this))){
                handler.sendEmptyMessageDelayed(TO_AD, delayed);
            } else {
               handler.sendEmptyMessageDelayed(TO_MAIN, delayed);
            }
        }
    }

    /**
     * Returns false only when the ad exists, isShow is set, a time span is present and start ≤ now
     * ≤ end, both bounds inclusive. Example: start 1000, end 2000, now 1500 gives false and routes
     * to the ad; now 2001 gives true and routes to main.
     */
    private boolean isTimeOut(AdSplash adSplash) {
        boolean isTimeOut = true;
        if (adSplash != null) {
            // Seconds since the epoch, so the span's start and end are compared as seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            if (adSplash.timeSpan != null) {
                System.out.println(currentTime + "----" + adSplash.timeSpan.start);
            }
            if(adSplash != null){
                if(adSplash.isShow){
                    if(adSplash.timeSpan != null){
                        if(currentTime >= adSplash.timeSpan.start){
                            if(currentTime <= adSplash.timeSpan.end){
                                isTimeOut = false;
                            }
                        }
                    }
                }
            }
        }
        return isTimeOut;
    }

    /**
     * 更新弹窗
     */
    protected void showUpdateDialog() {
        // 1.弹出窗体
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setCancelable(false);
        builder.setTitle(update.title);
        builder.setMessage(update.updateDesc);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            // 当点击返回键时，取消弹出窗体
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

        });

        // 2.添加按钮
        // 2.1 添加积极按钮
        builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

            // 当点击立刻升级按钮回调
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears isStay and posts TO_MAIN at once; the download keeps running, and its
                // callbacks report back through the handler.
                isStay = false;
                ToastShow.showLongToast(SplashActivity.this, "已经开始下载新版本！");
            	
                enterHome();
            	// The download starts only when external storage reports mounted; otherwise a
            	// toast is shown and the user still moves on to main.
            	if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
                    FinalHttp finalhttp = new FinalHttp();
                    // The APK is saved as solnovio.apk in the app's internal files directory.
                    finalhttp.download(update.url,getFilesDir().getAbsolutePath()+"/solnovio.apk", new AjaxCallBack<File>() {        
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            t.printStackTrace();
                            Toast.makeText(SplashActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onLoading(long count, long current) {                        
                            super.onLoading(count, current);
                            // Example: count 5,000,000 and current 1,250,000 give 25; each call
                            // posts TO_UPDATE, which rebuilds the notification.
                            int progress = (int)(current*100/count);
                            SplashActivity.this.progress = progress;
                            handler.sendEmptyMessage(TO_UPDATE);
                        }
                        
                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);
                            // The file is neither exposed nor installed unless its package name
                            // and signatures match the installed app.
                            if (!isSignedLikeThisApp(t)) {
                                Toast.makeText(SplashActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Made readable by all users so the package installer can open a file
                            // in this app's private directory.
                            t.setReadable(true, false);
                            url = Uri.fromFile(t);
                            // The notification is switched to tap-to-install first, then the
                            // installer is opened directly.
                            handler.sendEmptyMessage(TO_UPDATE_SUCCESS);
                            installAPK(t);
                        }
                    });
                } else {
                    Toast.makeText(SplashActivity.this, "sdcard不存在", Toast.LENGTH_LONG).show();
                }
            }

        });
        // 2.2 添加消极按钮
        builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

            // 当点击稍后再说按钮回调
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isStay = false;
                enterHome();
            }
        });
        // 3. 显示窗体
        if(!isFinishing()){
            builder.show();
        }
    }
    
    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed one element by element in the
     * same order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installAPK(File t) {
        // The signature check runs again here, so every install launched by this method goes
        // through it.
        if (!isSignedLikeThisApp(t)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");   
        // NEW_TASK lets the installer start even after this activity has finished, which happens
        // once the user is routed on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(t),   
                "application/vnd.android.package-archive");   
        SplashActivity.this.startActivity(intent);
    }

    /**
     * 页面跳转与下载通知处理
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent i = new Intent();
            switch (msg.what) {
                case TO_SHOW_PRIVACY:
                    isStay = true;
                    showPrivacy();
                    break;
                case TO_GUIDE:
                    if(!isStart){
                        if(!isStay){
                            isStart = true;
                            i.setClass(SplashActivity.this, GuideActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    break;
                case TO_MAIN:
                    if(!isStart){
                        if(!isStay){
                            isStart = true;
                            i.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    break;
                case TO_AD:
                    if(!isStart){
                        // The target class is set before the isStay check, but nothing starts
                        // unless isStay is false.
                        i.setClass(SplashActivity.this, AdSplashActivity.class);
                        if(!isStay){
                            isStart = true;
                            startActivity(i);
                            finish();
                        }
                    }
                    break;
                case TO_SHOW_DIALOG:
                    isStay = true;
                    showUpdateDialog();
                    break;
                case TO_UPDATE:
                	// A new notification is built on every progress message; notifying with id 0
                	// each time replaces the one shown.
                	notif = new Notification();
                	notif.icon = R.drawable.ic_launcher;
                	notif.tickerText = "更新";
                	notif.flags = Notification.FLAG_AUTO_CANCEL;
                	notif.contentView = new RemoteViews(SplashActivity.this.getPackageName(),R.layout.progress_notification);
                	notif.contentView.setTextViewText(R.id.content_view_text1, "下载进度：" + progress +"%");
                	notif.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                	Intent appIntent = new Intent(Intent.ACTION_MAIN);
                	appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                	// The component is built from the package name plus this activity's local
                	// class name, so tapping the progress notification reopens this screen.
                	appIntent.setComponent(new ComponentName(SplashActivity.this.getPackageName(), SplashActivity.this.getPackageName() + "."
                	               + SplashActivity.this.getLocalClassName()));
                	appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                	notif.contentIntent = PendingIntent.getActivity(SplashActivity.this, 0, appIntent, 0);
                	manager.notify(0, notif);
                    break;
                case TO_UPDATE_SUCCESS:
                	// Reuses the last progress notification, swapping its text and tap action for
                	// the install intent; id 0 replaces it.
                	notif.contentView.setTextViewText(R.id.content_view_text1, "下载完成，点击安装！");
                	Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");   
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(url,   
                            "application/vnd.android.package-archive");   
                    notif.contentIntent = PendingIntent.getActivity(SplashActivity.this, 0, intent, 0);
                    manager.notify(0, notif);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 进入home主页面
     */
    private void enterHome() {
        // Goes through the same isStart and isStay checks as any route, so callers clear isStay
        // first.
        handler.sendEmptyMessage(TO_MAIN);
    }
    
    /**
     * 获取当期appVersionName，并保存版本信息
     * @return  返回当前应用的版本名
     */
    private String getVersionName() throws Exception {
        // 1.获取包管理者
        PackageManager packageManager = getPackageManager();
        // 2.初始化信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // Stores the current version name and code in preferences every time the version is
        // checked.
        PrefUtils.setVersion(packInfo.versionName);
        PrefUtils.setVersionCode("" + packInfo.versionCode);
        return packInfo.versionName;
    }

}
