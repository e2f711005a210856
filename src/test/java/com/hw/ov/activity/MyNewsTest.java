package com.hw.ov.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;

import com.hw.ov.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A creator's own news list and statistics tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void aCreatorSeesTheirNewsAndCounts() {
        Host.login("editor", "editor88");
        Context context = RuntimeEnvironment.getApplication();
        Activity mine = Robolectric.buildActivity(MyNewsActivity.class, new Intent(context, MyNewsActivity.class)).setup().get();
        // the first tab: the published news (pageType 1)
        ListView published = find(mine.getWindow().getDecorView(), ListView.class, v -> true);
        // Waits until the adapter holds more than one row, not merely until it is set.
        Host.waitFor(() -> published.getAdapter() != null && published.getAdapter().getCount() > 1);
        String first = texts(published.getAdapter().getView(0, null, published));
        // (?s) lets "." cross the newlines that texts joins with. Any of the three titles may come
        // first.
        assertTrue(first, first.matches("(?s).*(现场观众超过一万人|第一支乐队登台|西湖边新开放一条滨水步道).*"));
        // the statistics tab
        ViewPager pager = find(mine.getWindow().getDecorView(), ViewPager.class, v -> v.getAdapter() != null && v.getAdapter().getCount() == 4);
        pager.setCurrentItem(3);
        Host.waitFor(() -> mine.findViewById(R.id.my_fragment_newscount_text) != null
                && ((TextView) mine.findViewById(R.id.my_fragment_newscount_text)).getText().length() > 0);
        // This account has at least 7 news items.
        assertTrue(Integer.parseInt(((TextView) mine.findViewById(R.id.my_fragment_newscount_text)).getText().toString()) >= 7);
        assertTrue(((TextView) mine.findViewById(R.id.my_fragment_totalview_text)).getText().length() > 0);
    }

    /**
     * Collects the text of VISIBLE TextViews depth-first, one per line. A visible child still
     * counts when its parent is hidden.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Depth-first, parent before children. Returns the first match, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
