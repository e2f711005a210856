package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.api.ApiClient;
import com.hw.ov.bean.InvitePack;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserPack;
import com.hw.ov.bean.UsersPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static ApiClient api() {
        return OkmApplication.getApiClient();
    }


    @Test
    public void levelFromMine() {
        // logged out, the level icon leads to log-in
        Host.freshSession();
        // Kept as a controller so the same screen can be paused and resumed after logging in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(2);
        Host.waitFor(() -> main.get().findViewById(R.id.img_user_level_id) != null);
        main.get().findViewById(R.id.img_user_level_id).performClick();
        // getNextStartedActivity also removes the intent, so the next read sees only intents
        // started after this point.
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        AccountTest.newUser("13900000081");
        // Pause and resume so the tab picks up the new session before the icon is tapped again.
        main.pause().resume();
        main.get().findViewById(R.id.img_user_level_id).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.visibleText(level).contains("Lv1"));
    }

    @Test
    public void enterInviteCode() {
        AccountTest.newUser("13900000082");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Host.waitFor(() -> invite.findViewById(R.id.inviteInput) != null);
        // The user's own code, stored under the per-uid key. It must be on screen before it is
        // typed back in.
        String own = OkmApplication.getPreferences().getString(PrefKeys.inviteMy + UserSession.getUserInfo().getUid());
        assertTrue(Host.visibleText(invite).contains(own));

        ((EditText) invite.findViewById(R.id.inviteInput)).setText(own);
        // Each attempt waits for its own toast before the next entry. The three texts differ, so a
        // late toast from one attempt cannot pass the next check.
        invite.findViewById(R.id.submitButton).performClick();
        Host.waitFor(() -> "不能填写自己的邀请码".equals(Host.lastToast()));
        ((EditText) invite.findViewById(R.id.inviteInput)).setText("NOSUCH");
        invite.findViewById(R.id.submitButton).performClick();
        Host.waitFor(() -> "邀请码无效".equals(Host.lastToast()));
        ((EditText) invite.findViewById(R.id.inviteInput)).setText("DEMO01");
        invite.findViewById(R.id.submitButton).performClick();
        Host.waitFor(() -> "成功被邀请，谢谢您的支持！".equals(Host.lastToast()));
        InvitePack pack = (InvitePack) Host.ask(h -> api().getInviteList(Host.cookie(), 1, 20, h));
        assertFalse(pack.getData().isValid());
    }

    @Test
    public void remarkOnFollowedUser() {
        AccountTest.newUser("13900000083");
        // The user is followed and then fetched, so the detail screen is built from data that
        // already carries the follow.
        Host.ask(h -> api().followUser(Host.cookie(), 102, h));
        UserData editor = ((UserPack) Host.ask(h -> api().getUserPage(Host.cookie(), 102, null, h))).getData().getUser();
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                UserDetailActivity.createIntent(RuntimeEnvironment.getApplication(), editor)).setup().get();
        assertTrue(Host.visibleText(detail).contains("设置备注"));
        detail.findViewById(R.id.ll_remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("老编辑");
        dialog.findViewById(R.id.btn_remark_confirm).performClick();
        Host.waitFor(() -> Host.visibleText(detail).contains("老编辑"));
        // Read back from the server, so the remark is checked as stored and not only as shown.
        UserData after = ((UserPack) Host.ask(h -> api().getUserPage(Host.cookie(), 102, null, h))).getData().getUser();
        assertEquals("老编辑", after.getRemark());
    }

    @Test
    public void blacklistUnblock() {
        AccountTest.newUser("13900000084");
        // Two users are blocked. findViewById returns the first actionButton in the tree, so one
        // tap must drop the blocked list from two users to one.
        Host.ask(h -> api().blockUser(Host.cookie(), 102, 1, h));
        Host.ask(h -> api().blockUser(Host.cookie(), 103, 1, h));
        RejectActivity reject = Robolectric.buildActivity(RejectActivity.class,
                RejectActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Host.waitFor(() -> reject.findViewById(R.id.actionButton) != null);
        reject.findViewById(R.id.actionButton).performClick();
        // Polls the server until the count drops, since the unblock is answered asynchronously.
        Host.waitFor(() -> ((UsersPack) Host.ask(h -> api().getBlockedUsers(Host.cookie(), 1, 20, h))).getData().getUsers().size() == 1);
    }

    @Test
    public void tellFriendsBySmsOrWechat() {
        AccountTest.newUser("13900000085");
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        follow.findViewById(R.id.iv_share).performClick();
        Intent toShare = shadowOf(follow).getNextStartedActivity();
        FollowShareActivity share = Robolectric.buildActivity(FollowShareActivity.class, toShare).setup().get();
        share.findViewById(R.id.ll_share_link).performClick();
        // The test device has no WeChat installed, so the link share must end in this toast.
        assertEquals("未安装微信", Host.lastToast());
        share.findViewById(R.id.ll_share_system).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        // The system share is an SMS intent whose body must carry the share link.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("https://example.com/share"));
    }
}
