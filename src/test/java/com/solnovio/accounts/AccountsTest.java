/*
 * Drives the account flows through the app's own screens against SERVER: sign-in with field
 * checks, password reset, sign-up by mobile, QQ and Weibo sign-in, WeChat, mobile binding and the
 * settings screen. Each test reaches its screen from MainActivity by tapping and following the
 * intent the screen started, then checks what PassportManager holds, the toasts shown, the result
 * codes, and the server's own record read back through api or fetch. Mobile numbers and social ids
 * are made from the clock so runs do not collide with earlier accounts. Social accounts placed on
 * the QQ and Weibo SDKs are cleared after every test.
 */
package com.solnovio.accounts;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.fetch;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.settle;
import static com.solnovio.Steps.start;
import static com.solnovio.Steps.text;
import static com.solnovio.Steps.type;
import static com.solnovio.Steps.waitForToast;
import static com.solnovio.Steps.webView;
import static com.solnovio.accounts.AccountSteps.login;
import static com.solnovio.accounts.AccountSteps.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.ui.BindMobileActivity;
import com.solnovio.ui.GuideActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SNSLogInActivity;
import com.solnovio.ui.SettingActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.SignUpActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.utils.PassportManager;
import com.tencent.tauth.Tencent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test begins signed out because the base class resets the PassportManager singleton before
 * each one.
 */
public class AccountsTest extends AppTestSupport {

    /**
     * Avatar URL on the test server, handed to every social account the tests set.
     */
    private static final String AVATAR = SERVER.baseUrl() + "img/sns.png";

    /**
     * The QQ and Weibo accounts are held statically by their SDKs, so one left set would make the
     * next test's QQ or Weibo tap sign in; nulls restore the cancelled case that the first QQ tap
     * relies on.
     */
    @After
    public void noSocialAccounts() {
        Tencent.setAccount(null, null, null, null);
        ShareSDK.getPlatform(SinaWeibo.NAME).setAccount(null, null, null, null);
    }

