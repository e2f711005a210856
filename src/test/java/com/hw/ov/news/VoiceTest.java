package com.hw.ov.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.player.TtsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both shadows below replace Robolectric's defaults for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VoiceTest.Engine.class, VoiceTest.Player.class})
public class VoiceTest {

    /**
     * The speech engine answers the language it speaks once one is set: Robolectric's shadow keeps
     * the language set but leaves getLanguage to the real class, which asks an unbound engine (null).
     */
    @Implements(TextToSpeech.class)
    public static class Engine extends ShadowTextToSpeech {
        @Implementation
        protected Locale getLanguage() {
            // Returns null until a language has been set.
            return getCurrentLanguage();
        }
    }

    /** The player keeps its playback parameters (speed 1 to begin with); Robolectric's shadow leaves them to native code (null). */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * Starts at speed 1 so code that reads the speed before setting it gets a value, not null.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    // Every player created during the test is kept in order; the tests drive the last one.
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Activity detail;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The reader is a process-wide singleton; a detail screen of an earlier test left one bound to that test's engine. */
    @Before
    public void freshReader() {
        Host.freshSession();
        // Resetting the static play mode and context keeps a value left by an earlier test from
        // carrying over.
        TtsManager.setPlayMode(0);
        TtsManager.setAppContext(RuntimeEnvironment.getApplication());
        // Releasing the singleton drops the engine that an earlier test's screen bound, so the
        // next engine created is this test's.
        TtsManager.getInstance().release();
    }

