/*
 * Robolectric tests for three features: MyPushService turning push payloads into a stored message
 * and a started screen, the share buttons on five screens feeding OnekeyShare, and the settings
 * update check that offers, downloads, verifies and installs an archive. Every push test goes
 * through push, which hands a payload to the service and returns the activity intent it caused, or
 * null. The update tests first set package signatures with signatures, then open settings and
 * press the check with checkUpdate. They read the outcome from started intents, the notification
 * with id 0, and the archive file in the app's files directory.
 */
package com.solnovio.push;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.idle;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.services.MyPushService;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SettingActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.tool.TunerActivity;
import com.solnovio.utils.PrefUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.puredata.android.service.PdService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Push messages, the share buttons and the update check in settings, against the stand-in server. */
public class PushShareUpdateTest extends AppTestSupport {

    /**
     * MIME type that both the install intent and the notification's tap intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private static Intent push(MyPushService service, String payload) throws Exception {
        // The service is passed as its own context, and the payload is sent as UTF-8 bytes in a
        // GTTransmitMessage.
        service.onReceiveMessageData(service, new GTTransmitMessage(payload.getBytes("UTF-8")));
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // one push started, and returns null if it started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPushIsKeptAndOpensTheScreenOfItsTypeWithItsId() throws Exception {
        MyPushService service = Robolectric.setupService(MyPushService.class);
        Object[][] types = { { ZineDetailActivity.class, "id", "3" }, { WebActivity.class, "score_id", "5" },
                { WebActivity.class, "target_url", "tab/detail?id=21" }, { AlbumDetailActivity.class, "album_id", "2" },
                { WebActivity.class, "target_url", "bbs/viewthread?id=9" },
                { WebActivity.class, "target_url", "http://example.org/page" },
                { ShoppingDetailActivity.class, "id", "11" }, { WebActivity.class, "target_url", "http://example.org/goods" } };
        // Sent as typeid, in the same order as the rows of types.
        String[] ids = { "3", "5", "21", "2", "9", "http://example.org/page", "11", "app://goods?url=http://example.org/goods" };
        for (int type = 1; type <= 8; type++) {
            // type is written as a JSON number and typeid as a string.
            String payload = "{\"msg\":\"消息" + type + "\",\"type\":" + type + ",\"typeid\":\"" + ids[type - 1] + "\"}";
            Intent i = push(service, payload);
            // Each payload is stored as the latest push message, and the check runs on each pass
            // of the loop.
            assertEquals(payload, PrefUtils.getPushMsg());
            Object[] want = types[type - 1];
            assertEquals(((Class<?>) want[0]).getName(), i.getComponent().getClassName());
            assertEquals("type " + type, want[2], i.getStringExtra((String) want[1]));
            // The screen is started from a service, not an activity, so the intent must carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aCustomUnknownOrEmptyPushOpensNothing() throws Exception {
        MyPushService service = Robolectric.setupService(MyPushService.class);
        // Type 0 starts nothing even with a message text.
        assertNull(push(service, "{\"msg\":\"站内信\",\"type\":0,\"typeid\":\"\"}"));
        String unknown = "{\"msg\":\"新消息\",\"type\":12,\"typeid\":\"3\"}";
        assertNull(push(service, unknown));
        // An empty payload also starts nothing.
        assertNull(push(service, ""));
        // The stored message is still the unknown-type payload, so a type-12 message is stored
        // while the empty payload is not.
        assertEquals(unknown, PrefUtils.getPushMsg());
    }

    @Test
    public void shareButtonsShareTheItemAsTheServerDescribesIt() throws Exception {
        // Each row holds the screen class, its start intent, the share button id and the server
        // reply whose shareinfo the share must copy. TunerActivity has no reply and is checked
        // against a fixed url instead.
        Object[][] screens = {
                { ZineDetailActivity.class, new Intent().putExtra("id", "2").putExtra("title", "琴迷"), R.id.iv_share,
                        api("api/zine/detail?id=2") },
                { ShoppingDetailActivity.class, new Intent().putExtra("id", "11"), R.id.iv_share, api("api/item?id=11") },
                { AlbumDetailActivity.class, new Intent().putExtra("album_id", "1").putExtra("album_name", "专辑")
                        .putExtra("album_author", ""), R.id.iv_share, api("api/tab/album?id=1").getAsJsonObject().get("album") },
                { SingerDetailActivity.class, new Intent().putExtra("singer_id", "1").putExtra("singer_name", "歌手"),
                        R.id.iv_share, api("api/tab/singer?id=1").getAsJsonObject().get("singer") },
                { TunerActivity.class, new Intent(), R.id.share, null } };
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for PdService receives the binder of a set-up PdService, so a
        // screen that binds to it gets a connected service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PdService.class),
                Robolectric.setupService(PdService.class).onBind(null));
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) s[0], (Intent) s[1]).setup();
            Activity a = c.get();
            // Only shares recorded after this count are the ones this screen made.
            int before = OnekeyShare.getShared().size();
            // The click is repeated with short idles until a share is recorded, because the button
            // may do nothing until the screen's detail reply has loaded.
            waitFor(() -> {
                idle(50);
                a.findViewById((Integer) s[2]).performClick();
                return OnekeyShare.getShared().size() > before;
            });
            List<HashMap<String, String>> shared = OnekeyShare.getShared();
            HashMap<String, String> last = shared.get(shared.size() - 1);
            // Each activity is torn down before the next screen is built.
            c.pause().stop().destroy();
            if (s[3] == null) {
                assertEquals("http://www.tuner-app.example/app/", last.get("url"));
                continue;
            }
            // The share map keys title, text, url and imageUrl must match the shareinfo fields
            // title, content, url and img.
            JsonObject info = ((JsonElement) s[3]).getAsJsonObject().getAsJsonObject("shareinfo");
            assertEquals(info.get("title").getAsString(), last.get("title"));
            assertEquals(info.get("content").getAsString(), last.get("text"));
            assertEquals(info.get("url").getAsString(), last.get("url"));
            assertEquals(info.get("img").getAsString(), last.get("imageUrl"));
        }
    }

    /** Settings, opened from the main screen's side menu. */
    private static SettingActivity settings() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_setting);
        return next(main, SettingActivity.class);
    }

    /** The installed app and the archive at path, signed with these signatures. */
    private static void signatures(String installed, String archive, String path) {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Replaces the signatures of the installed package in place.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature(installed) };
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[] { new Signature(archive) };
        // Sets what getPackageArchiveInfo reports for an archive at path, which lets the update
        // code compare the two keys.
        shadowOf(pm).setPackageArchiveInfo(path, info);
    }

    private static AlertDialog checkUpdate(SettingActivity settings) {
        settings.findViewById(R.id.layout_update).performClick();
        // Waits for any dialog to appear and assumes it is an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Notification n, int id) {
        // The notification's RemoteViews are inflated into a throwaway parent so that their text
        // can be read.
        View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherVersionIsOfferedDownloadedWithProgressCheckedAndInstalled() throws Exception {
        // The download path needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app writes the archive to this file, and both the install intent and the
        // notification point to it.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "solnovio.apk");
        // Equal signatures let the downloaded archive pass the key check.
        signatures("0a0b", "0a0b", target.getAbsolutePath());
        SettingActivity settings = settings();
        // The same update reply the app receives, used for the dialog text and the download
        // contents.
        JsonObject update = api("api/public/appupadte").getAsJsonObject();
        AlertDialog dialog = checkUpdate(settings);
        assertNotNull(dialog);
        assertEquals(update.get("description").getAsString(), shadowOf(dialog).getMessage().toString());

        // Accepting the offer starts the download; the install intent appears only after it
        // completes and passes the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(target), install.getData());
        assertEquals(APK, install.getType());
        // The saved file must match, byte for byte, what the update url serves.
        try (java.io.InputStream in = new URL(update.get("url").getAsString()).openStream()) {
            assertEquals(new String(in.readAllBytes(), "UTF-8"), new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        }
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download progress notification is read by id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("下载完成，点击安装！", text(n, R.id.content_view_text1));
        View v = n.contentView.apply(settings, new FrameLayout(settings));
        // A finished download leaves the progress bar at 100.
        assertEquals(100, ((ProgressBar) v.findViewById(R.id.content_view_progress)).getProgress());
        // Tapping the notification opens the same archive with the APK type.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(target), tap.getData());
        assertEquals(APK, tap.getType());
    }

    @Test
    public void theInstalledVersionIsLatest() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting versionName to 1.1 makes the check report that no newer version exists, so no
        // dialog is shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        settings().findViewById(R.id.layout_update).performClick();
        waitForToast("已经是最新版本");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadSignedByAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "solnovio.apk");
        // Installed and archive signatures differ, so the check must reject the download.
        signatures("0a0b", "0c0d", target.getAbsolutePath());
        SettingActivity settings = settings();
        checkUpdate(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("下载失败");
        // The rejected archive is deleted and no install screen is started.
        assertFalse(target.exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
