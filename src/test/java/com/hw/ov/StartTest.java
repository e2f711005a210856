package com.hw.ov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hw.ov.activity.AdDetailActivity;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.SplashActivity;
import com.hw.ov.activity.TipsActivity;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.UserSession;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start-up paths from the launcher, a deep link and a push message, each run against the shared
 * server with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // Runs once per class, so every test in this class shares one server and whatever state it
        // keeps.
        Host.server();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, so a login made by one test cannot carry into the next.
        Host.freshSession();
    }

    /** The start as a user makes it: the launcher, consent, the guide once, then the main tabs. */
    @Test
    public void launcherAsksConsentThenOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this checks that SplashActivity is
        // the declared launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // clickText answers false when no view shows the text, so a renamed accept button fails
        // here rather than further on.
        assertTrue(Host.clickText(agreement.getWindow().getDecorView(), "同意"));
        // The next screen is started some time after consent, so the test polls for it instead of
        // reading it at once.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent tips = shadowOf(splash).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(TipsActivity.class, tips).setup().get();
        guide.findViewById(R.id.tips_skip_button).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Both labels appear only once the server's answer has filled the tabs.
        Host.waitFor(() -> Host.visibleText(home).contains("我的") && Host.visibleText(home).contains("阅读人关注"));
        System.out.println(Host.visibleText(home));
    }

    /** Declining leaves the app; an accepted consent and a seen guide are remembered for the next start. */
    @Test
    public void consentDeclinedLeavesAcceptedIsRemembered() {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(first.isFinishing());
        // Declining must not store consent, or the next start would skip the dialog.
        assertFalse(OkmApplication.getPreferences().getBoolean(PrefKeys.agreement));

        OkmApplication.getPreferences().putBoolean(PrefKeys.agreement, true);
        // With the guide marked as seen, the start goes straight to MainActivity.
        OkmApplication.getPreferences().putBoolean(PrefKeys.tips400, true);
        Dialog before = ShadowDialog.getLatestDialog();
        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No new dialog was shown: the latest one is still the dialog from the declined start.
        assertEquals(before, ShadowDialog.getLatestDialog());
        Host.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** A deep link opens what it names through the app's router; one without a type just closes. */
    @Test
    public void deepLinkOpensNamedContent() {
        OkmApplication.getPreferences().putBoolean(PrefKeys.agreement, true);
        // newsType=4 routes to SpotDetailActivity, and newsId becomes its feedId.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilo://open?newsId=7&newsType=4"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Host.waitFor(splash::isFinishing);
        Intent spot = shadowOf(splash).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), spot.getComponent().getClassName());
        // The extra is compared as text, so the test holds whether it is stored as a string or as
        // a number.
        assertEquals("7", String.valueOf(spot.getExtras().get("feedId")));

        // Without newsType the router opens nothing, and the splash screen only finishes.
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("kilo://open?newsId=7"));
        Activity closed = Robolectric.buildActivity(SplashActivity.class, bare).setup().get();
        Host.waitFor(closed::isFinishing);
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    /** A logged-in user is refreshed at start; an expired login (E00115) logs the user out. */
    @Test
    public void expiredLoginIsLoggedOutAtStart() {
        Host.login("demo", "123456");
        assertTrue(UserSession.isLogin());
        UserSession.getUserInfo().setUserCookie("expired-cookie");
        // The session is stored again so the start-up refresh sends the changed cookie. The server
        // answers E00115 to it.
        UserSession.setUserInfo(UserSession.getUserInfo());
        OkmApplication.getPreferences().putBoolean(PrefKeys.agreement, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.waitFor(() -> !UserSession.isLogin());
    }

    /** A push notification opens the spot it names; one with no target posts nothing. */
    @Test
    public void pushNotificationOpensItsTarget() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushServiceFactory.init(context);
        // Has no "msg" key, so it posts no notification; the count of 1 below is the second
        // message alone.
        PushServiceFactory.deliverNotification("t", "s", Collections.singletonMap("url", "x"));
        // "body" is itself a JSON string, escaped a second time inside "msg". It names newsId 9
        // and newsType 4.
        PushServiceFactory.deliverNotification("标题", "摘要", Collections.singletonMap("msg",
                "{\"type\":2,\"title\":\"标题\",\"content\":\"内容\",\"body\":\"{\\\"newsId\\\":9,\\\"newsType\\\":4}\"}"));
        // Lets the main looper run the posting before the notification manager is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification's id is the newsId, here 9.
        Notification notification = shadowOf(manager).getNotification(9);
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SpotDetailActivity.class.getName(), open.getComponent().getClassName());
        // A default of 0 means a missing feedId, or one not stored as a long, fails the check.
        assertEquals(9L, open.getLongExtra("feedId", 0));
    }

    /** The server's splash ad is kept at one start and shown at the next; a tap opens its page. */
    @Test
    public void serverSplashAdShowsAtNextStart() {
        OkmApplication.getPreferences().putBoolean(PrefKeys.agreement, true);
        OkmApplication.getPreferences().putBoolean(PrefKeys.tips400, true);
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first start only stores the server's ad under "sp_splash_ad_bean". The ad is shown
        // from that cache on the second start.
        Host.waitFor(() -> CacheManager.getInstance(context).getCache("sp_splash_ad_bean") != null);
        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = second.findViewById(R.id.iv_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // The tap opens AdDetailActivity first. The move on to MainActivity comes afterwards, so
        // it is awaited separately.
        assertEquals(AdDetailActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        Host.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** The second tab is the web tab: its page loads with the chosen place; its links and bridge open screens. */
    @Test
    public void webTabLoadsItsPageAndOpensWhatItNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the web tab. Its WebView exists only after the tab is built, so it is
        // awaited.
        main.selectTab(1);
        Host.waitFor(() -> main.findViewById(R.id.web_view) != null);
        WebView web = main.findViewById(R.id.web_view);
        Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("location=" + MainActivity.getLocationCode()));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kilo://news?newsId=5&newsType=4"));
        Intent spot = shadowOf(main).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals(5L, spot.getLongExtra("feedId", 0));
        // Without newsType the link is not handled, and false leaves it to the WebView.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kilo://news?newsId=5"));

        // The bridge is looked up under the name the page calls, "androidjsinterface". It is
        // called reflectively because its class is not visible from this package.
        Object bridge = shadowOf(web).getJavascriptInterface("androidjsinterface");
        java.lang.reflect.Method toLogin = bridge.getClass().getMethod("toLogin");
        // setAccessible lets the call go through even if the bridge's class is not public.
        toLogin.setAccessible(true);
        toLogin.invoke(bridge);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
