/*
 * Covers launch up to the main screen: the launcher resolves to SplashActivity, then come privacy
 * consent, the four-page guide, the splash ad with its countdown and click-through, and the main
 * screen's tabs and side menu. Navigation is followed by reading started intents from the
 * application's shadow while the paused main looper's clock is advanced. returningUser stores
 * consent and calls firstUseBata, so launch skips both consent and guide; tests without it see the
 * consent popup first.
 */
package com.solnovio.start;

import static com.solnovio.Steps.bridge;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.start;
import static com.solnovio.Steps.waitForToast;
import static com.solnovio.shop.ShopSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.model.entity.AdSplash;
import com.solnovio.ui.AdSplashActivity;
import com.solnovio.ui.GuideActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SplashActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.tool.ToolIndexActivity;
import com.solnovio.utils.PrefUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: launch, privacy consent, first-run guide, splash ad and the main screen. */
public class StartTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        // Checks the manifest's launcher entry really is SplashActivity; the same intent then
        // starts it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the splash's startup work begins
        // here.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Lets time pass (network replies and the app's delays) until an activity is started. */
    private Intent nextStarted() {
        // Up to 100 rounds of 200 ms looper time give the app 20 s of its own clock; nothing
        // started by then returns null.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null)
                return next;
            // Runs tasks due within the next 200 ms, firing the app's postDelayed steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The real-time pause lets replies on network threads arrive between looper steps.
            sleep();
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Turned unchecked so callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    private PopupWindow consentDialog() {
        // Half a second of looper time lets the consent popup be shown; the result is null if no
        // popup has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void returningUser() {
        PrefUtils.setPrivacy(true);
        // After this, launch no longer routes to the guide, as the ad test below shows.
        PrefUtils.firstUseBata();
    }

    /** Launches and lets the splash ad and the categories arrive before the app's clock moves on. */
    private void launchAndCache() {
        launch();
        // The first category's name is read, so category 0 must already be cached when the check
        // runs.
        waitFor(() -> PrefUtils.getAd(app) != null && !PrefUtils.getCategoryAt("0").name.isEmpty());
    }

    @Test
    public void launchCachesTheAdAndCategoriesAndRoutesOn() {
        // Consent is stored and the first run is marked done, so no popup holds the route.
        returningUser();
        assertTrue(app instanceof SolnovioApplication);
        launchAndCache();
        Intent next = nextStarted();
        // the server's ad is inside its time window, so the ad screen comes next
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeingToThePrivacyTermsStoresConsentAndGoesOn() {
        // Without returningUser, no consent is stored, so the popup appears.
        launch();
        PopupWindow consent = consentDialog();
        assertTrue(consent.isShowing());
        // While the popup is up, nothing may be started.
        assertNull(shadowOf(app).getNextStartedActivity());
        consent.getContentView().findViewById(R.id.tv_agree).performClick();
        assertTrue(PrefUtils.getPrivacy());
        // firstUseBata was never called, so a first run goes to the guide.
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancellingThePrivacyTermsClosesTheApp() {
        SplashActivity splash = launch();
        consentDialog().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(PrefUtils.getPrivacy());
        assertTrue(splash.isFinishing());
        // Null only after the full 100 rounds, so nothing is started even with 20 s of app time.
        assertNull(nextStarted());
    }

    @Test
    public void anAdArrivingWhileTheConsentIsUpWaitsForIt() {
        PrefUtils.firstUseBata();
        AdSplash ad = new AdSplash();
        ad.isShow = true;
        ad.timeSpan = ad.new TimeSpan();
        ad.timeSpan.start = 0;
        // The window starts at 0 and ends at the largest value that still fits a long when
        // multiplied by 1000, so any current time falls inside it.
        ad.timeSpan.end = Long.MAX_VALUE / 1000;
        PrefUtils.setAd(app, ad);
        launch();
        PopupWindow consent = consentDialog();
        // Three seconds pass while consent is up; the cached ad must not start its screen
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        consent.getContentView().findViewById(R.id.tv_agree).performClick();
        // Agreeing releases the waiting route, and the ad screen follows.
        assertEquals(AdSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGuideShowsFourPagesOnceAndItsLastOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Creating the guide already clears the first-use flag, so it shows once.
        assertFalse(PrefUtils.isFirstUseBata());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // A ViewPager's children are not ordered by page, so every child is clicked to reach the
        // last page's view.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++)
            pager.getChildAt(i).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theSplashAdShowsForItsSecondsThenTheMainScreenOnce() {
        returningUser();
        launchAndCache();
        Intent toAd = nextStarted();
        AdSplashActivity adScreen = Robolectric.buildActivity(AdSplashActivity.class, toAd).setup().get();
        // The countdown is waited on from when the picture is drawn.
        waitFor(() -> ((ImageView) adScreen.findViewById(R.id.ad)).getDrawable() != null);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Five more seconds start nothing else, so the main screen is opened only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void tappingTheSplashAdOpensItsPageUntilBackLeadsToTheMainScreen() throws Exception {
        returningUser();
        launchAndCache();
        // The controller is kept to drive the ad screen's lifecycle later.
        ActivityController<AdSplashActivity> ad = start(AdSplashActivity.class, nextStarted());
        AdSplashActivity adScreen = ad.get();
        waitFor(() -> ((ImageView) adScreen.findViewById(R.id.ad)).getDrawable() != null);   // the countdown runs
        adScreen.findViewById(R.id.ad).performClick();
        Intent web = shadowOf(adScreen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The target is built from the ad's imgUrl.
        assertEquals("tab/detail?id=" + PrefUtils.getAd(app).imgUrl, web.getStringExtra("target_url"));
        // the user stays on the ad's page, which collects the ad's score
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While the user stays on the page, the countdown starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Collecting needs a signed-in user.
        newUser();
        // Calls the page's "collect" bridge method as the page's script would.
        bridge(open(WebActivity.class, web), "collect");
        waitForToast("收藏成功");
        // back from the page: the main screen, not the ad again
        ad.pause().stop().restart();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void theMainScreenSwitchesTabsOpensToolsAndTheSideMenu() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_bars);
        // Five tabs; tab 2 opens a separate activity instead of switching in place.
        assertEquals(5, tabs.getChildCount());
        // Each in-place tab must be selected after its click and an idle looper.
        for (int tab : new int[] {1, 3, 4, 0}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs.getChildAt(tab).isSelected());
        }
        tabs.getChildAt(2).performClick();
        assertEquals(ToolIndexActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // open() is the activity's own method that opens the drawer; the idle below lets it
        // settle.
        main.open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) main.getDl()).isDrawerOpen(Gravity.START));
        // The menu shows the signed-in user's name, "demo", once it has loaded.
        waitFor(() -> ((TextView) main.findViewById(R.id.screen_menu_name)).getText().toString().equals("demo"));
    }
}
