package com.solnovio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the shop and order tests share. */
public final class ShopSteps {

    private static int users;

    private ShopSteps() {
    }

    /** The intent the activity started last, checked to open cls. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen the activity started last, built from the intent its caller made. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row a list shows at this position, as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A wheel (size, region) dragged far up (to its last item) or down (to its first), let come to rest. */
    public static void turnWheel(View wheel, boolean toLast) {
        idle(100);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        for (int dy = 20; dy <= 400; dy += 20)
            touch(wheel, MotionEvent.ACTION_MOVE, x, toLast ? y - dy : y + dy);
        touch(wheel, MotionEvent.ACTION_UP, x, toLast ? y - 400 : y + 400);
        idle(1000);
    }

    /** The content of the popup shown last. */
    /** Taps the region row until its picker shows: the region list may still be on its way. */
    public static View regionPicker(Activity a) {
        AppTestSupport.waitFor(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing())
                return true;
            click(a, R.id.ll_region);
            return false;
        });
        return popup();
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The dialog shown last (MyHintDialog, the chit dialog), one of its buttons pressed. */
    public static void pressDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(buttonId).performClick();
    }

    /** A stand-in server reply's data, asked directly (e.g. "api/cart?" + newUser()). */
    public static JsonElement api(String path) {
        try (InputStream in = new URL(System.getProperty("solnovio.server") + path).openStream()) {
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
            return reply.get("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Signs in as a new user of the stand-in server (an empty cart, no addresses, likes or
     * orders); returns its "uid=..&token=.." for asking the server directly.
     */
    public static String newUser() {
        JsonObject u = api("api/user/register?password=123456&username=shop" + (++users) + "x" + System.nanoTime())
                .getAsJsonObject();
        AppTestSupport.signIn(u.get("uid").getAsString(), u.get("token").getAsString());
        return "uid=" + u.get("uid").getAsString() + "&token=" + u.get("token").getAsString();
    }

    /** The app's start: the main screen; the activity a side-menu entry opens. */
    public static <T extends Activity> T fromMenu(int entry, Class<T> cls) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, entry);
        return next(main, cls);
    }

    /** The app's start: the main screen's Home tab, its buy button once the home page has loaded. */
    public static ShoppingHomeActivity shopHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View buy = main.findViewById(R.id.ib_buy_by);
        AppTestSupport.waitFor(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick();
        return next(main, ShoppingHomeActivity.class);
    }

    /** The hint dialog (MyHintDialog) keeps one dialog in a static field: start each test without it. */
    public static void forgetDialogs() throws Exception {
        Field f = com.solnovio.ui.tool.MyHintDialog.class.getDeclaredField("dialog");
        f.setAccessible(true);
        f.set(null, null);
    }
}
