/*
 * Robolectric tests that drive the account screens (binding, phone change, password, account
 * deletion) against the stub server that Host starts once for the whole run. Each test registers a
 * fresh user by SMS code through the app's API client and stores it in UserSession. It then clicks
 * through the activities as a user would, pumping the main looper with Host.waitFor while answers
 * arrive on other threads. Results are checked both on screen and on the server, through
 * getUserInfo or getMyUserInfo. Accounts persist across tests, so each test uses its own phone
 * numbers.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.InvitePack;
import com.hw.ov.bean.UserInfoData;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.bean.UserPack;
import com.hw.ov.server.StubServer;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() {
        // Host.server starts the server only while its port is still zero, so every test class
        // shares one instance and its stored accounts, and the app's host properties are set
        // before any activity is built.
        Host.server();
    }

    /** Registers a new user by SMS code through the app's client and keeps the session. */
    static void newUser(String phone) {
        newUser(phone, null);
    }

    static void newUser(String phone, String invite) {
        // Clears the previous user, preferences, cache and database handles first, so the previous
        // session cannot leak into this registration.
        Host.freshSession();
        // Host.ask blocks until this request is answered, so the server has generated the code
        // before smsCode reads it back on the next call.
        Host.ask(h -> OkmApplication.getApiClient().sendSmsCode(phone, 2, h));
        // smsCode is evaluated inside the lambda, after the SMS answer arrived; a non-null invite
        // ties the new account to the inviter.
        UserInfoPack pack = (UserInfoPack) Host.ask(h -> OkmApplication.getApiClient()
                .loginByCode(phone, StubServer.smsCode(phone), invite, h));
        // Later helpers such as serverUser and Host.cookie read the uid and cookie from here, so
        // this must run before them.
        UserSession.setUserInfo(pack.getData());
    }

    /** The account as the server now holds it. */
    static UserInfoData serverUser() {
        // Asks the server rather than reading UserSession, so assertions see what was stored
        // remotely; getData().getData() unwraps the pack and then its inner holder.
        return ((UserInfoPack) Host.ask(h -> OkmApplication.getApiClient().getUserInfo(
                UserSession.getUserInfo().getUid(), UserSession.getUserInfo().getUserCookie(), h))).getData().getData();
    }

    /** A user's tap on a switch (the screens react only to pressed switches). */
    static void tap(Activity activity, int id) {
        CompoundButton toggle = activity.findViewById(id);
        // Pressing before the click and releasing after imitates a touch, so the checked-change
        // reaches the screen's handler; waitFor(() -> true) then runs one 20 ms looper slice for
        // any posted work.
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        Host.waitFor(() -> true);
    }

    /** Opens the account screen from the Mine tab's menu, as a user does. */
    static BindActivity openBindFromMine() {
        return SetTest.openFromMine("账号与绑定", BindActivity.class);
    }

    @Test
    public void bindUnbindAndPrivacySwitches() {
        newUser("13900000021");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the package with the shadow package manager makes the client count as
        // installed, unlike WeChat below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        BindActivity bind = openBindFromMine();
        // The number is shown masked, keeping the first three and last four digits: 13900000021
        // becomes 139****0021.
        assertTrue(Host.visibleText(bind).contains("139****0021"));

        tap(bind, R.id.qq_binding_toggle_btn);
        assertTrue(Tencent.deliverLogin("qq-token", "7776000", "qq-openid-21"));
        // Binding finishes asynchronously; waiting on the local session shows the app saved the
        // server's answer, not just the toggle state.
        Host.waitFor(() -> "qq-openid-21".equals(UserSession.getUserInfo().getData().getQq()));
        assertTrue(((CompoundButton) bind.findViewById(R.id.qq_binding_toggle_btn)).isChecked());
        tap(bind, R.id.weibo_binding_toggle_btn);
        assertTrue(WBAPIFactory.deliverAuth("weibo-uid-21", "wb-token", 3600));
        Host.waitFor(() -> "weibo-uid-21".equals(UserSession.getUserInfo().getData().getWeibo()));
        assertEquals("weibo-uid-21", serverUser().getWeibo());

        // A second tap on a bound toggle unbinds; the server is polled, one request per slice,
        // until qq clears, then the local copy is checked too.
        tap(bind, R.id.qq_binding_toggle_btn);
        Host.waitFor(() -> serverUser().getQq() == null);
        assertNull(UserSession.getUserInfo().getData().getQq());

        // WeChat is not installed; unbinding what is not bound is refused by the server
        tap(bind, R.id.wechat_binding_toggle_btn);
        assertEquals("请先安装微信客户端", Host.lastToast());
        tap(bind, R.id.wechat_binding_toggle_btn);
        // This toast appears only after the server answers, hence a wait rather than a direct
        // assertion.
        Host.waitFor(() -> "未绑定该账号".equals(Host.lastToast()));
        // WeChat's answer reaches WXEntryActivity, which binds it to the logged-in account
        WXEntryActivity.setRequestingActivity(bind);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-21";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        Host.waitFor(() -> "wx-code-21".equals(UserSession.getUserInfo().getData().getWechat()));
        // A newly built screen reads the saved session, so its checked toggle shows the binding
        // persisted.
        BindActivity again = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.wechat_binding_toggle_btn)).isChecked());
        assertEquals("wx-code-21", serverUser().getWechat());

        tap(bind, R.id.friend_toggle_btn);
        tap(bind, R.id.public_toggle_btn);
        // The expected values are read from the toggles after the taps, so the test holds whatever
        // the defaults were: a toggle left checked means 1, unchecked means 0.
        int friend = ((CompoundButton) bind.findViewById(R.id.friend_toggle_btn)).isChecked() ? 1 : 0;
        int open = ((CompoundButton) bind.findViewById(R.id.public_toggle_btn)).isChecked() ? 1 : 0;
        // Each poll is a full request through Host.ask, which itself pumps the looper, repeated
        // until both server flags match.
        Host.waitFor(() -> {
            UserPack mine = (UserPack) Host.ask(h -> OkmApplication.getApiClient().getMyUserInfo(UserSession.getUserInfo().getUserCookie(), h));
            return mine.getData().getUser().getAllowFriend() == friend && mine.getData().getUser().getAllowPublic() == open;
        });
    }

    @Test
    public void changeBoundPhone() {
        newUser("13900000031");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        bind.findViewById(R.id.mobile_binding_layout).performClick();
        // The same intent is kept so the result can later be delivered back to bind.
        Intent toPhone = shadowOf(bind).getNextStartedActivityForResult().intent;
        BindMobileActivity phone = Robolectric.buildActivity(BindMobileActivity.class, toPhone).setup().get();
        ((EditText) phone.findViewById(R.id.mobile_input)).setText("13900000031");
        phone.findViewById(R.id.next_button).performClick();
        // Entering the current number is refused on the device before any SMS is sent.
        assertEquals("与之前相同", Host.lastToast());

        // a number another account holds is refused
        ((EditText) phone.findViewById(R.id.mobile_input)).setText("13800000002");
        phone.findViewById(R.id.next_button).performClick();
        Intent toCode = shadowOf(phone).getNextStartedActivityForResult().intent;
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        // VerificationActivity sends the SMS itself on start, so the code appears on the server
        // only after that request lands.
        Host.waitFor(() -> StubServer.smsCode("13800000002") != null);
        LoginTest.typeCode(verify, StubServer.smsCode("13800000002"));
        Host.waitFor(() -> "手机号已被注册".equals(Host.lastToast()));
        // The screen stays open after the refusal, so the user can retry.
        assertFalse(verify.isFinishing());

        ((EditText) phone.findViewById(R.id.mobile_input)).setText("13900000032");
        phone.findViewById(R.id.next_button).performClick();
        toCode = shadowOf(phone).getNextStartedActivityForResult().intent;
        verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000032") != null);
        LoginTest.typeCode(verify, StubServer.smsCode("13900000032"));
        // After success, the OK results are replayed down the chain: phone finishes, and bind
        // shows the new masked number.
        Host.waitFor(verify::isFinishing);
        assertEquals("13900000032", serverUser().getMobile());
        shadowOf(phone).receiveResult(toCode, Activity.RESULT_OK, null);
        assertTrue(phone.isFinishing());
        shadowOf(bind).receiveResult(toPhone, Activity.RESULT_OK, null);
        assertTrue(Host.visibleText(bind).contains("139****0032"));
    }

    @Test
    public void setPasswordWithSmsCode() {
        newUser("13900000041");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        bind.findViewById(R.id.password_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog names the masked number the code will go to.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().contains("139****0041"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent toPassword = shadowOf(bind).getNextStartedActivity();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000041") != null);
        String code = StubServer.smsCode("13900000041");

        // Each invalid submit is rejected with a toast and no request: first an empty code, then
        // "abc", which is shorter than six characters.
        password.findViewById(R.id.pwd_submit_button).performClick();
        assertEquals("验证码不能为空", Host.lastToast());
        ((EditText) password.findViewById(R.id.pwd_code_input)).setText(code);
        ((EditText) password.findViewById(R.id.pwd_password_input)).setText("abc");
        password.findViewById(R.id.pwd_submit_button).performClick();
        assertEquals("密码小于6位", Host.lastToast());
        ((EditText) password.findViewById(R.id.pwd_password_input)).setText("secret41");
        password.findViewById(R.id.pwd_submit_button).performClick();
        Host.waitFor(password::isFinishing);
        assertEquals("修改成功", Host.lastToast());

        // Logging in with the new password proves the server stored it.
        Host.login("13900000041", "secret41");
        assertTrue(UserSession.isLogin());
    }

    @Test
    public void deleteAccount() {
        // an account with money left (a reward for an invited friend) lists what stands in the way
        newUser("13900000052");
        // Takes the inviter's own code from the first invite page (page 1, size 20).
        String invite = ((InvitePack) Host.ask(h -> OkmApplication.getApiClient().getInviteList(
                UserSession.getUserInfo().getUserCookie(), 1, 20, h))).getData().getCode();
        // Registering a second number with that code rewards the first; the following newUser logs
        // back in as the inviter because the number already exists.
        newUser("13900000053", invite);
        newUser("13900000052");
        LogoutCheckActivity blocked = Robolectric.buildActivity(LogoutCheckActivity.class,
                LogoutCheckActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        // The check screen lists what blocks deletion, and submit stays disabled while anything
        // does.
        Host.waitFor(() -> Host.visibleText(blocked).contains("未提现"));
        assertFalse(blocked.findViewById(R.id.btn_submit).isEnabled());

        newUser("13900000051");
        String cookie = UserSession.getUserInfo().getUserCookie();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        bind.findViewById(R.id.logout_layout).performClick();
        LogoutActivity agree = Robolectric.buildActivity(LogoutActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        agree.findViewById(R.id.logout_button).performClick();
        LogoutCauseActivity cause = Robolectric.buildActivity(LogoutCauseActivity.class, shadowOf(agree).getNextStartedActivity()).setup().get();
        ((android.widget.RadioButton) cause.findViewById(R.id.cause_unused_view)).setChecked(true);
        cause.findViewById(R.id.next_button).performClick();
        Intent toCheck = shadowOf(cause).getNextStartedActivity();
        // The chosen reason travels as an int extra; the unused option maps to 2.
        assertEquals(2, toCheck.getIntExtra("cause", 0));
        LogoutCheckActivity check = Robolectric.buildActivity(LogoutCheckActivity.class, toCheck).setup().get();
        Host.waitFor(() -> check.findViewById(R.id.btn_submit).isEnabled());
        check.findViewById(R.id.btn_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(2131364118).performClick();
        Intent toCode = shadowOf(check).getNextStartedActivity();
        assertEquals(4, toCode.getIntExtra("type", 0));
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        Host.waitFor(() -> StubServer.smsCode("13900000051") != null);
        String code = StubServer.smsCode("13900000051");
        // Picks a code sure to differ from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        LoginTest.typeCode(verify, code.equals("111111") ? "222222" : "111111");
        Host.waitFor(() -> "验证码不匹配".equals(Host.lastToast()));
        assertTrue(UserSession.isLogin());
        LoginTest.typeCode(verify, "1");
        LoginTest.typeCode(verify, code);
        // The right code deletes the account, which logs the user out and returns to MainActivity.
        Host.waitFor(() -> !UserSession.isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The cookie saved before deletion no longer gets the A00000 answer.
        UserPack gone = (UserPack) Host.ask(h -> OkmApplication.getApiClient().getMyUserInfo(cookie, h));
        assertFalse("A00000".equals(gone.getError()));
    }
}
