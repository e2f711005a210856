/*
 * Robolectric tests that drive the log-in screens end to end against the stub server, which Host
 * starts once per class. They cover phone plus SMS code, one-click carrier log-in with its SMS
 * fallback, account and password, and three third-party sign-ins. Each test starts from
 * Host.freshSession(), directly or through openLogin. It fills views by resource id and clicks,
 * then uses Host.waitFor to let asynchronous replies land before checking toasts, started intents,
 * result codes and UserSession. Robolectric only records the intents an activity starts, so each
 * next screen is built by hand from the captured intent, and results are passed back with
 * receiveResult.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.server.StubServer;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs once before any test in the class, so every test talks to the same stub server;
     * per-test isolation comes from Host.freshSession() instead.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Types the code into the code ring's input field. */
    static void typeCode(Activity activity, String code) {
        // The ring view is searched for EditText children and the whole code is set on each one
        // found, so the test does not depend on how many inputs the ring holds or where they sit.
        ViewGroup ring = activity.findViewById(R.id.code_view);
        for (int i = 0; i < ring.getChildCount(); i++) {
            if (ring.getChildAt(i) instanceof EditText) {
                ((EditText) ring.getChildAt(i)).setText(code);
            }
        }
    }

    @Test
    public void smsCodeLogInShowsUserOnMine() {
        // Clears any session left by an earlier test, so the Mine tab starts logged out and shows
        // the log-in tip.
        Host.freshSession();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 2 is the Mine tab. Its views are created asynchronously, so the tip is waited for
        // before it is clicked.
        main.get().selectTab(2);
        Host.waitFor(() -> main.get().findViewById(R.id.txt_login_tip_id) != null);
        main.get().findViewById(R.id.txt_login_tip_id).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so later checks
        // see only newer starts.
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.mobile_input_view)).setText("13900000011");
        ((CheckBox) login.findViewById(R.id.agreement_check_box)).setChecked(true);
        login.findViewById(R.id.mobile_one_click_login_button).performClick();
        // The phone screen starts the code screen for a result, and the request may go out after a
        // server round trip, so the test waits for it with peek, which leaves the intent queued
        // for the read below.
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toCode = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), toCode.getComponent().getClassName());

        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        // The stub server records the code it "sent" per phone number. Waiting for it proves the
        // code screen asked for an SMS on opening.
        Host.waitFor(() -> StubServer.smsCode("13900000011") != null);
        typeCode(verify, StubServer.smsCode("13900000011"));
        Host.waitFor(verify::isFinishing);
        assertEquals("登录成功", Host.lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(UserSession.isLogin());
        assertEquals("13900000011", UserSession.getUserInfo().getData().getMobile());
        // Log-in must also register the user's uid as a push alias; the uid is compared as a
        // string.
        assertTrue(Host.pushAliases().contains(String.valueOf(UserSession.getUserInfo().getUid())));

        // Hands the code screen's RESULT_OK back to the log-in screen by hand. The assertion shows
        // the log-in screen closes once it gets that result.
        shadowOf(login).receiveResult(toCode, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        // Pausing and resuming Main makes the Mine tab read the session again, so the logged-in
        // user's name shows.
        main.pause().resume();
        assertTrue(Host.visibleText(main.get()).contains(UserSession.getUserInfo().getData().getName()));
    }

    /** A code that starts with 0, as a real server's six digits may, logs in like any other. */
    @Test
    public void smsCodeWithLeadingZeroLogsIn() {
        LoginActivity login = openLogin("");
        // Builds the code screen's intent directly, which skips the phone form. The null last
        // argument is the only difference from the call in smsLogInRules.
        Intent toCode = VerificationActivity.createInviteIntent(login, 0, "13900000014", null);
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000014") != null);
        // The code is replaced only after the server has issued one, so the server now expects
        // 012345. Read as a number it would become 12345 and would not match.
        StubServer.setSmsCode("13900000014", "012345");
        typeCode(verify, "012345");
        Host.waitFor(verify::isFinishing);
        assertTrue(UserSession.isLogin());
        assertEquals("13900000014", UserSession.getUserInfo().getData().getMobile());
    }

    /**
     * Shared setup: a fresh session, a granted phone-state permission, and a log-in screen with
     * the phone filled in and the agreement already ticked.
     */
    static LoginActivity openLogin(String phone) {
        Host.freshSession();
        // Granted before the activity is built, because setup() runs onCreate, onStart and
        // onResume, and any permission check made there must already see the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_input_view)).setText(phone);
        ((CheckBox) login.findViewById(R.id.agreement_check_box)).setChecked(true);
        return login;
    }

    @Test
    public void smsLogInRules() {
        // Checks the form's guards one at a time: unticked agreement, then empty phone, then a
        // ten-digit number ("1390000001"). Each toast names only the first failing rule.
        LoginActivity login = openLogin("");
        ((CheckBox) login.findViewById(R.id.agreement_check_box)).setChecked(false);
        login.findViewById(R.id.mobile_one_click_login_button).performClick();
        assertEquals("请勾选下方用户协议和隐私政策", Host.lastToast());
        ((CheckBox) login.findViewById(R.id.agreement_check_box)).setChecked(true);
        login.findViewById(R.id.mobile_one_click_login_button).performClick();
        assertEquals("不能为空", Host.lastToast());
        ((EditText) login.findViewById(R.id.mobile_input_view)).setText("1390000001");
        login.findViewById(R.id.mobile_one_click_login_button).performClick();
        assertEquals("格式错误", Host.lastToast());
        // The condition is already true, so this cannot time out. It only gives any start queued
        // by the rejected clicks a chance to appear before the null check.
        Host.waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        // a wrong code is refused and the user stays logged out; the right one then logs in
        Intent toCode = VerificationActivity.createInviteIntent(login, 0, "13900000012", "DEMO01");
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000012") != null);
        String code = StubServer.smsCode("13900000012");
        // Picks a code that is sure to be wrong: 222222 if the real code happens to be 111111,
        // otherwise 111111.
        typeCode(verify, code.equals("111111") ? "222222" : "111111");
        Host.waitFor(() -> "验证码不匹配".equals(Host.lastToast()));
        assertFalse(verify.isFinishing());
        assertFalse(UserSession.isLogin());
        // A one-character entry between the wrong and the right code, so the correct code arrives
        // as a new value in the ring rather than as a repeat of the field's contents.
        typeCode(verify, "1");
        typeCode(verify, code);
        Host.waitFor(verify::isFinishing);
        assertTrue(UserSession.isLogin());
    }

    @Test
    public void oneClickFallsBackToSmsAndTakesCarrierToken() {
        // With a phone filled in, one-click log-in is tried. The stubbed carrier helper gives no
        // token at first, so the screen falls back to the SMS code screen and passes the typed
        // number as the "phone" extra.
        LoginActivity login = openLogin("13800000001");
        login.findViewById(R.id.mobile_one_click_login_button).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toCode = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals("13800000001", toCode.getStringExtra("phone"));

        // A token the stub server does not accept sends the user to the code screen again and
        // leaves them logged out.
        PhoneNumberAuthHelper.deliverToken("stale-token");
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(VerificationActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(UserSession.isLogin());

        // A token that names this phone is accepted. The screen finishes with RESULT_OK and the
        // session holds uid 101.
        PhoneNumberAuthHelper.deliverToken("carrier-token-13800000001");
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(101, UserSession.getUserInfo().getUid());
    }

    @Test
    public void accountPasswordLogIn() {
        LoginActivity login = openLogin("");
        // Switches the screen to the account form. Empty account is refused before empty password,
        // and a wrong password ("654321") gets a server refusal and no session.
        login.findViewById(R.id.mobile_to_password_view).performClick();
        login.findViewById(R.id.account_password_login_button).performClick();
        assertEquals("账号不能为空", Host.lastToast());
        ((EditText) login.findViewById(R.id.account_input_view)).setText("demo");
        login.findViewById(R.id.account_password_login_button).performClick();
        assertEquals("密码不能为空", Host.lastToast());
        ((EditText) login.findViewById(R.id.password_input_view)).setText("654321");
        login.findViewById(R.id.account_password_login_button).performClick();
        Host.waitFor(() -> "账号或密码错误".equals(Host.lastToast()));
        assertFalse(UserSession.isLogin());
        ((EditText) login.findViewById(R.id.password_input_view)).setText("123456");
        login.findViewById(R.id.account_password_login_button).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(101, UserSession.getUserInfo().getUid());
    }

    @Test
    public void thirdPartyLogInAndNewUserBindsPhone() {
        // QQ: not installed, then the QQ app answers for a known identity
        LoginActivity login = openLogin("");
        login.findViewById(R.id.mobile_qq_login_view).performClick();
        // No QQ package is installed yet, so the click stops at a toast before any SDK call.
        assertEquals("未安装QQ", Host.lastToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installs a package entry under the QQ package name, which is enough for the installed
        // check to pass on the next click.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        login.findViewById(R.id.mobile_qq_login_view).performClick();
        Host.waitFor(() -> true);
        // deliverLogin returns true only if a pending log-in listener took the reply. The openid
        // belongs to a known user, uid 103.
        assertTrue(Tencent.deliverLogin("qq-token", "7776000", "qq-openid-103"));
        Host.waitFor(login::isFinishing);
        assertEquals(103, UserSession.getUserInfo().getUid());

        // WeChat: the reply reaches WXEntryActivity, which hands the log-in to the asking screen
        login = openLogin("");
        // Must be set before onResp, because the entry activity passes the reply to whichever
        // screen is registered here.
        WXEntryActivity.setRequestingActivity(login);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-new";
        entry.onResp(resp);
        // asking and weibo are effectively-final copies of login, needed because the lambdas
        // capture them while login is reassigned.
        LoginActivity asking = login;
        Host.waitFor(() -> shadowOf(asking).peekNextStartedActivity() != null);
        // A code for a new identity does not log in. The next screen gets the code under the
        // "openid" extra.
        assertEquals("wx-code-new", shadowOf(asking).getNextStartedActivity().getStringExtra("openid"));

        // Weibo: an unknown identity binds a phone, then logs in
        login = openLogin("");
        login.findViewById(R.id.mobile_sina_login_view).performClick();
        Host.waitFor(() -> true);
        // An unknown Weibo uid leads to BindMobileActivity instead of a session. There an empty
        // phone is refused, then the typed phone goes through the usual SMS code screen.
        assertTrue(WBAPIFactory.deliverAuth("weibo-uid-new", "wb-token", 3600));
        LoginActivity weibo = login;
        Host.waitFor(() -> shadowOf(weibo).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(weibo).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), toBind.getComponent().getClassName());
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind).setup().get();
        bind.findViewById(R.id.next_button).performClick();
        assertEquals("不能为空", Host.lastToast());
        ((EditText) bind.findViewById(R.id.mobile_input)).setText("13900000013");
        bind.findViewById(R.id.next_button).performClick();
        Intent toCode = shadowOf(bind).getNextStartedActivityForResult().intent;
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000013") != null);
        typeCode(verify, StubServer.smsCode("13900000013"));
        Host.waitFor(verify::isFinishing);
        // After the code step the user carries both the Weibo uid and the bound phone, showing
        // that the bind and the log-in happened in one step.
        assertEquals("weibo-uid-new", UserSession.getUserInfo().getData().getWeibo());
        assertEquals("13900000013", UserSession.getUserInfo().getData().getMobile());
        shadowOf(bind).receiveResult(toCode, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
    }
}
