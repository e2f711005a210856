package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.constant.ApiConfig;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Opens the scanner (Mine's menu 4 once the camera is allowed) and lets the camera read the code. */
    static ScanActivity scan(String code) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
        if (code != null) {
            ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.camera)).handIn(null, code);
        }
        return scan;
    }

    static Intent opened(Activity activity) {
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanShareLinksOpenTheirScreens() {
        Host.freshSession();
        Intent news = opened(scan(ApiConfig.buildUrl("/share/news.action?newsId=2001")));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        Intent user = opened(scan(ApiConfig.buildUrl("/share/user.action?uid=103")));
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        Intent spot = opened(scan(ApiConfig.buildUrl("/share/feed.action?feedId=3001")));
        assertEquals(SpotDetailActivity.class.getName(), spot.getComponent().getClassName());
    }

    @Test
    public void otherLinkTextAndAlbum() throws Exception {
        Host.freshSession();
        Intent result = opened(scan("https://www.portal.example/page.html"));
        ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertTrue(Host.visibleText(shown).contains("https://www.portal.example/page.html"));
        shown.findViewById(R.id.open_an_extract_r).performClick();
        Intent web = shadowOf(shown).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.portal.example/page.html", web.getStringExtra("url"));

        ScanActivity text = scan("取件码 8848");
        Host.waitFor(text::isFinishing);
        assertEquals("取件码 8848", Host.lastToast());

        // a picture from the album: one that holds a code, one that does not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ScanActivity album = scan(null);
        album.findViewById(R.id.tv_right).performClick();
        Intent pick = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File blank = new File(album.getFilesDir(), "blank.png");
        Files.write(blank.toPath(), new byte[] {0});
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        assertEquals("解析失败，请重试", Host.lastToast());
        File qr = new File(album.getFilesDir(), "qr.png");
        Files.write(qr.toPath(), new byte[] {0});
        CodeUtils.handIn(qr.getAbsolutePath(), ApiConfig.buildUrl("/share/user.action?uid=104"));
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        assertEquals(UserActivity.class.getName(), opened(album).getComponent().getClassName());
    }
}
