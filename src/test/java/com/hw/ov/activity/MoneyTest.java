/*
 * Robolectric tests for balance, gold records and withdrawal against the stub server. The server's
 * plan balance is counted in hundredths of the typed amount, so withdrawing "10" lowers it by 1000
 * and "10.03" by 1003. balance() reads that number straight from the API through Host.ask, so
 * checks do not depend on what a screen shows. The withdrawal screen's submit button is enabled
 * only for a number at or above 10 and no higher than the balance stored in the session. The
 * server makes its own check when the request arrives.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.PlanBean;
import com.hw.ov.bean.UserPack;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static int balance() {
        // Host.ask makes the call with a handler and returns the reply, which is cast to PlanBean.
        // It needs a logged-in session, because it reads the user cookie.
        return ((PlanBean) Host.ask(h -> OkmApplication.getApiClient().getPlan(UserSession.getUserInfo().getUserCookie(), h))).getData().getBalance();
    }

    @Test
    public void accountBookWithdrawsTheBalanceAndListsTheRecords() {
        // A new user made through TaskTest, then a sign-in, gives the account a balance that can
        // be withdrawn. The screen then shows it.
        TaskTest.newUser("13800000003");
        Host.ask(h -> OkmApplication.getApiClient().signIn(UserSession.getUserInfo().getUserCookie(), h));
        PlanActivity book = Robolectric.buildActivity(PlanActivity.class).setup().get();
        Host.waitFor(() -> Host.visibleText(book).contains("可提现余额12.00元"));
        assertTrue(Host.visibleText(book).contains("有效金币：10"));
        ShadowToast.reset();
        // Withdrawing from the account book takes the whole balance. The screen switches to its
        // empty text and the server balance reaches 0.
        book.findViewById(R.id.my_plan_tv_balance_withdraw).performClick();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("提现成功，已转入微信零钱", Host.lastToast());
        assertTrue(Host.visibleText(book).contains("暂无可提现余额"));
        assertFalse(Host.visibleText(book).contains("可提现余额12.00元"));
        assertEquals(0, balance());

        // gold records ("记录"): the day's sign-in
        book.findViewById(R.id.my_plan_tv_total_gold_record).performClick();
        // Each record screen is built from the intent the book started. The day's sign-in should
        // appear in both lists.
        MoneyRecordActivity records = Robolectric.buildActivity(MoneyRecordActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.visibleText(records).contains("每日签到"));
        assertTrue(Host.visibleText(records).contains("到账记录"));
        // exchange records ("兑换"): income and spending tabs
        book.findViewById(R.id.my_plan_tv_total_gold_exchange).performClick();
        MoneyExchangeActivity exchange = Robolectric.buildActivity(MoneyExchangeActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.visibleText(exchange).contains("每日签到"));
        exchange.findViewById(R.id.expense_tab).performClick();
        // Switching to the spending tab hides the sign-in entry, since that entry is income.
        Host.waitFor(() -> !Host.visibleText(exchange).contains("每日签到"));
    }

    @Test
    public void withdrawToWechatChecksTheAmount() throws Exception {
        Host.login("demo", "123456");
        // the Mine tab keeps the user's balance in the session
        UserSession.setUserData(((UserPack) Host.ask(h -> OkmApplication.getApiClient().getMyUserInfo(UserSession.getUserInfo().getUserCookie(), h))).getData().getUser());
        String shown = UserSession.getUserData().getBalance();
        int before = balance();
        // a web page opens the withdrawal through the JS bridge
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_share)).getJavascriptInterface("androidjsinterface");
        java.lang.reflect.Method open = bridge.getClass().getMethod("openExploreWithdraw");
        open.setAccessible(true);
        open.invoke(bridge);
        Intent intent = shadowOf(web).getNextStartedActivity();
        MoneyWithdrawActivity withdraw = Robolectric.buildActivity(MoneyWithdrawActivity.class, intent).setup().get();
        assertTrue(Host.visibleText(withdraw).contains("提现到微信"));
        EditText amount = withdraw.findViewById(R.id.amount_input);
        // "9.99" is below the minimum, shown + 0.01 is above the session balance, and "abc" is not
        // a number. All three leave submit disabled, while "10" enables it.
        amount.setText("9.99");
        assertFalse(withdraw.findViewById(R.id.submit_button).isEnabled());
        amount.setText(String.valueOf(Double.valueOf(shown) + 0.01));
        assertFalse(withdraw.findViewById(R.id.submit_button).isEnabled());
        amount.setText("abc");
        assertFalse(withdraw.findViewById(R.id.submit_button).isEnabled());
        amount.setText("10");
        assertTrue(withdraw.findViewById(R.id.submit_button).isEnabled());
        ShadowToast.reset();
        withdraw.findViewById(R.id.submit_button).performClick();
        // "10" is sent as 1000, so the server balance drops by exactly that.
        Host.waitFor(() -> balance() == before - 1000);
        // After submitting, the button stops taking clicks, so one withdrawal cannot be sent
        // twice.
        assertFalse(withdraw.findViewById(R.id.submit_button).isClickable());
        // the user is told and the screen closes
        Host.waitFor(withdraw::isFinishing);
        assertEquals("提现成功，已转入微信零钱", Host.lastToast());

        // a screen still showing the old balance: "withdraw all" asks for more than is left
        MoneyWithdrawActivity stale = Robolectric.buildActivity(MoneyWithdrawActivity.class, intent).setup().get();
        stale.findViewById(R.id.withdraw_all_button).performClick();
        assertEquals(Double.valueOf(shown), Double.valueOf(((EditText) stale.findViewById(R.id.amount_input)).getText().toString()), 0.001);
        ShadowToast.reset();
        stale.findViewById(R.id.submit_button).performClick();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("余额不足", Host.lastToast());
        // When the server refuses, the button becomes clickable again and the balance is
        // unchanged.
        assertTrue(stale.findViewById(R.id.submit_button).isClickable());
        assertEquals(before - 1000, balance());
    }

    /** An amount with cents is sent to the server as that many cents. */
    @Test
    public void withdrawSendsTheCentsTyped() {
        Host.login("demo", "123456");
        UserSession.setUserData(((UserPack) Host.ask(h -> OkmApplication.getApiClient().getMyUserInfo(UserSession.getUserInfo().getUserCookie(), h))).getData().getUser());
        int before = balance();
        MoneyWithdrawActivity withdraw = Robolectric.buildActivity(MoneyWithdrawActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.amount_input)).setText("10.03");
        withdraw.findViewById(R.id.submit_button).performClick();
        // Waits only for some drop, then checks the exact amount: "10.03" must be sent as 1003
        // cents.
        Host.waitFor(() -> balance() < before);
        assertEquals(before - 1003, balance());
    }
}
