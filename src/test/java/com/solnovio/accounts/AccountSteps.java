package com.solnovio.accounts;

import static com.solnovio.Steps.api;

import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;

import java.net.URLEncoder;

/** Steps the account and user-centre tests share. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Signs in as the server's user with this account and password (its token from the server); returns the uid. */
    public static String login(String account, String password) throws Exception {
        JsonObject data = api("api/user/login?account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + password)
                .getAsJsonObject();
        AppTestSupport.signIn(data.get("uid").getAsString(), data.get("token").getAsString());
        return data.get("uid").getAsString();
    }

    /** A mobile number no one has: 139 and eight digits from the clock. */
    public static String newMobile() {
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }
}
