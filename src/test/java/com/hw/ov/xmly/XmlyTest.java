package com.hw.ov.xmly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.activity.MoneyTest;
import com.hw.ov.activity.TaskTest;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyMyActivity;
import com.hw.ov.xmly.activity.XmlyMyHistoryActivity;
import com.hw.ov.xmly.bean.XmlyMyBean;
import com.hw.ov.xmly.activity.XmlyActivity;
import com.hw.ov.xmly.activity.XmlyAlbumActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailVoiceActivity;
import com.hw.ov.xmly.activity.XmlyRankActivity;
import com.hw.ov.xmly.activity.XmlySearchActivity;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XmlyTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Lets the SDK stand-in's answers (posted to the main thread) and the server's arrive. */
    static void settle() {
        // Always runs the full second, idling the main looper about every 50 ms; it does not
        // return as soon as the answers are in.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it go on before the answers have
                // arrived.
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the next intent in the queue, so each click must be followed by its own call
        // before the next click.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void browseRecommendationsRanksCategoriesAndSearch() {
        Host.login("demo", "123456");
        // Logged in before the home screen is built, since the screen loads its content when it is
        // set up.
        XmlyActivity home = Robolectric.buildActivity(XmlyActivity.class).setup().get();
        settle();
        String text = Host.visibleText(home);
        assertTrue(text, text.contains("畅听") && text.contains("三国演义") && text.contains("有声书"));
        // the banner comes from the server: the feed's album
        BGABanner banner = home.findViewById(R.id.headerBanner);
        assertEquals(1, banner.getItemCount());
        banner.getItemView(0).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        // The default 0 means a missing albumId extra fails the check.
        assertEquals(880001L, album.getLongExtra("albumId", 0));

        home.findViewById(R.id.headerRankLayout).performClick();
        XmlyRankActivity rank = next(home, XmlyRankActivity.class);
        settle();
        assertTrue(Host.visibleText(rank).contains("热播榜"));
        home.findViewById(R.id.headerCategoryTreeLayout).performClick();
        XmlyAlbumActivity category = next(home, XmlyAlbumActivity.class);
        settle();
        assertTrue(Host.visibleText(category).contains("音频分类"));

        home.findViewById(R.id.headerSearchLayout).performClick();
        XmlySearchActivity search = next(home, XmlySearchActivity.class);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("西游");
        search.findViewById(R.id.tv_search).performClick();
        settle();
        text = Host.visibleText(search);
        // The second condition shows the search filters the catalogue and does not just list it.
        assertTrue(text, text.contains("西游记") && !text.contains("水浒传"));
        input.setText("没有这样的书");
        search.findViewById(R.id.tv_search).performClick();
        settle();
        assertTrue(Host.visibleText(search).contains("没有找到相关内容"));
    }

    @Test
    public void listenToAnAlbum() {
        Host.login("demo", "123456");
        // another album of the catalogue: the server answers for it too, so a track opens the player page
        XmlyAlbumDetailActivity other = Robolectric.buildActivity(XmlyAlbumDetailActivity.class,
                XmlyAlbumDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), 1003)).setup().get();
        settle();
        ((ListView) other.findViewById(R.id.layout_detail_list_tracks)).performItemClick(null, 2, 0);
        // Read with no settle, so the click itself must start playback on this album.
        assertTrue(XmPlayerManager.getInstance(other).isPlaying());
        assertEquals(XmlyAlbumDetailVoiceActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        XmlyAlbumDetailActivity detail = Robolectric.buildActivity(XmlyAlbumDetailActivity.class,
                XmlyAlbumDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), 880001)).setup().get();
        settle();
        String text = Host.visibleText(detail);
        assertTrue(text, text.contains("城市历史故事") && text.contains("全部播放(3)"));
        // a track from the list plays, and the player screen opens on it
        detail.findViewById(R.id.list_tab_text).performClick();
        ListView tracks = detail.findViewById(R.id.layout_detail_list_tracks);
        XmPlayerManager player = XmPlayerManager.getInstance(detail);
        // List position 1 is the second track, shown as "第2集"; the player's index is zero-based in
        // the same way.
        tracks.performItemClick(null, 1, 0);
        settle();
        assertTrue(player.isPlaying());
        XmlyAlbumDetailVoiceActivity voice = next(detail, XmlyAlbumDetailVoiceActivity.class);
        settle();
        assertTrue(Host.visibleText(voice.findViewById(R.id.comment_list_listview)).startsWith("第2集 老街"));
        voice.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals(2, player.getCurrentIndex());
        assertTrue(Host.visibleText(voice.findViewById(R.id.comment_list_listview)).startsWith("第3集 码头"));
        voice.findViewById(R.id.previous_button).performClick();
        voice.findViewById(R.id.play_pause_button).performClick();
        settle();
        // Previous steps back from index 2 to 1; the play/pause click then pauses on that track.
        assertEquals(1, player.getCurrentIndex());
        assertFalse(player.isPlaying());
        voice.findViewById(R.id.play_pause_button).performClick();
        assertTrue(player.isPlaying());
        // the sleep timer: ten minutes, then the player pauses
        voice.findViewById(R.id.timing_button).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleText(timer.getWindow().getDecorView()).startsWith("60分钟后\n30分钟后\n20分钟后\n10分钟后\n不开启"));
        timer.findViewById(R.id.ll_10).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(player.isPlaying());
        // 9 plus 2 is 11 minutes, one minute past the timer, so the pause is not missed by a
        // timing edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player.isPlaying());
        // the track dialog: another track
        voice.findViewById(R.id.track_list_button).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.al_tracks);
        list.performItemClick(null, 0, 0);
        settle();
        // Choosing a track in the dialog also moves the player, not just the highlighted row.
        assertEquals(0, player.getCurrentIndex());
        assertTrue(Host.visibleText(voice.findViewById(R.id.comment_list_listview)).startsWith("第1集 城门"));
        // a comment on the album
        voice.findViewById(R.id.comment_layout).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.input_field)).setText("老街的故事真好听");
        comment.findViewById(R.id.send_button).performClick();
        Host.waitFor(() -> Host.visibleText(voice).contains("老街的故事真好听"));
        // closing: "不听了" stops and keeps the track; the album page offers to resume there
        voice.findViewById(R.id.close_button).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleText(close.getWindow().getDecorView()).contains("关闭页面是否继续收听"));
        // The second button is "不听了": it stops playback and keeps the current track for resuming.
        close.findViewById(R.id.second_button).performClick();
        assertFalse(player.isPlaying());
        XmlyAlbumDetailActivity again = Robolectric.buildActivity(XmlyAlbumDetailActivity.class,
                XmlyAlbumDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), 880001)).setup().get();
        settle();
        // The resume label numbers from 1, so saved index 0 shows as "1.第1集".
        assertTrue(Host.visibleText(again).contains("继续播放: 1.第1集 城门"));
        again.findViewById(R.id.layout_detail_text_resume).performClick();
        settle();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentIndex());
    }

    /** The saved track 21 (position 20) is the first of the album's second page: resuming loads that page and plays it. */
    @Test
    public void resumeAtTheFirstTrackOfALaterPage() {
        Host.login("demo", "123456");
        // Index 20 is zero-based, so the label shows it as track 21.
        OkmApplication.getLocalStorageDao().saveXmlyRecent(RuntimeEnvironment.getApplication(), 20, "第21回", 1001, "三国演义");
        XmlyAlbumDetailActivity detail = Robolectric.buildActivity(XmlyAlbumDetailActivity.class,
                XmlyAlbumDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
        settle();
        assertTrue(Host.visibleText(detail).contains("继续播放: 21.第21回"));
        detail.findViewById(R.id.layout_detail_text_resume).performClick();
        settle();
        XmPlayerManager player = XmPlayerManager.getInstance(detail);
        assertTrue(player.isPlaying());
        assertEquals("第21回", ((com.ximalaya.ting.android.opensdk.model.track.Track) player.getCurrSound()).getTrackTitle());
    }

    static XmlyMyBean mine(int mode) {
        // Host.ask blocks until the callback answers. Asks for page 1 with 20 items; mode 1
        // returns favourites (store) and mode 2 returns history.
        return (XmlyMyBean) Host.ask(h -> OkmApplication.getApiClient().getXmlyMine(UserSession.getUserInfo().getUserCookie(), mode, 1, 20, h));
    }

    @Test
    public void favouritesAndHistoryWithDeleting() {
        // A new user starts with empty favourites and history, so the counts below are exact.
        TaskTest.newUser("13900000211");
        // listening to an album puts it in the history; the player's collect button in the favourites
        XmlyAlbumDetailActivity detail = Robolectric.buildActivity(XmlyAlbumDetailActivity.class,
                XmlyAlbumDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), 880001)).setup().get();
        settle();
        ((ListView) detail.findViewById(R.id.layout_detail_list_tracks)).performItemClick(null, 0, 0);
        XmlyAlbumDetailVoiceActivity voice = next(detail, XmlyAlbumDetailVoiceActivity.class);
        settle();
        voice.findViewById(R.id.collect_button).performClick();
        // Waiting on the favourites first means the history read below also sees the server after
        // the collect.
        Host.waitFor(() -> mine(1).getData().getStore().size() == 1);
        assertEquals(1, mine(2).getData().getHistory().size());

        XmlyMyActivity my = Robolectric.buildActivity(XmlyMyActivity.class).setup().get();
        settle();
        String text = Host.visibleText(my);
        assertFalse(text.contains("登录"));
        // Two different positions mean the album is listed twice, once among the favourites and
        // once in the history.
        assertTrue(text, text.indexOf("有声专辑：城市历史故事") != text.lastIndexOf("有声专辑：城市历史故事"));
        my.findViewById(R.id.history_layout).performClick();
        XmlyMyHistoryActivity history = Robolectric.buildActivity(XmlyMyHistoryActivity.class,
                shadowOf(my).getNextStartedActivityForResult().intent).setup().get();
        settle();
        assertTrue(Host.visibleText(history).contains("收听历史\n"));
        assertTrue(Host.visibleText(history.findViewById(R.id.ml_listview)).startsWith("有声专辑：城市历史故事"));
        history.findViewById(R.id.tv_right).performClick();
        history.findViewById(R.id.tv_select_all).performClick();
        history.findViewById(R.id.tv_delete).performClick();
        // The server is checked before the screen, so the empty-list text follows a real deletion.
        Host.waitFor(() -> mine(2).getData().getHistory().isEmpty());
        assertTrue(Host.visibleText(history).contains("还没有收听专辑哦"));
        assertEquals(0, mine(2).getData().getHistory().size());

        // logged out: the screen offers the log-in
        Host.freshSession();
        // freshSession alone leaves the stored user, so it is cleared for the screen to read as
        // logged out.
        OkmApplication.getPreferences().clearUser();
        XmlyMyActivity out = Robolectric.buildActivity(XmlyMyActivity.class).setup().get();
        assertTrue(Host.visibleText(out).contains("登录"));
        out.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
