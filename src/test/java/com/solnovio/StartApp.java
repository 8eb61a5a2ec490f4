/*
 * Follows the app from its launcher screen through every screen it starts, building each one from
 * the intent the previous one fired. Between steps the main looper is advanced, the latest popup's
 * agree button is tapped while it shows, and the guide is paged to its end. The last screen
 * reached has its visible text printed and its decor view drawn into a PNG.
 */
package com.solnovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovio.ui.GuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): the stand-in server, then the manifest's
 * launcher activity through the manifest's Application, going on as a first-time user would; prints
 * the screen it reaches and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + SERVER.baseUrl() + "  application: " + app.getClass().getName());
        // The first intent comes from the manifest's launcher entry, so the first screen is
        // whatever the manifest marks as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // Stops once a screen starts nothing within its wait, or after ten screens, so a loop of
        // redirects cannot run forever.
        for (int step = 0; intent != null && step < 10; step++) {
            // setup creates, starts and resumes the screen; asSubclass fails at once if the named
            // class is not an Activity.
            current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("-> " + current.getClass().getSimpleName());
            intent = null;
            // Up to 40 rounds, each sleeping 50 ms of real time for network threads and advancing
            // the looper 500 ms, so a screen gets about 20 s of simulated time and 2 s of wall
            // time to move on.
            for (int wait = 0; intent == null && wait < 40; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Checked every round, since the consent popup may appear only after a delay or a
                // reply.
                PopupWindow consent = shadowOf(app).getLatestPopupWindow();
                if (consent != null && consent.isShowing())
                    consent.getContentView().findViewById(R.id.tv_agree).performClick();
                if (current instanceof GuideActivity)
                    tapLastPage((android.support.v4.view.ViewPager) current.findViewById(R.id.viewPager));
                // getNextStartedActivity consumes the intent, so each started screen is followed
                // once.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("Screen reached: " + current.getClass().getName());
        View screen = current.getWindow().getDecorView();
        print(screen, "  ");
        // Drawing into a bitmap gives real pixels only under the NATIVE graphics mode set on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; FileOutputStream throws if target does not
        // exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** Pages through the guide and taps the last page (only it leaves the guide). */
    private static void tapLastPage(android.support.v4.view.ViewPager pager) {
        // Jumps to the last page, then idles so the pager lays that page out before its children
        // are clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Every child is clicked because the pager's children are not in page order; per the
        // guide's behaviour only the last page's click leaves.
        for (int i = 0; i < pager.getChildCount(); i++)
            pager.getChildAt(i).performClick();
    }

    /**
     * Walks depth-first and skips a hidden view's whole subtree; the indent is passed on
     * unchanged, so the printed text is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
