package com.solnovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.solnovio.model.entity.UserInfo;
import com.solnovio.server.StandInServer;
import com.solnovio.utils.PassportManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: one stand-in server for the whole run, on a free loopback port, and the
 * setting that points the app at it (read when the app's address constants load).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final StandInServer SERVER = startServer();

    private static synchronized StandInServer startServer() {
        StandInServer server = StandInServer.start(null, 0);
        System.setProperty("solnovio.server", server.baseUrl());
        return server;
    }

    /** The app's sign-in singleton outlives each test's application: start every test signed out. */
    @Before
    public void signedOut() throws Exception {
        Field instance = PassportManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Closes the screens the test opened through Steps. */
    @After
    public void closeScreens() {
        Steps.closeAll();
    }

    /** Signs in as the server's user with this id and token (stubs/server/data.json), as the app stores it. */
    public static void signIn(String uid, String token) {
        UserInfo info = new UserInfo();
        info.uid = uid;
        info.accessToken = token;
        PassportManager.getInstance().saveUserInfo(info);
    }

    /** The data file's first user, "demo". */
    public static void signIn() {
        signIn("1", "tok-demo");
    }

    /** Lets layout, the app's delays and network replies happen until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The child fragment of this type once its view is made. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null)
                    found[0] = f;
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
