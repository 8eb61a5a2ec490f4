package com.solnovio.shop;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.idle;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.popup;
import static com.solnovio.Steps.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Steps the shop and order tests share. */
public final class ShopSteps {

    private static int users;

    private ShopSteps() {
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
        MainActivity main = open(MainActivity.class, null);
        click(main, entry);
        return next(main, cls);
    }

    /** The app's start: the main screen's Home tab, its buy button once the home page has loaded. */
    public static ShoppingHomeActivity shopHome() {
        MainActivity main = open(MainActivity.class, null);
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
