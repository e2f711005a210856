/*
 * Robolectric tests drive the user profile screen against the stub server that the class starts
 * once before any test. Each test first sets up a session, by logging in, creating a new user or
 * clearing it. It then builds the screen from a uid or name intent and polls with Host.waitFor
 * until the expected text shows. Server state is shared across the tests and is checked through
 * other test classes' helpers: follows in FollowTest, reports in SuggestTest, and blocks through
 * the API client.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.bean.UsersPack;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }


    /** Lets the page's second profile reply and the first feed page land. */
    private static void settle() {
        Host.pause(600);
    }

    @Test
    public void openPageThenUnfollowAndFollowAgain() {
        Host.login("demo", "123456");
        Context context = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByUid(context, 102)).setup().get();
        // The nickname marks the first profile reply; the settle call covers the second reply and
        // the feed.
        Host.waitFor(() -> Host.visibleText(page).contains("城市编辑部"));
        settle();
        String text = Host.visibleText(page);
        assertTrue(text, text.contains("每天带来本地新鲜事"));
        assertTrue(text, text.contains("互相关注"));
        // the articles tab lists the user's news
        ListView list = page.findViewById(2131363360);
        // Host.clickText returns whether it found and clicked the tab, so a missing tab fails here
        // instead of at the wait below.
        assertTrue(Host.clickText(list, "文章"));
        Host.waitFor(() -> list.getAdapter().getCount() > 3);
        // Scrolls the list so that feed rows are bound; the pattern passes once any one of the
        // three headlines shows.
        list.setSelection(1);
        Host.waitFor(() -> Host.visibleText(page).matches("(?s).*(现场观众超过一万人|第一支乐队登台|西湖边新开放一条滨水步道).*"));
        // Scrolls back to the top and lets the list settle before the follow button is clicked.
        list.setSelection(0);
        settle();
        TextView followText = page.findViewById(R.id.follow_text);
        // The page showed a mutual follow, so this first click unfollows; the label changing is
        // the signal that the server has answered.
        page.findViewById(R.id.follow_button).performClick();
        Host.waitFor(() -> "关注".equals(followText.getText().toString()));
        assertFalse(FollowTest.follows(102));
        page.findViewById(R.id.follow_button).performClick();
        Host.waitFor(() -> "已关注".equals(followText.getText().toString()));
        assertTrue(FollowTest.follows(102));
        // After following again, the static followState of UserActivity holds 1.
        assertEquals(1, UserActivity.followState);
        // my own page: the Mine tab's avatar asks for uid 0 with my cookie
        Activity main = SetTest.mine();
        main.findViewById(R.id.img_user_icon_id).performClick();
        // The avatar click only records the intent; building the screen from it proves the Mine
        // tab asks for the user's own page.
        Activity own = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.visibleText(own).contains("本地生活爱好者"));
        assertTrue(Host.visibleText(own).contains("申请认证"));
    }

    @Test
    public void rulesOfThePage() {
        Context context = RuntimeEnvironment.getApplication();
        // by name, not logged in: the page shows, following asks to log in
        Host.freshSession();
        Activity page = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByName(context, "跑步的阿强")).setup().get();
        Host.waitFor(() -> page.findViewById(R.id.follow_button) != null);
        assertTrue(Host.visibleText(page).contains("周末西湖边跑步"));
        page.findViewById(R.id.follow_button).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // an unknown user: the server's message and the error view
        Host.login("demo", "123456");
        Activity missing = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByUid(context, 999)).setup().get();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("没有该用户", Host.lastToast());
        assertTrue(Host.visibleText(missing).contains("重试"));
    }

    @Test
    public void reportAndBlockFromTheShareMenu() throws Exception {
        // A new user, so the report's sender can be compared with this uid and the blocked list
        // starts empty.
        long me = Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByUid(context, 102)).setup().get();
        Host.waitFor(() -> Host.visibleText(page).contains("城市编辑部"));
        settle();
        // the share menu's report entry, then a reason: the profile's user is reported
        page.findViewById(com.hw.ov.R.id.iv_right).performClick();
        SearchTest.reportFromShareMenu("垃圾广告");
        Host.waitFor(() -> "举报成功".equals(Host.lastToast()));
        Map<String, Object> last = SuggestTest.reports().get(SuggestTest.reports().size() - 1);
        assertEquals(me, ((Number) last.get("from")).longValue());
        assertEquals(102L, ((Number) last.get("uid")).longValue());
        assertEquals("垃圾广告", last.get("reason"));
        // again, and block the author: the profile's user is blocked and the page closes
        page.findViewById(com.hw.ov.R.id.iv_right).performClick();
        SearchTest.reportFromShareMenu("拉黑作者");
        Host.waitFor(page::isFinishing);
        // Index 0 holds user 102 because this fresh user has blocked no one else.
        UsersPack blocked = (UsersPack) Host.ask(h -> OkmApplication.getApiClient().getBlockedUsers(Host.cookie(), 1, 20, h));
        assertEquals(102L, blocked.getData().getUsers().get(0).getUid());
    }
}
