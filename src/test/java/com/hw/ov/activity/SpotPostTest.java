/*
 * Covers publishing spots: the release panel, the album, the post screen, drafts after failure,
 * resending, votes, emoji deletion, recorded video, forwarding, long posts, phone, topic, mention
 * and anonymous posts, place choice, picture and video picking, edits and receiver flags. Media
 * answers media store queries from two static lists that media() resets and fills. Robolectric
 * starts no activity or service by itself, so each step takes the intent just started, builds the
 * target from it, and hands a result back by calling onActivityResult on the caller. Outcomes are
 * read from the broadcast postedFeedId listens for, from the result intent, or from the server
 * through SpotsTest.server.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.SpotData;
import com.hw.ov.service.SpotPostService;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpotPostTest {

    /** The device's media store: every picture and video file the test puts in it. */
    public static class Media extends Host.Provider {
        /**
         * Both lists are static so media() can fill them before the provider exists and query
         * reads them at call time; they live across tests, which is why media() clears both first.
         */
        static final List<String> pictures = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        /**
         * Answers every query with a MatrixCursor built from the two lists; selection, args and
         * order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any path containing "/video/" gets the video columns, but only a path ending in
            // "/media" gets rows, so other video queries get an empty cursor.
            if (uri.getPath().contains("/video/")) {
                // videos of 95 seconds, no thumbnails
                MatrixCursor videoCursor = new MatrixCursor(new String[] {"_id", "_data", "duration", "_size", "video_id"});
                for (int i = 0; uri.getPath().endsWith("/media") && i < videos.size(); i++) {
                    // Ids start at 1; a duration of 95000 ms is 95 seconds, which the chooser
                    // shows as 1:35, and the size is 2048 * 1024 bytes.
                    videoCursor.addRow(new Object[] {i + 1, videos.get(i), 95000, 2048 * 1024, null});
                }
                return videoCursor;
            }
            // Every other uri gets the picture columns; date_added counts down from 1000, so the
            // first listed picture carries the latest date.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name", "date_added", "_size"});
            for (int i = 0; i < pictures.size(); i++) {
                cursor.addRow(new Object[] {i + 1, pictures.get(i), "Camera", 1000 - i, 1024});
            }
            return cursor;
        }
    }

    /** The screen's text as a user reads it on the phone, scrolling each list from its first row to its last. */
    static String show(Activity activity) {
        // Idling the main looper first runs pending posts so the views read below are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        read(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Invisible views are skipped with all their children; lists are read row by row, other groups
     * are walked, and leaves give their visible text.
     */
    private static void read(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            // The first visible position is kept so the list can be scrolled back after the
            // reading.
            int first = list.getFirstVisiblePosition();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Selecting a position and idling makes the list create a child for that row, so
                // even rows off screen are read.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // A child's index is its position minus the first visible position; a row that
                // still has no child is skipped.
                android.view.View row = list.getChildAt(i - list.getFirstVisiblePosition());
                if (row != null) {
                    out.append(Host.visibleText(row));
                }
            }
            list.setSelection(first);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                read(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        } else {
            out.append(Host.visibleText(view));
        }
    }

    /** Runs the post service the post screen started (the host does not create services itself). */
    static void startPostService(Application app) {
        Intent service;
        // Consumes started services until SpotPostService's; if none was started, the queue yields
        // null and getComponent throws.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!SpotPostService.class.getName().equals(service.getComponent().getClassName()));
        // Only onCreate is run; no onStartCommand is sent.
        Robolectric.buildService(SpotPostService.class, service).create();
    }

    /** Holds the feed id the post service announces when it has posted. */
    static String[] postedFeedId(Application app) {
        // A one-element array lets the anonymous receiver store the id where the test can read it;
        // it stays null until a broadcast arrives and later broadcasts overwrite it, e.g. "-1"
        // then a real id in the resend test.
        final String[] feedId = new String[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                feedId[0] = intent.getStringExtra("feedId");
            }
        }, new IntentFilter("com.hw.ov.fragment.MyFollowFragment"));
        return feedId;
    }

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static String picture(String name) throws Exception {
        // Writes a black 64 by 48 RGB jpeg through ImageIO into the cache dir and returns its
        // absolute path; the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** The device's media store holds these pictures. */
    static void media(String... pictures) {
        Media.pictures.clear();
        Media.videos.clear();
        Media.pictures.addAll(java.util.Arrays.asList(pictures));
        // Registers the provider under the authority "media"; with no arguments it leaves both
        // lists empty.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    static Intent nextForResult(Activity activity, int requestCode) {
        ShadowActivity shadow = shadowOf(activity);
        // Waits until something has been started for a result, consumes it and checks its request
        // code, so a wrong screen fails here.
        Host.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void postPictureSpotFromReleasePanel() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // Storage read is needed for the album, the location permissions for the main screen's
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        media(picture("a.jpg"), picture("b.jpg"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A new intent with isRelease true opens the release panel as the latest dialog.
        main.newIntent(new Intent().putExtra("isRelease", true));
        Dialog release = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.tv_release_picture).performClick();
        Host.waitFor(() -> true);

        // the album: tick both pictures, confirm
        Intent chooseIntent = nextForResult(main.get(), 1002);
        ActivityController<PhotoChooseActivity> choose = Robolectric.buildActivity(PhotoChooseActivity.class, chooseIntent).setup();
        GridView grid = choose.get().findViewById(R.id.grid_photo);
        // With two pictures the grid reports three cells; the loop below ticks cells 1 and 2 and
        // leaves cell 0 alone.
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        Host.waitFor(() -> grid.getChildCount() == 3);
        for (int i = 1; i <= 2; i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cb_pick);
            box.setPressed(true);
            box.performClick();
        }
        choose.get().findViewById(R.id.tv_confirm).performClick();
        // The album's result intent is handed to the main screen by hand, which then starts the
        // post screen for request 102.
        main.get().onActivityResult(1002, Activity.RESULT_OK, shadowOf(choose.get()).getResultIntent());

        // the post screen: text, send
        Intent postIntent = nextForResult(main.get(), 102);
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class, postIntent).setup();
        // The service and the receiver are set up before sending, so the post the screen hands
        // over is caught.
        startPostService(app);
        final String[] feedId = postedFeedId(app);
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("两张图的动态");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        assertTrue(post.get().isFinishing());
        Intent result = shadowOf(post.get()).getResultIntent();
        // The result carries the local spot with both pictures before any upload.
        SpotData local = (SpotData) result.getSerializableExtra("SpotData");
        assertEquals(2, local.getImgs().size());
        main.get().onActivityResult(102, Activity.RESULT_OK, result);

        // the service uploads both pictures and posts; the spot opens in the detail screen
        Host.waitFor(() -> feedId[0] != null);
        // A positive id shows the service posted rather than reporting failure.
        assertTrue(Long.parseLong(feedId[0]) > 0);
        Activity detail = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.createIntentByStringId(app, feedId[0], false)).setup().get();
        Host.waitFor(() -> show(detail).contains("两张图的动态"));

        // the main screen put it at the top of the follow feed
        main.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_container, com.hw.ov.fragment.FollowSpotFragment.newInstance("关注")).commitNow();
        Host.waitFor(() -> show(main.get()).contains("两张图的动态"));
    }

    @Test
    public void failedPostIsKeptAsDraftAndResumes() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("c.jpg")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Handing MainActivity an album result directly skips the album screen; the photos travel
        // under key_jump_album.
        main.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", photos));
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        startPostService(app);
        Host.waitFor(() -> true);

        // the session has expired on the server: the post fails and is saved as a draft
        UserSession.getUserInfo().setUserCookie("expired");
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("没发出去的动态");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> OkmApplication.getLocalStorageDao().getDrafts(app).size() == 1);

        // the panel's draft entry lists it; picking it reopens the post screen with its text
        Host.login("demo", "123456");
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_draft).performClick();
        ActivityController<DraftActivity> drafts = Robolectric.buildActivity(DraftActivity.class,
                nextForResult(main.get(), 1024)).setup();
        assertTrue(show(drafts.get()).contains("没发出去的动态"));
        android.widget.ListView list = drafts.get().findViewById(R.id.okv_listview_my_draft);
        // Clicking the first row reopens the draft; its result goes back to the main screen, which
        // starts the post screen again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        main.get().onActivityResult(1024, Activity.RESULT_OK, shadowOf(drafts.get()).getResultIntent());
        ActivityController<SpotPostActivity> again = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        assertEquals("没发出去的动态", ((EditText) again.get().findViewById(R.id.et_spot_content)).getText().toString());

        // manage: select the draft and delete it
        ActivityController<DraftActivity> manage = Robolectric.buildActivity(DraftActivity.class).setup();
        show(manage.get());
        manage.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        android.widget.ListView rows = manage.get().findViewById(R.id.okv_listview_my_draft);
        // Read again after the switch so the rows exist before the first is clicked.
        show(manage.get());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        manage.get().findViewById(R.id.tv_my_draft_delete).performClick();
        // Deleting must empty the stored drafts and remove the row from the screen.
        assertEquals(0, OkmApplication.getLocalStorageDao().getDrafts(app).size());
        assertTrue(!show(manage.get()).contains("没发出去的动态"));
    }

    /** The picture went up but the post itself failed: 重新发送 in the follow feed posts it with its picture. */
    @Test
    public void failedPostIsResentFromTheFollowFeed() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("e.jpg")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", photos));
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        startPostService(app);
        final String[] feedId = postedFeedId(app);
        Host.waitFor(() -> true);

        // The working cookie is kept so it can be restored before resending.
        String cookie = UserSession.getUserInfo().getUserCookie();
        UserSession.getUserInfo().setUserCookie("expired");
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("重发的动态");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        main.get().onActivityResult(102, Activity.RESULT_OK, shadowOf(post.get()).getResultIntent());
        main.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_container, com.hw.ov.fragment.FollowSpotFragment.newInstance("关注")).commitNow();
        // "-1" is the feed id broadcast for the failed post, once the follow fragment shows it.
        Host.waitFor(() -> "-1".equals(feedId[0]));

        UserSession.getUserInfo().setUserCookie(cookie);
        // The resend button on the failed row posts again with the restored cookie; its new
        // broadcast replaces "-1".
        assertTrue(Host.clickText(SpotsTest.rowWith(main.get(), "重发的动态"), "重新发送"));
        Host.waitFor(() -> !"-1".equals(feedId[0]));
        // The server's spot must carry the one picture, showing the resend reused the upload.
        assertEquals(1, SpotsTest.server(Long.parseLong(feedId[0])).getImgs().size());
    }

    /** Text from the panel, then a vote of two options lasting 2 days 3 hours. */
    @Test
    public void postVoteSpot() {
        Host.login("demo", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_text).performClick();
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        // iv_photo_mode on a text post opens the vote screen for request 1027.
        post.get().findViewById(R.id.iv_photo_mode).performClick();
        ActivityController<SpotPostVoteActivity> vote = Robolectric.buildActivity(SpotPostVoteActivity.class,
                nextForResult(post.get(), 1027)).setup();
        ((EditText) vote.get().findViewById(R.id.edt_title)).setText("午饭吃什么");
        android.widget.LinearLayout options = vote.get().findViewById(R.id.layout_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.edt_option)).setText("面条");
        ((EditText) options.getChildAt(1).findViewById(R.id.edt_option)).setText("米饭");
        vote.get().findViewById(R.id.layout_duration).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker found is the days picker; its sibling at index 1 in the same
        // parent is the hours picker.
        android.widget.NumberPicker days = SpotsTest.find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class);
        days.setValue(2);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) days.getParent()).getChildAt(1)).setValue(3);
        picker.findViewById(R.id.tv_confirm).performClick();
        vote.get().findViewById(R.id.tv_submit).performClick();
        post.get().onActivityResult(1027, Activity.RESULT_OK, shadowOf(vote.get()).getResultIntent());

        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("大家来投票");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> post.get().isFinishing());
        SpotData spot = (SpotData) shadowOf(post.get()).getResultIntent().getSerializableExtra("SpotData");
        SpotData held = SpotsTest.server(spot.getFeedId());
        assertEquals("午饭吃什么", held.getVote().getVoteTitle());
        assertEquals(2, held.getVote().getVoteItem().size());
        // Two days and three hours in seconds: 2 * 86400 + 3 * 3600 = 172800 + 10800 = 183600.
        assertEquals(2 * 86400 + 3 * 3600, held.getVote().getDuration());
    }

    /** Deleting an emoji's closing bracket takes the whole emoji; the words after it stay and are posted. */
    @Test
    public void deletingAnEmojiKeepsTheWordsAfterIt() {
        Host.login("demo", "123456");
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                SpotPostActivity.createPhotoIntent(RuntimeEnvironment.getApplication(), 1, null, null, null)).setup();
        EditText input = post.get().findViewById(R.id.et_spot_content);
        input.setText("桥边[/01]风景好");
        // In "桥边[/01]风景好" index 6 is the closing bracket; deleting 6 to 7 must remove the whole
        // bracketed emoji, leaving the two words on each side.
        input.getText().delete(6, 7);
        assertEquals("桥边风景好", input.getText().toString());
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> post.get().isFinishing());
        SpotData spot = (SpotData) shadowOf(post.get()).getResultIntent().getSerializableExtra("SpotData");
        assertEquals("桥边风景好", SpotsTest.server(spot.getFeedId()).getContent());
    }

    /** The recorder hands its video to MainActivity's new intent, which opens the post screen. */
    @Test
    public void postVideoSpotFromRecorder() {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_record).performClick();
        Host.waitFor(() -> true);
        Intent record = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // Fixes the video id, cover url and path the recorder reports before it is built.
        com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity.setTestRecording("v1.mp4", "http://cover.example/v.jpg", "/sdcard/v.mp4");
        Activity recorder = Robolectric.buildActivity(com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity.class, record).setup().get();
        // The recorder's next started intent is passed to the main screen as a new intent, which
        // starts the post screen for request 102.
        main.newIntent(shadowOf(recorder).getNextStartedActivity());

        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("录了一段视频");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> post.get().isFinishing());
        Intent result = shadowOf(post.get()).getResultIntent();
        // The result must flag video, and the server spot must carry the recorder's video id.
        assertTrue(result.getBooleanExtra("hasVideo", false));
        SpotData held = SpotsTest.server(((SpotData) result.getSerializableExtra("SpotData")).getFeedId());
        assertEquals("录了一段视频", held.getContent());
        assertEquals("v1.mp4", held.getVideo().getVideoId());
    }

    /** My spots on the server, newest first after the pinned ones. */
    static java.util.List<SpotData> mySpots() {
        final Message[] answer = new Message[1];
        // The handler is bound to the main looper so waitFor can deliver the answer there.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because Android recycles the original once
                // handleMessage returns.
                answer[0] = Message.obtain(msg);
            }
        };
        // Asks for page 1 with up to 50 spots, which bounds what forwardOf can find.
        OkmApplication.getApiClient().getMySpots(UserSession.getUserInfo().getUserCookie(), 1, 50, handler);
        Host.waitFor(() -> answer[0] != null);
        return ((com.hw.ov.bean.SpotPack) answer[0].obj).getData().getFeeds();
    }

    /** My spot that forwards the item. */
    static SpotData forwardOf(long id) {
        // Returns the first of my spots whose forward points at the id, or fails with an
        // AssertionError naming it.
        for (SpotData spot : mySpots()) {
            if (spot.getForward() != null && spot.getForward().getNewsId() == id) {
                return spot;
            }
        }
        throw new AssertionError("no forward of " + id);
    }

    /** From a spot's share sheet: forward with a comment; and a news item forwarded the same way. */
    @Test
    public void forwardSpotAndNewsWithComment() {
        Host.login("editor", "editor88");
        // A spot by another account is made first, so the forward comes from a different user.
        long feedId = SpotsTest.newSpot("值得转发的动态", null);
        Host.login("demo", "123456");
        Activity detail = SpotsTest.detail(feedId, "值得转发的动态");
        detail.findViewById(R.id.comment_layout).performClick();
        // The share entry of the spot's menu starts ForwardActivity, built below from that very
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        Intent forwardIntent = shadowOf(detail).getNextStartedActivity();
        Activity forward = Robolectric.buildActivity(ForwardActivity.class, forwardIntent).setup().get();
        assertTrue(SpotPostTest.show(forward).contains("值得转发的动态"));
        ((EditText) forward.findViewById(R.id.et_content_input)).setText("说得好");
        forward.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(forward::isFinishing);
        SpotData mine = forwardOf(feedId);
        assertEquals("说得好", mine.getContent());

        Activity news = Robolectric.buildActivity(ForwardActivity.class,
                ForwardActivity.createIntent(RuntimeEnvironment.getApplication(), 11, 2001, null, "西湖边新开放一条滨水步道", null)).setup().get();
        ((EditText) news.findViewById(R.id.et_content_input)).setText("周末去走走");
        news.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(news::isFinishing);
        assertEquals("周末去走走", forwardOf(2001).getContent());
    }

    /** Title, a text block and a picture block, the second template; the service uploads and posts. */
    @Test
    public void writeAndPublishLongPost() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_long).performClick();
        ActivityController<LongActivity> edit = Robolectric.buildActivity(LongActivity.class, nextForResult(main.get(), 102)).setup();
        show(edit.get());
        ((EditText) edit.get().findViewById(R.id.et_long_title)).setText("我的长文");

        edit.get().findViewById(R.id.iv_long_add).performClick();
        // The click must start LongEditActivity for request 1006, otherwise nextForResult fails
        // its request code check.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(2131363077).performClick();
        Activity text = Robolectric.buildActivity(LongEditActivity.class, nextForResult(edit.get(), 1006)).setup().get();
        ((EditText) text.findViewById(R.id.et_long_content)).setText("第一段文字");
        text.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        edit.get().onActivityResult(1006, Activity.RESULT_OK, shadowOf(text).getResultIntent());

        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("long.jpg")));
        edit.get().findViewById(R.id.iv_long_add).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(2131363076).performClick();
        // The album request is consumed and its result handed back directly with one picture.
        nextForResult(edit.get(), 1002);
        edit.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", photos));

        // tv_right moves to the preview screen for request 1007.
        edit.get().findViewById(R.id.tv_right).performClick();
        ActivityController<LongPreviewActivity> preview = Robolectric.buildActivity(LongPreviewActivity.class,
                nextForResult(edit.get(), 1007)).setup();
        // The service and the receiver are set up before submitting, so the post is caught.
        startPostService(app);
        final String[] feedId = postedFeedId(app);
        Host.waitFor(() -> true);
        preview.get().findViewById(R.id.ll_post_template).performClick();
        Dialog templates = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView strip = templates.findViewById(2131363675);
        // The template strip loads asynchronously; scrolling to position 1 and waiting for its
        // holder makes its view exist to click.
        Host.waitFor(() -> strip.getAdapter().getItemCount() > 1);
        strip.scrollToPosition(1);
        Host.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
        // each template shows its picture
        Host.waitFor(() -> ((android.widget.ImageView) strip.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_item_photo_strip_photo)).getDrawable() != null);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        preview.get().findViewById(R.id.tv_submit).performClick();
        Host.waitFor(() -> feedId[0] != null);
        SpotData held = SpotsTest.server(Long.parseLong(feedId[0]));
        assertEquals("我的长文", held.getTitle());
        // The server must hold the title and feed type 6.
        assertEquals(6, held.getFeedType());

        // the author edits it from its page: the editor opens with its title and blocks; an emptied title is refused
        long id = Long.parseLong(feedId[0]);
        Activity page = Robolectric.buildActivity(NewsLinkActivity.class, NewsLinkActivity.createIntentWithLongId(app, id)).setup().get();
        // The link page is used only after its WebView has loaded a url.
        Host.waitFor(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        page.findViewById(R.id.imageview_right_icon).performClick();
        // The right icon opens a menu; its view_more_three entry starts the editor for request
        // 102.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_more_three).performClick();
        LongActivity again = Robolectric.buildActivity(LongActivity.class, nextForResult(page, 102)).setup().get();
        EditText title = again.findViewById(R.id.et_long_title);
        assertEquals("我的长文", title.getText().toString());
        assertTrue(show(again).contains("第一段文字"));
        title.setText("");
        again.findViewById(R.id.tv_right).performClick();
        // An emptied title is refused with a toast and no preview is started.
        assertEquals("标题不能为空", Host.lastToast());
        title.setText("我的长文（修订）");
        again.findViewById(R.id.tv_right).performClick();
        Activity repost = Robolectric.buildActivity(LongPreviewActivity.class, nextForResult(again, 1007)).setup().get();
        repost.findViewById(R.id.tv_submit).performClick();
        Host.waitFor(repost::isFinishing);
        // shown on the author's page under its new title
        Activity mine = Robolectric.buildActivity(UserActivity.class, UserActivity.buildIntentByUid(app, UserSession.getUserInfo().getUid())).setup().get();
        android.widget.ListView list = mine.findViewById(2131363360);
        // The author's page list must hold more than one entry before row 1 is selected and read.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.setSelection(1);
        Host.waitFor(() -> Host.visibleText(mine).contains("我的长文（修订）"));
    }

    /** Back after typing a long post's title asks about a draft first; keeping it saves the draft. */
    @Test
    public void backFromLongPostAsksToKeepTheDraft() {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The draft count is taken first, so drafts left by other tests do not matter.
        int drafts = OkmApplication.getLocalStorageDao().getDrafts(app).size();
        LongActivity edit = Robolectric.buildActivity(LongActivity.class, LongActivity.newIntent(app)).setup().get();
        ((EditText) edit.findViewById(R.id.et_long_title)).setText("没写完的长文");
        edit.onBackPressed();
        // With a title typed, back must show a dialog and leave the screen open.
        assertTrue(!edit.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Host.clickText(ask.getWindow().getDecorView(), "保存草稿"));
        assertTrue(edit.isFinishing());
        assertEquals(drafts + 1, OkmApplication.getLocalStorageDao().getDrafts(app).size());
    }

    /** The session has expired: both pictures of a long post are refused, and the post is kept as one draft. */
    @Test
    public void longPostWithRefusedPicturesIsKeptAsOneDraft() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // An expired cookie makes the server refuse both picture uploads.
        UserSession.getUserInfo().setUserCookie("expired");
        ArrayList<com.hw.ov.bean.LongData> blocks = new ArrayList<>();
        blocks.add(new com.hw.ov.bean.LongData(picture("l1.jpg"), null));
        blocks.add(new com.hw.ov.bean.LongData(picture("l2.jpg"), null));
        // The preview is opened directly with two picture blocks and a title.
        Activity preview = Robolectric.buildActivity(LongPreviewActivity.class,
                LongPreviewActivity.newIntent(app, "没传上去的长文", blocks, 1, 0, 0, 0)).setup().get();
        startPostService(app);
        Host.waitFor(() -> true);
        preview.findViewById(R.id.tv_submit).performClick();
        Host.waitFor(() -> OkmApplication.getLocalStorageDao().getDrafts(app).size() > 0);
        // The pause lets any later draft arrive before counting; one draft per refused picture
        // would give 2, not 1.
        Host.pause(1500);
        assertEquals(1, OkmApplication.getLocalStorageDao().getDrafts(app).size());
    }

    /** A classified ad's contact phone must have 11 digits; a post with a topic, an @-mention, anonymous. */
    @Test
    public void postWithPhoneTopicMentionAndAnonymous() {
        Host.login("editor", "editor88");
        SpotsTest.follow(101);
        Host.login("demo", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_classified).performClick();
        ActivityController<SpotPostActivity> ad = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        ((EditText) ad.get().findViewById(R.id.et_spot_content)).setText("出一辆自行车");
        EditText phone = ad.get().findViewById(R.id.et_phone_spot_content);
        // Seven digits are refused with a toast and the screen stays; eleven digits are accepted
        // below.
        phone.setText("1380000");
        ad.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        assertTrue(SpotsTest.toasted("手机号码长度有误"));
        assertTrue(!ad.get().isFinishing());
        phone.setText("13800000009");
        ad.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> ad.get().isFinishing());
        SpotData held = SpotsTest.server(((SpotData) shadowOf(ad.get()).getResultIntent().getSerializableExtra("SpotData")).getFeedId());
        assertEquals("13800000009", held.getMobile());

        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_text).performClick();
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("老街又开新店了 ");
        // Topic request 502 and mention request 503 each hand their result back by
        // onActivityResult.
        post.get().findViewById(R.id.iv_broadcast_topic).performClick();
        Activity topics = Robolectric.buildActivity(TopicActivity.class, nextForResult(post.get(), 502)).setup().get();
        Host.waitFor(() -> show(topics).contains("寻味老街"));
        SpotsTest.rowWith(topics, "寻味老街").performClick();
        post.get().onActivityResult(502, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        post.get().findViewById(R.id.iv_mention).performClick();
        Activity follows = Robolectric.buildActivity(RelationFollowActivity.class, nextForResult(post.get(), 503)).setup().get();
        Host.waitFor(() -> show(follows).contains("城市编辑部"));
        SpotsTest.rowWith(follows, "城市编辑部").performClick();
        post.get().onActivityResult(503, Activity.RESULT_OK, shadowOf(follows).getResultIntent());
        ((android.widget.ToggleButton) post.get().findViewById(R.id.tb_spot_diff)).setChecked(true);
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> post.get().isFinishing());
        held = SpotsTest.server(((SpotData) shadowOf(post.get()).getResultIntent().getSerializableExtra("SpotData")).getFeedId());
        assertEquals("寻味老街", held.getTopic().getTitle());
        // The mention must be written into the content as @ plus the followed name.
        assertTrue(held.getContent(), held.getContent().contains("@城市编辑部"));
        assertEquals("匿名用户", held.getUser().getName());
    }

    /** The panel's entries need a login; the post screen sends nothing while it is empty. */
    @Test
    public void publishPanelNeedsLoginAndContent() {
        Host.login("demo", "123456");
        // Logging out and opening a fresh session leaves no user, so the panel's entry starts
        // LoginActivity.
        UserSession.logout();
        Host.freshSession();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_picture).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        Host.login("demo", "123456");
        main.newIntent(new Intent().putExtra("isRelease", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_text).performClick();
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        android.view.View send = post.get().findViewById(com.aliyun.demo.R.id.tv_right);
        // Send stays disabled while the text is empty and turns on once text is typed.
        assertTrue(!send.isEnabled());
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("有字了");
        assertTrue(send.isEnabled());
    }

    /** A post the server refuses (E00003, here an unknown topic) is dropped, not kept as a draft. */
    @Test
    public void refusedPostIsNotKeptAsDraft() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("d.jpg")));
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                SpotPostActivity.createPhotoIntent(app, 4, "T404", "没有的话题", photos)).setup();
        startPostService(app);
        Host.waitFor(() -> true);
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("发到不存在的话题");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("没有该话题"));
        // A refused post must leave no draft at all.
        assertEquals(0, OkmApplication.getLocalStorageDao().getDrafts(app).size());
    }

    /**
     * The place row needs a location fix. The map search can't be reached: the list stays empty.
     * An answer from it lists "don't show location" first; a typed name is the place the spot carries.
     */
    @Test
    public void choosePlace() {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Activity unplaced = Robolectric.buildActivity(SpotPostActivity.class,
                SpotPostActivity.createPhotoIntent(app, 1, null, null, null)).setup().get();
        // With no fix yet, the place row only toasts.
        unplaced.findViewById(R.id.ll_spot_location).performClick();
        assertTrue(SpotsTest.toasted("定位失败"));
        com.amap.api.location.AMapLocation fix = LocationTest.fix(0);
        fix.setLatitude(30.21);
        fix.setLongitude(120.21);
        // The fix is handed to a MainActivity's onLocationChanged; post screens opened afterwards
        // can then offer places.
        Robolectric.buildActivity(MainActivity.class).setup().get().onLocationChanged(fix);
        SpotPostActivity post = Robolectric.buildActivity(SpotPostActivity.class,
                SpotPostActivity.createPhotoIntent(app, 1, null, null, null)).setup().get();
        android.widget.TextView place = post.findViewById(R.id.tv_spot_location);

        post.findViewById(R.id.ll_spot_location).performClick();
        PoiActivity poi = LocationTest.next(post, PoiActivity.class);
        android.widget.ListView list = poi.findViewById(R.id.poi_list_view);
        Host.waitFor(() -> poi.findViewById(R.id.loading).isShown());
        // Footer views are subtracted, so the count is of real place rows, zero while the search
        // gets no answer.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        com.amap.api.services.poisearch.PoiSearch.Query query = new com.amap.api.services.poisearch.PoiSearch.Query(null, "", "杭州市");
        query.setPageSize(20);
        ArrayList<com.amap.api.services.core.PoiItem> found = new ArrayList<>();
        found.add(new com.amap.api.services.core.PoiItem("B1", new com.amap.api.services.core.LatLonPoint(30.2, 120.2), "星光大道", "江南大道"));
        // The test builds a one-item page and calls onPoiSearched with code 1000 itself.
        poi.onPoiSearched(com.amap.api.services.poisearch.PoiResult.createPagedResult(query, null, null, null, 20, 1, found), 1000);
        // The first row is the don't-show-location option, before the found place and its address.
        assertTrue(show(poi).contains("不显示位置\n星光大道\n江南大道"));
        list.getAdapter().getView(0, null, list).performClick();
        // LocationTest.back returns the place screen's result to the post screen.
        LocationTest.back(post, poi);
        assertEquals("不显示位置", place.getText().toString());

        post.findViewById(R.id.ll_spot_location).performClick();
        PoiActivity typed = LocationTest.next(post, PoiActivity.class);
        // Confirming an empty name is refused with a toast.
        typed.findViewById(R.id.poi_tv_confirm).performClick();
        assertTrue(SpotsTest.toasted("请输入位置名称"));
        ((EditText) typed.findViewById(R.id.poi_et_search_input)).setText("西湖边");
        typed.findViewById(R.id.poi_tv_confirm).performClick();
        LocationTest.back(post, typed);
        // The typed name is joined after the fix's city and district with "·".
        assertEquals("杭州市·滨江区·西湖边", place.getText().toString());
        ((EditText) post.findViewById(R.id.et_spot_content)).setText("在湖边");
        post.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(post::isFinishing);
        SpotData held = SpotsTest.server(((SpotData) shadowOf(post).getResultIntent().getSerializableExtra("SpotData")).getFeedId());
        assertEquals("杭州市·滨江区·西湖边", held.getAddr());
        // The spot keeps the fix's latitude, 30.21.
        assertEquals(30.21, held.getLat(), 1e-9);
    }

    /**
     * The post screen's add cell opens the album with its picture ticked; a picture opened from the
     * grid is ticked in the edit screen and confirmed; the preview deletes one; the rest is posted.
     */
    @Test
    public void choosePreviewAndDeletePictures() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String a = picture("a.jpg"), c = picture("c.jpg");
        // Three pictures on the device, of which a is already chosen when the post screen opens.
        media(a, picture("b.jpg"), c);
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(a));
        SpotPostActivity post = Robolectric.buildActivity(SpotPostActivity.class,
                SpotPostActivity.createPhotoIntent(app, 1, null, null, photos)).setup().get();
        startPostService(app);
        final String[] feedId = postedFeedId(app);
        GridView chosen = post.findViewById(R.id.dgView);
        // With one chosen picture, position 1 is the add cell, which opens the album.
        chosen.performItemClick(chosen.getAdapter().getView(1, null, chosen), 1, 1);

        PhotoChooseActivity choose = LocationTest.next(post, PhotoChooseActivity.class);
        GridView grid = choose.findViewById(R.id.grid_photo);
        // Three pictures give four cells here, so position 3 is the last picture, c.
        Host.waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        PhotoEditActivity edit = LocationTest.next(choose, PhotoEditActivity.class);
        CheckBox tick = edit.findViewById(R.id.cb_select);
        assertTrue(!tick.isChecked());
        tick.setPressed(true);
        tick.performClick();
        // The edit screen's confirm label counts two: a, already chosen, plus c.
        Host.waitFor(() -> show(edit).contains("下一步(2)"));
        edit.findViewById(R.id.tv_confirm).performClick();
        LocationTest.back(choose, edit);
        LocationTest.back(post, choose);
        // Three cells in the post grid: two pictures and the add cell.
        assertEquals(3, chosen.getAdapter().getCount());

        chosen.performItemClick(chosen.getAdapter().getView(0, null, chosen), 0, 0);
        PhotoPreviewActivity preview = LocationTest.next(post, PhotoPreviewActivity.class);
        // The preview shows 1/2; iv_right deletes the current picture, leaving 1/1, and iv_left
        // goes back.
        assertTrue(show(preview).contains("1/2"));
        preview.findViewById(R.id.iv_right).performClick();
        assertTrue(show(preview).contains("1/1"));
        preview.findViewById(R.id.iv_left).performClick();
        LocationTest.back(post, preview);
        // Two cells remain: one picture and the add cell.
        assertEquals(2, chosen.getAdapter().getCount());

        ((EditText) post.findViewById(R.id.et_spot_content)).setText("挑过的图");
        post.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        SpotData local = (SpotData) shadowOf(post).getResultIntent().getSerializableExtra("SpotData");
        // The remaining picture is c, given as a file url; so a was the one deleted.
        assertEquals("file://" + c, local.getImgs().get(0).getUrl());
        Host.waitFor(() -> feedId[0] != null);
        assertEquals(1, SpotsTest.server(Long.parseLong(feedId[0])).getImgs().size());
    }

    /** Started by its intent, the video chooser lists the device's videos and sends the ticked one to the crop screen. */
    @Test
    public void chooseVideoForCrop() {
        Application app = RuntimeEnvironment.getApplication();
        // media() with no arguments empties both lists; the video is added afterwards, and the
        // provider reads it at query time.
        media();
        Media.videos.add("/sdcard/DCIM/clip.mp4");
        VideoChooseActivity choose = Robolectric.buildActivity(VideoChooseActivity.class,
                new Intent(app, VideoChooseActivity.class)).setup().get();
        GridView grid = choose.findViewById(R.id.gridview);
        Host.waitFor(() -> grid.getAdapter().getCount() == 1);
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        // The 95000 ms duration shows as 1:35.
        assertTrue(Host.visibleText(cell).contains("1:35"));
        android.widget.TextView next = choose.findViewById(R.id.tv_next);
        assertTrue(!next.isEnabled());
        CheckBox box = SpotsTest.find(cell, CheckBox.class);
        box.setPressed(true);
        box.performClick();
        // Ticking the one video must count it in the button label and enable the button.
        Host.waitFor(() -> "下一步(1)".equals(next.getText().toString()) && next.isEnabled());
        next.performClick();
        Intent crop = shadowOf(choose).getNextStartedActivity();
        assertEquals(com.aliyun.svideo.editor.crop.AliyunVideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/clip.mp4", crop.getStringExtra("video_path"));
    }

    /** Photos handed to the post screen refuse a vote; an edit keeps the post's own place, not the phone's. */
    @Test
    public void photosRefuseVoteAndEditKeepsPlace() throws Exception {
        Host.newUser();
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("d.jpg")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", photos));
        SpotPostActivity post = Robolectric.buildActivity(SpotPostActivity.class, nextForResult(main.get(), 102)).setup().get();
        post.findViewById(R.id.iv_photo_mode).performClick();
        // With photos chosen, the vote entry is refused with a toast.
        assertTrue(SpotsTest.toasted("移除图片后才能添加投票"));

        // The phone's saved location, 31.5 and 121.5, differs from the spot's own 30.26 and
        // 120.21, so the asserts can tell which one the edit keeps.
        OkmApplication.getPreferences().putString(com.hw.ov.constant.PrefKeys.locationLatitude, "31.5");
        OkmApplication.getPreferences().putString(com.hw.ov.constant.PrefKeys.locationLongitude, "121.5");
        String feedId = ((com.hw.ov.bean.PostBean) Host.ask(h -> OkmApplication.getApiClient().postSpot(Host.cookie(),
                "江边的灯亮了", 120.21, 30.26, "滨江区", 0, null, null, null, 1, null, h))).getData().getFeedId();
        // The edit screen is opened from the spot as the server holds it.
        SpotPostActivity edit = Robolectric.buildActivity(SpotPostActivity.class, SpotPostActivity.createEditIntent(
                RuntimeEnvironment.getApplication(), SpotsTest.server(Long.parseLong(feedId)))).setup().get();
        ((EditText) edit.findViewById(R.id.et_spot_content)).setText("江边的灯都亮了");
        edit.findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        Host.waitFor(edit::isFinishing);
        SpotData held = SpotsTest.server(Long.parseLong(feedId));
        assertEquals("江边的灯都亮了", held.getContent());
        assertEquals(30.26, held.getLat(), 1e-9);
        assertEquals(120.21, held.getLng(), 1e-9);
    }

    /** On Android 14 an app aiming at it may register a receiver only as for itself or for all: the post service and the link page start. */
    @Test
    public void receiversRegisterOnAndroid14() {
        // The property is set only for the two start-ups and cleared in finally, so other tests
        // run without the receiver flag check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            Robolectric.buildService(SpotPostService.class).create();
            Robolectric.buildActivity(NewsLinkActivity.class, NewsLinkActivity.createIntentWithLongId(RuntimeEnvironment.getApplication(), 1)).setup();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
