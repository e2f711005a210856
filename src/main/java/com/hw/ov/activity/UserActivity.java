/*
 * Shows one user's profile screen. It loads the profile and its list of content sources from the
 * server, builds one tab per source, and pages spots, news or topics for the selected tab into a
 * single FeedAdapter list. Taps in the adapter and dialogs arrive as Messages in dispatchMessage.
 * Each one stores the target row in an index field and calls the API client with handler. The
 * matching result method reads that index back, updates the row and resets it to -1. Scroll
 * position of the list drives whether the title text, toolbar and floating follow bar are visible.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.FeedAdapter;
import com.hw.ov.base.BaseShareUserActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.BnBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.bean.UserFromData;
import com.hw.ov.bean.UserPack;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.MoreVideoDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Network replies come in pairs of message codes. The first code carries the parsed bean. The
 * second is routed to the same result method with null, which those methods treat as a network
 * failure.
 */
public class UserActivity extends BaseShareUserActivity implements View.OnClickListener {

    /**
     * Static, so the value outlives this screen instance. It is set to 1 after a successful follow
     * and 2 after a successful unfollow, and this class never writes 0 back.
     */
    public static int followState;  // 0-默认 1-关注 2-取消关注
    private static Field flingRunnableField;
    private static Method endFlingMethod;

    static {
        try {
            flingRunnableField = AbsListView.class
                    .getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod(
                    "endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception ex) {
            endFlingMethod = null;
        }
    }

    //data
    private List<SpotData> spotList;
    private List<NewsData> newsList;
    private List<TopicData> topicList;
    private List<UserData> followUserList;

    /**
     * Each index below holds the list row of a request in flight, or -1 when none is pending. The
     * reply handler for that request reads the index and then resets it.
     */
    private int praiseSpotIndex = -1;
    private int deleteSpotIndex = -1;
    private int newsIndex = -1;
    private int spotActionIndex = -1;
    /**
     * Relation value taken from message 151's obj and passed unchanged to followRecommendUser.
     */
    private int pendingRelation;
    private int followIndex = -1;
    private int voteSpotIndex = -1;
    private int voteTopicIndex = -1;

    /**
     * Both start true so the first show call takes effect. The show and hide methods return early
     * when the flag already matches, so repeated scroll events do no work.
     */
    private boolean titleHidden = true;
    private boolean toolbarHidden = true;

    //views
    private RelativeLayout titleBar3;
    private ImageView leftButton, rightButton, searchButton, shareButton, avatarView;
    private LinearLayout toolbarLayout, followLayout, tabContainer;
    private AutoListView listView;
    private FeedAdapter adapter;

    private UserData userData;
    private List<UserFromData> userFromList;
    private MoreVideoDialog moreVideoDialog;
    /**
     * Parallel lists: position i in each refers to the same tab. selectedTab holds a tab's "from"
     * value, stored as its tag, not its position.
     */
    List<RelativeLayout> tabLayouts;
    List<TextView> tabTexts;
    List<View> tabIndicatorViews;
    private int selectedTab;

    /**
     * Called on every tab change. Any running fling is stopped first so old momentum does not
     * carry over into the new content. Each tab's colour and indicator are set by comparing its
     * tag with selectedTab. Setting mode to 1 makes handleNetworkMessage clear the matching list
     * before adding the first page of the new tab.
     */
    private void refreshTabs() {
        stopListFling(listView);
        // 设置每个Tab的被选中状态
        for (int i = 0; i < tabLayouts.size(); i++) {
            RelativeLayout layout = tabLayouts.get(i);
            int from = (int) layout.getTag();
            if (from == selectedTab) {
                tabTexts.get(i).setTextColor(getResources().getColor(R.color.master));
                tabIndicatorViews.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTexts.get(i).setTextColor(getResources().getColor(2131099806));
                tabIndicatorViews.get(i).setVisibility(View.GONE);
            }
        }
        adapter.setFromType(selectedTab);
        adapter.notifyDataSetChanged();
        mode = 1;
        refreshData();
    }

    /**
     * 通过uid跳转
     */
    public static Intent buildIntentByUid(Context activity, long uid) {
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("uid", uid);
        return intent;
    }

    /**
     * 通过用户昵称跳转
     */
    public static Intent buildIntentByName(Context activity, String userName) {
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("name", userName);
        return intent;
    }

    /**
     * 通过字符串形式的uid跳转
     */
    public static Intent buildIntentByUidString(Context activity, String userId, boolean refresh) {
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("uid", userId);
        return intent;
    }

    @Override
    public void parseIntent() {
        setContentView(2131558516);
    }

    @Override
    public void initFields() {
        spotList = new ArrayList<>();
        newsList = new ArrayList<>();
        topicList = new ArrayList<>();
    }

    /**
     * The dialog is created once and reused. Both states are set before each show so the dialog
     * matches the news row chosen in case 154.
     */
    protected void showMoreDialog(boolean isUp, boolean store) {
        if (moreVideoDialog == null) {
            moreVideoDialog = new MoreVideoDialog(this, handler);
        }
        moreVideoDialog.updatePrimaryState(store);
        moreVideoDialog.updateSecondaryState(isUp);
        moreVideoDialog.show();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            //data
            case 8265:
                onUserPackResult((UserPack) msg.obj);
                break;

            case 8272:
                onUserPackResult(null);
                break;

            // 201 sends a praise (1) and 202 an un-praise (0) for the spot in arg1.
            // praiseSpotIndex lets onSpotPraiseResult update that row.
            case 201:
                praiseSpotIndex = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotList.get(praiseSpotIndex).getFeedId(), 1, handler);
                break;

            case 202:
                praiseSpotIndex = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotList.get(praiseSpotIndex).getFeedId(), 0, handler);
                break;

