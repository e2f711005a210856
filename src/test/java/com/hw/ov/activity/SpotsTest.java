package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDetailBean;
import com.hw.ov.utils.UserSession;
import com.telroro.library.vote.VoteView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpotsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in this class.
        Host.server();
    }

    /** What the server holds for a spot, as the logged-in user sees it. */
    static SpotData server(long feedId) {
        // A one-element array lets the anonymous handler hand its result back to this method.
        final Message[] answer = new Message[1];
        // The reply comes through the main looper, so answer[0] stays null until that looper has
        // run the message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept; holding
                // msg itself would leave obj cleared by the time the test reads it.
                answer[0] = Message.obtain(msg);
            }
        };
        OkmApplication.getApiClient().getSpotDetail(UserSession.getUserInfo().getUserCookie(), feedId, handler);
        Host.waitFor(() -> answer[0] != null);
        // Assumes the detail request answers with a SpotDetailBean in obj.
        return ((SpotDetailBean) answer[0].obj).getData();
    }

    /**
     * Depth-first in child order; root itself counts, and null comes back when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether any toast shown so far had the text. */
    static boolean toasted(String text) {
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without a view are skipped; the text is searched inside the toast's view.
            if (toast.getView() != null && containsText(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openSpotShowsTextPlacePraisesAndComments() {
        Host.freshSession();
        Activity detail = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.createIntentByLongId(RuntimeEnvironment.getApplication(), 3001, false)).setup().get();
        Host.waitFor(() -> SpotPostTest.show(detail).contains("早上在西湖边跑了10公里"));
        Host.waitFor(() -> SpotPostTest.show(detail).contains("好厉害，10公里！"));
        String text = SpotPostTest.show(detail);
        assertTrue(text, text.contains("西湖区"));

        // the picture opens the image viewer, the place opens the map
        detail.findViewById(R.id.view_spot_comment_header_layout_spot_1pic_iv).performClick();
        Intent images = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
        // the picture, once in the loader's disk cache, shows full screen from there
        String url = ((java.util.List<com.hw.ov.bean.SpotPicData>) images.getSerializableExtra("imagesData")).get(0).getUrl();
        // The viewer is built only after the file is on disk, so the PhotoView is filled from the
        // cache.
        Host.waitFor(() -> com.hw.ov.utils.ImageLoader.getInstance().getDiskCache().get(url).exists());
        Activity viewer = Robolectric.buildActivity(ImagesActivity.class, images).setup().get();
        com.github.chrisbanes.photoview.PhotoView photo = find(viewer.getWindow().getDecorView(), com.github.chrisbanes.photoview.PhotoView.class);
        Host.waitFor(() -> photo.getDrawable() != null);
        detail.findViewById(R.id.view_spot_comment_header_layout_location_ll).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Doubles are compared with a tolerance of 0.001.
        assertEquals(30.25, map.getDoubleExtra("lat", 0), 0.001);
        Robolectric.buildActivity(MapActivity.class, map).setup();
        // A good load keeps ll_empty hidden; the same view is the failure view tapped below.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_empty).getVisibility());

        // a spot the server can't give: the failure view, and a tap on it asks again
        Activity missing = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.createIntentByLongId(RuntimeEnvironment.getApplication(), 999999, false)).setup().get();
        View retry = missing.findViewById(R.id.ll_empty);
        Host.waitFor(retry::isShown);
        // Counted before the tap, so only a toast raised by the retry ends the wait.
        int toasts = ShadowToast.shownToastCount();
        retry.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Posts a spot of the logged-in user through the request client; a vote spot when items are given. */
    static long newSpot(String content, String voteItems) {
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        };
        String cookie = UserSession.getUserInfo().getUserCookie();
        if (voteItems == null) {
            OkmApplication.getApiClient().postSpot(cookie, content, 120.1, 30.2, "西湖区", 0, null, null, null, 1, null, handler);
        } else {
            OkmApplication.getApiClient().postVoteSpot(cookie, content, 120.1, 30.2, "西湖区", 0, content, 2, voteItems, 86400, null, 1, null, handler);
        }
        Host.waitFor(() -> answer[0] != null);
        // The feed id comes back as a string; anything not numeric throws NumberFormatException.
        return Long.parseLong(((com.hw.ov.bean.PostBean) answer[0].obj).getData().getFeedId());
    }

    static Activity detail(long feedId, String shows) {
        Activity detail = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.createIntentByLongId(RuntimeEnvironment.getApplication(), feedId, false)).setup().get();
        Host.waitFor(() -> SpotPostTest.show(detail).contains(shows));
        return detail;
    }

    /** The dialog on top, once the screen's messages have run. */
    static android.app.Dialog dialog() {
        // The latest dialog can be one already dismissed, so it must also be showing before it is
        // returned.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // The second button is the one that confirms.
        dialog().findViewById(R.id.second_button).performClick();
    }

    static int votes(long feedId, int item) {
        // item is a zero-based index into the vote items; out of range throws.
        return server(feedId).getVote().getVoteItem().get(item).getItemCount();
    }

    @Test
    public void praiseCollectAndVoteFromDetail() {
        Host.login("demo", "123456");
        // Vote items go as a JSON array of strings; the spot is posted by one account and acted on
        // by another.
        long feedId = newSpot("周五团建去哪", "[\"爬山\",\"唱歌\"]");
        Host.login("editor", "editor88");
        Activity detail = detail(feedId, "周五团建去哪");

        detail.findViewById(R.id.praise_layout).performClick();
        // The spot is new, so a single praise makes the count exactly 1.
        Host.waitFor(() -> server(feedId).getUpCount() == 1);
        assertTrue(server(feedId).isUp());
        detail.findViewById(R.id.store_layout).performClick();
        Host.waitFor(() -> server(feedId).isStore());
        assertEquals("收藏成功", Host.lastToast());
        // A second tap on the same button takes the collection back.
        detail.findViewById(R.id.store_layout).performClick();
        Host.waitFor(() -> !server(feedId).isStore());
        assertEquals("取消收藏", Host.lastToast());

        // vote, change the vote (confirmed), cancel it (confirmed)
        find(detail.getWindow().getDecorView(), VoteView.class).getChildAt(0).performClick();
        // One vote of one in total shows as 1票 100%.
        Host.waitFor(() -> SpotPostTest.show(detail).contains("1票 100%"));
        assertEquals(1, votes(feedId, 0));
        // Changing to another item asks for confirmation first.
        find(detail.getWindow().getDecorView(), VoteView.class).getChildAt(1).performClick();
        confirm();
        // Item 0 falls to 0票 0% and item 1 takes the single vote.
        Host.waitFor(() -> votes(feedId, 1) == 1 && SpotPostTest.show(detail).contains("0票 0%\n唱歌\n1票 100%"));
        assertEquals(0, votes(feedId, 0));
        // Tapping the item already voted for cancels the vote, again after confirmation.
        find(detail.getWindow().getDecorView(), VoteView.class).getChildAt(1).performClick();
        confirm();
        Host.waitFor(() -> votes(feedId, 1) == 0);
    }

    /** Logs out as the app does (the preference store outlives a test). */
    static void guest() {
        UserSession.getUserInfo();
        UserSession.logout();
        Host.freshSession();
    }

    @Test
    public void praiseNeedsLoginAndReportClosesTheSpot() {
        guest();
        Activity guest = detail(3002, "老街这家片儿川");
        guest.findViewById(R.id.praise_layout).performClick();
        // For a guest both praise and the top-right button lead to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.btn_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Host.login("demo", "123456");
        long feedId = newSpot("这条会被举报", null);

        Host.login("editor", "editor88");
        Activity detail = detail(feedId, "这条会被举报");
        detail.findViewById(R.id.btn_right).performClick();
        // The report dialog is taken right after the click, without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_two).performClick();
        Host.waitFor(detail::isFinishing);

        // block the author: the screen closes too
        Activity again = detail(feedId, "这条会被举报");
        again.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_one).performClick();
        Host.waitFor(again::isFinishing);
        final Message[] blocked = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                blocked[0] = Message.obtain(msg);
            }
        };
        OkmApplication.getApiClient().getBlockedUsers(UserSession.getUserInfo().getUserCookie(), 1, 20, handler);
        Host.waitFor(() -> blocked[0] != null);
        // The spot's author, demo, is expected as uid 101 and first in the blocked list.
        assertEquals(101, ((com.hw.ov.bean.UsersPack) blocked[0].obj).getData().getUsers().get(0).getUid());
        // leave the seed relation as it was for the other tests
        OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), 101, 2, handler);
        follow(101);
    }

    @Test
    public void browseSpotsOfACategory() {
        Host.freshSession();
        Activity type = Robolectric.buildActivity(SpotTypeActivity.class,
                SpotTypeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        Host.waitFor(() -> SpotPostTest.show(type).contains("今天的晚霞好美"));
        String text = SpotPostTest.show(type);
        assertTrue(text, text.contains("小广告"));
    }

    @Test
    public void voteInTheFeedAfterSharingThePinnedSpot() {
        Host.login("editor", "editor88");
        newSpot("年会节目投个票", "[\"唱歌\",\"跳舞\"]");
        Host.newUser();
        Activity type = Robolectric.buildActivity(SpotTypeActivity.class,
                SpotTypeActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        android.widget.ListView list = find(type.getWindow().getDecorView(), android.widget.ListView.class);
        // Waits until the adapter holds the vote spot just posted.
        Host.waitFor(() -> adapterRow(list, "年会节目投个票") != null);
        // share the pinned spot (shown above the feed), then vote in the feed
        adapterRow(list, "早上在西湖边跑了10公里").findViewById(R.id.comment_layout).performClick();
        Host.pause(100);
        find(adapterRow(list, "年会节目投个票"), VoteView.class).getChildAt(0).performClick();
        Host.waitFor(() -> Host.visibleText(adapterRow(list, "年会节目投个票")).contains("1票 100%"));
        // the pinned spot stays; only the voted feed row changed
        int shown = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown += Host.visibleText(list.getAdapter().getView(i, null, list)).contains("年会节目投个票") ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** The first row of the list's adapter that shows the text, or null. */
    static View adapterRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row from its data, so rows off
            // screen are found too; the returned view is not the one the list shows.
            View row = list.getAdapter().getView(i, null, list);
            if (Host.visibleText(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The "..." of the list row that shows the text. */
    static View rowMore(Activity activity, String text) {
        return rowWith(activity, text).findViewById(R.id.more_icon);
    }

    /** The list row that shows the text. */
    static View rowWith(Activity activity, String text) {
        // Throws AssertionError when no laid-out row shows the text.
        com.hw.ov.news.NewsFeedTest.show(activity, text);
        android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        // Only rows the list has laid out as children are searched, unlike adapterRow; a text in
        // an off-screen row throws AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static boolean containsText(View view, String text) {
        return textWith(view, text) != null;
    }

    @Test
    public void mySpotsEditPinAndDelete() {
        Host.login("demo", "123456");
        long feedId = newSpot("我自己的动态", null);
        Activity mine = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        Host.waitFor(() -> SpotPostTest.show(mine).contains("我自己的动态"));

        // pin
        rowMore(mine, "我自己的动态").performClick();
        // In this menu tv_unpin_action is the one that pins, as the wait on isIstop checks;
        // tv_pin_action below opens the edit screen and tv_options_text deletes.
        dialog().findViewById(R.id.tv_unpin_action).performClick();
        Host.waitFor(() -> server(feedId).isIstop());
        // a tap on the row opens the spot's own screen (it is no web page)
        rowWith(mine, "我自己的动态").performClick();
        assertEquals(SpotDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // edit: the post screen opens with the text; the new text reaches the server
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        rowMore(mine, "我自己的动态").performClick();
        dialog().findViewById(R.id.tv_pin_action).performClick();
        // The edit screen is started for a result.
        Host.waitFor(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(mine).getNextStartedActivityForResult().intent;
        Activity post = Robolectric.buildActivity(SpotPostActivity.class, edit).setup().get();
        ((android.widget.EditText) post.findViewById(R.id.et_spot_content)).setText("我改过的动态");
        // The send button's id comes from another package's R.
        post.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(post::isFinishing);
        assertEquals("我改过的动态", server(feedId).getContent());
        // an edit emptied of text and pictures (images "[]", as the edit screen sends them) is refused
        com.hw.ov.bean.PostBean empty = (com.hw.ov.bean.PostBean) Host.ask(h -> OkmApplication.getApiClient().editSpot(
                UserSession.getUserInfo().getUserCookie(), "", 120.1, 30.2, "西湖区", 0, "[]", "[]", null, feedId, h));
        assertEquals("内容不能为空", empty.getMsg());
        // The refused edit leaves the earlier text on the server.
        assertEquals("我改过的动态", server(feedId).getContent());

        // delete, confirmed: the row goes and the server no longer has the spot
        Activity again = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        Host.waitFor(() -> SpotPostTest.show(again).contains("我改过的动态"));
        rowMore(again, "我改过的动态").performClick();
        dialog().findViewById(R.id.tv_options_text).performClick();
        confirm();
        Host.waitFor(() -> !SpotPostTest.show(again).contains("我改过的动态") && "删除成功".equals(Host.lastToast()));
    }

    /** The logged-in user follows uid (already following is fine). */
    static void follow(long uid) {
        // The reply's content is ignored, so an answer saying the user is already followed also
        // ends the wait.
        final boolean[] answered = new boolean[1];
        OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        answered[0] = true;
                    }
                });
        Host.waitFor(() -> answered[0]);
    }

    @Test
    public void followedUsersFeedShowsTheirSpots() {
        Host.login("editor", "editor88");
        newSpot("编辑部的新动态 @跑步的阿强 一起来", null);
        Host.login("demo", "123456");
        follow(102);
        // the follow channel of the home page, in the main screen's container
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_container, com.hw.ov.fragment.FollowSpotFragment.newInstance("关注")).commitNow();
        android.widget.ListView feed = find(main.get().getWindow().getDecorView(), android.widget.ListView.class);
        Host.waitFor(() -> {
            // Scrolling back to the top on every poll keeps the first rows laid out, since rowWith
            // only looks at the list's current children.
            feed.setSelection(0);
            return SpotPostTest.show(main.get()).contains("编辑部的新动态");
        });
        // a tap on the @name in the text opens that user's page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.widget.TextView text = textWith(rowWith(main.get(), "编辑部的新动态"), "@跑步的阿强");
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // The span is looked up at the first character of the @name; [0] throws when there is
        // none.
        int at = spanned.toString().indexOf("@跑步的阿强");
        spanned.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(text);
        Activity page = Robolectric.buildActivity(UserActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.visibleText(page).contains("周末西湖边跑步"));
    }

    static android.widget.TextView textWith(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return (android.widget.TextView) view;
        }
        // The instanceof test in the condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = textWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void swipeThroughSpotVideos() {
        Host.login("editor", "editor88");
        final boolean[] posted = new boolean[1];
        OkmApplication.getApiClient().postVideoSpot(UserSession.getUserInfo().getUserCookie(), "江边夜跑视频", 120.1, 30.2,
                "西湖区", 0, "v1.mp4", null, 1, null, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        posted[0] = true;
                    }
                });
        Host.waitFor(() -> posted[0]);
        Host.login("demo", "123456");
        Activity video = Robolectric.buildActivity(com.hw.ov.video.qiniu.VideoDetailActivity.class,
                com.hw.ov.video.qiniu.VideoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), server(3004))).setup().get();
        androidx.recyclerview.widget.RecyclerView list = video.findViewById(R.id.rv_feed_video);
        // More than two items ensures position 1 exists for the swipe.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertTrue(SpotPostTest.show(video).contains("地铁新线路试乘视频"));
        // swipe up to the next video: the newest video spot
        list.scrollToPosition(1);
        assertTrue(SpotPostTest.show(video).contains("江边夜跑视频"));
    }
}
