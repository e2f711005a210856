package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hw.ov.Host;
import com.hw.ov.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The About screen and the agreement pages, reached as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Depth-first search of a view tree; it returns the first WebView met, or null if there is
     * none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the web screen the intent names and answers the page it loads. */
    static String loadedPage(Intent intent) {
        // Fails at once if the intent names some screen other than WebActivity.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page is read from the WebView inside the screen's decor view, wherever the layout
        // puts it.
        return shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void aboutPhonesAndAgreements() {
        Host.freshSession();
        // Mine's menu 6
        AboutActivity about = SetTest.openFromMine("关于我们", AboutActivity.class);
        assertTrue(Host.visibleText(about).contains("关于我们"));
        assertTrue(Host.visibleText(about).contains("V1.0"));
        about.findViewById(R.id.iv_about_phoneIcon2).performClick();
        // The first tap dials even before the server has answered, so only the action is checked
        // here.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // before the server answers the number is unknown; then it is the server's
        Host.waitFor(() -> {
            // Each poll taps again and takes the newest dial intent, so it ends only when the
            // number is the server's.
            about.findViewById(R.id.iv_about_phoneIcon2).performClick();
            return "tel:0571-00000002".equals(shadowOf(about).getNextStartedActivity().getDataString());
        });
        about.findViewById(R.id.tv_about_agreements).performClick();
        assertEquals("https://www.app-site.example/relatedAgreement.html", loadedPage(shadowOf(about).getNextStartedActivity()));
    }

    @Test
    public void firstRunAgreementLinks() {
        Host.freshSession();
        // a first run: the agreement not yet accepted (the preferences outlive a test; put back at the end)
        boolean accepted = com.hw.ov.OkmApplication.getPreferences().getBoolean(com.hw.ov.constant.PrefKeys.agreement);
        // Consent is cleared so that the agreement dialog shows on this start.
        com.hw.ov.OkmApplication.getPreferences().putBoolean(com.hw.ov.constant.PrefKeys.agreement, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.agreement).performClick();
        assertEquals("https://www.product.example/agreement.html", loadedPage(shadowOf(splash).getNextStartedActivity()));
        agreement.findViewById(R.id.privacy).performClick();
        assertEquals("https://www.product.example/privacy.html?v=1", loadedPage(shadowOf(splash).getNextStartedActivity()));
        // refusing closes the app's first screen
        agreement.findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        com.hw.ov.OkmApplication.getPreferences().putBoolean(com.hw.ov.constant.PrefKeys.agreement, accepted);
    }
}
