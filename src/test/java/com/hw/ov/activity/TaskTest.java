package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.TaskBean;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.server.StubServer;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** A new user, logged in by SMS code, so the day's tasks are all still open. */
    public static void newUser(String phone) {
        Host.freshSession();
        Host.ask(h -> OkmApplication.getApiClient().sendSmsCode(phone, 1, h));
        UserInfoPack pack = (UserInfoPack) Host.ask(h -> OkmApplication.getApiClient()
                .loginByCode(phone, StubServer.smsCode(phone), null, h));
        UserSession.setUserInfo(pack.getData());
    }

    static TaskBean taskList() {
        return (TaskBean) Host.ask(h -> OkmApplication.getApiClient().getTaskList(UserSession.getUserInfo().getUserCookie(), h));
    }

    @Test
    public void openingTasksSignsInOnceADay() {
        newUser("13900000201");
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleText(sign.getWindow().getDecorView()).contains("签到成功，获得10金币"));
        String screen = Host.visibleText(task);
        assertTrue(screen, screen.contains("已签到\n"));
        assertTrue(screen, screen.contains("1天\n"));
        assertTrue(screen, screen.contains("每日签到\n10\n/10\n已完成"));
        assertEquals(1, taskList().getTaskList().get(0).getCurrentCount());
        assertEquals("10", taskList().getData().getGold());
        sign.findViewById(R.id.iv_sign_close).performClick();

        // already signed in: the button only shows the dialog again, nothing is sent
        task.findViewById(R.id.tv_sign).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每日签到领金币"));
        // a stale session that thinks it has not signed: the server refuses a second sign-in today
        UserSession.getUserData().setIsSign(0);
        ShadowToast.reset();
        task.findViewById(R.id.tv_sign).performClick();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("今天已经签到过了", Host.lastToast());
        assertEquals("10", taskList().getData().getGold());

        // logged out: the server refuses the task list
        Host.freshSession();
        com.hw.ov.OkmApplication.getPreferences().clearUser();
        ShadowToast.reset();
        Robolectric.buildActivity(TaskActivity.class).setup();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("未登录", Host.lastToast());
    }

    @Test
    public void rewardedVideoAddsGoldUpToTheDailyLimit() {
        newUser("13900000202");
        UserSession.getUserData().setIsSign(1);
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Host.waitFor(() -> Host.visibleText(task).contains("看视频领金币"));
        // the ad stand-in has no ad: nothing is shown and nothing is reported
        ShadowToast.reset();
        task.findViewById(R.id.tv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.lastToast());
        // each watched video (as the ad SDK reports it) earns 15 gold, three times a day
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            task.onVideoComplete();
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("获得15金币\n任务奖励\n", Host.visibleText(ShadowToast.getLatestToast().getView()));
        }
        ShadowToast.reset();
        task.onAdClose(1f);
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("今日视频奖励已领完", Host.lastToast());
        assertEquals(3, taskList().getTaskList().get(6).getCurrentCount());
        assertEquals("45", taskList().getData().getGold());
        // a task row's button ("去阅读") hands the task back to the screen that opened the list
        android.widget.ListView rows = task.findViewById(R.id.lv_task_days);
        rows.getChildAt(1).findViewById(R.id.actionText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isFinishing());
        assertEquals(1020, shadowOf(task).getResultCode());
    }

    @Test
    public void webGameFromTheTaskListRewardsItsVideo() throws Exception {
        newUser("13900000203");
        UserSession.getUserData().setIsSign(1);
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Host.waitFor(() -> Host.visibleText(task).contains("消消乐"));
        task.findViewById(R.id.layout_game_1).performClick();
        Intent intent = shadowOf(task).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        WebView web = game.findViewById(R.id.wv_share);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/share/game.action?id=1"));
        // the page asks for a rewarded video; the stand-ins have none, and retry until they give up
        Object bridge = shadowOf(web).getJavascriptInterface("androidjsinterface");
        java.lang.reflect.Method load = bridge.getClass().getMethod("loadBaiduVideoAd", String.class);
        load.setAccessible(true);
        load.invoke(bridge, "game1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, taskList().getTaskList().get(6).getCurrentCount());
        // a completed video (as the ad SDK reports it) is rewarded on the server, and the page reloads
        game.onVideoComplete();
        Host.waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
        assertEquals(1, taskList().getTaskList().get(6).getCurrentCount());
        assertEquals("15", taskList().getData().getGold());
    }
}