    /** Opens the article as the feed does and presses its voice button; the engine comes up. */
    private ShadowTextToSpeech listen(long newsId) {
        Application app = RuntimeEnvironment.getApplication();
        // The reader synthesizes each item to a file, so storage permissions are granted before
        // the voice button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered before the screen is built, so the player it creates is captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        detail = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(app, newsId, 1)).setup().get();
        // Waits for the article text so the voice button acts on a loaded article.
        Host.waitFor(() -> Host.visibleText(detail).contains("城市生活节"));
        detail.findViewById(R.id.news_audio_layout).performClick();
        // The reading list is non-null only once the server's list has arrived.
        Host.waitFor(() -> TtsManager.getNewsList() != null);
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** The engine finishes the item's audio file (a clip of 20 minutes) and reports the utterance done. */
    private static void speak(ShadowTextToSpeech engine, long newsId) {
        // Waits until the engine is writing this item's file (named <newsId>.wav) and the player
        // already knows that file, so the info added below replaces the existing entry.
        Host.waitFor(() -> engine.getLastSynthesizeToFile() != null && engine.getLastSynthesizeToFile().getName().equals(newsId + ".wav")
                && ShadowMediaPlayer.getMediaInfo(source(engine.getLastSynthesizeToFile())) != null);
        // 20 × 60 × 1000 = 1,200,000 ms, so the clip cannot finish on its own during the
        // ten-minute timer checks. The 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(source(engine.getLastSynthesizeToFile()), new ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 0));
        // The utterance id is the news id as a string; onDone is what makes the reader start the
        // player.
        engine.getUtteranceProgressListener().onDone(String.valueOf(newsId));
    }

    private static DataSource source(File file) {
        return DataSource.toDataSource(file.getAbsolutePath());
    }

    private static String title(Dialog voice) {
        return ((TextView) voice.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listenPauseNextAndSleepTimer() {
        ShadowTextToSpeech engine = listen(2001);
        // The shadow engine never reports init by itself, so the test does it.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        speak(engine, 2001);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        Host.waitFor(() -> player.getState() == State.STARTED);
        assertTrue(engine.getLastSynthesizeToFileText(), engine.getLastSynthesizeToFileText().startsWith("西湖边新开放一条滨水步道，新的滨水步道今天起开放"));

        // the player bar opens the reader with the article; its list is the server's: the article, then the older ones of its channel
        detail.findViewById(R.id.news_loading_layout).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        assertEquals("西湖边新开放一条滨水步道", title(voice));
        voice.findViewById(R.id.iv_news_list).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Idling lets the list dialog fill its rows before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The item's own article comes first, then the older items of its channel, then the close
        // label. trim drops the trailing newline.
        assertEquals("西湖边新开放一条滨水步道\n有声专辑：城市历史故事\n关闭", Host.visibleText(list.getWindow().getDecorView()).trim());
        list.findViewById(R.id.tv_list_close).performClick();

        voice.findViewById(R.id.iv_play).performClick();
        assertEquals(State.PAUSED, player.getState());
        voice.findViewById(R.id.iv_play).performClick();
        assertEquals(State.STARTED, player.getState());

        // next reads the list's second item
        voice.findViewById(R.id.iv_next).performClick();
        assertEquals("有声专辑：城市历史故事", title(voice));
        speak(engine, 2009);
        Host.waitFor(() -> player.getState() == State.STARTED);
        assertTrue(engine.getLastSynthesizeToFileText().contains("讲述城市百年变迁的有声专辑"));
        // Exact equality (title, "，", body) shows that no markup from the body reaches the engine.
        assertEquals("有声专辑：城市历史故事，讲述城市百年变迁的有声专辑。", engine.getLastSynthesizeToFileText()); // no markup

        // a 10-minute timer stops the reading when it runs out
        voice.findViewById(R.id.iv_timing).performClick();
        assertEquals("10分钟\n20分钟\n30分钟\n60分钟\n不开启\n关闭\n", Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_classic).performClick();
        // At 9 minutes the timer has not fired; the next minute reaches exactly 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(State.END, player.getState());
        // When the timer runs out it shuts the engine down and closes the reader, not only the
        // player.
        assertTrue(engine.isShutdown());
        assertFalse(voice.isShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.news_loading_layout).getVisibility());
    }

    /** A sleep timer set on one article's reader shows on the next article's, where "不开启" turns it off. */
    @Test
    public void sleepTimerTurnedOffFromTheNextArticle() {
        ShadowTextToSpeech engine = listen(2001);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        speak(engine, 2001);
        detail.findViewById(R.id.news_loading_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_timing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_classic).performClick();

        Activity next = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2002, 1)).setup().get();
        Host.waitFor(() -> Host.visibleText(next).contains("国产新款手机芯片发布"));
        next.findViewById(R.id.news_audio_layout).performClick();
        speak(engine, 2002);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        Host.waitFor(() -> player.getState() == State.STARTED);
        next.findViewById(R.id.news_loading_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_timing).performClick();
        Dialog timing = ShadowDialog.getLatestDialog();
        // The check mark on the 10-minute row shows that the timer set on the first article still
        // holds on this one.
        assertEquals(View.VISIBLE, timing.findViewById(R.id.voice_classic_right).getVisibility());
        timing.findViewById(R.id.voice_never).performClick();
        // Ten minutes would have fired the old timer; the 20-minute clip means only the timer
        // could stop the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(State.STARTED, player.getState());
    }

    /** Finished clips run on through the list; the ends of the list say so; closing the reader stops it. */
    @Test
    public void listRunsOnToItsEnd() {
        ShadowTextToSpeech engine = listen(2001);
        // Set before init so every synthesized file is reported done right away as a 1-second
        // clip, and the list advances with no manual speak calls.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS); // the engine reports each file done (a 1-second clip)
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        Host.waitFor(() -> player.getState() == State.STARTED);
        detail.findViewById(R.id.news_loading_layout).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        // At the first item, previous only shows a toast.
        voice.findViewById(R.id.iv_previous).performClick();
        assertEquals("已经是第一篇了", Host.lastToast());

        // the first clip ends: the next item is read and shown
        Host.waitFor(() -> "有声专辑：城市历史故事".equals(title(voice)));
        voice.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一篇了", Host.lastToast());
        // After the last clip the player stays completed and does not wrap round to the start.
        Host.waitFor(() -> player.getState() == State.PLAYBACK_COMPLETED);
        // The play button shows the play icon again once nothing is playing.
        assertEquals(R.drawable.selector_play, shadowOf(((ImageView) voice.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());

        voice.findViewById(R.id.iv_close).performClick();
        // Closing asks for confirmation; only "不听了" stops and releases the reader.
        assertTrue(Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不听了"));
        assertFalse(voice.isShowing());
        assertTrue(engine.isShutdown());
        assertEquals(State.END, player.getState());
    }
}
