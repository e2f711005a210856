package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.UserPack;
import com.hw.ov.bean.UsersPack;
import com.google.gson.Gson;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts from the server brought up once per class by startServer.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Reads the follow state from the server under the current session's cookie, not from the
     * screen, so it turns true only once the follow request has been handled. A null pack or data
     * fails the test with an exception instead of returning false.
     */
    static boolean follows(long uid) {
        UserPack pack = (UserPack) Host.ask(h -> OkmApplication.getApiClient().getUserPage(UserSession.getUserInfo().getUserCookie(), uid, null, h));
        return pack.getData().getUser().isFollow();
    }

    @Test
    public void followAuthorThenOneOfTheRecommendedUsers() {
        // more people than the strip holds, so there is one to put in place of the followed card
        for (int i = 0; i < 6; i++) {
            Host.newUser();
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = BaseShareNewsActivity.createNewsIntent(context, 2001, 1);
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View followAuthor = detail.findViewById(2131363125);
        // The click waits for the article page to show its author, so it acts on the loaded page.
        Host.waitFor(() -> Host.visibleText(detail).contains("城市编辑部"));
        followAuthor.performClick();
        RecyclerView strip = detail.findViewById(2131363674);
        // The suggestion strip fills after the follow. Wait for it before reading a card.
        Host.waitFor(() -> strip.getAdapter().getItemCount() > 1);
        // the follow and the suggestions are two requests at once: either may answer first
        Host.waitFor(() -> follows(102));
        // the strip's first card (bound as the list binds it): follow it
        RecyclerView.ViewHolder card = bind(strip, 0);
        // Kept for the check below: after the follow, position 0 must bind a different name.
        String name = ((TextView) card.itemView.findViewById(R.id.tv_name)).getText().toString();
        TextView button = card.itemView.findViewById(R.id.tv_follow);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        assertEquals("已关注", button.getText().toString());
        // the followed card is replaced by a new suggestion, and the server holds the follow
        Host.waitFor(() -> !name.equals(((TextView) bind(strip, 0).itemView.findViewById(R.id.tv_name)).getText().toString()));
        // The name only has to appear somewhere in the server's following list. Matching the JSON
        // text avoids depending on the list's field names.
        UsersPack mine = (UsersPack) Host.ask(h -> OkmApplication.getApiClient().getFollowingUsers(UserSession.getUserInfo().getUserCookie(), 0, 1, 20, h));
        assertTrue(new Gson().toJson(mine.getData()).contains(name));
    }

    /**
     * Creates and binds a fresh holder for the position, whether or not the list has laid out its
     * children. Each call builds a new holder, so a later call shows the adapter's current data.
     * The cast is unchecked because getAdapter returns a wildcard type.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Gives the item view RecyclerView layout params, as it would carry when attached to the
        // list.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void findFriendsAndTheHallOfFame() {
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Activity vip = Robolectric.buildActivity(VipActivity.class, new Intent(context, VipActivity.class)).setup().get();
        Host.waitFor(() -> Host.visibleText(vip).contains("城市编辑部"));
        // Whichever 关注 the click lands on, follows(102) below confirms it was user 102.
        assertTrue(Host.clickText(vip.getWindow().getDecorView(), "关注"));
        Host.waitFor(() -> Host.visibleText(vip).contains("已关注"));
        assertTrue(follows(102));
        // find friends lists the ones followed, the certified ones on top; a tap unfollows
        Activity find = Robolectric.buildActivity(FollowActivity.class, FollowActivity.newIntent(context)).setup().get();
        Host.waitFor(() -> Host.visibleText(find).contains("城市编辑部"));
        assertTrue(Host.clickText(find.getWindow().getDecorView(), "已关注"));
        Host.waitFor(() -> !follows(102));
        Host.waitFor(() -> Host.visibleText(find).contains("关注\n"));
        // not logged in: the server refuses and the screen says why
        UserSession.logout();
        Activity guest = Robolectric.buildActivity(VipActivity.class, new Intent(context, VipActivity.class)).setup().get();
        Host.waitFor(() -> Host.visibleText(guest).contains("城市编辑部"));
        assertTrue(Host.clickText(guest.getWindow().getDecorView(), "关注"));
        Host.waitFor(() -> "未登录".equals(Host.lastToast()));
    }

    /** The phone's address book: one colleague on the app, one not. */
    public static class Contacts extends Host.Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {"老王编辑", "W", 1, "138 0000 0002"});
            rows.addRow(new Object[] {"楼下邻居", "L", 2, "13700000009"});
            return rows;
        }
    }

    @Test
    public void contactsOnTheAppCanBeFollowed() {
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        // Permission and provider are set before the activity is built, because setup() runs its
        // creation at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity contacts = Robolectric.buildActivity(FollowContactsActivity.class, new Intent(context, FollowContactsActivity.class)).setup().get();
        Host.waitFor(() -> Host.visibleText(contacts).contains("城市编辑部"));
        assertTrue(Host.visibleText(contacts).contains("已加入的通讯录好友"));
        assertTrue(Host.clickText(contacts.getWindow().getDecorView(), "关注"));
        Host.waitFor(() -> follows(102));
    }
}