    /** The side menu's user row, signed out, is a sign-in gate. */
    private SignInActivity signInGate() {
        // A null intent builds MainActivity as the launcher would; next fails the test unless the
        // user row started SignInActivity.
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_user);
        return next(main, SignInActivity.class);
    }

    /**
     * Checks the uid as well, since isLogin alone would pass for any account.
     */
    private static boolean signedIn(String uid) {
        return PassportManager.getInstance().isLogin() && uid.equals(PassportManager.getInstance().getUID());
    }

    @Test
    public void signInChecksTheFieldsThenShowsTheServersRefusalThenSignsIn() {
        SignInActivity a = signInGate();
        click(a, R.id.sign_in);                    // both empty
        type(a, R.id.user_name, "d");              // too short a name
        type(a, R.id.password, "123456");
        click(a, R.id.sign_in);
        type(a, R.id.user_name, "demo");
        type(a, R.id.password, "12345");           // too short a password
        click(a, R.id.sign_in);
        // Settle waits for any late reply before asserting that no toast at all appeared and no
        // one is signed in, so all three attempts were rejected before any reply was shown.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(PassportManager.getInstance().isLogin());

        // A well-formed but wrong password reaches the server, whose refusal shows as a toast
        // while the screen stays open.
        type(a, R.id.password, "654321");
        click(a, R.id.sign_in);
        waitForToast("密码错误");
        assertFalse(a.isFinishing());

        // The demo account's real password: the screen finishes with RESULT_OK and stores uid 1
        // with its token.
        type(a, R.id.password, "123456");
        click(a, R.id.sign_in);
        waitFor(a::isFinishing);
        assertTrue(signedIn("1"));
        assertEquals("tok-demo", PassportManager.getInstance().getUserToken());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void forgotPasswordOpensTheResetPageOfTheAppsServer() {
        SignInActivity a = signInGate();
        click(a, R.id.forget_psw);
        WebActivity page = next(a, WebActivity.class);
        // The reset URL is built from the server's base address, so it follows the address the
        // base class configured.
        assertEquals(SERVER.baseUrl() + "public/resetpassword/",
                shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void signUpByMobileNeedsThePrivacyBoxAndTheRightCode() {
        SignInActivity in = signInGate();
        click(in, R.id.txt_right);
        // Peeked rather than consumed so next can still take it; kept to hand the sign-up result
        // back to the sign-in screen at the end.
        Intent upIntent = shadowOf(in).peekNextStartedActivity();
        SignUpActivity a = next(in, SignUpActivity.class);
        String mobile = newMobile();
        type(a, R.id.user_mobile, mobile);
        click(a, R.id.btn_mobile_message);
        settle();
        // Without the privacy box the code request is refused on the phone: the privacy toast
        // shows and the server has recorded no code for the number.
        assertEquals(a.getString(R.string.please_read_privacy), ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.smsCode(mobile));

        click(a, R.id.cb_agree_privacy);
        click(a, R.id.btn_mobile_message);
        waitForToast("验证码已发送");
        String code = SERVER.smsCode(mobile);
        assertFalse(a.findViewById(R.id.btn_mobile_message).isEnabled());   // the countdown runs

        // A code sure to differ from the real one: 4321 when the server sent 1234, otherwise 1234.
        type(a, R.id.user_mobile_message, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.btn_next_step);
        // Page two opens even with a wrong code, since the code is first checked by the server at
        // sign-up.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_next_step).getVisibility());
        // The number's last six digits make a fresh name, e.g. 13912345678 gives 新人345678.
        String name = "新人" + mobile.substring(5);
        type(a, R.id.user_name, name);
        type(a, R.id.user_password, "abc123");
        click(a, R.id.sign_up);
        waitForToast("验证码错误");

        a.onBackPressed();                         // back to page one to mend the code
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mobile).getVisibility());
        // Name and password typed on page two keep their values, so only the code is typed again.
        type(a, R.id.user_mobile_message, code);
        click(a, R.id.btn_next_step);
        click(a, R.id.sign_up);
        waitFor(a::isFinishing);
        String uid = PassportManager.getInstance().getUID();
        // The server's record for the new uid carries the typed name, proving the account exists
        // there and not only as a local session.
        assertEquals(name, api("api/user/info?id=" + uid).getAsJsonObject().get("username").getAsString());
        assertTrue(signedIn(uid));

        // RESULT_OK for the sign-up intent makes the sign-in screen finish as well.
        shadowOf(in).receiveResult(upIntent, Activity.RESULT_OK, null);
        assertTrue(in.isFinishing());
    }

    @Test
    public void qqSignInOfAKnownIdentitySignsIn() {
        SignInActivity a = signInGate();
        click(a, R.id.layout_qq_login);            // no QQ account: cancelled, nothing happens
        settle();
        assertFalse(a.isFinishing());

        // An openid the server already knows signs straight in as uid 3 without the nickname
        // screen.
        Tencent.setAccount("qq-openid-3", "qq-token-3", "reader", AVATAR);
        click(a, R.id.layout_qq_login);
        waitFor(a::isFinishing);
        assertTrue(signedIn("3"));
    }

    @Test
    public void qqSignInOfANewIdentityCreatesTheAccountUnderItsNickname() {
        // The last five digits of a clock-made number give an openid and nickname the server has
        // not seen.
        String n = newMobile().substring(6);
        String nickname = "新琴友" + n;
        Tencent.setAccount("qq-new-" + n, "qq-token", nickname, AVATAR);
        SignInActivity in = signInGate();
        click(in, R.id.layout_qq_login);
        // The reply for an unknown identity arrives off the main thread, so this waits until a
        // start is queued, then peeks so next can consume it.
        waitFor(() -> shadowOf(in).peekNextStartedActivity() != null);
        SNSLogInActivity a = next(in, SNSLogInActivity.class);
        assertEquals(nickname, text(a, R.id.user_name_nick));

        click(a, R.id.sign_in);                    // privacy box not ticked
        assertEquals(a.getString(R.string.please_read_privacy), ShadowToast.getTextOfLatestToast());
        click(a, R.id.cb_agree_privacy);
        click(a, R.id.sign_in);
        waitFor(a::isFinishing);
        String uid = PassportManager.getInstance().getUID();
        assertTrue(signedIn(uid));
        // The created account takes the QQ nickname as its username.
        assertEquals(nickname, api("api/user/info?id=" + uid).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void weiboSignInOfANewIdentityBindsAnExistingAccount() {
        String n = newMobile().substring(6);
        ShareSDK.getPlatform(SinaWeibo.NAME).setAccount("wb-" + n, "wb-token", "微博" + n, AVATAR);
        SignInActivity in = signInGate();
        click(in, R.id.layout_sina_login);
        waitFor(() -> shadowOf(in).peekNextStartedActivity() != null);
        SNSLogInActivity sns = next(in, SNSLogInActivity.class);
        // Binding an existing account opens a second SNSLogInActivity holding the account form;
        // its intent is kept to return the result.
        click(sns, R.id.ll_bind_old);
        Intent bindIntent = shadowOf(sns).peekNextStartedActivity();
        SNSLogInActivity bind = next(sns, SNSLogInActivity.class);

        click(bind, R.id.cb_agree_privacy);
        // The existing account 琴友05 is uid 5; the wrong password first shows the server's refusal.
        type(bind, R.id.user_email, "琴友05");
        type(bind, R.id.password, "654321");
        click(bind, R.id.sign_in);
        waitForToast("密码错误");
        type(bind, R.id.password, "123456");
        click(bind, R.id.sign_in);
        waitFor(bind::isFinishing);
        assertTrue(signedIn("5"));

        // RESULT_OK to the first SNS screen closes it too.
        shadowOf(sns).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertTrue(sns.isFinishing());
        // the identity now signs in to that account directly
        PassportManager.getInstance().clearUserInfo();
        SignInActivity again = signInGate();
        click(again, R.id.layout_sina_login);
        waitFor(again::isFinishing);
        assertTrue(signedIn("5"));
    }

    @Test
    public void weChatSignInSaysTheAppIsNotInstalled() {
        SignInActivity a = signInGate();
        click(a, R.id.layout_wx_login);
        // Checked right after the click without waiting, so the toast must be shown during the
        // click itself.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void bindMobileFromSettingsThenSettingsShowsTheNumber() throws Exception {
        // login fetches the account's token from the server and stores it, so settings sees a
        // signed-in user.
        login("琴友04", "123456");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_setting);
        SettingActivity s = next(main, SettingActivity.class);
        View row = s.findViewById(R.id.layout_bind_mobile);
        // The bind row becomes visible only some time after setup, so the click waits for it.
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        Intent bindIntent = shadowOf(s).peekNextStartedActivity();
        BindMobileActivity b = next(s, BindMobileActivity.class);

        String mobile = newMobile();
        type(b, R.id.user_mobile, mobile);
        click(b, R.id.btn_mobile_message);
        // Waits until the server has recorded a code for the number, then types exactly that code.
        waitFor(() -> SERVER.smsCode(mobile) != null);
        type(b, R.id.user_mobile_message, SERVER.smsCode(mobile));
        click(b, R.id.btn_bind_mobile);
        waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

        // RESULT_OK back to settings makes it update the row's title to the bound number.
        shadowOf(s).receiveResult(bindIntent, Activity.RESULT_OK, null);
        TextView title = (TextView) row.findViewById(R.id.txt_menu_title);
        waitFor(() -> title.getText().toString().equals("已绑定手机号：" + mobile));
    }

    @Test
    public void settingsSignedOutOfferNoLogoutSecurityOrBinding() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_setting);
        SettingActivity s = next(main, SettingActivity.class);
        // Lets any account reply arrive first, so the GONE checks are not made before settings has
        // decided.
        settle();
        assertEquals(View.GONE, s.findViewById(R.id.log_out).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layout_security).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layout_bind_mobile).getVisibility());
    }

    @Test
    public void settingsRowsOpenTheirPagesAndLogoutSignsOut() {
        // Stored locally without asking the server; the security URL must then carry this uid and
        // token.
        signIn("64", "tok-settings");
        // The controller is kept to pause and resume MainActivity after logout.
        ActivityController<MainActivity> mc = start(MainActivity.class, null);
        MainActivity main = mc.get();
        click(main, R.id.screen_menu_setting);
        SettingActivity s = next(main, SettingActivity.class);
        int[] rows = { R.id.layout_about, R.id.layout_contact_us, R.id.layout_privacy, R.id.layout_agreement, R.id.layout_security };
        // Paired with rows by index; only the security page carries the session's uid and token.
        String[] urls = { "public/about", "public/contact", "public/privacy", "public/agreement", "public/security?uid=64&token=tok-settings" };
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            // Consuming each intent leaves the next round only its own row's start to read.
            Intent web = shadowOf(s).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("target_url"));
        }
        click(s, R.id.layout_guide);
        assertEquals(GuideActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        click(s, R.id.layout_score);
        // Only the intent's action is checked, not where it leads.
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).getNextStartedActivity().getAction());

        click(s, R.id.log_out);
        assertTrue(s.isFinishing());
        assertFalse(PassportManager.getInstance().isLogin());
        // the server was told: the old token no longer signs anyone in
        waitFor(() -> fetch("api/user/info?id=64&xid=tok-settings").contains("\"isfriend\":3"));
        // Pausing and resuming makes MainActivity refresh its menu, which must now show the
        // sign-in label and gate the user row again.
        mc.pause().resume();
        assertEquals(main.getString(R.string.screen_menu_sign_in), text(main, R.id.screen_menu_name));
        click(main, R.id.screen_menu_user);
        next(main, SignInActivity.class);
    }
}
