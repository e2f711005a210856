package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.TopicDetailBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Topics built here stay on the shared server for later tests. So each test uses its own titles,
 * and the rows are found by title.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * Asks the server on every call, so polling it inside waitFor sees fresh counts.
     */
    static com.hw.ov.bean.TopicData topic(String id) {
        return ((TopicDetailBean) Host.ask(h -> OkmApplication.getApiClient().getTopicDetail(Host.cookie(), id, h))).getData();
    }

    /** A two-sided PK topic open for a day, made by the logged-in user. */
    static String pkTopic(String title) {
        return voteTopic(title, 1);
    }

    /** A topic with a vote (type 1 PK, 2 a plain vote) open for a day, made by the logged-in user. */
    static String voteTopic(String title, int type) {
        // The two options get itemIds 1 and 2, and the topic stays open 86400 seconds (24 h).
        return ((com.hw.ov.bean.TopicPostBean) Host.ask(h -> OkmApplication.getApiClient().publishVoteTopic(Host.cookie(), null, title,
                "说说看", type, "[{\"itemId\":1,\"itemTitle\":\"要\"},{\"itemId\":2,\"itemTitle\":\"不要\"}]", 86400, h))).getData().getTopicId();
    }

    /**
     * item is a list index, not an itemId: index 0 is the option with itemId 1.
     */
    static int count(com.hw.ov.bean.TopicData topic, int item) {
        return topic.getVote().getVoteItem().get(item).getItemCount();
    }

    @Test
    public void browseTopicsAndVoteInPk() {
        // Made by another user, so the voter below is neither the author nor an earlier voter.
        Host.login("editor", "editor88");
        String id = pkTopic("周末加班吗");
        Host.login("demo", "123456");
        Activity list = Robolectric.buildActivity(TopicActivity.class, TopicActivity.createIntent(context(), 0)).setup().get();
        Host.waitFor(() -> CommentTest.rows(list, R.id.lv_list).contains("周末加班吗"));
        CommentTest.clickRow(list, R.id.lv_list, "周末加班吗", R.id.left_check);
        // Server and list are checked one after the other, because the row is redrawn only after
        // the vote reply arrives.
        Host.waitFor(() -> count(topic(id), 0) == 1);
        Host.waitFor(() -> CommentTest.rows(list, R.id.lv_list).contains("1人\n0人\n要\n不要\n1人参与"));
        // changing sides
        CommentTest.clickRow(list, R.id.lv_list, "周末加班吗", R.id.right_check);
        Host.waitFor(() -> count(topic(id), 1) == 1);
        // Switching sides moves the one vote: 0 and 1, still 1 in total.
        assertEquals(0, count(topic(id), 0));
        assertTrue(topic(id).getVote().getVoteItem().get(1).isVote());
        Host.waitFor(() -> CommentTest.rows(list, R.id.lv_list).contains("0人\n1人\n要\n不要"));
        // searching the list
        ((android.widget.EditText) list.findViewById(R.id.edit_search)).setText("加班");
        // Another topic dropping out shows the filtered list has arrived. Checking only for the
        // match could pass on the unfiltered list.
        Host.waitFor(() -> !CommentTest.rows(list, R.id.lv_list).contains("城市跑步"));
        assertTrue(CommentTest.rows(list, R.id.lv_list).contains("周末加班吗"));

        // a guest is sent to log in
        Host.freshSession();
        // Session and stored user are both cleared, so the row tap sees a guest.
        OkmApplication.getPreferences().clearUser();
        CommentTest.clickRow(list, R.id.lv_list, "周末加班吗", R.id.left_check);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotTabTappedBeforeTheTopicsArrive() {
        Host.login("demo", "123456");
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        // Placed in MainActivity's container so the fragment has a real host and lifecycle.
        com.hw.ov.fragment.TopicFragment topics = com.hw.ov.fragment.TopicFragment.newInstance(0);
        main.get().getSupportFragmentManager().beginTransaction().replace(R.id.rl_container, topics).commitNow();
        android.widget.ListView list = SpotsTest.find(topics.getView(), android.widget.ListView.class);
        // the header's hot tab, tapped before the first page has come back
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_hot_tab).performClick();
        Host.waitFor(() -> {
            StringBuilder rows = new StringBuilder();
            // Starts at 1 to skip the header row.
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                rows.append(Host.visibleText(list.getAdapter().getView(i, null, list)));
            }
            return rows.toString().contains("城市跑步");
        });
    }

    @Test
    public void anOpenPkINeverVotedInShowsNeitherSideChecked() {
        Host.login("editor", "editor88");
        pkTopic("午饭吃面吗");
        Host.login("demo", "123456");
        Activity list = Robolectric.buildActivity(TopicActivity.class, TopicActivity.createIntent(context(), 0)).setup().get();
        Host.waitFor(() -> CommentTest.rows(list, R.id.lv_list).contains("午饭吃面吗"));
        android.widget.ListView rows = list.findViewById(R.id.lv_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (Host.visibleText(row).contains("午饭吃面吗")) {
                android.widget.ImageView left = row.findViewById(R.id.left_check);
                android.widget.ImageView right = row.findViewById(R.id.right_check);
                // Equal drawable resources mean both sides are drawn alike; as the test name says,
                // that is neither side checked.
                assertEquals(shadowOf(right.getDrawable()).getCreatedFromResId(), shadowOf(left.getDrawable()).getCreatedFromResId());
                return;
            }
        }
        throw new AssertionError("no topic 午饭吃面吗");
    }

    /** Taps vote item `item` of the topic's row in the list. */
    static void tapVote(Activity screen, String title, int item) {
        android.widget.ListView list = screen.findViewById(R.id.lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row each time, so the row clicked is
            // not the one on screen.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (Host.visibleText(row).contains(title)) {
                android.view.ViewGroup votes = row.findViewById(R.id.vote_view);
                // item indexes the children of vote_view in display order.
                votes.getChildAt(item).performClick();
                // Lets the click's posted work, such as the confirm dialog, run before the caller
                // looks for it.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no topic " + title);
    }

    @Test
    public void changeAndCancelVoteInMyTopics() {
        Host.login("editor", "editor88");
        // Type 2 is the plain vote, whose rows show votes and percent.
        String id = voteTopic("早饭吃不吃", 2);
        Host.login("demo", "123456");
        Activity mine = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        Host.waitFor(() -> CommentTest.rows(mine, R.id.lv_list).contains("早饭吃不吃"));
        tapVote(mine, "早饭吃不吃", 0);
        Host.waitFor(() -> count(topic(id), 0) == 1);
        // One vote out of one: "1票 100%".
        Host.waitFor(() -> CommentTest.rows(mine, R.id.lv_list).contains("1票 100%"));
        // the other side: asked first, then changed
        tapVote(mine, "早饭吃不吃", 1);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleText(ask.getWindow().getDecorView()).contains("是否更改投票？"));
        // second_button confirms. After it, the vote moves from index 0 to index 1.
        ask.findViewById(R.id.second_button).performClick();
        Host.waitFor(() -> count(topic(id), 1) == 1 && count(topic(id), 0) == 0);
        // tapping my side again withdraws the vote
        Host.waitFor(() -> CommentTest.rows(mine, R.id.lv_list).contains("0票 0%"));
        tapVote(mine, "早饭吃不吃", 1);
        ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleText(ask.getWindow().getDecorView()).contains("是否取消投票？"));
        ask.findViewById(R.id.second_button).performClick();
        Host.waitFor(() -> count(topic(id), 1) == 0);
        assertFalse(topic(id).getVote().getVoteItem().get(1).isVote());
    }

    @Test
    public void createTopicWithPk() throws Exception {
        Host.login("demo", "123456");
        Activity search = Robolectric.buildActivity(TopicSearchActivity.class, TopicSearchActivity.createIntent(context())).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.et_search_input)).setText("城市");
        Host.waitFor(() -> CommentTest.rows(search, R.id.lv_search_result).contains("城市跑步"));
        // a title that exists opens that topic
        ((android.widget.EditText) search.findViewById(R.id.et_search_input)).setText("城市跑步");
        // Changing the text starts a new search. Waiting for the exact title makes the right
        // button find an existing topic.
        Host.waitFor(() -> CommentTest.rows(search, R.id.lv_search_result).contains("城市跑步"));
        search.findViewById(R.id.tv_right).performClick();
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // a new one goes on to the topic form
        ((android.widget.EditText) search.findViewById(R.id.et_search_input)).setText("夜跑装备");
        search.findViewById(R.id.tv_right).performClick();
        Intent form = shadowOf(search).getNextStartedActivity();
        Activity post = Robolectric.buildActivity(TopicPostActivity.class, form).setup().get();
        assertTrue(Host.visibleText(post).contains("夜跑装备"));
        ((android.widget.EditText) post.findViewById(R.id.topic_post_content_edit)).setText("头灯还是反光衣");
        post.findViewById(R.id.topic_post_pk_toggle).performClick();
        Intent pkForm = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity pk = Robolectric.buildActivity(TopicPostPKActivity.class, pkForm).setup().get();
        ((android.widget.EditText) pk.findViewById(R.id.et_option_one)).setText("头灯");
        // Submit stays disabled until both options are filled.
        assertFalse(pk.findViewById(R.id.tv_submit).isEnabled());
        ((android.widget.EditText) pk.findViewById(R.id.et_option_two)).setText("反光衣");
        pk.findViewById(R.id.tv_submit).performClick();
        // The PK screen was built on its own, so its result is handed back to the form manually.
        shadowOf(post).receiveResult(pkForm, Activity.RESULT_OK, shadowOf(pk).getResultIntent());
        assertTrue(Host.visibleText(post).contains("反光衣"));
        post.findViewById(R.id.tv_right).performClick();
        // getNextStartedActivity removes the intent it returns, so each poll looks at the next one
        // until the audit screen shows up.
        Host.waitFor(() -> {
            Intent next = shadowOf(post).getNextStartedActivity();
            return next != null && TopicAuditActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Activity audit = Robolectric.buildActivity(TopicAuditActivity.class).setup().get();
        Host.waitFor(() -> Host.visibleText(audit).contains("#夜跑装备#"));
        com.hw.ov.bean.TopicPack found = (com.hw.ov.bean.TopicPack) Host.ask(h -> OkmApplication.getApiClient().searchTopics(Host.cookie(), "夜跑装备", 0, 1, 20, h));
        com.hw.ov.bean.TopicData made = found.getData().getTopics().get(0);
        assertEquals("头灯还是反光衣", made.getContent());
        assertEquals("反光衣", made.getVote().getVoteItem().get(1).getItemTitle());
        // endTime is in seconds, hence the comparison with milliseconds / 1000.
        assertTrue(made.getVote().getEndTime() > System.currentTimeMillis() / 1000);
        // the same title again: the server's answer is shown
        post.findViewById(R.id.tv_right).performClick();
        Host.waitFor(() -> "话题已存在".equals(Host.lastToast()));
    }

    @Test
    public void openTopicWithSpotsOwnerEditsAndCollect() throws Exception {
        Host.login("demo", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        String id = ((com.hw.ov.bean.TopicPostBean) Host.ask(h -> OkmApplication.getApiClient().publishTopic(Host.cookie(), null, "阳台种菜", "晒晒你的菜园", h))).getData().getTopicId();
        Host.ask(h -> OkmApplication.getApiClient().postSpot(Host.cookie(), "番茄红了", 0, 0, null, 0, null, null, id, 1, null, h));
        Host.ask(h -> OkmApplication.getApiClient().postSpot(Host.cookie(), "辣椒开花", 0, 0, null, 0, null, null, id, 1, null, h));
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, TopicDetailActivity.createIntent(context(), id, false)).setup().get();
        Host.waitFor(() -> CommentTest.rows(detail, R.id.listview).contains("番茄红了"));
        assertTrue(CommentTest.rows(detail, R.id.listview).contains("晒晒你的菜园"));

        // the owner pins a spot
        CommentTest.clickRow(detail, R.id.listview, "番茄红了", R.id.more_icon);
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_unpin_action).performClick();
        // The owner's pin shows up as exactly one entry in the feed's tops.
        Host.waitFor(() -> ((com.hw.ov.bean.SpotPack) Host.ask(h -> OkmApplication.getApiClient().getTopicFeeds(Host.cookie(), id, 1, 20, h))).getData().getTops().size() == 1);

        // the owner changes the cover with a picture from the album
        CommentTest.clickRow(detail, R.id.listview, "晒晒你的菜园", R.id.icon_image);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_album).performClick();
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("cover", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 7});
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The cover counts as changed once the server holds an icon for the topic.
        Host.waitFor(() -> topic(id).getIcon() != null);

        // the owner edits the description: its edit link opens the edit screen, whose text comes back
        android.widget.ListView rows = detail.findViewById(R.id.listview);
        android.widget.TextView description = null;
        // Stops at the first row that has a description view.
        for (int i = 0; description == null && i < rows.getAdapter().getCount(); i++) {
            description = rows.getAdapter().getView(i, null, rows).findViewById(R.id.spot_topic_content_text);
        }
        android.text.Spanned text = (android.text.Spanned) description.getText();
        // The edit link is the first clickable span in the description. Its click starts the edit
        // screen for a result.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(description);
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditUserActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.et_user)).setText("");
        editor.findViewById(R.id.tv_right).performClick();
        assertEquals("不能为空", Host.lastToast());
        ((android.widget.EditText) editor.findViewById(R.id.et_user)).setText("晒晒阳台上的收成");
        editor.findViewById(R.id.tv_right).performClick();
        // Handed back manually, because the editor screen was built on its own.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Host.waitFor(() -> "晒晒阳台上的收成".equals(topic(id).getContent()));

        // collect and un-collect from the more menu
        detail.findViewById(R.id.right_layout).performClick();
        // The same menu entry adds to favorites, and pressed again removes.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.view_more_one).performClick();
        Host.waitFor(() -> topic(id).isStore());
        detail.findViewById(R.id.right_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.view_more_one).performClick();
        Host.waitFor(() -> !topic(id).isStore());

        // someone else's topic offers no cover change
        Activity other = Robolectric.buildActivity(TopicDetailActivity.class, TopicDetailActivity.createIntent(context(), "T1", false)).setup().get();
        Host.waitFor(() -> CommentTest.rows(other, R.id.listview).contains("分享你的跑步路线"));
        CommentTest.clickRow(other, R.id.listview, "分享你的跑步路线", R.id.icon_image);
        assertEquals(ImageActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
