package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.constant.PrefKeys;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }


    /** The comments of a news item (1) or spot (2) as the server now holds them; parent null = top level. */
    static List<CommentData> comments(int sourceType, String targetId, String parent) {
        // Level is 0 for top-level comments and 1 for replies under parent. Only page 1 of 50 is
        // fetched, so a list longer than 50 would be cut short here.
        CommentPack pack = (CommentPack) Host.ask(h -> OkmApplication.getApiClient()
                .getComments(Host.cookie(), sourceType, targetId, parent, parent == null ? 0 : 1, 1, 50, h));
        return pack.getData().getComments();
    }

    /**
     * Substring match; the first hit wins and null means no match. "第1条" does not match "第11条" or
     * "第21条", since 第 must be followed directly by 1条.
     */
    static CommentData find(List<CommentData> list, String content) {
        for (CommentData c : list) {
            if (c.getContent().contains(content)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Compared with the reply posted in readCommentsPagedAndOpenReplies, the 1, 101, name, parent
     * id and parent text are 0, 0 and nulls here, so this posts a top-level comment. The returned
     * string is used as the new comment's id.
     */
    static String post(int sourceType, long targetId, String content) {
        return ((com.hw.ov.bean.CommentSendBean) Host.ask(h -> OkmApplication.getApiClient().postComment(Host.cookie(), sourceType,
                targetId, content, "{}", 0, 0, null, null, null, null, null, null, 0, 0, 0, null, h))).isData();
    }

    /** The texts of all rows of a list as its adapter draws them (laid out or not). */
    static String rows(Activity screen, int listId) {
        android.widget.ListView list = screen.findViewById(listId);
        android.widget.ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build every row afresh, so rows below the
            // visible area are read too.
            out.append(Host.visibleText(adapter.getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    @Test
    public void commentOnNewsWithEmojiPictureMentionAndLocation() throws Exception {
        Host.login("demo", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The location is stored as strings before the screen starts; the place picked below sits
        // at the same 30.25, 120.14.
        OkmApplication.getPreferences().putString(PrefKeys.locationLatitude, "30.25");
        OkmApplication.getPreferences().putString(PrefKeys.locationLongitude, "120.14");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 2001)).setup().get();
        Host.waitFor(() -> Host.visibleText(screen).contains("周末就去走走"));

        screen.findViewById(R.id.send_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.input_field);
        input.setText("  ");
        // Whitespace-only text keeps sending off.
        assertFalse(dialog.findViewById(R.id.send_button).isEnabled());
        input.setText("步道真好");
        // an emoji from the panel's first page; the box stays open while its own panel opens
        Host.pause(300);
        dialog.findViewById(R.id.emoji_button).performClick();
        Host.pause(300);
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.emoji_pager);
        // The pager's first child is the grid of the first emoji page; item 0 puts "[/01]" into
        // the text, as checked below.
        GridView grid = (GridView) pager.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // @ someone picked from the people I follow
        dialog.findViewById(R.id.mention_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RelationFollowActivity.class.getName(), pick.getComponent().getClassName());
        // The screen reads the picked name from "UserData.name"; the sent text must then hold
        // "@城市编辑部".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("UserData.name", "城市编辑部"));
        // a place near me
        dialog.findViewById(R.id.location_layout).performClick();
        Intent poi = shadowOf(screen).getNextStartedActivityForResult().intent;
        PoiItem item = new PoiItem("B001", new LatLonPoint(30.25, 120.14), "断桥", "");
        item.setCityName("杭州市");
        item.setAdName("西湖区");
        // The address is built from city, district and place title joined by "·"; the empty
        // snippet does not appear.
        shadowOf(screen).receiveResult(poi, Activity.RESULT_OK, new Intent().putExtra("SpotPostActivity.PoiItem", item));
        // a picture from the album
        dialog.findViewById(R.id.photo_button).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooseActivity.class.getName(), album.getComponent().getClassName());
        File photo = File.createTempFile("comment", ".jpg");
        // Only a file at the path is needed; the server must still store it and return a picture
        // url.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(photo.getPath()));
        Bundle picked = new Bundle();
        picked.putSerializable("key_jump_album", photos);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));
        Host.pause(300);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.send_button).performClick();
        Host.waitFor(() -> "评论成功".equals(Host.lastToast()));
        Host.waitFor(() -> rows(screen, R.id.list).contains("步道真好"));
        // The header count has to equal the server's top-level count, which holds while there are
        // no more than 50.
        assertTrue(Host.visibleText(screen).contains("评论（" + comments(1, "2001", null).size() + "）"));
        CommentData sent = find(comments(1, "2001", null), "步道真好");
        assertTrue(sent.getContent(), sent.getContent().contains("[/01]") && sent.getContent().contains("@城市编辑部"));
        assertEquals("杭州市·西湖区·断桥", sent.getAddr());
        assertNotNull(sent.getImgs().getUrl());

        // a sticker from the server's suggestions, with no text
        screen.findViewById(R.id.send_bar).performClick();
        // pickSticker is handed the first box's Dialog, not the latest one, so this relies on
        // send_bar showing that same Dialog again.
        pickSticker(dialog);
        assertTrue(dialog.findViewById(R.id.send_button).isEnabled());
        dialog.findViewById(R.id.send_button).performClick();
        // get(0) must be the sticker comment, so the server's top-level list is expected newest
        // first.
        Host.waitFor(() -> comments(1, "2001", null).get(0).getImgs() != null
                && comments(1, "2001", null).get(0).getImgs().getUrl().endsWith("/files/e1.jpg"));

        // a news item the server does not know: the server's answer is shown
        CommentActivity unknown = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 999999)).setup().get();
        // An unknown news id ends in the empty state, yet the send bar still opens a box.
        Host.waitFor(() -> unknown.findViewById(R.id.ll_empty).getVisibility() == android.view.View.VISIBLE);
        unknown.findViewById(R.id.send_bar).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.input_field)).append("hello");
        second.findViewById(R.id.send_button).performClick();
        // Waits for any toast other than success, then requires the server's own message.
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0 && !"评论成功".equals(Host.lastToast()));
        assertEquals("没有该新闻", Host.lastToast());
    }

    /** Deleting an emoji's closing bracket takes the whole emoji; the words after it stay and are sent. */
    @Test
    public void deletingAnEmojiKeepsTheWordsAfterIt() {
        Host.login("demo", "123456");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 2001)).setup().get();
        Host.waitFor(() -> Host.visibleText(screen).contains("周末就去走走"));
        screen.findViewById(R.id.send_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_field);
        input.setText("桥边[/01]风景好");
        // In "桥边[/01]风景好" index 6 is the emoji's closing "]", so delete(6, 7) removes one
        // character. The box must then drop the whole "[/01]" (indices 2 to 6), leaving "桥边风景好".
        input.getText().delete(6, 7);
        assertEquals("桥边风景好", input.getText().toString());
        dialog.findViewById(R.id.send_button).performClick();
        Host.waitFor(() -> find(comments(1, "2001", null), "桥边") != null);
        // Content is compared exactly on the server, so a stray "[" or "/01" left from the emoji
        // would fail here.
        assertEquals("桥边风景好", find(comments(1, "2001", null), "桥边").getContent());
    }

    @Test
    public void guestIsSentToLoginAndNothingIsPosted() {
        // No session and no stored user: the screen treats this as a guest.
        Host.freshSession();
        OkmApplication.getPreferences().clearUser();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 2001)).setup().get();
        Host.waitFor(() -> Host.visibleText(screen).contains("周末就去走走"));
        screen.findViewById(R.id.send_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_field)).append("游客评论");
        dialog.findViewById(R.id.send_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        // Lets MyCommentActivity's request finish; a guest gets "未登录" and the empty state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Host.waitFor(() -> "未登录".equals(Host.lastToast()));
        assertTrue(Host.visibleText(mine).contains("暂无评论"));
    }

    /** Clicks the view (or the whole row when viewId is 0) of the list row whose text contains the words. */
    static void clickRow(Activity screen, int listId, String words, int viewId) {
        android.widget.ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The click goes to a freshly built row, not to one on screen; the adapter's listeners
            // on that row are what get exercised.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (Host.visibleText(row).contains(words)) {
                (viewId == 0 ? row : row.findViewById(viewId)).performClick();
                // Runs work the click posted to the main looper before the caller checks for a
                // started activity or dialog.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + words + " in\n" + rows(screen, listId));
    }

    /** Lets the screen's delayed messages (e.g. a reload 500 ms after a send) run. */
    static void later() {
        // Advances the paused main looper's clock by a second, so anything posted with a delay
        // under that runs now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static Dialog send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_field)).setText(text);
        dialog.findViewById(R.id.send_button).performClick();
        return dialog;
    }

    @Test
    public void readCommentsPagedAndOpenReplies() {
        Host.login("demo", "123456");
        // With 21 comments the first page holds "第21条" but not "第1条", so the oldest comment only
        // arrives with the next page.
        for (int i = 1; i <= 21; i++) {
            post(2, 3002, "第" + i + "条");
        }
        com.hw.ov.bean.SpotData spot = ((com.hw.ov.bean.SpotDetailBean) Host.ask(h -> OkmApplication.getApiClient().getSpotDetail(Host.cookie(), 3002, h))).getData();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForSpot(context(), spot)).setup().get();
        Host.waitFor(() -> rows(screen, R.id.list).contains("第21条"));
        // The count reads 21 only if spot 3002 has no top-level comments when this test starts.
        assertTrue(Host.visibleText(screen).contains("评论（21）"));
        assertFalse(rows(screen, R.id.list).contains("第1条"));
        // scrolling to the end loads the next page
        com.hw.view.view.AutoListView list = screen.findViewById(R.id.list);
        // Nothing scrolls under Robolectric, so the last row is selected and the idle scroll state
        // is fired by hand to make the list ask for its next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.waitFor(() -> rows(screen, R.id.list).contains("第1条"));
        // a spot comment's replies
        String last = find(comments(2, "3002", null), "第21条").getCommentId();
        // A reply: level 1, replying to user 101 named "小演示", under comment last with its text.
        Host.ask(h -> OkmApplication.getApiClient().postComment(Host.cookie(), 2, 3002, "楼上说得对", "{}", 1, 101, "小演示",
                last, "第21条", null, null, null, 0, 0, 0, null, h));
        clickRow(screen, R.id.list, "第21条", 0);
        CommentDetailActivity spotReplies = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> rows(spotReplies, R.id.comment_list).contains("楼上说得对"));

        // a comment's replies
        CommentActivity news = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 2001)).setup().get();
        Host.waitFor(() -> rows(news, R.id.list).contains("周末就去走走"));
        clickRow(news, R.id.list, "周末就去走走", 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        // "同去！" must already be a reply under "周末就去走走" on the server.
        Host.waitFor(() -> rows(detail, R.id.comment_list).contains("同去！"));
        assertTrue(Host.visibleText(detail).contains("周末就去走走"));
    }

    @Test
    public void praiseCommentAndSeeWhoPraised() {
        Host.login("demo", "123456");
        String id = post(2, 3001, "赞我一下");
        // Posted as demo and praised as editor, whose uid the likers list must show as 102.
        Host.login("editor", "editor88");
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                CommentDetailActivity.createIntent(context(), 2, 3001, id)).setup().get();
        Host.waitFor(() -> Host.visibleText(detail).contains("赞我一下"));
        detail.findViewById(R.id.agree_main).performClick();
        Host.waitFor(() -> "1".equals(((android.widget.TextView) detail.findViewById(R.id.agree_count)).getText().toString()));
        com.hw.ov.bean.RelationPack likers = (com.hw.ov.bean.RelationPack) Host.ask(h -> OkmApplication.getApiClient().getCommentLikeUsers(Host.cookie(), id, 1, 20, h));
        assertEquals(102, likers.getData().getUsers().get(0).getUid());
        // who praised it
        detail.findViewById(R.id.agree_summary).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetailPraiseActivity.class.getName(), open.getComponent().getClassName());
        Activity praisers = Robolectric.buildActivity(CommentDetailPraiseActivity.class, open).setup().get();
        Host.waitFor(() -> Host.visibleText(praisers).contains("城市编辑部"));
        // the title bar's back button closes the praisers screen
        praisers.findViewById(R.id.back_layout).performClick();
        assertTrue(praisers.isFinishing());
        // taking the praise back
        detail.findViewById(R.id.agree_main).performClick();
        // With no praise left, the count is hidden rather than showing 0.
        Host.waitFor(() -> detail.findViewById(R.id.agree_count).getVisibility() == android.view.View.GONE);
        likers = (com.hw.ov.bean.RelationPack) Host.ask(h -> OkmApplication.getApiClient().getCommentLikeUsers(Host.cookie(), id, 1, 20, h));
        assertTrue(likers.getData().getUsers().isEmpty());
    }

    @Test
    public void replyToCommentAndFromCommentNotices() {
        Host.login("demo", "123456");
        String top = post(1, 2004, "小吃地图收藏了");
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                CommentDetailActivity.createIntent(context(), 1, 2004, top)).setup().get();
        // a comment without replies opens the reply box at once
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        send("我也收藏");
        Host.waitFor(() -> "评论成功".equals(Host.lastToast()));
        // The detail screen reloads its replies after a delay, so the clock is moved on first.
        later();
        Host.waitFor(() -> rows(detail, R.id.comment_list).contains("我也收藏"));
        // a reply to a reply stays in the same thread
        clickRow(detail, R.id.comment_list, "我也收藏", 0);
        send("再补一句");
        Host.waitFor(() -> find(comments(1, "2004", top), "再补一句") != null);
        later();
        Host.waitFor(() -> rows(detail, R.id.comment_list).contains("再补一句"));
        // Both replies sit directly under top: the reply to a reply is stored in the same thread,
        // not nested one level deeper.
        assertEquals(2, comments(1, "2004", top).size());

        // editor comments on my spot; I answer from the comment notices
        Host.login("editor", "editor88");
        post(2, 3005, "晚霞真美");
        Host.login("demo", "123456");
        Activity notices = Robolectric.buildActivity(MsgCommentActivity.class, MsgCommentActivity.newIntent(context())).setup().get();
        Host.waitFor(() -> rows(notices, R.id.lv_list).contains("晚霞真美"));
        clickRow(notices, R.id.lv_list, "晚霞真美", R.id.comment_reply);
        // Replying from a notice addresses the comment's author, shown in the hint.
        assertEquals("回复：城市编辑部", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_field)).getHint().toString());
        send("谢谢喜欢");
        Host.waitFor(() -> "评论成功".equals(Host.lastToast()));
        String editors = find(comments(2, "3005", null), "晚霞真美").getCommentId();
        assertEquals("城市编辑部", find(comments(2, "3005", editors), "谢谢喜欢").getReplyComment().getReplyUsername());
    }

    /** The only comment, deleted in its detail screen: back on the list it is gone and the empty state shows. */
    @Test
    public void lastCommentDeletedInDetailEmptiesTheList() {
        Host.login("demo", "123456");
        post(1, 2011, "唯一的一条评论");
        org.robolectric.android.controller.ActivityController<CommentActivity> list = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.intentForNews(context(), 2011)).setup();
        CommentActivity screen = list.get();
        Host.waitFor(() -> rows(screen, R.id.list).contains("唯一的一条评论"));
        clickRow(screen, R.id.list, "唯一的一条评论", 0);
        // Paused as the detail screen takes over and resumed after the delete, as returning from
        // it would; the empty state has to appear only after that.
        list.pause();
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.visibleText(detail).contains("唯一的一条评论"));
        detail.findViewById(R.id.delete_this_comment).performClick();
        // Lets the confirm dialog come up before its choice is clicked.
        later();
        // In this confirm dialog tv_picture is the delete choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        assertTrue(detail.isFinishing());
        Host.waitFor(() -> find(comments(1, "2011", null), "唯一的一条评论") == null);
        list.resume();
        later();
        Host.waitFor(() -> screen.findViewById(R.id.ll_empty).getVisibility() == android.view.View.VISIBLE);
        assertFalse(rows(screen, R.id.list).contains("唯一的一条评论"));
    }

    @Test
    public void deleteMyCommentAndListMine() {
        Host.login("demo", "123456");
        post(1, 2002, "要删掉的评论");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, CommentActivity.intentForNews(context(), 2002)).setup().get();
        Host.waitFor(() -> rows(screen, R.id.list).contains("要删掉的评论"));
        clickRow(screen, R.id.list, "要删掉的评论", R.id.comment_delete_view);
        // The dialog shows exactly these two choices, in this order.
        assertEquals("删除\n取消\n", Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        Host.waitFor(() -> "删除成功".equals(Host.lastToast()));
        assertFalse(rows(screen, R.id.list).contains("要删掉的评论"));
        assertNull(find(comments(1, "2002", null), "要删掉的评论"));

        // my comments
        post(1, 2002, "我的第一条");
        post(1, 2003, "我的第二条");
        Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        Host.waitFor(() -> rows(mine, R.id.lv_list).contains("我的第二条"));
        // delete the second row: that one goes, the first stays
        clickRow(mine, R.id.lv_list, "我的第一条", R.id.comment_more);
        assertEquals("删除\n取消\n", Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // In this screen's dialog the delete choice is tv_report, not tv_picture as in the comment
        // list's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Host.waitFor(() -> "删除成功".equals(Host.lastToast()));
        assertFalse(rows(mine, R.id.lv_list).contains("我的第一条"));
        assertNull(find(comments(1, "2002", null), "我的第一条"));
        assertNotNull(find(comments(1, "2003", null), "我的第二条"));
    }

    /** Opens the comment box's sticker suggestions and picks the first of the server's three. */
    static void pickSticker(Dialog dialog) {
        dialog.findViewById(R.id.suggest_toggle_button).performClick();
        androidx.recyclerview.widget.RecyclerView stickers = dialog.findViewById(R.id.suggest_list);
        // The server offers three stickers; the adapter fills in only after its answer arrives.
        Host.waitFor(() -> stickers.getAdapter().getItemCount() == 3);
        // The holder is created and bound by hand so item 0's click handling is set up without the
        // list being laid out.
        androidx.recyclerview.widget.RecyclerView.ViewHolder sticker = stickers.getAdapter().createViewHolder(stickers, 0);
        stickers.getAdapter().bindViewHolder(sticker, 0);
        sticker.itemView.performClick();
    }

    /** From the comment notices: a reply with a sticker, then a reply whose picture was taken off, which carries none. */
    @Test
    public void noticeReplyAfterPictureRemovedCarriesNoPicture() {
        Host.login("editor", "editor88");
        String first = post(2, 3005, "第一张照片好看");
        String second = post(2, 3005, "第二张也不错");
        Host.login("demo", "123456");
        Activity notices = Robolectric.buildActivity(MsgCommentActivity.class, MsgCommentActivity.newIntent(context())).setup().get();
        Host.waitFor(() -> rows(notices, R.id.lv_list).contains("第二张也不错"));
        clickRow(notices, R.id.lv_list, "第一张照片好看", R.id.comment_reply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickSticker(dialog);
        send("贴个图");
        Host.waitFor(() -> find(comments(2, "3005", first), "贴个图") != null);
        assertNotNull(find(comments(2, "3005", first), "贴个图").getImgs());

        clickRow(notices, R.id.lv_list, "第二张也不错", R.id.comment_reply);
        // The picture is removed before sending, so the sticker chosen for the first reply must
        // not travel with this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_delete_button).performClick();
        send("只有文字");
        Host.waitFor(() -> find(comments(2, "3005", second), "只有文字") != null);
        // A reply whose picture was taken off carries no images object at all.
        assertNull(find(comments(2, "3005", second), "只有文字").getImgs());
    }
}
