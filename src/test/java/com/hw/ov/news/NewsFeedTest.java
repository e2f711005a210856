package com.hw.ov.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsFeedTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The main screen as the app opens it, with its first frame laid out (the feed refreshes on layout). */
    static Activity openMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** The first visible view showing exactly this text. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void feedShowsServerNewsAndOpensArticle() {
        Host.freshSession();
        Activity main = openMain();
        Host.waitFor(() -> Host.visibleText(main).contains("西湖边新开放一条滨水步道"));
        String feed = Host.visibleText(main);
        // the recommended channel holds every channel's news; the following channel is empty when logged out
        assertTrue(feed, feed.contains("国产新款手机芯片发布") && feed.contains("本地好店推荐") && feed.contains("暂无资讯"));
        clickRow(main, "西湖边新开放一条滨水步道");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2001L, open.getLongExtra("newsId", 0));
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        Host.waitFor(() -> Host.visibleText(detail).contains("城市生活节"));
        assertTrue(Host.visibleText(detail).contains("西湖边新开放一条滨水步道"));
        WebView body = (WebView) detail.findViewById(R.id.news_content_web_view);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("新的滨水步道今天起开放"));
    }
}
