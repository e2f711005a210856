package com.hw.ov.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.activity.LocationTest;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsHotActivity;
import com.hw.ov.activity.NewsImagesActivity;
import com.hw.ov.activity.NewsLiveActivity;
import com.hw.ov.activity.ProvinceActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.dialog.MoreVideoDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test starts from Host.freshSession or Host.newUser, so results don't depend on the order
 * the tests run in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class; every screen here loads its content from it.
        Host.server();
    }

    /** Taps the feed row with this title on the main screen and starts the screen it opens. */
    static Activity openFromFeed(String title, Class<? extends Activity> expected) {
        Activity main = NewsFeedTest.openMain();
        NewsFeedTest.show(main, title);
        NewsFeedTest.clickRow(main, title);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Checking the started class first makes a row that opens the wrong screen fail here, not
        // later inside a screen built from the wrong intent.
        assertEquals(expected.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(expected, open).setup().get();
    }

    /** Opens a news item through the app's router, as its deep links and pushes do. */
    static Activity route(long newsId, int newsType) {
        Intent open = BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), newsId, newsType);
        // The intent is built into a live screen whatever class it names, so this helper is meant
        // for type 15 items, the only type passed to it here.
        return Robolectric.buildActivity(NewsLiveActivity.class, open).setup().get();
    }

    @Test
    public void liveShowsTimelineAndSubscribes() {
        Host.freshSession();
        Activity live = route(2006, 15);
        NewsFeedTest.show(live, "现场观众已超过一万人。");
        NewsFeedTest.show(live, "第一支乐队登台演出。");

        // a coming live offers to subscribe; logged out that asks for login first
        Activity coming = route(2010, 15);
        NewsFeedTest.show(coming, "预约");
        coming.findViewById(R.id.subscribeButton).performClick();
        // Logged out, the button starts the login screen and does not subscribe.
        assertEquals(LoginActivity.class.getName(), shadowOf(coming).getNextStartedActivity().getComponent().getClassName());

        Host.login("demo", "123456");
        Activity mine = route(2010, 15);
        // The button is looked up only once the screen has drawn the server's answer; before that
        // it can be null.
        Host.waitFor(() -> mine.findViewById(R.id.subscribeButton) != null);
        mine.findViewById(R.id.subscribeButton).performClick();
        Host.waitFor(() -> "已预约".equals(((TextView) mine.findViewById(R.id.subscribeButton)).getText().toString()));
        // The toast is read only after the label has changed, so it belongs to this subscription.
        assertEquals("预约成功", Host.lastToast());
        // the server now knows: the screen opened again shows the subscription
        Activity again = route(2010, 15);
        Host.waitFor(() -> again.findViewById(R.id.subscribeButton) != null);
        // A new screen instance reads the state from the server, so this checks the subscription
        // was stored, not just the label.
        assertEquals("已预约", ((TextView) again.findViewById(R.id.subscribeButton)).getText().toString());
    }

    @Test
    public void hotNewsListsTheMostRead() {
        Host.freshSession();
        // the recommended feed's hot-news card (the ticker of hot titles) opens the hot list
        Activity main = NewsFeedTest.openMain();
        String live = "直播：城市音乐节现场";
        // Waiting for a known title first makes sure the feed has loaded and the row has a parent
        // list.
        NewsFeedTest.show(main, live);
        android.widget.AbsListView feed = (android.widget.AbsListView) NewsFeedTest.row(main, live).getParent();
        View card = null;
        // The loop has no upper bound and stops at the first row holding a ticker, so the feed
        // must contain the hot-news card.
        for (int i = 0; card == null; i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            card = ticker(row) != null ? row : null;
        }
        card.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsHotActivity.class.getName(), open.getComponent().getClassName());
        Activity hot = Robolectric.buildActivity(NewsHotActivity.class, open).setup().get();
        NewsFeedTest.show(hot, "周末城市马拉松报名开启");
        // most read first
        assertTrue(NewsFeedTest.position(hot, "一分钟看懂新地铁线路") < NewsFeedTest.position(hot, "老街小吃地图：十家必吃老店"));
    }

    /**
     * Depth-first search that returns the first MarqueeView at or under this view, or null if
     * there is none. A view that is not a ViewGroup never enters the loop.
     */
    static View ticker(View view) {
        if (view instanceof com.sunfusheng.marqueeview.MarqueeView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = ticker(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pictureNewsShowsItsGallery() {
        Host.freshSession();
        Activity pictures = openFromFeed("图集：秋日银杏大道", NewsImagesActivity.class);
        Host.waitFor(() -> Host.visibleText(pictures).contains("金黄的银杏叶铺满街道"));
        // "1/2" is the page counter on the first of the gallery's two pictures.
        assertTrue(Host.visibleText(pictures).contains("1/2"));
    }

    @Test
    public void provinceListsLocalNewsAndPraisesFromItsMenu() {
        // A new user has praised nothing, so the up count below starts at zero.
        Host.newUser();
        // the main screen takes the area code of the device's fix (Xihu, Hangzhou)
        MainActivity main = (MainActivity) NewsFeedTest.openMain();
        com.amap.api.location.AMapLocation fix = LocationTest.fix(0);
        fix.setAdCode("330106");
        fix.setDistrict("西湖区");
        // The fix is fed in before the province screen opens, so the local list is already keyed
        // to this area code.
        main.onLocationChanged(fix);
        Activity province = Robolectric.buildActivity(ProvinceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class).putExtra("province", "浙江省")).setup().get();
        assertEquals("浙江省", ((TextView) province.findViewById(R.id.tv_title)).getText().toString());
        String live = "直播：城市音乐节现场";
        NewsFeedTest.show(province, live);
        String list = Host.visibleText(province);
        assertTrue(list, list.contains("西湖边新开放一条滨水步道"));
        // The list text is the assertion message, so a failure shows what was actually listed.
        assertFalse(list, list.contains("国产新款手机芯片发布"));

        // the row's more menu praises it on the server
        NewsFeedTest.row(province, live).findViewById(R.id.share_icon).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MoreVideoDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.view_more_two).performClick();
        // The praise is confirmed on the server before the row's counter is read.
        Host.waitFor(() -> NewsFeedTest.served(2006).isUp());
        // The count is 1 because this new user's praise is the only one.
        Host.waitFor(() -> "1".equals(((TextView) NewsFeedTest.row(province, live).findViewById(R.id.up_count)).getText().toString()));
    }
}
