package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.bean.PostBean;
import com.hw.ov.bean.UserInfoBean;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Praises, follows, comments and mentions reaching the notice centre.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }


    @Test
    public void praisesFollowersAndMentionsReachTheNoticeCentre() {
        // The author posts, then a second user praises, follows, comments and mentions the author
        // by name.
        Host.newUser();
        UserInfoBean author = UserSession.getUserInfo();
        PostBean post = (PostBean) Host.ask(h -> OkmApplication.getApiClient().postSpot(Host.cookie(), "今天的晚饭", 120.1, 30.2, "西湖区", 0, null, null, null, 1, null, h));
        // The server returns the feed id as a string.
        long feedId = Long.parseLong(post.getData().getFeedId());
        Host.newUser();
        String fan = UserSession.getUserInfo().getName();
        Host.ask(h -> OkmApplication.getApiClient().praiseSpot(Host.cookie(), feedId, 1, h));
        Host.ask(h -> OkmApplication.getApiClient().followUser(Host.cookie(), author.getUid(), h));
        Host.ask(h -> OkmApplication.getApiClient().postComment(Host.cookie(), 2, feedId, "看起来好香", null, 0, 0, null, null, null, null, null, null, 0, 30.2, 120.1, "西湖区", h));
        Host.ask(h -> OkmApplication.getApiClient().postSpot(Host.cookie(), "同去 @" + author.getName() + " 一起", 120.1, 30.2, "西湖区", 0, null, null, null, 1, null, h));
        // Switches back to the author to read the notices.
        UserSession.setUserInfo(author);
        // the unread counts as the push leaves them
        OkmApplication.getPreferences().putInt(PrefKeys.unreadPraise, 1);
        OkmApplication.getPreferences().putInt(PrefKeys.unreadFollow, 120);
        Context context = RuntimeEnvironment.getApplication();
        Activity centre = Robolectric.buildActivity(MsgActivity.class, new Intent(context, MsgActivity.class)).setup().get();
        TextView praiseBadge = centre.findViewById(R.id.praise_badge);
        assertEquals("1", praiseBadge.getText().toString());
        assertEquals("99+", ((TextView) centre.findViewById(R.id.follow_badge)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.comment_badge).getVisibility());
        centre.findViewById(R.id.praise_item).performClick();
        // Opening praises clears its unread count at the click.
        assertEquals(0, OkmApplication.getPreferences().getInt(PrefKeys.unreadPraise));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MsgPraiseActivity.class.getName(), next.getComponent().getClassName());
        Activity praises = Robolectric.buildActivity(MsgPraiseActivity.class, next).setup().get();
        // The list loads from the server, so the test waits for the fan's name.
        Host.waitFor(() -> Host.visibleText(praises).contains(fan));
        assertTrue(Host.visibleText(praises).contains("今天的晚饭"));
        Activity follows = Robolectric.buildActivity(MsgFollowActivity.class, MsgFollowActivity.newIntent(context)).setup().get();
        Host.waitFor(() -> Host.visibleText(follows).contains(fan));
        Activity mentions = Robolectric.buildActivity(MsgMentionActivity.class, MsgMentionActivity.newIntent(context)).setup().get();
        Host.waitFor(() -> Host.visibleText(mentions).contains(fan));
        assertTrue(Host.visibleText(mentions).contains("同去 @" + author.getName()));
        Activity comments = Robolectric.buildActivity(MsgCommentActivity.class, MsgCommentActivity.newIntent(context)).setup().get();
        Host.waitFor(() -> Host.visibleText(comments).contains("看起来好香"));
    }
}
