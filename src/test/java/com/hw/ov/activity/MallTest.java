/*
 * Robolectric tests for the mall web page and for the Mine tab's banner, which opens other apps.
 * The mall test checks that the page URL carries the logged-in uid and that the page's shop links
 * open through the JavaScript bridge. It also checks that a logged-out user is refused. The banner
 * tests fake installed packages and launcher entries in Robolectric's package manager. Each item
 * should open the app when it has a launcher activity, and the store page otherwise.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.hw.ov.Host;
import com.hw.ov.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void mallLoadsTheServersPageAndOpensJdLinks() throws Exception {
        // uid=101 in the expected URL is the id of this demo account.
        Host.login("demo", "123456");
        WebMallActivity mall = Robolectric.buildActivity(WebMallActivity.class).setup().get();
        WebView web = mall.findViewById(R.id.wv_share);
        Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/share/mall.action?uid=101"));
        // a shop link: without the JD app, Kepler falls back to the H5 page in the app's browser
        Object bridge = shadowOf(web).getJavascriptInterface("androidjsinterface");
        java.lang.reflect.Method openJd = bridge.getClass().getMethod("openJD", String.class);
        openJd.setAccessible(true);
        // With no JD app installed, the link opens in WebActivity with the same URL in the "url"
        // extra.
        openJd.invoke(bridge, "https://item.jd.example/100.html");
        Host.waitFor(() -> shadowOf(mall).peekNextStartedActivity() != null);
        Intent page = shadowOf(mall).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://item.jd.example/100.html", page.getStringExtra("url"));

        // logged out: the server refuses
        Host.freshSession();
        // Both the in-memory session and the stored user are cleared, so the mall has no user to
        // load with.
        com.hw.ov.OkmApplication.getPreferences().clearUser();
        // Clears earlier toasts, so the wait below can only end on a toast from this new screen.
        ShadowToast.reset();
        Robolectric.buildActivity(WebMallActivity.class).setup();
        Host.waitFor(() -> Host.lastToast() != null);
        assertEquals("未登录", Host.lastToast());
    }

    @Test
    public void mineBannerOpensTheOtherApps() {
        Host.freshSession();
        // The createIntent argument 2 opens Main on the Mine tab, where the banner lives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        BGABanner banner = main.findViewById(R.id.banner_guide_background);
        assertEquals(2, banner.getItemCount());
        // not installed: the app store page
        banner.getItemView(0).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.hw.oe", market.getDataString());
        // installed: the app itself
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hw.okm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.hw.okm");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.hw.okm";
        resolve.activityInfo.name = "com.hw.okm.Start";
        // Installing the package alone is not enough. A launcher activity must also resolve for
        // it, so a MAIN/LAUNCHER intent limited to the package is mapped to com.hw.okm.Start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
        banner.setCurrentItem(1);
        // Lets the banner's scroll to item 1 finish on the main looper before that item's view is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        banner.getItemView(1).performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("com.hw.okm.Start", app.getComponent().getClassName());
    }

    /**
     * The package is installed but has no launcher entry, so the click still falls back to the
     * store page.
     */
    @Test
    public void mineBannerOpensTheStoreForAnAppWithoutLauncher() {
        Host.freshSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        BGABanner banner = main.findViewById(R.id.banner_guide_background);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hw.oe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        banner.getItemView(0).performClick();
        assertEquals("market://details?id=com.hw.oe", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
