package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.bean.UserInfoBean;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Follows uid as whoever UserSession holds at the moment, so the caller picks the follower by
     * which user it created last.
     */
    private static void follow(long uid) {
        Host.ask(h -> OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid, h));
    }

    @Test
    public void fansAndFollowingsOfAUserAndPickingOneToMention() {
        // The first new user follows 102, then a second user ("me") follows the first, so the
        // first has me among its fans and 102 among its followings.
        long first = Host.newUser();
        String firstName = UserSession.getUserInfo().getName();
        follow(102);
        Host.newUser();
        String me = UserSession.getUserInfo().getName();
        follow(first);
        Context context = RuntimeEnvironment.getApplication();
        // the fans of the first user: me
        Activity fans = Robolectric.buildActivity(RelationFansActivity.class, RelationFansActivity.createIntent(context, first)).setup().get();
        Host.waitFor(() -> Host.visibleText(fans).contains(me));
        assertTrue(Host.visibleText(fans).startsWith("粉丝"));
        assertFalse(Host.visibleText(fans).contains("城市编辑部"));
        // whom the first user follows
        Activity follows = Robolectric.buildActivity(RelationFollowActivity.class, RelationFollowActivity.createIntent(context, first, 0)).setup().get();
        Host.waitFor(() -> Host.visibleText(follows).contains("城市编辑部"));
        assertFalse(Host.visibleText(follows).contains(me));
        // @-picking, as the composer opens it: search my followings by name and pick one
        Activity pick = Robolectric.buildActivity(RelationFollowActivity.class, RelationFollowActivity.createIntent(context, 0, 1)).setup().get();
        EditText search = pick.findViewById(com.aliyun.demo.R.id.et_search);
        search.setText(firstName);
        // The trailing newline makes the wait pass on a result row rather than on the search box,
        // which already holds the same name.
        Host.waitFor(() -> Host.visibleText(pick).contains(firstName + "\n"));
        assertTrue(Host.clickText(pick.getWindow().getDecorView(), firstName));
        assertTrue(pick.isFinishing());
        assertEquals(firstName, shadowOf(pick).getResultIntent().getStringExtra("UserData.name"));
    }
}
