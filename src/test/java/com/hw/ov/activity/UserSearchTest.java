/*
 * Robolectric tests of the search screen scoped to one user's content: the intent carries uid 102,
 * and the tests check that only that author's items match. The tests type into the search box,
 * then click either the search button or a category tab, which reruns the search with the current
 * text. They wait on the rows of the shared result list. A second test reports a spot from a row's
 * share menu.
 */
package com.hw.ov.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void searchOneUsersNewsSpotsAndTopics() {
        Host.login("demo", "123456");
        // the search icon on user 102's page
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class,
                UserSearchActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 102L)).setup().get();
        EditText input = search.findViewById(R.id.et_messages_search_input);
        AbsListView results = search.findViewById(R.id.list_user_follow);
        input.setText("城市");
        search.findViewById(R.id.tv_user_search).performClick();
        Host.waitFor(() -> SearchTest.rows(results).contains("直播：城市音乐节现场"));
        // another author's news with the same word is not among them
        assertFalse(SearchTest.rows(results).contains("周末城市马拉松报名开启"));

        input.setText("周末");
        // A tab click searches again with whatever the box holds, so setting the text first is
        // required.
        search.findViewById(R.id.rl_user_study).performClick();
        Host.waitFor(() -> SearchTest.rows(results).contains("周末去哪儿玩？投个票吧"));
        input.setText("豆花");
        search.findViewById(R.id.rl_user_topic).performClick();
        Host.waitFor(() -> SearchTest.rows(results).contains("咸豆花还是甜豆花"));

        // nothing of this user's: the empty view; an empty box closes the screen
        search.findViewById(R.id.rl_user_fans).performClick();
        input.setText("马拉松");
        search.findViewById(R.id.tv_user_search).performClick();
        android.widget.TextView error = search.findViewById(R.id.tv_error);
        Host.waitFor(() -> error.isShown() && error.getText().toString().equals(search.getString(R.string.no_search_news)));
        // Searching with an empty box finishes the activity instead of querying.
        input.setText("");
        search.findViewById(R.id.tv_user_search).performClick();
        assertTrue(search.isFinishing());
    }

    /** A spot row's share menu, report with a reason: that spot is reported and its row leaves the list. */
    @Test
    public void reportFromASpotsShareMenu() {
        // A fresh user, so reporting here does not depend on earlier sessions.
        Host.newUser();
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class,
                UserSearchActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 102L)).setup().get();
        ((EditText) search.findViewById(R.id.et_messages_search_input)).setText("周末");
        search.findViewById(R.id.rl_user_study).performClick();
        AbsListView results = search.findViewById(R.id.list_user_follow);
        Host.waitFor(() -> SearchTest.rows(results).contains("周末去哪儿玩？投个票吧"));
        CommentTest.clickRow(search, R.id.list_user_follow, "周末去哪儿玩？投个票吧", R.id.comment_layout);
        SearchTest.reportFromShareMenu("垃圾广告");
        Host.waitFor(() -> "投诉成功".equals(Host.lastToast()));
        // Once the report succeeds, the row is removed locally, without a new search.
        assertFalse(SearchTest.rows(results).contains("周末去哪儿玩？投个票吧"));
    }
}
