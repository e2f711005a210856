/*
 * Tests SetActivity reached through MainActivity's Mine tab: update checks that download, fail,
 * open a browser, force or report up to date, then cache clearing, the push and location switches,
 * rating, logout and logout from a web page's script bridge. openFromMine taps a row by its text,
 * takes the intent the tap started, checks its target class and builds that activity from the very
 * same intent. seed reaches into the server's seed data by reflection so a test can change the
 * offered update; tests that change it put values back in finally blocks, because the server runs
 * for the whole class.
 */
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
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.UpdateDialog;
import com.hw.ov.service.DownloadService;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetTest {

    /**
     * Runs once before the class, so all tests share the one server and its seed data.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The main screen on its Mine tab. */
    static MainActivity mine() {
        // The jumpTab extra 2 starts the main screen on its Mine tab.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jumpTab", 2)).setup().get();
    }

    /** Taps a row of the Mine tab and starts the screen it opens. */
    static <T extends Activity> T openFromMine(String row, Class<T> type) {
        MainActivity main = mine();
        assertTrue(Host.clickText(main.getWindow().getDecorView(), row));
        // getNextStartedActivity consumes the intent the tap started; if the tap started nothing,
        // the next line throws on null.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The download service's start, if one is among the services started (the main screen starts AMap's). */
    static Intent downloadStarted(Activity activity) {
        // Drains the started services in order and returns the first DownloadService intent;
        // others, such as the map's, are consumed and dropped, and null comes back once the queue
        // is empty. A second call cannot see intents an earlier call consumed.
        for (Intent i = shadowOf(activity).getNextStartedService(); i != null; i = shadowOf(activity).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(DownloadService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** A part of the server stand-in's seed (seed.json), e.g. "app", its settings. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, Object> seed(String part) throws Exception {
        // Walks StubServer's static store, then its seed, then the named field, all by reflection.
        java.lang.reflect.Field storeField = com.hw.ov.server.StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        java.lang.reflect.Field seedField = store.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(store);
        java.lang.reflect.Field field = seed.getClass().getDeclaredField(part);
        field.setAccessible(true);
        // The returned map is the live one, so a put on it changes what the server answers from
        // then on; a field that is not a map fails here with a ClassCastException.
        return (java.util.Map<String, Object>) field.get(seed);
    }

    /** Mine's menu 3. */
    static SetActivity openSettings() {
        return openFromMine("设置", SetActivity.class);
    }

    @Test
    public void checkUpdateDownloadsAndInstalls() throws Exception {
        Host.login("demo", "123456");
        SetActivity set = openSettings();
        // The visible text must show the installed version label.
        assertTrue(Host.visibleText(set).contains("v1.0"));
        set.findViewById(R.id.check_update_layout).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题\n优化阅读体验",
                ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // Granting storage read before confirming sends the update down the download path;
        // upToDateOrNoStoragePermission confirms without it and gets the browser instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tv_update_confirm).performClick();
        // A null here, with no download service started, would fail on the next line.
        Intent start = downloadStarted(set);
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra("downloadUrl").endsWith("/files/app-3.2.0.apk"));

        // Robolectric does not run a started service on its own, so the test builds
        // DownloadService from the captured intent and calls onStartCommand with flags 0 and start
        // id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // peek leaves the intent queued, so the following get returns that same install intent.
        Host.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The finished download must sit as a non-empty okm.apk in the cache dir.
        assertTrue(new File(set.getCacheDir(), "okm.apk").length() > 0);
    }

    @Test
    public void failedDownloadEndsAndTellsTheUser() throws Exception {
        // the offered apk is missing on the server
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> update = (java.util.Map<String, Object>) seed("app").get("update");
        // The original url is kept so the finally block can restore it even when an assertion
        // fails.
        Object url = update.get("url");
        // Only the file name changes, so the server is still reached but has no such file.
        update.put("url", String.valueOf(url).replace("app-3.2.0.apk", "app-missing.apk"));
        try {
            Host.login("demo", "123456");
            SetActivity set = openSettings();
            set.findViewById(R.id.check_update_layout).performClick();
            Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
            DownloadService service = Robolectric.buildService(DownloadService.class, downloadStarted(set)).create().startCommand(0, 1).get();
            // The service stopping itself marks the end of the failed download; only then are the
            // toast and the absence of an install screen checked.
            Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
            assertEquals("下载失败", Host.lastToast());
            assertNull(shadowOf(service).getNextStartedActivity());
        } finally {
            update.put("url", url);
        }
    }

    @Test
    public void upToDateOrNoStoragePermission() throws Exception {
        Host.freshSession();
        SetActivity set = openSettings();
        set.findViewById(R.id.check_update_layout).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // without storage permission the apk opens in the browser
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
        // Without storage permission the confirm starts ACTION_VIEW on the apk's url and no
        // download service.
        Intent view = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/files/app-3.2.0.apk"));
        assertNull(downloadStarted(set));

        // a forced update: no cancel, the dialog cannot be closed
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> update = (java.util.Map<String, Object>) seed("app").get("update");
        // Turns the seed's update into a forced one; the finally block sets it back to false.
        update.put("force", true);
        try {
            // The first dialog is kept so the wait below accepts only a newer update dialog, not
            // the one still on record.
            Dialog first = ShadowDialog.getLatestDialog();
            openSettings().findViewById(R.id.check_update_layout).performClick();
            Host.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_cancel).isShown());
            // Back on a forced update dialog must leave it showing.
            ShadowDialog.getLatestDialog().onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            update.put("force", false);
        }

        // Raising the installed versionCode to 320 makes the next check answer with the up-to-date
        // toast instead of a dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(set.getPackageName()).versionCode = 320;
        SetActivity again = openSettings();
        again.findViewById(R.id.check_update_layout).performClick();
        Host.waitFor(() -> "已是最新版本".equals(Host.lastToast()));
    }

    @Test
    public void clearCacheSwitchesRateAndLogout() throws Exception {
        Host.login("demo", "123456");
        // Registering push and adding alias "101" first lets the logout part check that the alias
        // is removed.
        PushServiceFactory.getCloudPushService().register(RuntimeEnvironment.getApplication(), null);
        PushServiceFactory.getCloudPushService().addAlias("101", null);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 4096 zero bytes in the cache dir make the shown cache size non-zero before clearing.
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        SetActivity set = openSettings();
        TextView size = set.findViewById(R.id.cache_size_text);
        assertFalse(size.getText().toString().startsWith("0"));
        set.findViewById(R.id.clear_cache_layout).performClick();
        // Clearing must both reset the label to "0.00KB" and delete the file.
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(junk.exists());

        set.findViewById(R.id.push_toggle).performClick();
        // Each getBoolean uses the opposite of the expected value as its default, so a missing key
        // cannot make the assertion pass.
        assertFalse(OkmApplication.getPreferences().getBoolean(PrefKeys.setPush, true));
        // With push switched off, deliverNotification must refuse a notification.
        assertFalse(PushServiceFactory.deliverNotification("t", "s", Collections.emptyMap()));
        set.findViewById(R.id.push_toggle).performClick();
        assertTrue(OkmApplication.getPreferences().getBoolean(PrefKeys.setPush, false));
        set.findViewById(R.id.location_toggle).performClick();
        assertFalse(OkmApplication.getPreferences().getBoolean(PrefKeys.setLocation, true));
        set.findViewById(R.id.location_toggle).performClick();
        assertTrue(OkmApplication.getPreferences().getBoolean(PrefKeys.setLocation, false));

        set.findViewById(R.id.rate_layout).performClick();
        // Rating opens the market details uri for this package.
        assertEquals("market://details?id=" + set.getPackageName(), shadowOf(set).getNextStartedActivity().getDataString());

        set.findViewById(R.id.logout_button).performClick();
        assertTrue(set.isFinishing());
        assertFalse(UserSession.isLogin());
        // The push service's alias set is read by reflection; logout must have removed "101".
        java.lang.reflect.Field aliases = PushServiceFactory.getCloudPushService().getClass().getDeclaredField("aliases");
        aliases.setAccessible(true);
        assertFalse(((java.util.Set<?>) aliases.get(PushServiceFactory.getCloudPushService())).contains("101"));
        // logged out, the settings screen has no logout button
        assertFalse(openSettings().findViewById(R.id.logout_button).isShown());
    }

    @Test
    public void webPageLogout() throws Exception {
        Host.login("demo", "123456");
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), "https://www.portal.example/page.html")).setup().get();
        // Finds the page's WebView through AboutTest.webView and takes the object registered under
        // the script name "androidjsinterface".
        Object bridge = shadowOf(AboutTest.webView(web.getWindow().getDecorView())).getJavascriptInterface("androidjsinterface");
        // the page's script calls androidjsinterface.logout()
        java.lang.reflect.Method logout = bridge.getClass().getMethod("logout");
        logout.setAccessible(true);
        logout.invoke(bridge);
        assertFalse(UserSession.isLogin());
    }
}
