package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.aliyun.demo.R;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.bean.LetterPack;
import com.hw.ov.dialog.LetterDetailDialog;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Counts letters with uid as the server holds them. Missing data or a missing list counts as
     * 0, which is what a deleted conversation must give.
     */
    private static int letters(long uid) {
        LetterPack pack = (LetterPack) Host.ask(h -> OkmApplication.getApiClient().getLetterList(UserSession.getUserInfo().getUserCookie(), uid, 1, 20, h));
        return pack.getData() == null || pack.getData().getList() == null ? 0 : pack.getData().getList().size();
    }

    @Test
    public void writeToAUserFromTheirPageThenSeeTheConversation() {
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByUid(context, 103)).setup().get();
        Host.waitFor(() -> page.findViewById(R.id.client_tag) != null);
        page.findViewById(R.id.client_tag).performClick();
        // The chat opens only after the page's request returns. Peeking waits without consuming,
        // and getNextStartedActivity then takes it.
        Host.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(MsgLetterDetailActivity.class, open).setup().get();
        Host.waitFor(() -> Host.visibleText(chat).contains("还没有私信，快去打个招呼吧"));
        assertTrue(Host.visibleText(chat).contains("跑步的阿强"));
        chat.findViewById(R.id.ll_letter_reply).performClick();
        // The reply dialog must be the latest one shown, or the cast fails.
        LetterDetailDialog dialog = (LetterDetailDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEdit().setText("周末一起跑步吗");
        dialog.getSendButton().performClick();
        Host.waitFor(() -> Host.visibleText(chat).contains("周末一起跑步吗"));
        assertEquals("发送成功", Host.lastToast());
        // Exactly one letter: the chat showed no letters before this send.
        assertEquals(1, letters(103));
        // the conversation list
        Activity list = Robolectric.buildActivity(MsgLetterActivity.class, MsgLetterActivity.newIntent(context)).setup().get();
        Host.waitFor(() -> Host.visibleText(list).contains("跑步的阿强"));
        assertTrue(Host.visibleText(list).contains("周末一起跑步吗"));
    }

    @Test
    public void reportThenDeleteAConversation() {
        Host.newUser();
        // A letter is sent first so the conversation exists and has a message to show.
        Host.ask(h -> OkmApplication.getApiClient().sendLetter(UserSession.getUserInfo().getUserCookie(), 104, "你好", h));
        Context context = RuntimeEnvironment.getApplication();
        Activity chat = Robolectric.buildActivity(MsgLetterDetailActivity.class, MsgLetterDetailActivity.newIntent(context, 104, "吃货小美")).setup().get();
        Host.waitFor(() -> Host.visibleText(chat).contains("你好"));
        chat.findViewById(R.id.iv_title_right_image).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu is reopened for each action. The report leaves the chat open, and the delete
        // finishes it.
        menu.findViewById(2131364084).performClick();
        Host.waitFor(() -> "举报成功".equals(Host.lastToast()));
        chat.findViewById(R.id.iv_title_right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(2131364083).performClick();
        Host.waitFor(chat::isFinishing);
        assertEquals("已删除", Host.lastToast());
        // After the delete, the server holds no letters with 104.
        assertEquals(0, letters(104));
    }

    @Test
    public void leaveAMessage() {
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = EditUserActivity.newIntent(context, 4, null).putExtra("uid", 104L);
        Activity edit = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
        assertTrue(Host.visibleText(edit).contains("留言"));
        // an empty message is refused on the screen
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("不能为空", Host.lastToast());
        ((EditText) edit.findViewById(R.id.et_user)).setText("想问问那家店的地址");
        edit.findViewById(R.id.tv_right).performClick();
        Host.waitFor(edit::isFinishing);
        assertEquals("发送成功", Host.lastToast());
        // The message counts as one letter in the conversation with 104.
        assertEquals(1, letters(104));
    }
}
