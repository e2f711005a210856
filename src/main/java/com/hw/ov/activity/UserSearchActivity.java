/*
 * Search screen that looks up news, spots or topics for one uid by keyword, in three tabs that
 * share a single AutoListView and swap its adapter. Typing or tapping search resets paging and
 * calls onRefresh, and handleNetworkMessage writes the result into the current tab's list. Row
 * actions such as praise, collect, follow, vote, share and report arrive in dispatchMessage as
 * message codes, most with a row index. The index is kept in a pending-position field while the
 * API is called with the shared handler, and the matching on... method applies the reply to that
 * row. The news list also holds at most one ad, filled by the two ad listener callbacks, and the
 * video player is released or paused on scrolling and on lifecycle changes.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SearchBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.dialog.MoreVideoDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the search bar, tabs and error view, plus two ad-loading
 * listener interfaces whose callbacks fill the shared ads list.
 */
public class UserSearchActivity extends BaseShareAppCompatActivity implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {

    /**
     * Current tab: 0 for news, 1 for spots, 3 for topics; switchTab and onRefresh handle no other
     * value. It is read from the intent and then changed only by switchTab.
     */
    private int searchType;
    /**
     * Owner id sent with every search request in onRefresh. It is set once from the intent; the
     * uid assignments inside dispatchMessage write a local of the same name, not this field.
     */
    private long uid;
    /**
     * Last search text, updated on every keystroke by the text watcher and again just before
     * searchAgain. An empty keyword makes searchAgain close the screen.
     */
    private String keyword;

    private TextView searchButton;
    private ImageView clearButton;
    private EditText searchInput;
    private LinearLayout emptyLayout;

    private RelativeLayout tabNewsLayout;
    private TextView newsTabText;
    private RelativeLayout tabSpotLayout;
    private TextView spotTabText;
    private RelativeLayout tabTopicLayout;
    private TextView topicTabText;

    private View newsTabLine;
    private View spotTabLine;
    private View topicTabLine;

    /**
     * One list view serves all tabs. switchTab swaps which of the three adapters it shows, while
     * each tab's list keeps its rows between switches.
     */
    private AutoListView listView;
    private List<NewsData> newsList;
    private List<SpotData> spotList;
    private List<TopicData> topicList;
    private NewsListAdapter newsAdapter;
    private SpotAdapter3 spotAdapter;
    private TopicListAdapter topicAdapter;

    private MoreVideoDialog moreVideoDialog;

    /**
     * Pending row indexes for asynchronous replies, where -1 means nothing is pending. Each is set
     * when dispatchMessage sends a request, and the matching reply handler reads it and usually
     * resets it.
     */
    private int newsActionPos = -1;
    private int newsFollowPos = -1;
    /**
     * Row whose follow-recommendation strip is being filled or edited. It is set by follow
     * requests (messages 159 and 203), read again by 151 and 8452, and not reset afterwards.
     */
    private int recommendOwnerPos = -1;
    private int recommendUserPos = -1;
    /**
     * Taken from msg.obj in message 151 and passed unchanged to followRecommendUser.
     */
    private int recommendSource;

    /**
     * Rows awaiting a vote reply, taken from msg.arg2 of messages 214/215 for spots and 210/211
     * for topics.
     */
    private int spotVotePos = -1;
    private int topicVotePos = -1;

