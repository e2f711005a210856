/*
 * Drives SearchActivity under Robolectric through hot words, suggestions, the four result tabs,
 * following, empty results and row menus. The static helpers read list rows by asking each adapter
 * for a new view per position, so the assertions see what the adapter binds and not only what is
 * laid out on screen. Each test logs in, opens a fresh session or makes a new user first, then
 * polls with Host.waitFor for the asynchronous answers before it asserts. mainLocation writes
 * MainActivity's static location fields by reflection, so the test that needs the default area
 * clears them before it starts and again when it ends.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.Host;
import com.hw.ov.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs once before any test of the class, so every test here talks to the one server
     * Host.server() starts.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** What the list's rows show. */
    static String rows(AbsListView list) {
        // Builds one line per adapter position from LocationTest.rowText, each on a view made with
        // a null convertView, so no recycled row can carry old text.
        StringBuilder out = new StringBuilder();
        // The adapter check runs on every pass, so a list with no adapter yet reads as "" instead
        // of throwing, and a waitFor condition built on it keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(LocationTest.rowText(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /** The follow button of the user row showing the name, or null. */
    static TextView userRow(AbsListView list, String name) {
        // Each call inflates new rows and returns the add_follow view of the first row whose text
        // contains the name; callers query again after every change instead of keeping one view.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (LocationTest.rowText(row).contains(name)) {
                return row.findViewById(R.id.add_follow);
            }
        }
        return null;
    }

    /** The place MainActivity holds once started (its static location code and district). */
    static void mainLocation(String code, String district) throws Exception {
        // Each pair is {field name, value}. Both fields are static, so set gets null as its
        // target; passing null for both values puts MainActivity back to the state it has before
        // any location fix.
        for (String[] f : new String[][] {{"locationCode", code}, {"locationDistrict", district}}) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(f[0]);
            // setAccessible lets the write go through whatever the fields' declared visibility is.
            field.setAccessible(true);
            field.set(null, f[1]);
        }
    }

    @Test
    public void hotWordSuggestionAndTabs() throws Exception {
        Host.login("demo", "123456");
        // before any location fix the main screen takes its default area (Yanta, Xi'an)
        mainLocation(null, null);
        // MainActivity is set up with the cleared location so the search screen opened next reads
        // the default area; no reference to it is kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        // the news search, as the province page opens it
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createSearchTypeIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        AbsListView hot = search.findViewById(R.id.today_news_grid);
        TextView weather = search.findViewById(R.id.weather_text);
        // Both conditions are awaited together because the five hot words and the weather text
        // arrive by separate requests.
        Host.waitFor(() -> hot.getAdapter().getCount() == 5 && weather.getText().toString().contains("阴"));
        assertEquals("雁塔区 阴 16", weather.getText().toString());
        assertTrue(rows(search.findViewById(R.id.topics_list)).contains("城市跑步"));

        // a hot word searches the news
        hot.getAdapter().getView(0, null, hot).performClick();
        AbsListView results = search.findViewById(R.id.list);
        Host.waitFor(() -> rows(results).contains("西湖边新开放一条滨水步道"));
        assertEquals("步道", ((EditText) search.findViewById(R.id.edit)).getText().toString());

        // typing shows suggestions; tapping one searches it
        ((EditText) search.findViewById(R.id.edit)).setText("马拉");
        AbsListView suggest = search.findViewById(R.id.suggest_list);
        Host.waitFor(() -> rows(suggest).contains("马拉松"));
        assertTrue(suggest.isShown());
        // A null view with position 0 selects the first suggestion, the one the wait above found.
        suggest.performItemClick(null, 0, 0);
        Host.waitFor(() -> rows(results).contains("周末城市马拉松报名开启"));

        // the other tabs search the same word in users, topics and spots
        ((EditText) search.findViewById(R.id.edit)).setText("跑");
        // The button submits the typed word; the tab3 click then reruns that word as a user search
        // in the same results list.
        search.findViewById(R.id.search_button).performClick();
        search.findViewById(R.id.tab3_container).performClick();
        Host.waitFor(() -> rows(results).contains("跑步的阿强"));
        // demo follows him: unfollow from the results, a new search shows what the server holds, follow back
        assertEquals("已关注", userRow(results, "跑步的阿强").getText().toString());
        userRow(results, "跑步的阿强").performClick();
        // The label has to flip back to the unfollowed text before the server state is checked
        // from a second screen.
        Host.waitFor(() -> "关注".equals(userRow(results, "跑步的阿强").getText().toString()));
        // A second screen opened with search type 3 starts on user search, so its new search shows
        // the follow state as the server now holds it, not as the first list last drew it.
        SearchActivity users = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createSearchTypeIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        ((EditText) users.findViewById(R.id.edit)).setText("跑步");
        users.findViewById(R.id.search_button).performClick();
        AbsListView found = users.findViewById(R.id.list);
        Host.waitFor(() -> userRow(found, "跑步的阿强") != null);
        assertEquals("关注", userRow(found, "跑步的阿强").getText().toString());
        userRow(found, "跑步的阿强").performClick();
        // Following back restores the account's state for the later tests, which share the server.
        Host.waitFor(() -> "已关注".equals(userRow(found, "跑步的阿强").getText().toString()));
        search.findViewById(R.id.tab4_container).performClick();
        Host.waitFor(() -> rows(results).contains("城市跑步"));
        search.findViewById(R.id.tab1_container).performClick();
        Host.waitFor(() -> rows(results).contains("早上在西湖边跑了10公里"));
        ((EditText) search.findViewById(R.id.edit)).setText("地铁");
        search.findViewById(R.id.tab2_container).performClick();
        Host.waitFor(() -> rows(results).contains("地铁新线路试乘视频"));
        // Clears MainActivity's static location again so later tests do not inherit it.
        mainLocation(null, null);
    }

    @Test
    public void nothingFoundAndEmptyBox() {
        Host.freshSession();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createSearchTypeIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        ((EditText) search.findViewById(R.id.edit)).setText("查无此人");
        search.findViewById(R.id.search_button).performClick();
        TextView error = search.findViewById(R.id.tv_error);
        // The wait needs tv_error both shown and holding the user-search no-data string, which
        // tells this empty case apart from other errors.
        Host.waitFor(() -> error.isShown() && error.getText().toString().equals(search.getString(R.string.no_data_user_search)));
        // an empty box: the button reads "cancel" and closes the screen
        ((EditText) search.findViewById(R.id.edit)).setText("");
        // Clearing the box hides the results; the same search button then finishes the screen
        // instead of searching.
        assertFalse(search.findViewById(R.id.result_layout).isShown());
        search.findViewById(R.id.search_button).performClick();
        assertTrue(search.isFinishing());
    }

    /** The like count a news row shows. */
    static String likes(AbsListView list, String title) {
        // No adapter check here, unlike rows: a list without an adapter throws a
        // NullPointerException, and a title with no row ends in an AssertionError that names it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (LocationTest.rowText(row).contains(title)) {
                return ((TextView) row.findViewById(R.id.up_count)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A news row's more menu opened and closed, then a like on another row counts once, on that row. */
    @Test
    public void likeAfterMenuOfAnotherRow() {
        // A new user has liked nothing yet, so the like below must raise the count by exactly one.
        Host.newUser();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createSearchTypeIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        ((EditText) search.findViewById(R.id.edit)).setText("直播");
        search.findViewById(R.id.search_button).performClick();
        AbsListView results = search.findViewById(R.id.list);
        Host.waitFor(() -> rows(results).contains("城市音乐节现场") && rows(results).contains("跨年灯光秀直播"));
        // Counts are read before any tap: the first is kept as text and must stay the same, the
        // second is parsed so the test can expect it plus one, e.g. 7 becoming 8.
        String music = likes(results, "城市音乐节现场");
        int show = Integer.parseInt(likes(results, "跨年灯光秀直播"));
        // Opening and dismissing the first row's menu comes before the like, so the test checks
        // that the like does not land on the row whose menu was opened last.
        CommentTest.clickRow(search, R.id.list, "城市音乐节现场", R.id.share_icon);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        CommentTest.clickRow(search, R.id.list, "跨年灯光秀直播", R.id.up_row);
        // Polls the server's news detail with id 2010 until it reports liked, so the counts below
        // are read only after the server has taken the like.
        Host.waitFor(() -> ((com.hw.ov.bean.NewsDetailBean) Host.ask(h -> com.hw.ov.OkmApplication.getApiClient()
                .getNewsDetail(Host.cookie(), 2010, 0, null, h))).getData().isUp());
        // The short pause gives any late list refresh time to land before both counts are
        // compared.
        Host.pause(500);
        assertEquals(music, likes(results, "城市音乐节现场"));
        assertEquals(String.valueOf(show + 1), likes(results, "跨年灯光秀直播"));
    }

    /** A spot row's share menu, report with a reason: that spot is reported and its row leaves the list. */
    @Test
    public void reportFromASpotsShareMenu() {
        Host.newUser();
        // Search type 1 opens on spot results, where the typed word matches the running spot.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createSearchTypeIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        ((EditText) search.findViewById(R.id.edit)).setText("跑");
        search.findViewById(R.id.search_button).performClick();
        AbsListView results = search.findViewById(R.id.list);
        Host.waitFor(() -> rows(results).contains("早上在西湖边跑了10公里"));
        CommentTest.clickRow(search, R.id.list, "早上在西湖边跑了10公里", R.id.comment_layout);
        reportFromShareMenu("垃圾广告");
        Host.waitFor(() -> "举报成功".equals(Host.lastToast()));
        // The row must be gone from the same list the report started from, checked right after the
        // success toast.
        assertFalse(rows(results).contains("早上在西湖边跑了10公里"));
    }

    /** In the open share menu, the report entry, then this entry of the report dialog. */
    static void reportFromShareMenu(String entry) {
        // Takes the menu from the latest dialog and scrolls to its last option so the whole strip
        // is bound.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_options);
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        // Measuring and laying out the RecyclerView with a fixed 2000 by 200 box makes it create
        // child views; without a layout pass it has no children for Host.clickText to search.
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        assertTrue(Host.clickText(options, "问答"));
        // The report tap opens a second dialog, so the entry is looked up in the newest dialog's
        // decor view.
        assertTrue(Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry));
    }
}
