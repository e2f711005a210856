package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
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
import com.hw.ov.bean.SpotDetailBean;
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

    /** The device's media store: every picture file the test puts in it. */
    public static class Media extends ContentProvider {
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name", "date_added", "_size"});
            for (int i = 0; i < pictures.size(); i++) {
                cursor.addRow(new Object[] {i + 1, pictures.get(i), "Camera", 1000 - i, 1024});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The screen's text after a layout pass, so list rows exist. */
    static String show(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Host.visibleText(activity);
    }

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    static Intent nextForResult(Activity activity, int requestCode) {
        ShadowActivity shadow = shadowOf(activity);
        Host.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void postPictureSpotFromReleasePanel() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Media.pictures.clear();
        Media.pictures.add(picture("a.jpg"));
        Media.pictures.add(picture("b.jpg"));
        Robolectric.buildContentProvider(Media.class).create("media");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("isRelease", true));
        Dialog release = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.tv_release_picture).performClick();
        Host.waitFor(() -> true);

        // the album: tick both pictures, confirm
        Intent chooseIntent = nextForResult(main.get(), 1002);
        ActivityController<PhotoChooseActivity> choose = Robolectric.buildActivity(PhotoChooseActivity.class, chooseIntent).setup();
        GridView grid = choose.get().findViewById(R.id.grid_photo);
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        for (int i = 1; i <= 2; i++) {
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cb_pick);
            box.setPressed(true);
            box.performClick();
        }
        choose.get().findViewById(R.id.tv_confirm).performClick();
        main.get().onActivityResult(1002, Activity.RESULT_OK, shadowOf(choose.get()).getResultIntent());

        // the post screen: text, send
        Intent postIntent = nextForResult(main.get(), 102);
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class, postIntent).setup();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!SpotPostService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(SpotPostService.class, service).create();
        final String[] feedId = new String[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                feedId[0] = intent.getStringExtra("feedId");
            }
        }, new IntentFilter("com.hw.ov.fragment.MyFollowFragment"));
        ((EditText) post.get().findViewById(R.id.et_spot_content)).setText("两张图的动态");
        post.get().findViewById(com.aliyun.demo.R.id.tv_right).performClick();
        assertTrue(post.get().isFinishing());
        Intent result = shadowOf(post.get()).getResultIntent();
        SpotData local = (SpotData) result.getSerializableExtra("SpotData");
        assertEquals(2, local.getImgs().size());
        main.get().onActivityResult(102, Activity.RESULT_OK, result);

        // the service uploads both pictures and posts; the spot opens in the detail screen
        Host.waitFor(() -> feedId[0] != null);
        assertTrue(Long.parseLong(feedId[0]) > 0);
        Activity detail = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.createIntentByStringId(app, feedId[0], false)).setup().get();
        Host.waitFor(() -> show(detail).contains("两张图的动态"));
    }

    @Test
    public void failedPostIsKeptAsDraftAndResumes() throws Exception {
        Host.login("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<com.hw.ov.album.PhotoModel> photos = new ArrayList<>();
        photos.add(new com.hw.ov.album.PhotoModel(picture("c.jpg")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", photos));
        ActivityController<SpotPostActivity> post = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!SpotPostService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(SpotPostService.class, service).create();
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
        list.performItemClick(list.getChildAt(0), 0, 0);
        main.get().onActivityResult(1024, Activity.RESULT_OK, shadowOf(drafts.get()).getResultIntent());
        ActivityController<SpotPostActivity> again = Robolectric.buildActivity(SpotPostActivity.class,
                nextForResult(main.get(), 102)).setup();
        assertEquals("没发出去的动态", ((EditText) again.get().findViewById(R.id.et_spot_content)).getText().toString());
    }
}