    private void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the tab highlight and the list adapter to type. With isInit true, the old tab is not
     * un-highlighted and no search runs. Otherwise tapping the current tab does nothing, and a
     * real switch ends with searchAgain so the new tab is filled for the current keyword.
     * searchType is assigned before searchAgain because onRefresh and handleNetworkMessage pick
     * the API and the reply type from it.
     */
    private void switchTab(int type, boolean isInit) {
        if (!isInit) {
            if (searchType == type) {
                return;
            }
            else {
                // Un-highlights the tab being left; an unknown searchType leaves every tab as it
                // is.
                switch (searchType) {
                    case 0:
                        newsTabText.setTextColor(getResources().getColor(R.color.topic_title_text));
                        newsTabLine.setVisibility(View.GONE);
                        break;

                    case 1:
                        spotTabText.setTextColor(getResources().getColor(R.color.topic_title_text));
                        spotTabLine.setVisibility(View.GONE);
                        break;

                    case 3:
                        topicTabText.setTextColor(getResources().getColor(R.color.topic_title_text));
                        topicTabLine.setVisibility(View.GONE);
                        break;
                }
            }
        }

        switch (type) {
            case 0:
                newsTabText.setTextColor(getResources().getColor(R.color.master));
                newsTabLine.setVisibility(View.VISIBLE);
                listView.setAdapter(newsAdapter);
                // Each branch re-enables load-more for the newly shown adapter.
                // handleNetworkMessage later sets it from the reply's remaining flag.
                listView.setLoadingState(true);
                break;

            case 1:
                spotTabText.setTextColor(getResources().getColor(R.color.master));
                spotTabLine.setVisibility(View.VISIBLE);
                listView.setAdapter(spotAdapter);
                listView.setLoadingState(true);
                break;

            case 3:
                topicTabText.setTextColor(getResources().getColor(R.color.master));
                topicTabLine.setVisibility(View.VISIBLE);
                listView.setAdapter(topicAdapter);
                listView.setLoadingState(true);
                break;
        }

        searchType = type;

        if (!isInit) {
            searchAgain();
        }
    }

