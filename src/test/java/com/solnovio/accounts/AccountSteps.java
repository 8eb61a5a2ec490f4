package com.solnovio.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnovio.AppTestSupport;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.robolectric.Robolectric;

/** Steps the account and user-centre tests share. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The screen the activity started last, checked to be cls and built from the intent its caller made. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Gives any reply a moment to arrive, for checks that nothing was sent. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 300;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A stand-in server API reply's data, asked directly (e.g. "api/user/info?id=3"). */
    public static JsonObject api(String path) {
        try (InputStream in = new URL(System.getProperty("solnovio.server") + path).openStream()) {
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
            return reply.getAsJsonObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in as the server's user with this account and password (its token from the server); returns the uid. */
    public static String login(String account, String password) throws Exception {
        JsonObject data = api("api/user/login?account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + password);
        AppTestSupport.signIn(data.get("uid").getAsString(), data.get("token").getAsString());
        return data.get("uid").getAsString();
    }

    /** A mobile number no one has: 139 and eight digits from the clock. */
    public static String newMobile() {
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }
}
