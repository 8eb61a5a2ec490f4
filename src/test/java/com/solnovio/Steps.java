package com.solnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: asking the stand-in server, opening screens, tapping and reading their views. */
public final class Steps {

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private Steps() {
    }

    /** A stand-in server reply's text (a page or JSON), asked directly (e.g. "api/bbs/viewthread?id=5"). */
    public static String fetch(String path) {
        try (InputStream in = new URL(System.getProperty("solnovio.server") + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A stand-in server API reply's data, checked to be a success (e.g. "api/cart?" + newUser()). */
    public static JsonElement api(String path) {
        JsonObject reply = JsonParser.parseString(fetch(path)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
        return reply.get("data");
    }

    /** A stand-in server API reply read as the app reads it, into its entity of this type. */
    public static <T> T get(Class<T> type, String path) {
        return new Gson().fromJson(fetch(path), type);
    }

    /** The intent the activity started last, checked to open cls. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen the activity started last, checked to be cls and built from the intent its caller made. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    /** The screen built from this intent (null: as the launcher starts it), set up; closed after the test. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    /** As open, giving the controller that moves the screen through its life (pause, resume). */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** WebActivity's page view. */
    public static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.screen_web_view);
    }

    /** Calls WebActivity's page bridge "app" the way the page's script would. */
    public static void bridge(Activity page, String method, String... json) throws Exception {
        Object app = shadowOf(webView(page)).getJavascriptInterface("app");
        for (Method m : app.getClass().getDeclaredMethods())
            if (m.getName().equals(method) && m.getParameterTypes().length == json.length) {
                m.setAccessible(true);
                m.invoke(app, (Object[]) json);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no bridge method " + method);
    }

    /** Closes the screens the test opened, the last first. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--)
            opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's own rows: its adapter's items less the headers and footers a ListView adds (none without an adapter). */
    public static int count(AdapterView<?> list) {
        if (list.getAdapter() == null)
            return 0;
        int n = list.getAdapter().getCount();
        if (list instanceof ListView)
            n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
        return n;
    }

    /** The row a list shows at this position, as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Reports the list's end as in view to the list's scroll listener, as scrolling down to it does. */
    public static void scrollToEnd(AdapterView<?> list) {
        try {
            Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
            listener.setAccessible(true);
            int n = list.getCount();
            ((AbsListView.OnScrollListener) listener.get(list)).onScroll((AbsListView) list, 0, n, n);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The footer a paged list (LoadMoreListView) shows while its next page is on its way. */
    public static View loadingFooter(ListView list) {
        return row(list, list.getAdapter().getCount() - 1).findViewById(R.id.view_load_more_content);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives any reply a moment to arrive, for checks that nothing was sent or shown. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 300;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void waitForToast(String text) {
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The content of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The dialog shown last (MyHintDialog, the chit dialog), one of its buttons pressed. */
    public static void pressDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        idle(0);
    }
}