    /**
     * Builds the launch intent. Its two extra keys must match those read in initFields, which fall
     * back to tab 0 and uid 0 when an extra is absent.
     */
    public static Intent createIntent(Context context, int type, long uid) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        intent.putExtra("searchType", type);
        intent.putExtra("uid", uid);
        return intent;
    }

    /**
     * Handles the recommendation list requested alongside a follow. On success the users are
     * stored on row recommendOwnerPos of the news list when searchType is 0, otherwise of the spot
     * list, and that adapter redraws. A null reply is ignored with no toast, unlike the other
     * handlers, and any other error code becomes a toast.
     */
    private void onFollowRecommend(FollowRecommendBean response) {
        if (response == null) {
            return;
        }

        // Every handler here treats A00000 as success; any other code is turned into toast text by
        // ErrorMessages.resolveMessage.
        if ("A00000".equals(response.getError())) {
            if (recommendOwnerPos != -1) {
                if (searchType == 0) {
                    newsList.get(recommendOwnerPos).setFollowRecommendUsers(response.getData());
                    newsAdapter.notifyDataSetChanged();
                }
                else {
                    spotList.get(recommendOwnerPos).setFollowRecommendUsers(response.getData());
                    spotAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Reply to the collect call of message 156; a null reply only shows the fixed failure toast.
     * On success the row chosen through message 154 is marked stored and the pending index is
     * cleared, so a second reply finds nothing pending.
     */
    private void onNewsCollect(NewsCollectBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            showToast("\u6536\u85cf\u6210\u529f");

            if (newsActionPos != -1) {
                newsList.get(newsActionPos).setStore(true);
                newsActionPos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Mirror of onNewsCollect for the uncollect call of message 156: on success the row's stored
     * flag is cleared.
     */
    private void onNewsUncollect(NewsCollectBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            showToast("\u53d6\u6d88\u6536\u85cf");

            if (newsActionPos != -1) {
                newsList.get(newsActionPos).setStore(false);
                newsActionPos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Applies a news praise reply, where isData() gives the new state. True marks the row praised
     * and adds one to its count; false unmarks it and subtracts one, so a count of 12 becomes 13
     * or 11. Only praise sent from the more dialog (message 155) leaves newsActionPos set, because
     * 152 and 153 clear it.
     */
    private void onNewsPraise(NewsPraiseBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (newsActionPos != -1) {
                if (response.isData()) {
                    newsList.get(newsActionPos).setUp(true);
                    newsList.get(newsActionPos).setUpCount(newsList.get(newsActionPos).getUpCount() + 1);
                }
                else {
                    newsList.get(newsActionPos).setUp(false);
                    newsList.get(newsActionPos).setUpCount(newsList.get(newsActionPos).getUpCount() - 1);
                }

                newsAdapter.notifyDataSetChanged();
                newsActionPos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Row of a pending spot praise, taken from msg.arg1 of message 201 or 202.
     */
    private int spotPraisePos = -1;

    /**
     * Spot counterpart of onNewsPraise. isData() true adds one to the row's count and marks it
     * praised; false removes one and unmarks it. The pending index is reset after any success,
     * even when nothing was pending.
     */
    private void onSpotPraise(SpotPraiseBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (response.isData()) {
                if (spotPraisePos != -1) {
                    spotList.get(spotPraisePos).setUpCount(spotList.get(spotPraisePos).getUpCount() + 1);
                    spotList.get(spotPraisePos).setUp(true);
                }
            }
            else {
                if (spotPraisePos != -1) {
                    if (spotPraisePos != -1) {
                        spotList.get(spotPraisePos).setUpCount(spotList.get(spotPraisePos).getUpCount() - 1);
                        spotList.get(spotPraisePos).setUp(false);
                    }
                }
            }

            spotPraisePos = -1;
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * spotFollowPos is the spot row of a pending follow change (message 203). spotDeletePos is the
     * spot row used by share, report, block and removal (messages 204, 205, 803, 805, 8336 and
     * 8337).
     */
    private int spotFollowPos = -1;
    private int spotDeletePos = -1;

    /**
     * Spot vote reply. The spot returned by the server replaces the whole row at spotVotePos, with
     * its vote's anim flag set first, and then the list redraws.
     */
    private void onSpotVote(SpotVoteBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (spotVotePos != -1) {
                response.getData().getVote().setAnim(true);
                spotList.set(spotVotePos, response.getData());
                spotAdapter.notifyDataSetChanged();
                spotVotePos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Topic version of onSpotVote: the returned topic replaces the row at topicVotePos, with its
     * vote flagged for animation.
     */
    private void onTopicVote(TopicDetailBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (topicVotePos != -1) {
                response.getData().getVote().setAnim(true);
                topicList.set(topicVotePos, response.getData());
                topicAdapter.notifyDataSetChanged();
                topicVotePos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Clears the follow flag after an unfollow succeeds. A pending news row is checked before a
     * spot row, and message 203 resets newsFollowPos so a spot change is not taken for a news one.
     * Every row in the same list whose author has the same uid is updated as well, so three spots
     * by uid 42 all show unfollowed after one tap.
     */
    private void onUnfollow(BaseBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (newsFollowPos != -1) {
                newsList.get(newsFollowPos).getUser().setFollow(false);

                for (NewsData newsData : newsList) {
                    if (newsData.getUser().getUid() == newsList.get(newsFollowPos).getUser().getUid()) {
                        newsData.getUser().setFollow(false);
                    }
                }

                newsAdapter.notifyDataSetChanged();
                newsFollowPos = -1;
            }
            else if (spotFollowPos != -1) {
                spotList.get(spotFollowPos).setFollow(false);

                for (SpotData spotData : spotList) {
                    if (spotData.getUser().getUid() == spotList.get(spotFollowPos).getUser().getUid()) {
                        spotData.setFollow(false);
                    }
                }

                spotAdapter.notifyDataSetChanged();
                spotFollowPos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Same flow as onUnfollow but sets the flag to true. The recommendation strip for this follow
     * is requested separately by the getFollowRecommend call sent alongside it.
     */
    private void onFollow(BaseBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (newsFollowPos != -1) {
                newsList.get(newsFollowPos).getUser().setFollow(true);

                for (NewsData newsData : newsList) {
                    if (newsData.getUser().getUid() == newsList.get(newsFollowPos).getUser().getUid()) {
                        newsData.getUser().setFollow(true);
                    }
                }

                newsAdapter.notifyDataSetChanged();
                newsFollowPos = -1;
            }
            else if (spotFollowPos != -1) {
                spotList.get(spotFollowPos).setFollow(true);

                for (SpotData spotData : spotList) {
                    if (spotData.getUser().getUid() == spotList.get(spotFollowPos).getUser().getUid()) {
                        spotData.setFollow(true);
                    }
                }

                spotAdapter.notifyDataSetChanged();
                spotFollowPos = -1;
            }
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Reply to following a user from a recommendation strip (message 151). The first returned user
     * takes the tapped user's slot: removing at recommendUserPos and inserting at the same index
     * keeps the order, so [A, B, C] with index 1 becomes [A, D, C]. Nothing changes when the data
     * is null or empty, and the pending index is reset after any success.
     */
    private void onRecommendFollow(UserFollowBean response) {
        if (response == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        else if ("A00000".equals(response.getError())) {
            if (recommendUserPos != -1) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (searchType == 0) {
                        UserData user = response.getData().get(0);
                        newsList.get(recommendOwnerPos).getFollowRecommendUsers().remove(recommendUserPos);
                        newsList.get(recommendOwnerPos).getFollowRecommendUsers().add(recommendUserPos, user);
                        newsAdapter.notifyDataSetChanged();
                    }
                    else {
                        UserData user = response.getData().get(0);
                        spotList.get(recommendOwnerPos).getFollowRecommendUsers().remove(recommendUserPos);
                        spotList.get(recommendOwnerPos).getFollowRecommendUsers().add(recommendUserPos, user);
                        spotAdapter.notifyDataSetChanged();
                    }
                }
            }

            recommendUserPos = -1;
        }
        else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Reads the launch extras and creates each list only if it does not exist yet. initView builds
     * the adapters from these same list objects, and later code clears and refills them rather
     * than replacing them.
     */
    @Override
    public void initFields() {
        searchType = getIntent().getIntExtra("searchType", 0);
        uid = getIntent().getLongExtra("uid", 0);

        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        if (spotList == null) {
            spotList = new ArrayList<>();
        }

        if (topicList == null) {
            topicList = new ArrayList<>();
        }

        // ads is declared further down. It is created here so addNativeAd, addExpressAd and
        // newsAdapter.setAds all work on one list.
        if (ads == null) {
            ads = new ArrayList<>();
        }
    }

    /**
     * Only sets the screen layout, which every findViewById call in initView depends on.
     */
    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_user_search);
    }

    /**
     * Creates the more-options dialog once and then reuses it. Its two states are refreshed from
     * the row's collected and praised flags on every show, so a reused dialog does not keep the
     * previous row's state.
     */
    protected void showMoreVideoDialog(boolean isUp,boolean isCollect){
        if(moreVideoDialog == null ){
            moreVideoDialog = new MoreVideoDialog(this ,handler);
        }
        moreVideoDialog.updatePrimaryState(isCollect);
        moreVideoDialog.updateSecondaryState(isUp);
        moreVideoDialog.show();
    }
    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    /**
     * Central message switch. Codes below 1000 start an action or a request, usually with a row
     * index in arg1 or arg2. Codes from 8000 up handle API results, mostly in pairs where the
     * second code passes null to the same on... method, which then shows the fixed failure toast.
     * super runs first, so the base class sees every message before this switch.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        switch (msg.what) {
            // 点赞视频
            case 201:
                // arg1 is the spot row. The praise flag sent to praiseSpot is 1 for case 201 and 0
                // for case 202.
                spotPraisePos = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        spotList.get(spotPraisePos).getFeedId(), 1, handler);
                break;
            case 202:
                spotPraisePos = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        spotList.get(spotPraisePos).getFeedId(), 0, handler);
                break;


            case 8263:
                onSpotPraise((SpotPraiseBean) msg.obj);
                break;

            case 8264:
                onSpotPraise(null);
                break;

            //分享视频
            case 204:
                int viewPos = msg.arg1;
                // The row is kept, as 205 does, for the share menu's report (803/805).
                spotDeletePos = viewPos;
                setSpotShareData(spotList.get(viewPos));
                showShareDialog();
                break;

            case 205:
                // Opens the report dialog for one spot; messages 803 and 805 later read the row
                // stored here.
                spotDeletePos = msg.arg1;
                showReportDialog();
                break;

            case 803:
                // The report text arrives as the message object and is sent together with the
                // spot's feed id.
                String content = (String) msg.obj;
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),
                        spotList.get(spotDeletePos).getFeedId(), content, handler);
                break;

            case 805:
                // Sends the spot author's uid, with a fixed 1, to blockUser.
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
                        spotList.get(spotDeletePos).getUser().getUid(), 1, handler);
                break;

            case 8336:
            case 8337:
                showToast(R.string.complain_success);

                // Both codes remove the reported spot row, but only when a row is pending. The
                // index is cleared so a repeated reply cannot remove a second row.
                if (spotDeletePos != -1) {
                    spotList.remove(spotDeletePos);
                    spotAdapter.notifyDataSetChanged();
                    spotDeletePos = -1;
                }
                break;

            case 8416:
            case 8417:
                showToast(R.string.complain_success);
                finish();
                break;

            // 关注微拍
            case 203:
                // Spot follow toggle. newsFollowPos is cleared because onFollow and onUnfollow
                // check it first. recommendOwnerPos points at this row so the recommendations
                // fetched with a follow land on it. Following also requests recommendations;
                // unfollowing does not.
                spotFollowPos = msg.arg1;
                newsFollowPos = -1;
                recommendOwnerPos = spotFollowPos;
                // This local uid hides the activity field for the rest of the switch block. The
                // later assignment under case 159 therefore writes this local too, not the search
                // owner id.
                long uid = spotList.get(spotFollowPos).getUser().getUid();
                if (spotList.get(spotFollowPos).isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                }
                else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), uid, handler);
                }
                break;

            case 8279:
                onFollow((BaseBean) msg.obj);
                break;

            case 8280:
                onFollow(null);
                break;

            case 8281:
                onUnfollow((BaseBean) msg.obj);
                break;

            case 8288:
                onUnfollow(null);
                break;

            case 602:
                // Sent by handleNetworkMessage when a first page of news arrives, so an ad load
                // starts for each new news search.
                loadExpressAd(this);
                break;

            // 点赞新闻
            case 152:
                // In 152 and 153 the row comes straight from arg1 and has already updated itself.
                // newsActionPos is cleared here, so onNewsPraise does not update a row again.
                int position = msg.arg1;
                // Like position, bean and builder below, this is a local scoped to the whole
                // switch and reused by later cases.
                newsActionPos = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        newsList.get(position).getNewsId(), 1, handler);
                break;
            case 153:
                position = msg.arg1;
                newsActionPos = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        newsList.get(position).getNewsId(), 0, handler);
                break;

            case 8197:
                onNewsPraise((NewsPraiseBean) msg.obj);
                break;

            case 8198:
                onNewsPraise(null);
                break;

            // Opens the more dialog for a news row and stores the row in newsActionPos. Messages
            // 155 and 156 carry no row index of their own and act on this stored row, so they
            // depend on 154 having run first.
            case 154:
                newsActionPos = msg.arg1;
                NewsData bean = newsList.get(newsActionPos);
                setNewsShareData(bean);
                showMoreVideoDialog(bean.isUp(),bean.isStore());
                break;
            case 156:
                bean = newsList.get(newsActionPos);
                // Collect or uncollect is chosen from the row's current stored flag.
                if (bean.isStore()) {
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(), bean.getNewsId(), handler);
                }
                else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), bean.getNewsId(), handler);
                }
                break;
            case 8201:
                onNewsUncollect((NewsCollectBean) msg.obj);
                break;
            case 8208:
                onNewsUncollect(null);

                break;
            case 8199:
                onNewsCollect((NewsCollectBean) msg.obj);
                break;
            case 8200:
                onNewsCollect(null);

                break;
            case 155:
                bean = newsList.get(newsActionPos);
                // Toggles praise: a row that is already praised sends 0, otherwise 1, the same
                // flags that messages 152 and 153 use.
                if (bean.isUp()) {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), bean.getNewsId(), 0, handler);
                }
                else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), bean.getNewsId(), 1, handler);
                }
                break;
            case 158:
                showReportAdDialog();
                break;

            case 808:
                showToast(R.string.complain_success);
                // Removes every ad entry and redraws the news list after the toast.
                ads.clear();
                newsAdapter.notifyDataSetChanged();
                break;

            // 关注用户
            case 159:
                // News follow toggle, with the same pattern as 203 but reading the follow flag
                // from the row's user. spotFollowPos is not cleared here; onFollow and onUnfollow
                // test newsFollowPos first, so a pending spot index is not reached.
                newsFollowPos = msg.arg1;
                recommendOwnerPos = newsFollowPos;
                uid = newsList.get(newsFollowPos).getUser().getUid();
                if (newsList.get(newsFollowPos).getUser().isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                }
                else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), uid, handler);
                }
                break;

            case 8452:
                onFollowRecommend((FollowRecommendBean) msg.obj);
                break;

            case 8453:
                onFollowRecommend(null);
                break;

            // 添加关注
            case 151:
                // Follow from a recommendation strip. arg2 is the index inside the strip of row
                // recommendOwnerPos, which an earlier 159 or 203 must have set. The uids of the
                // strip's other users are joined with commas: strip uids 5, 7 and 9 with 7 tapped
                // give 5,9, and a strip holding only the tapped user gives an empty string.
                recommendUserPos = msg.arg2;
                recommendSource = (int) msg.obj;
                StringBuilder builder = new StringBuilder();

                UserData user;

                if (searchType == 0) {
                    user = newsList.get(recommendOwnerPos).getFollowRecommendUsers().get(recommendUserPos);
                    if (user == null) {
                        // A null slot ends dispatchMessage without sending a request.
                        return;
                    }

                    for (UserData data : newsList.get(recommendOwnerPos).getFollowRecommendUsers()) {
                        if (user.getUid() != data.getUid()) {
                            builder.append(data.getUid()).append(",");
                        }
                    }
                }
                else {
                    user = spotList.get(recommendOwnerPos).getFollowRecommendUsers().get(recommendUserPos);
                    if (user == null) {
                        return;
                    }

                    for (UserData data : spotList.get(recommendOwnerPos).getFollowRecommendUsers()) {
                        if (user.getUid() != data.getUid()) {
                            builder.append(data.getUid()).append(",");
                        }
                    }
                }

                // Drops the trailing comma left by the loop.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), recommendSource, user.getUid(), builder.toString(), handler);
                break;

            case 8372:
                onRecommendFollow((UserFollowBean) msg.obj);
                break;

            case 8373:
                onRecommendFollow(null);
                break;

            // 微拍投票
            case 214:
                // Voting needs a logged-in user; otherwise the login screen opens and no request
                // is sent. arg1 is the chosen vote item index and arg2 is the spot row.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                spotVotePos = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
                        spotList.get(spotVotePos).getVote().getVoteItem().get(msg.arg1).getItemId(),
                        spotList.get(spotVotePos).getFeedId(), handler);
                break;

            case 8460:
                onSpotVote((SpotVoteBean) msg.obj);
                break;

            case 8461:
                onSpotVote(null);
                break;

            case 215:
                spotVotePos = msg.arg2;
                // Same vote call, sending -1 in place of an item id and with no login check.
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, spotList.get(spotVotePos).getFeedId(), handler);
                break;

            // 话题投票
            case 210:
                // Topic vote with the same layout as 214: arg1 picks the item and arg2 the topic
                // row.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                topicVotePos = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
                        topicList.get(topicVotePos).getVote().getVoteItem().get(msg.arg1).getItemId(),
                        topicList.get(topicVotePos).getTopicId(), handler);
                break;

            case 8458:
                onTopicVote((TopicDetailBean) msg.obj);
                break;

            case 8459:
                onTopicVote(null);
                break;

            case 211:
                // Topic counterpart of 215: sends -1 in place of an item id, with no login check.
                topicVotePos = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
                        -1, topicList.get(topicVotePos).getTopicId(), handler);
                break;
        }
    }

    @Override
    public void initView() {
        // The input takes focus at once so typing can start without a tap.
        searchInput = (EditText) findViewById(R.id.et_messages_search_input);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        searchButton = (TextView) findViewById(R.id.tv_user_search);
        clearButton = (ImageView) findViewById(R.id.iv_user_clear);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_title_search_empty);

        // The layout ids rl_user_fans, rl_user_study and rl_user_topic back the news, spot and
        // topic tabs respectively.
        tabNewsLayout = (RelativeLayout) findViewById(R.id.rl_user_fans);
        newsTabText = (TextView) findViewById(R.id.tv_user_fans);
        newsTabLine = findViewById(R.id.line_user_fans);

        tabSpotLayout = (RelativeLayout) findViewById(R.id.rl_user_study);
        spotTabText = (TextView) findViewById(R.id.tv_user_study);
        spotTabLine = findViewById(R.id.line_user_study);

        tabTopicLayout = (RelativeLayout) findViewById(R.id.rl_user_topic);
        topicTabText = (TextView) findViewById(R.id.tv_user_topic);
        topicTabLine = findViewById(R.id.line_user_topic);

        listView = (AutoListView) findViewById(R.id.list_user_follow);
        // One adapter per tab is built over the lists from initFields, each given the handler that
        // dispatchMessage serves. The ads list is attached only to the news adapter.
        newsAdapter = new NewsListAdapter(this, newsList, handler);
        newsAdapter.setAds(ads);
        spotAdapter = new SpotAdapter3(this, spotList, handler);
        topicAdapter = new TopicListAdapter(this, topicList, 0, handler);

        initErrorViews();
    }

    @Override
    public void loadData() {
        // Attaches listeners now that the views exist; the final switchTab call with isInit true
        // highlights the starting tab without searching.
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        tabNewsLayout.setOnClickListener(this);
        tabSpotLayout.setOnClickListener(this);
        tabTopicLayout.setOnClickListener(this);

        errorLayout.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks the keyword on each change. With empty text the button reads cancel, and
                // tapping it then closes the screen because searchAgain finishes on an empty
                // keyword.
                keyword = s.toString();
                if (StringUtil.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    searchButton.setText(R.string.cancel);
                    hideEmptyLayout();
                }
                else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchButton.setText(R.string.search);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or an Enter key event. The event is
                // consumed even when the text is empty, but a search runs only for non-empty text.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (!StringUtil.isEmpty(searchInput.getText().toString())) {
                        keyword = searchInput.getText().toString();
                        searchAgain();
                    }
                    return true;
                }
                return false;
            }
        });

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // mode is the page number that onRefresh passes to the search APIs. searchAgain
                // resets it to 1 and each load-more adds one, giving pages 1, 2, 3 and so on.
                mode++;// 上拉递增
                refreshData();
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //播放项滑出可见区域时释放播放器
                    if (position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount)) {
                        // The playing row has left the window from firstVisibleItem up to, but not
                        // including, firstVisibleItem + visibleItemCount. With first 5 and count
                        // 4, rows 5 to 8 are visible, so a player at row 4 or 9 is released and
                        // the news list redraws.
                        GSYVideoManager.releaseAllVideos();
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list view decides from the scroll state whether to load more.
                listView.loadMoreIfAtBottom(view, scrollState);
            }
        });

        switchTab(searchType, true);
    }

    /**
     * Starts a fresh search for keyword; an empty keyword closes the screen instead. Otherwise the
     * page number is reset to 1, which handleNetworkMessage reads to replace the list rather than
     * append to it, and the keyboard is hidden.
     */
    private void searchAgain() {
        if (StringUtil.isEmpty(keyword)) {
            finish();
            return;
        }

        showEmptyLayout();

        mode = 1;
        refreshData();

        hideKeyboard();
    }

    /**
     * Ad slots shown by newsAdapter. Both add methods clear it first, so it never holds more than
     * one entry.
     */
    private List<AdData> ads;

    /**
     * Wraps the native response stored by onNativeLoad as the only ad entry and redraws the news
     * list.
     */
    private void addNativeAd() {
        if (ads != null) {
            ads.clear();
        }

        AdData adData = new AdData(0, nativeAd, 0);
        ads.add(adData);

        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Express-ad version of addNativeAd, using the view stored by onADLoaded.
     */
    private void addExpressAd() {
        if (ads != null) {
            ads.clear();
        }

        AdData adData = new AdData(0, expressAdView);
        ads.add(adData);

        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Only the first loaded view is used; a null or empty list changes nothing.
        if (adList != null && adList.size() != 0) {
            expressAdView = adList.get(0);
            addExpressAd();
        }
    }

    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * Removes the entry holding the closed view, matched by identity. The loop breaks right after
     * remove, since continuing a for-each over a list that was just changed can throw
     * ConcurrentModificationException.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (newsAdapter == null || ads == null || ads.size() <= 0) {
            return;
        }

        for (AdData data : ads) {
            if (data.getNativeExpressADView() == nativeExpressADView) {
                ads.remove(data);
                break;
            }
        }

        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks on the search button, the clear icon, the three tabs and the error view.
        switch (v.getId()) {
            case R.id.tv_user_search:
                keyword = searchInput.getText().toString();
                searchAgain();
                break;

            case R.id.iv_user_clear:
                // Emptying the text triggers the text watcher, which hides this icon and the empty
                // layout; playing video is paused.
                searchInput.setText(null);
                GSYVideoManager.onPause();
                break;

            // 切换标签
            case R.id.rl_user_fans:
                switchTab(0, false);
                break;

            case R.id.rl_user_study:
                switchTab(1, false);
                break;

            case R.id.rl_user_topic:
                switchTab(3, false);
                break;

            case R.id.ll_error_layout:
                // Tapping the error view retries the search, or only hides the view when the box
                // is empty, so it does not close the screen as searchAgain would.
                keyword = searchInput.getText().toString();
                if (StringUtil.isEmpty(keyword)) {
                    errorLayout.setVisibility(View.GONE);
                }
                else {
                    searchAgain();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video manager handles the back press, such as leaving full screen, the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video player once the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Uses only the first native response; a null or empty list changes nothing.
        if (list != null && list.size() > 0) {
            nativeAd = list.get(0);
            addNativeAd();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onRefresh() {
        // Sends the search for the current tab with page mode and 20 items per page; the spot
        // search takes an extra 0 argument.
        if (searchType == 0) {
            OkmApplication.getApiClient().searchNews(UserSession.getUserInfo().getUserCookie(), keyword, uid, mode, 20, handler);
        }
        else if (searchType == 1) {
            OkmApplication.getApiClient().searchSpots(UserSession.getUserInfo().getUserCookie(), keyword, uid, 0, mode, 20, handler);
        }
        else if (searchType == 3) {
            OkmApplication.getApiClient().searchTopics(UserSession.getUserInfo().getUserCookie(), keyword, uid, mode, 20, handler);
        }
    }

    @Override
    protected void handleNetworkMessage(Message msg) {
        // Applies search replies. Each branch needs both the current tab and the matching reply
        // type, so a reply for a tab the user has already left is dropped. On success an empty
        // result shows the no-result error view on page 1 and a no_data toast on later pages. A
        // non-empty result clears the list on page 1, sets from the reply whether more pages
        // remain, and appends the items.
        if (searchType == 0 && msg.obj instanceof SearchBean) {
            SearchBean response = (SearchBean) msg.obj;
            if ("A00000".equals(response.getError())) {
                if (response.getData() == null || response.getData().getNews() == null || response.getData().getNews().size() == 0) {
                    if (mode == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        showErrorView(R.drawable.no_search_content, R.string.no_search_news);
                    }
                    else {
                        showToast(R.string.no_data);
                    }
                }
                else {
                    errorLayout.setVisibility(View.GONE);

                    if (mode == 1) {
                        newsList.clear();
                        // Each new first page of news also asks dispatchMessage, through message
                        // 602, to load an ad.
                        handler.sendEmptyMessage(602);
                    }

                    // isRemaining decides whether the list keeps offering load-more.
                    listView.setLoadingState(response.getData().isRemaining());
                    listView.resetLoading();

                    newsList.addAll(response.getData().getNews());
                    newsAdapter.setKeyword(keyword);
                    newsAdapter.notifyDataSetChanged();
                }
            }
            else {
                showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
            }
        }
        else if (searchType == 1 && msg.obj instanceof SpotPack) {
            // Spot branch, with the same rules as the news branch but no ad request.
            SpotPack response = (SpotPack) msg.obj;
            if ("A00000".equals(response.getError())) {
                if (response.getData() == null || response.getData().getFeeds() == null || response.getData().getFeeds().size() == 0) {
                    if (mode == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        showErrorView(2131231776, R.string.no_search_spot);
                    }
                    else {
                        showToast(R.string.no_data);
                    }
                }
                else {
                    errorLayout.setVisibility(View.GONE);

                    if (mode == 1) {
                        spotList.clear();
                    }

                    listView.setLoadingState(response.getData().isRemaining());
                    listView.resetLoading();

                    spotList.addAll(response.getData().getFeeds());
                    spotAdapter.setKeyword(keyword);
                    spotAdapter.notifyDataSetChanged();
                }
            }
            else {
                showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
            }
        }
        else if (searchType == 3 && msg.obj instanceof TopicPack) {
            // Topic branch, with the same rules as the spot branch.
            TopicPack response = (TopicPack) msg.obj;
            if ("A00000".equals(response.getError())) {
                if (response.getData() == null || response.getData().getTopics() == null || response.getData().getTopics().size() == 0) {
                    if (mode == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        showErrorView(2131231776, R.string.no_search_topic);
                    }
                    else {
                        showToast(R.string.no_data);
                    }
                }
                else {
                    errorLayout.setVisibility(View.GONE);

                    if (mode == 1) {
                        topicList.clear();
                    }

                    listView.setLoadingState(response.getData().isRemaining());
                    listView.resetLoading();

                    topicList.addAll(response.getData().getTopics());
                    topicAdapter.setKeyword(keyword);
                    topicAdapter.notifyDataSetChanged();
                }
            }
            else {
                showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
            }
        }
    }
}
