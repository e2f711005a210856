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

import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Every test starts from a fresh or new session, because the server keeps its state across tests
 * in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The main screen as the app opens it, with its first frame laid out (the feed refreshes on layout). */
    static Activity openMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // Idling 100 ms runs the callbacks posted during setup, including the layout that starts
        // the feed's refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** The first visible view showing exactly this text. */
    static View find(View view, String text) {
        // An invisible view hides its whole subtree, so nothing under it can match; null means no
        // match anywhere.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only TextViews can match, and the text is trimmed before an exact comparison.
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

    /** Waits until a list row showing this text comes, and scrolls its list to it as a user would. */
    public static void show(Activity activity, String text) {
        // This returns false until the row can be shown, so waitFor keeps retrying while the data
        // loads. The decor view is passed twice: once as the starting point and once as the screen
        // whose text is checked.
        Host.waitFor(() -> scrollTo(activity.getWindow().getDecorView(), text, activity.getWindow().getDecorView()));
    }

    private static boolean scrollTo(View view, String text, View root) {
        // If the text is already visible anywhere on screen, nothing is scrolled.
        if (Host.visibleText(root).contains(text)) {
            return true;
        }
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return false;
        }
        if (view instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            // getView(i, null, list) builds a detached copy of each row, so rows not yet laid out
            // can be matched too. A list with no adapter is skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (Host.visibleText(list.getAdapter().getView(i, null, list)).contains(text)) {
                    // Selecting the position and idling lays the row out. If it is still not
                    // visible, false lets waitFor try again.
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return Host.visibleText(root).contains(text);
                }
            }
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (scrollTo(((ViewGroup) view).getChildAt(i), text, root)) {
                return true;
            }
        }
        return false;
    }

    /** The list position of the row showing this text, scrolled to as a user would. */
    static int position(Activity activity, String text) {
        show(activity, text);
        View row = row(activity, text);
        // The cast holds because row() climbs until the parent is the list.
        return ((android.widget.AbsListView) row.getParent()).getPositionForView(row);
    }

    /** The row of the list that shows this text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // This throws if the text is not shown, so callers run show() first. The loop stops at the
        // list's direct child, which is the row.
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The news item as the server now gives it to the logged-in user. */
    static NewsDetailData served(long newsId) {
        // Host.ask blocks until the callback answers. It needs a logged-in session, because it
        // reads the session cookie.
        return ((NewsDetailBean) Host.ask(h -> OkmApplication.getApiClient().getNewsDetail(
                UserSession.getUserInfo().getUserCookie(), newsId, 0, null, h))).getData();
    }

    /** Clicks the list row that shows this text. */
    static void clickRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** The first card of the row's strip of suggested users, bound as the strip binds it. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder firstCard(View row) {
        RecyclerView strip = row.findViewById(R.id.user_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) strip.getAdapter();
        // This creates and binds a fresh holder for position 0, so its views and click listeners
        // are the ones the adapter sets, whether or not the strip has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, adapter.getItemViewType(0));
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void feedShowsServerNewsAndOpensArticle() {
        Host.freshSession();
        Activity main = openMain();
        // the recommended channel holds every channel's news; the following channel is empty when logged out
        show(main, "国产新款手机芯片发布");
        show(main, "本地好店推荐");
        // The following channel's empty text is visible on the same screen as the recommended
        // rows.
        assertTrue(Host.visibleText(main).contains("暂无资讯"));
        show(main, "西湖边新开放一条滨水步道");
        clickRow(main, "西湖边新开放一条滨水步道");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row passes its news id as the "newsId" extra; 2001 is that item's id.
        assertEquals(2001L, open.getLongExtra("newsId", 0));
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        Host.waitFor(() -> Host.visibleText(detail).contains("城市生活节"));
        assertTrue(Host.visibleText(detail).contains("西湖边新开放一条滨水步道"));
        WebView body = (WebView) detail.findViewById(R.id.news_content_web_view);
        // The body goes in through loadDataWithBaseURL, so the HTML passed there is checked, not a
        // URL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("新的滨水步道今天起开放"));
    }

    @Test
    public void anAdOfAKindTheFeedDoesNotDrawTakesNoRow() throws Exception {
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> ad = (java.util.Map<String, Object>) com.hw.ov.activity.SetTest.seed("ads").get("feed");
        // The seed map is shared with the running server, so changing it changes what the server
        // sends. The finally block restores the old type for later tests.
        Object kind = ad.get("adType");
        ad.put("adType", 1);
        try {
            Host.freshSession();
            Activity main = openMain();
            show(main, "国产新款手机芯片发布");
            android.widget.ListView list = (android.widget.ListView) row(main, "国产新款手机芯片发布").getParent();
            // no news row is shown twice in a row in place of the ad
            String previous = null;
            // Each row is built detached through the adapter, so rows off screen are checked as
            // well. The row text is the failure message.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String text = Host.visibleText(list.getAdapter().getView(i, null, list));
                assertTrue(text, !text.equals(previous));
                previous = text;
            }
        } finally {
            ad.put("adType", kind);
        }
    }

    @Test
    public void feedRowActionsReachTheServer() {
        String live = "直播：城市音乐节现场";
        Host.freshSession();
        Activity guest = openMain();
        show(guest, live);
        // logged out, praising a row asks for login first
        row(guest, live).findViewById(R.id.up_row).performClick();
        // The login screen opens at once, before any server call.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Host.login("demo", "123456");
        // demo follows the author in the seed; unfollow first, so the row offers to subscribe
        Host.ask(h -> OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), 102, h));
        // The unfollow answer has arrived before this screen opens, so the row is built
        // unsubscribed.
        Activity main = openMain();
        show(main, live);
        View item = row(main, live);
        item.findViewById(R.id.up_row).performClick();
        // The count changes locally straight away; the server's state is awaited on the next line.
        assertEquals("1", ((TextView) item.findViewById(R.id.up_count)).getText().toString());
        Host.waitFor(() -> served(2006).isUp());
        // the app has the answer before the more menu opens (the answer resets the menu's row)
        Host.pause(500);

        // the more menu collects the item
        item.findViewById(R.id.share_icon).performClick();
        // Idling lets the menu dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_more_one).performClick();
        Host.waitFor(() -> "收藏成功".equals(Host.lastToast()));
        assertTrue(served(2006).isStore());

        // subscribing to the author
        item.findViewById(R.id.user_info).performClick();
        // The subscription is judged by the server's answer first, then by the row's label.
        Host.waitFor(() -> served(2006).getUser().isFollow());
        assertEquals("已订阅", ((TextView) item.findViewById(R.id.user_count)).getText().toString());

        // following from the strip of suggested users, again and again: each followed card gives way to a new user
        Host.waitFor(() -> ((RecyclerView) row(main, live).findViewById(R.id.user_list)).getAdapter().getItemCount() > 1);
        // The strip's last item is its footer, so more than one item means at least one user card.
        // A followed card is replaced, so the first card's name has to change each round.
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder card = firstCard(row(main, live));
            String name = ((TextView) card.itemView.findViewById(R.id.tv_name)).getText().toString();
            card.itemView.findViewById(R.id.tv_follow).performClick();
            Host.waitFor(() -> !name.equals(((TextView) firstCard(row(main, live)).itemView.findViewById(R.id.tv_name)).getText().toString()));
        }

        // tapping the current tab again refreshes the feed from the server; the rows are not doubled
        Host.ask(h -> OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), 2006, 0, h));
        ((android.widget.TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        // The praise was undone on the server only, so "0" appears only after the rows are
        // reloaded from the server. show() runs inside the wait because the refresh rebuilds the
        // rows.
        Host.waitFor(() -> {
            show(main, live);
            return "0".equals(((TextView) row(main, live).findViewById(R.id.up_count)).getText().toString());
        });
        String feed = Host.visibleText(main);
        // The first and last index are equal only when the title appears once on screen.
        assertEquals(feed, feed.indexOf(live), feed.lastIndexOf(live));
    }

    static String ups(Activity main, String title) {
        show(main, title);
        return ((TextView) row(main, title).findViewById(R.id.up_count)).getText().toString();
    }

    /** A row praised from its thumb, after another row's more menu was closed: that row alone counts it, once. */
    @Test
    public void rowPraiseCountsOnceOnItsOwnRow() {
        String live = "直播：城市音乐节现场";
        String coming = "预告：跨年灯光秀直播";
        Host.newUser();
        Activity main = openMain();
        // This count is read before the other row's menu opens and closes, so the later comparison
        // shows whether that menu touched it.
        String comingUps = ups(main, coming);
        row(main, coming).findViewById(R.id.share_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        int liveUps = Integer.parseInt(ups(main, live));
        row(main, live).findViewById(R.id.up_row).performClick();
        Host.waitFor(() -> served(2006).isUp());
        Host.pause(500);
        // The count must rise by exactly one: a double count, or a count landing on the row whose
        // menu was closed, fails here.
        assertEquals(String.valueOf(liveUps + 1), ups(main, live));
        assertEquals(comingUps, ups(main, coming));
    }

    /** Following suggested users until the server has none left: the strip only shrinks. */
    @Test
    public void followingEverySuggestedUser() {
        String live = "直播：城市音乐节现场";
        Host.newUser();
        Activity main = openMain();
        show(main, live);
        row(main, live).findViewById(R.id.user_info).performClick();
        Host.waitFor(() -> ((RecyclerView) row(main, live).findViewById(R.id.user_list)).getAdapter().getItemCount() > 1);
        int left; // the strip's last card is its footer
        // The loop ends when only the footer is left. Each round waits for either a shorter strip
        // or a new first name, because the server may have no user to put in place of the one
        // followed.
        while ((left = ((RecyclerView) row(main, live).findViewById(R.id.user_list)).getAdapter().getItemCount()) > 1) {
            RecyclerView.ViewHolder card = firstCard(row(main, live));
            String name = ((TextView) card.itemView.findViewById(R.id.tv_name)).getText().toString();
            card.itemView.findViewById(R.id.tv_follow).performClick();
            int before = left;
            Host.waitFor(() -> ((RecyclerView) row(main, live).findViewById(R.id.user_list)).getAdapter().getItemCount() < before
                    || !name.equals(((TextView) firstCard(row(main, live)).itemView.findViewById(R.id.tv_name)).getText().toString()));
        }
    }
}