            case 8263:
                onSpotPraiseResult((SpotPraiseBean) msg.obj);
                break;

            case 8264:
                onSpotPraiseResult(null);
                break;

            case 8279:
                onFollowResult((BaseBean) msg.obj);
                break;

            case 8280:
                onFollowResult(null);
                break;

            case 8281:
                onUnfollowResult((BaseBean) msg.obj);
                break;

            case 8288:
                onUnfollowResult(null);
                break;

            case 501:
                // 跳转聊天界面之前检查用户是否登录，未登录则跳转到登录页面，登录后返回：
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                } else {
                    // Returns without opening the chat when the profile has not loaded yet.
                    if (userData == null) {
                        return;
                    }

                    Intent intent = MsgLetterDetailActivity.newIntent(this,
                            userData.getUid(), userData.getName());
                    startActivity(intent);
                }
                break;
            // Toggles the relation: an already-followed user is unfollowed, otherwise followed.
            case 402:
                if (userData == null) {
                    return;
                }

                if (userData.isFollow()) {
                    unfollowUser();
                } else {
                    followUser();
                }
                break;

            // arg1 is the tab's "from" value, not its position.
            case 101:
                int from = msg.arg1;
                selectedTab = from;
                refreshTabs();
                break;

            // Fills share data from the spot in arg1, then opens the share dialog.
            case 204:
                int position = msg.arg1;
                setSpotShareData(spotList.get(position));
                showShareDialog();
                break;

            // Remembers the spot that the report dialog acts on. Codes 803 and 805 read it later,
            // and 8336/8337 clear it.
            case 205:
                deleteSpotIndex = msg.arg1;
                showReportDialog();
                break;

            // This reuses deleteSpotIndex, which case 205 set from the report dialog's target
            // spot. At -1 no spot was chosen: the dialog came from the profile's share menu, so
            // the profile's user is reported (803) or blocked (805 through 806).
            case 803:
                String comment = (String) msg.obj;
                if (deleteSpotIndex == -1) {
                    OkmApplication.getApiClient().reportUser(UserSession.getUserInfo().getUserCookie(), userData.getUid(), comment, handler);
                    break;
                }
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(), spotList.get(deleteSpotIndex).getFeedId(), comment, handler);
                break;

            // With no spot chosen, the request is forwarded as 806 through handler, so the profile
            // user is blocked on the next loop pass. Otherwise the author of the chosen spot is
            // blocked.
            case 805:
                if (deleteSpotIndex == -1) {
                    handler.sendEmptyMessage(806);
                    break;
                }
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), spotList.get(deleteSpotIndex).getUser().getUid(), 1, handler);
                break;

            case 806:
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), userData.getUid(), 1, handler);
                break;

            // Both codes take the same path. The reported spot is removed from the list and the
            // index reset, so a later report from the share menu targets the user again.
            case 8336:
            case 8337:
                showToast(2131887024);
                if (deleteSpotIndex != -1) {
                    spotList.remove(deleteSpotIndex);
                    adapter.notifyDataSetChanged();
                    deleteSpotIndex = -1;
                }
                break;

            // This finishes the screen after the user has been blocked.
            case 8416:
            case 8417:
                showToast(2131887024);
                finish();
                break;

            // The first flag is true only for a spot with no video and no vote whose feed type is
            // not 6, 11 or 12. For example, feed type 1 with neither passes, while type 6 does
            // not. The third flag is the spot's pinned state. spotActionIndex is kept for codes
            // 811 to 813.
            case 810:
                spotActionIndex = msg.arg1;
                showMyReleaseDialog(spotList.get(spotActionIndex).getVideo() == null && spotList.get(spotActionIndex).getVote() == null && spotList.get(spotActionIndex).getFeedType() != 6 && spotList.get(spotActionIndex).getFeedType() != 11 && spotList.get(spotActionIndex).getFeedType() != 12, true, spotList.get(spotActionIndex).isIstop());
                break;

            // Request code 103 makes onActivityResult reload the list without scrolling once the
            // editor returns RESULT_OK.
            case 811:
                startActivityForResult(SpotPostActivity.createEditIntent(this, spotList.get(spotActionIndex)), 103);
                break;

            // Sends 0 when the spot is pinned and 1 when not, toggling it. The reply (8424/8425)
            // reloads the list from the top.
            case 812:
                OkmApplication.getApiClient().setSpotTop(UserSession.getUserInfo().getUserCookie(), spotList.get(spotActionIndex).getFeedId(), spotList.get(spotActionIndex).isIstop() ? 0 : 1, null, handler);
                break;

            case 8424:
                onRefreshResult((BaseBean) msg.obj);
                break;

            case 8425:
                onRefreshResult(null);
                break;

            // The row is removed locally right after the request is sent, without waiting for
            // 8289/8290. onDeleteResult only shows a message and does not put the row back.
            case 813:
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(), spotList.get(spotActionIndex).getFeedId(), handler);
                removeSpot(spotActionIndex);
                adapter.notifyDataSetChanged();
                spotActionIndex = -1;
                break;

            case 8289:
                onDeleteResult((BaseBean) msg.obj);
                break;

            case 8290:
                onDeleteResult(null);
                break;

            // Jumps to list position 1 with its top 40dp below the list's top edge, so row 0
            // scrolls out of view.
            case 102:
                if (listView != null) {
                    listView.setSelectionFromTop(1, DensityUtils.dp2px(this, 40.0F));
                }
                break;

            // 152 sends a praise (1) and 153 an un-praise (0) for the news row in arg1.
            case 152:
                int np = msg.arg1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), newsList.get(np).getNewsId(), 1, handler);
                break;

            case 153:
                int nr = msg.arg1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), newsList.get(nr).getNewsId(), 0, handler);
                break;

            case 8197:
                onNewsPraiseResult((NewsPraiseBean) msg.obj);
                break;

            case 8198:
                onNewsPraiseResult(null);
                break;

            case 8201:
                onNewsUncollectResult((NewsCollectBean) msg.obj);
                break;

            case 8208:
                onNewsUncollectResult(null);
                break;

            case 8199:
                onNewsCollectResult((NewsCollectBean) msg.obj);
                break;

            case 8200:
                onNewsCollectResult(null);
                break;

            // Remembers the row and prepares share data before opening the more dialog. Codes 155
            // and 156 from that dialog act on this same newsIndex.
            case 154:
                newsIndex = msg.arg1;
                NewsData news = newsList.get(newsIndex);
                setNewsShareData(news);
                showMoreDialog(news.isUp(), news.isStore());
                break;

            // Toggles collection from the row's current store flag. Case 155 below toggles praise
            // the same way from its up flag.
            case 156:
                news = newsList.get(newsIndex);
                if (news.isStore()) {
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), handler);
                } else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), handler);
                }
                break;
            case 155:
                news = newsList.get(newsIndex);
                if (news.isUp()) {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), 0, handler);
                } else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), 1, handler);
                }
                break;

            case 8452:
                onFollowRecommendResult((FollowRecommendBean) msg.obj);
                break;

            case 8453:
                onFollowRecommendResult(null);
                break;

            // Follows one user from the recommended avatar row. arg2 is the row and obj the
            // relation. The other recommended uids are joined with commas and the trailing comma
            // is dropped. For example, uids 5, 7 and 9 with 7 chosen give "5,9". A list holding
            // only the chosen user gives an empty string.
            case 151:
                followIndex = msg.arg2;
                pendingRelation = (int) msg.obj;
                UserData followerUser = followUserList.get(followIndex);
                if (followerUser == null) return;
                StringBuilder fIds = new StringBuilder();
                for (UserData user : followUserList) {
                    if (followerUser.getUid() != user.getUid()) {
                        fIds.append(user.getUid());
                        fIds.append(",");
                    }
                }
                if (fIds.length() > 0) {
                    fIds.deleteCharAt(fIds.length() - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), pendingRelation, followerUser.getUid(), fIds.toString(), handler);
                break;

            case 8372:
                onUserFollowResult((UserFollowBean) msg.obj);
                break;

            case 8373:
                onUserFollowResult(null);
                break;

            // arg2 is the spot row and arg1 the position of the chosen item in that spot's vote
            // item list. The item id sent is read from that item. Login is required first.
            case 214:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                } else {
                    voteSpotIndex = msg.arg2;
                    OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), ((VoteItemData) spotList.get(voteSpotIndex).getVote().getVoteItem().get(msg.arg1)).getItemId(), spotList.get(voteSpotIndex).getFeedId(), handler);
                }
                break;

            case 8460:
                onSpotVoteResult((SpotVoteBean) msg.obj);
                break;

            case 8461:
                onSpotVoteResult(null);
                break;

            // Sends item id -1 for the spot in arg2 instead of a chosen item's id.
            case 215:
                voteSpotIndex = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, spotList.get(voteSpotIndex).getFeedId(), handler);
                break;

            // Same pattern as 214, for the topic list: arg2 is the topic row and arg1 the item
            // position.
            case 210:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                } else {
                    voteTopicIndex = msg.arg2;
                    OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), ((VoteItemData) topicList.get(voteTopicIndex).getVote().getVoteItem().get(msg.arg1)).getItemId(), topicList.get(voteTopicIndex).getTopicId(), handler);
                }
                break;

            case 8458:
                onTopicVoteResult((TopicDetailBean) msg.obj);
                break;

            case 8459:
                onTopicVoteResult(null);
                break;

            // Sends item id -1 for the topic in arg2.
            case 211:
                voteTopicIndex = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), -1, topicList.get(voteTopicIndex).getTopicId(), handler);
                break;
        }
    }

    /**
     * On success, the whole topic row is replaced by the server's copy, whose vote gets its anim
     * flag set before the adapter redraws. Without a stored index the reply is dropped. A null
     * bean shows the no-network toast, and any other error code is turned into text by
     * ErrorMessages.
     */
    private void onTopicVoteResult(TopicDetailBean detailBean) {

        if (detailBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(detailBean.getError())) {
            if (voteTopicIndex != -1) {
                detailBean.getData().getVote().setAnim(true);
                topicList.set(voteTopicIndex, detailBean.getData());
                adapter.notifyDataSetChanged();
                voteTopicIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(detailBean.getError(), detailBean.getMsg()));
        }
    }

    /**
     * Spot counterpart of onTopicVoteResult. The server's spot replaces the row at voteSpotIndex
     * with its vote's anim flag set.
     */
    private void onSpotVoteResult(SpotVoteBean voteBean) {
        if (voteBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(voteBean.getError())) {
            if (voteSpotIndex != -1) {
                voteBean.getData().getVote().setAnim(true);
                spotList.set(voteSpotIndex, voteBean.getData());
                adapter.notifyDataSetChanged();
                voteSpotIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(voteBean.getError(), voteBean.getMsg()));
        }
    }

    /**
     * Replaces the recommended user at followIndex with the first user returned, keeping its
     * position. An empty data list leaves the row as it was. followIndex is reset on every success
     * reply, but not on errors.
     */
    private void onUserFollowResult(UserFollowBean baseBean) {

        if (baseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            if (followIndex != -1) {

                if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                    followUserList.remove(followIndex);
                    followUserList.add(followIndex, baseBean.getData().get(0));
                }

                if (adapter.getAvatarAdapter() != null) {
                    adapter.getAvatarAdapter().notifyDataSetChanged();
                }
            }
            followIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * A null reply is ignored without a toast. On success the field points at the server's list,
     * which later follow actions (151) index into. -2 is passed to setUsers as given.
     */
    private void onFollowRecommendResult(FollowRecommendBean userListBean) {

        if (userListBean == null) {
            return;
        }

        if ("A00000".equals(userListBean.getError())) {
            followUserList = userListBean.getData();

            if (adapter.getAvatarAdapter() != null) {
                adapter.getAvatarAdapter().setUsers(followUserList, -2);
                adapter.getAvatarAdapter().notifyDataSetChanged();
            }
        } else {
            showToast(ErrorMessages.resolveMessage(userListBean.getError(), userListBean.getMsg()));
        }
    }

    /**
     * Ignores indexes outside the list. For example, with 3 spots an index of 3 fails the size
     * check (3 - 1 < 3) and nothing is removed.
     */
    private void removeSpot(int index) {

        if (spotList == null || spotList.size() - 1 < index || index < 0) {
            return;
        }

        spotList.remove(index);
    }

    /**
     * Marks the remembered news row as collected on success and clears newsIndex.
     */
    private void onNewsCollectResult(NewsCollectBean collectBean) {

        if (collectBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(collectBean.getError())) {
            showToast("\u6536\u85cf\u6210\u529f");
            if (newsIndex != -1) {
                newsList.get(newsIndex).setStore(true);
                newsIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(collectBean.getError(), collectBean.getMsg()));
        }
    }

    /**
     * Clears the collected flag on the remembered news row on success.
     */
    private void onNewsUncollectResult(NewsCollectBean collectBean) {

        if (collectBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(collectBean.getError())) {
            showToast("\u53d6\u6d88\u6536\u85cf");
            if (newsIndex != -1) {
                newsList.get(newsIndex).setStore(false);
                newsIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(collectBean.getError(), collectBean.getMsg()));
        }
    }

    /**
     * The new state comes from the reply's data flag, not from the request sent. For example, true
     * on a row with upCount 10 sets up and makes it 11, and false makes it 9.
     */
    private void onNewsPraiseResult(NewsPraiseBean praiseBean) {

        if (praiseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(praiseBean.getError())) {
            if (newsIndex != -1) {
                if (praiseBean.isData()) {
                    newsList.get(newsIndex).setUp(true);
                    newsList.get(newsIndex).setUpCount(newsList.get(newsIndex).getUpCount() + 1);
                } else {
                    newsList.get(newsIndex).setUp(false);
                    newsList.get(newsIndex).setUpCount(newsList.get(newsIndex).getUpCount() - 1);
                }
                adapter.notifyDataSetChanged();
                newsIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(praiseBean.getError(), praiseBean.getMsg()));
        }
    }

    /**
     * Only reports the outcome. The row was already removed when 813 was handled.
     */
    private void onDeleteResult(BaseBean baseBean) {

        if (baseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            showToast("\u5220\u9664\u6210\u529f");
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Adjusts the row's count by one in the direction of the reply's data flag and sets its up
     * state. The index is reset on every success reply.
     */
    private void onSpotPraiseResult(SpotPraiseBean praiseBean) {

        if (praiseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(praiseBean.getError())) {
            if (praiseBean.isData()) {

                if (praiseSpotIndex != -1) {
                    spotList.get(praiseSpotIndex).setUpCount(spotList.get(praiseSpotIndex).getUpCount() + 1);
                    spotList.get(praiseSpotIndex).setUp(true);
                }
            } else {

                if (praiseSpotIndex != -1) {
                    spotList.get(praiseSpotIndex).setUpCount(spotList.get(praiseSpotIndex).getUpCount() - 1);
                    spotList.get(praiseSpotIndex).setUp(false);
                }
            }
            praiseSpotIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(praiseBean.getError(), praiseBean.getMsg()));
        }
    }

    /**
     * Reached after the pin toggle (812). Success scrolls to the top and reloads page 1.
     */
    private void onRefreshResult(BaseBean resultBean) {

        if (resultBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(resultBean.getError())) {
            // 成功刷新
            refreshList(true);
        } else {
            showToast(ErrorMessages.resolveMessage(resultBean.getError(), resultBean.getMsg()));
        }
    }

    /**
     * A null pack, an error code, or success without data all show the error layout. On success,
     * the user and their content sources go to the adapter. When there is at least one source, the
     * tabs are rebuilt and the first source is selected. refreshTabs then starts the first feed
     * load. With no sources, no tabs are built and no feed load starts here. hideLoading runs on
     * every path.
     */
    private void onUserPackResult(UserPack userPack) {

        if (userPack == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            errorLayout.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }

        if ("A00000".equals(userPack.getError())) {

            if (userPack.getData() == null) {
                showErrorView(2131231767, 2131886963);
                errorLayout.setVisibility(View.VISIBLE);
                hideLoading();
                return;
            }

            userData = userPack.getData().getUser();
            userFromList = userPack.getData().getInfo();
            adapter.setUserAndFroms(userData, userFromList);

            if (userFromList != null && userFromList.size() > 0) {
                if (tabLayouts == null) {   //判断tabLayouts是否为空，为空说明是初次加载。
                    tabLayouts = new ArrayList<>();
                    tabTexts = new ArrayList<>();
                    tabIndicatorViews = new ArrayList<>();
                } else {
                    // On a repeat load, old tabs are removed from both the lists and the container
                    // so tabs are not duplicated.
                    tabLayouts.clear();
                    tabTexts.clear();
                    tabIndicatorViews.clear();
                    tabContainer.removeAllViews();
                }
                for (UserFromData info : userFromList) {
                    // Each tab is tagged with its source's "from" value. refreshTabs and the click
                    // listener compare that tag with selectedTab.
                    RelativeLayout tab = (RelativeLayout) LayoutInflater.from(this).inflate(2131559041, tabContainer, false);
                    tab.setTag(info.getFrom());
                    TextView tabText = tab.findViewById(2131364505);
                    tabText.setText(info.getName());
                    View tabIndicatorView = tab.findViewById(2131364667);
                    tabContainer.addView(tab);
                    tabLayouts.add(tab);
                    tabTexts.add(tabText);
                    tabIndicatorViews.add(tabIndicatorView);
                }
                // 创建完所有的Tab后，默认设置第一项是当前选中的Tab，这里要注意刷新Tab的选中状态
                // 无论后面是否经过了Tab的切换，selectedTab的值一定是指向当前被选中的那个Tab的from的
                selectedTab = userFromList.get(0).getFrom();
                refreshTabs();
                // Tab的设置监听
                for (final RelativeLayout tab : tabLayouts) {
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int from = (int) tab.getTag();
                            if (selectedTab == from) return;    //点击的是当前选中的Tab，则返回。
                            selectedTab = from;
                            refreshTabs();
                        }
                    });
                }
            }
            // Only reached with non-null data, but userData itself is dereferenced here, so the
            // pack's user must be present.
            ImageLoader.loadImage(this, userData.getIcon(), avatarView);
            errorLayout.setVisibility(View.GONE);
        } else {
            showToast(ErrorMessages.resolveMessage(userPack.getError(), userPack.getMsg()));
            errorLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * Within the first 60 positions the list scrolls smoothly over 500ms by a distance large
     * enough to reach the top. Further down it jumps to position 0 at once.
     */
    private void scrollToTop() {
        if (listView.getFirstVisiblePosition() < 60) {
            listView.smoothScrollBy(-Integer.MAX_VALUE, 500);
        } else {
            listView.setSelection(0);
        }
    }

    /**
     * anim only chooses whether to scroll to the top first. Both paths restart paging at page 1.
     */
    private void refreshList(boolean anim) {
        if (anim) {
            scrollToTop();
        }
        mode = 1;
        refreshData();
    }

    /**
     * On success the follow flag is set and the item with id 0 in the list is redrawn. The
     * floating follow bar is hidden with an exit animation and followState becomes 1.
     */
    private void onFollowResult(BaseBean baseBean) {

        if (baseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            // 关注成功
            userData.setFollow(true);
            adapter.refreshVisibleItem(listView, 0L);
            followLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, 2130772016);
            followLayout.startAnimation(animation);
            followState = 1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Clears both friend and follow flags. The follow bar is not shown here; showToolbar shows it
     * again on the next scroll past the threshold, because the user is no longer followed.
     */
    private void onUnfollowResult(BaseBean baseBean) {

        if (baseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            // 取消关注成功
            userData.setFriend(false);
            userData.setFollow(false);
            adapter.refreshVisibleItem(listView, 0L);
            followState = 2;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    public void initView() {
        titleBar3 = (RelativeLayout) findViewById(2131363648);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        searchButton = (ImageView) findViewById(2131362775);
        shareButton = (ImageView) findViewById(2131362899);
        titleText = (TextView) findViewById(R.id.tv_title);
        toolbarLayout = (LinearLayout) findViewById(2131363272);
        tabContainer = (LinearLayout) findViewById(2131363266);
        listView = (AutoListView) findViewById(2131363360);
        adapter = new FeedAdapter(this, spotList, newsList, topicList, handler);
        listView.setAdapter(adapter);
        followLayout = (LinearLayout) findViewById(2131363264);

        avatarView = (ImageView) findViewById(2131362903);

        initErrorViews();
    }

    @Override
    public void loadData() {
        showLoading();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleBar3.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        // 加载更多 刷新
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                mode++;
                refreshData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view,
                                 final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView != null) {
                    int scrolled = -firstVisibleItemView.getTop();
                    int scrollRange = firstVisibleItemView.getHeight();
                    if (firstVisibleItem == 0 && scrolled == 0) {
                        hideTitle();
                        hideToolbar();
                    } else if (firstVisibleItem == 0 && scrolled > 0 && scrolled <= scrollRange) {
                        float percentage = ((float) scrolled) / scrollRange;
                        if (percentage < 0.1) {
                            hideTitle();
                        } else {
                            showTitle();
                        }
                        if (percentage < 0.85F) {
                            hideToolbar();
                        } else {
                            showToolbar();
                        }
                    } else {
                        showTitle();
                        showToolbar();
                    }
                }
            }
        });

        initData();
    }

    /**
     * Sends one request with both pendingId and shareMessage. It then sends a second one with only
     * pendingId when it is positive, or with only shareMessage when it is non-empty. Each reply
     * goes through onUserPackResult, whose clear branch rebuilds the tabs.
     */
    private void initData() {
        OkmApplication.getApiClient().getUserPage(UserSession.getUserInfo().getUserCookie(), pendingId, shareMessage, handler);
        if (pendingId > 0) OkmApplication.getApiClient().getUserPage(UserSession.getUserInfo().getUserCookie(), pendingId, null, handler);
        else if (!StringUtil.isEmpty(shareMessage))
            OkmApplication.getApiClient().getUserPage(UserSession.getUserInfo().getUserCookie(), 0L, shareMessage, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;

        if (requestCode == 1012) {
            UserData userData = (UserData) data.getSerializableExtra("userData");
            adapter.setUserData(userData);
        } else if (requestCode == 103) {
            refreshList(false);
        }
    }

    @Override
    protected void onRefresh() {
        OkmApplication.getApiClient().getUserFeeds(UserSession.getUserInfo().getUserCookie(), userData.getUid(), selectedTab, mode, 20, handler);
    }

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    @Override
    protected void handleNetworkMessage(Message msg) {
        if (selectedTab == 1 || selectedTab == 5 || selectedTab == 7 || selectedTab == 9) {
            if (msg.obj instanceof SpotPack) {
                SpotPack feedPack = (SpotPack) msg.obj;

                if ("A00000".equals(feedPack.getError())) {
                    if (feedPack.getData().getFeeds() != null && feedPack.getData().getFeeds().size() > 0) {
                        if (mode == 1) spotList.clear();
                        spotList.addAll(feedPack.getData().getFeeds());
                        adapter.notifyDataSetChanged();
                    }
                    listView.setLoadingState(feedPack.getData().isRemaining());
                    listView.resetLoading();
                }
            }
        } else if (selectedTab == 2 || selectedTab == 3 || selectedTab == 6 || selectedTab == 8) {
            if (msg.obj instanceof BnBean) {
                BnBean newsPack = (BnBean) msg.obj;

                if ("A00000".equals(newsPack.getError())) {
                    if (newsPack.getData().getNews() != null && newsPack.getData().getNews().size() > 0) {
                        if (mode == 1) newsList.clear();
                        newsList.addAll(newsPack.getData().getNews());
                        adapter.notifyDataSetChanged();
                    }
                    listView.setLoadingState(newsPack.getData().isRemaining());
                    listView.resetLoading();
                }
            }
        } else if (selectedTab == 4) {
            if (msg.obj instanceof TopicPack) {
                TopicPack topicPack = (TopicPack) msg.obj;

                if ("A00000".equals(topicPack.getError())) {
                    if (topicPack.getData().getTopics() != null && topicPack.getData().getTopics().size() > 0) {
                        if (mode == 1) topicList.clear();
                        topicList.addAll(topicPack.getData().getTopics());
                        adapter.notifyDataSetChanged();
                    }
                    listView.setLoadingState(topicPack.getData().isRemaining());
                    listView.resetLoading();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                backToMain();
                break;
            case R.id.iv_right:
                if (userData == null) return;

                setUserShareData(userData);
                // The share dialog gets false for the signed-in user's own profile and true for
                // anyone else's.
                if (userData.getUid() == UserSession.getUserInfo().getUid()) {
                    showSpotShareDialog(false);
                } else {
                    showSpotShareDialog(true);
                }
                break;
            case 2131362775:
                if (userData == null) return;
                startActivity(UserSearchActivity.createIntent(this, 0, userData.getUid()));
                break;
            case 2131362899:
                if (userData == null) return;

                setShareUid(userData);
                showUserShare();
                break;
            case 2131363153:
                initData();
                break;
            case 2131363648:
                scrollToTop();
                break;
            // Asks for login first. The follow bar only follows; it never unfollows.
            case 2131363264:
                // 关注用户
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                if (!userData.isFollow()) {
                    followUser();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * Sets the user's name as the title, and makes the title bar clickable so a tap calls
     * scrollToTop through onClick.
     */
    private void showTitle() {

        if (!titleHidden) {
            return;
        }

        titleHidden = false;
        if (userData != null) {
            titleText.setText(userData.getName());
        }
        if (!titleBar3.isClickable()) {
            titleBar3.setClickable(true);
        }
    }

    /**
     * Clears the title text and makes the bar unclickable, so taps at the top of the list do
     * nothing.
     */
    private void hideTitle() {
        if (titleHidden) {
            return;
        }
        titleHidden = true;

        titleText.setText(null);
        if (titleBar3.isClickable()) {
            titleBar3.setClickable(false);
        }
    }

    /**
     * 利用反射机制强制停止listview上的惯性滑动
     */
    public static void stopListFling(ListView view) {
        if (endFlingMethod != null) {
            try {
                endFlingMethod.invoke(flingRunnableField.get(view));
            } catch (Exception e) {
            }
        }
    }

    /**
     * The follow bar is hidden together with the toolbar only on another user's profile.
     */
    private void hideToolbar() {

        if (toolbarHidden) {
            return;
        }

        toolbarHidden = true;
        toolbarLayout.setVisibility(View.GONE);
        if (userData != null && userData.getUid() != UserSession.getUserInfo().getUid()) {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The enter animation runs only when the toolbar was GONE. The follow bar appears only for
     * another user who is not yet followed.
     */
    private void showToolbar() {
        if (!toolbarHidden) {
            return;
        }

        toolbarHidden = false;
        if (toolbarLayout.getVisibility() == View.GONE) {
            toolbarLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, 2130772053);
            toolbarLayout.startAnimation(animation);
        }
        if (userData != null && userData.getUid() != UserSession.getUserInfo().
                getUid() && !userData.isFollow()) {
            followLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * userData must be loaded. The reply arrives as 8281/8288 and goes to onUnfollowResult.
     */
    private void unfollowUser() {
        OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), userData.getUid(), handler);
    }

    /**
     * userData must be loaded. The reply arrives as 8279/8280 and goes to onFollowResult.
     */
    private void followUser() {
        OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), userData.getUid(), handler);
    }
}
