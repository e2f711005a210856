/*
 * Shows a paged list of hot news and feed items, loading pages of 20 through the API client and
 * mixing ad entries into the list. User actions from the adapter and dialogs arrive as Messages in
 * handleMessage2. There the affected row is stored in an index field and a request is sent with
 * the same handler; the reply message's handler updates that row and resets the index to -1. Ads
 * come from the news reply itself or, when it has none and asks for them, from an express ad load
 * or a Baidu native load whose callbacks rebuild the ads list. For position 0 a header and a title
 * bar show the refresh time, and the bar appears once the header scrolls mostly out of view; video
 * playback follows the fragment lifecycle.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.BnBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both express ad callbacks and Baidu native network callbacks, so either ad source
 * can feed the shared ads list.
 */
public class NewsFragment extends BaseListFragment<NewsData> implements NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {

    private ImageView leftButton;
    private ImageView rightButton;
    private LinearLayout titleBar;
    private RelativeLayout topBar;
    private TextView titleText;
    private View titleDivider;

    /**
     * Starts true so the first showTopBar call really applies the visible style; both toggles
     * return early when the state already matches.
     */
    private boolean topBarHidden = true;
    private View headerView;
    private TextView headerCountText;

    /**
     * Tab index from the arguments; only 0 gets the visible top bar, the header view and title
     * updates.
     */
    private int position;

    /**
     * The index fields below hold the list row an outstanding request belongs to, with -1 meaning
     * none pending; each reply handler reads its field and resets it.
     */
    private int praiseFeedIndex = -1;
    private List<AdData> ads;
    /**
     * True when the last pull refresh returned server ads; while false, a reply flagged isTencent
     * triggers an express ad load.
     */
    private boolean hasAds;
    private int followFeedIndex = -1;
    private int commentFeedIndex = -1;
    private int adIndexToRemove = -1;
    private int followUserIndex = -1;
    /**
     * Shared by the feed follow (203) and user-card follow (159) paths, so the recommend handlers
     * know which row's recommendation list to change.
     */
    private int followPosition = -1;
    private int recommendUserIndex = -1;
    private int recommendTargetId;

    /**
     * The position key is read back in initData2; the name key is stored alongside it in the
     * arguments.
     */
    public static NewsFragment newInstance(int position, String sectionInfo) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", sectionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContent() {

        // The adapter gets the handler, so its button presses come back as the messages handled in
        // handleMessage2.
        listAdapter = new NewsListAdapter(getActivity(), dataList, handler);
        ((NewsListAdapter)listAdapter).setAds(ads);
        ((NewsListAdapter)listAdapter).setHideCloseButton(true);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The host must be a BaseShareAppCompatActivity; hot-news share data is set up
                // before the dialog opens so the dialog has something to share.
                BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
                activity.initHotNewsShare();
                activity.showShareDialog();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses the first visible child's scroll offset to decide the top bar style; with
                // no child yet, only the video check below runs.
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    int top = -firstView.getTop();
                    int height = firstView.getHeight();
                    if (firstVisibleItem == 0 && top == 0) {
                        hideTopBar();
                    } else if (firstVisibleItem == 0 && top > 0 && top <= height) {
                        // Example: a header 400 px tall scrolled up by 300 px gives 0.75 and keeps
                        // the bar hidden; at 360 px it gives 0.9 and the bar is shown.
                        float percent = (float)top/height;
                        if (percent < 0.85F) {
                            hideTopBar();
                        } else {
                            showTopBar();
                        }
                    } else {
                        // Any row past the header, or an offset beyond its height, shows the bar.
                        showTopBar();
                    }
                }
                // Release the playing video once its row has scrolled out of view
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Example: playing row 5 with rows 7 to 12 visible (first 7, count 6) is
                    // outside, so all videos stop and rows redraw without the player.
                    if (position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount)) {
                        GSYVideoManager.releaseAllVideos();
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked first on every state change; the tab-state calls after it only
                // run when the host is MainActivity.
                listView.loadMoreIfAtBottom(view, scrollState);

                if (getActivity() instanceof MainActivity) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // On idle inside a HomeFragment the host refreshes its data state; any
                        // other case, including scrolling, resets the tab state.
                        if (getParentFragment() instanceof HomeFragment) {
                            ((MainActivity)getActivity()).refreshDataState();
                        } else {
                            ((MainActivity)getActivity()).resetTabState();
                        }
                    } else {
                        ((MainActivity)getActivity()).resetTabState();
                    }
                }
            }
        });
    }

    @Override
    public void initData2() {
        // Reads the tab index set by newInstance; initViews and updateTitle use it to decide the
        // header and top bar.
        position = getArguments().getInt("position");
        // Created only when still null, so a repeated call keeps the same list rather than
        // dropping ads already held.
        if (ads == null) {
            ads = new ArrayList<AdData>();
        }
        super.initData2();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        topBar = view.findViewById(R.id.layout_top_bar);
        leftButton = view.findViewById(com.aliyun.demo.R.id.iv_left);
        titleBar = view.findViewById(R.id.layout_title_bar);
        titleText = view.findViewById(R.id.tv_title);
        rightButton = view.findViewById(com.aliyun.demo.R.id.iv_right);
        titleDivider = view.findViewById(R.id.view_title_divider);

        // Only the first tab adds the header with the count text; updateTitle writes into
        // headerCountText only for that tab.
        if (position == 0) {
            topBar.setVisibility(View.VISIBLE);
            headerView = LayoutInflater.from(getActivity()).inflate(2131559015, null);
            headerCountText = headerView.findViewById(R.id.tv_hot_count);
            listView.addHeaderView(headerView);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(2131558862, container, false);
        return contentView;
    }

    @Override
    protected void fetchData() {
        showEmptyState(2131231772, 2131886955);
        // Requests page pageIndex with 20 items; the empty state shown just before covers the list
        // until the reply is handled.
        OkmApplication.getApiClient().getHotNews(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        BnBean bnBean = (BnBean) msg.obj;
        // noData is true for a missing reply or an empty news list, and is passed to
        // handleListResult along with the remaining flag.
        boolean noData = bnBean == null || bnBean.getData() == null ||
                bnBean.getData().getNews() == null ||
                bnBean.getData().getNews().size() == 0;
        boolean remaining = false;
        if (bnBean != null && bnBean.getData() != null) {
            // A pull refresh replaces the rows, and replaces the ads only when the reply carries
            // some; otherwise hasAds is cleared but the old ad entries stay.
            if (isPullRefreshing) {
                dataList.clear();
                if (bnBean.getData().getAds() != null && bnBean.getData().getAds().size() > 0) {
                    if (ads != null) {
                        ads.clear();
                    }
                    hasAds = true;
                    ads.addAll(bnBean.getData().getAds());
                } else {
                    hasAds = false;
                }
            }
            if (bnBean.getData().getNews() != null) {
                dataList.addAll(bnBean.getData().getNews());
            }
            remaining = bnBean.getData().isRemaining();
            // With no server ads and the reply's isTencent flag set, message 602 is posted so
            // loadExpressAd runs on the handler; its results arrive in onADLoaded.
            if (!hasAds && bnBean.getData().isTencent()) {
                handler.sendEmptyMessage(602);
            }
        }
        // A null reply passes null error and message, letting the base decide how to show the
        // failure.
        handleListResult(bnBean == null ? null : bnBean.getError(), bnBean == null ? null : bnBean.getMsg(), noData, remaining);

        // Called after the list result so the refresh time in the title and header follows each
        // handled reply.
        updateTitle();
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // 150 only redraws the current rows.
            case 150:
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 602:
                loadExpressAd(this);
                break;
            case 152:
                // Cases 152 and 153 send praiseNews with flag 1 and 0 for the row in arg1. The
                // adapter has already changed that row, so they clear currentPosition and
                // handleNewsPraise changes no row.
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(msg.arg1).getNewsId(), 1, handler);
                break;
            case 153:
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(msg.arg1).getNewsId(), 0, handler);
                break;
            case 8197:
                handleNewsPraise((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                handleNewsPraise(null);
                break;
            // Opens the more dialog for a row; the row is stored in currentPosition so the
            // dialog's follow-up actions 155 and 156 act on it.
            case 154:
                currentPosition = msg.arg1;
                NewsData newsData = dataList.get(currentPosition);
                ((BaseShareAppCompatActivity)getActivity()).setNewsShareData(newsData);
                showMoreVideoDialog(newsData.isUp(), newsData.isStore());
                break;
            // Toggles collection by the row's store flag: stored rows send uncollect, others send
            // collect; the reply handlers flip the flag on currentPosition.
            case 156:
                NewsData uncollectData = dataList.get(currentPosition);
                if (uncollectData.isStore()) {
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(), uncollectData.getNewsId(), handler);
                } else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), uncollectData.getNewsId(), handler);
                }
                break;
            case 8201:
                handleUncollect((NewsCollectBean) msg.obj);
                break;
            case 8208:
                handleUncollect(null);
                break;
            case 8199:
                handleCollect((NewsCollectBean) msg.obj);
                break;
            case 8200:
                handleCollect(null);
                break;
            // Toggles praise by the row's up flag; handleNewsPraise then changes the count on
            // currentPosition by the result.
            case 155:
                NewsData newsData3 = dataList.get(currentPosition);
                if (newsData3.isUp()) {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), newsData3.getNewsId(), 0, handler);
                } else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), newsData3.getNewsId(), 1, handler);
                }
                break;
            // 201 and 202 praise or unpraise a feed item with flag 1 or 0, keeping the row in
            // praiseFeedIndex for handleSpotPraise.
            case 201:
                praiseFeedIndex = msg.arg1;
                long feedId = dataList.get(praiseFeedIndex).getFeed().getFeedId();
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), feedId, 1, handler);
                break;
            case 202:
                praiseFeedIndex = msg.arg1;
                long feedId2 = dataList.get(praiseFeedIndex).getFeed().getFeedId();
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), feedId2, 0, handler);
                break;
            case 8263:
                handleSpotPraise((SpotPraiseBean) msg.obj);
                break;
            case 8264:
                handleSpotPraise(null);
                break;
            // Follows or unfollows the feed author depending on its current follow flag;
            // followPosition is also set so a later recommend action uses this row.
            case 203:
                followFeedIndex = msg.arg1;
                followPosition = followFeedIndex;
                long followUid = dataList.get(followFeedIndex).getFeed().getUser().getUid();
                if (dataList.get(followFeedIndex).getFeed().isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);
                }
                break;
            case 8279:
                handleFollow((BaseBean) msg.obj);
                break;
            case 8280:
                handleFollow(null);
                break;
            case 8281:
                handleUnfollow((BaseBean) msg.obj);
                break;
            case 8288:
                handleUnfollow(null);
                break;
            // Shares a feed item: its spot data is set on the host before the dialog opens.
            case 204:
                int position = msg.arg1;
                SpotData spotData = dataList.get(position).getFeed();
                BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
                activity.setSpotShareData(spotData);
                activity.showShareDialog();
                break;
            // Remembers the row for the report dialog; 803 sends a report with the text in msg.obj
            // and 805 blocks the row's author with flag 1.
            case 205:
                commentFeedIndex = msg.arg1;
                showReportDialog();
                break;
            case 803:
                String hideContent = (String) msg.obj;
                long hidePostId = dataList.get(commentFeedIndex).getFeed().getFeedId();
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(), hidePostId, hideContent, handler);
                break;
            case 805:
                long reportUid = dataList.get(commentFeedIndex).getFeed().getUser().getUid();
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), reportUid, 1, handler);
                break;
            case 8336:
            case 8337:
            // Any of these four replies shows a toast and removes the reported row once; resetting
            // to -1 keeps a second reply from removing another row.
            case 8416:
            case 8417:
                showResourceToast(2131887024);
                if (commentFeedIndex != -1) {
                    dataList.remove(commentFeedIndex);
                    listAdapter.notifyDataSetChanged();
                    commentFeedIndex = -1;
                }
                break;
            case 158:
                // The ad index is stored for the report dialog; message 808 later removes that
                // entry from ads.
                adIndexToRemove = msg.arg1;
                showReportAdDialog();
                break;
            case 808:
                showResourceToast(2131887024);
                ads.remove(adIndexToRemove);
                listAdapter.notifyDataSetChanged();
                adIndexToRemove = -1;
                break;
            // Follows or unfollows a user card; a new follow also asks for recommended users,
            // whose reply fills the row through handleFollowRecommend.
            case 159:
                followUserIndex = msg.arg1;
                followPosition = followUserIndex;
                long cardUid = dataList.get(followUserIndex).getUser().getUid();
                if (dataList.get(followUserIndex).getUser().isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), cardUid, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), cardUid, handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), cardUid, handler);
                }
                break;
            case 8452:
                handleFollowRecommend((FollowRecommendBean) msg.obj);
                break;
            case 8453:
                handleFollowRecommend(null);
                break;
            case 151:
                // Follow a recommended user; the other shown uids are sent comma-separated
                recommendUserIndex = msg.arg2;
                // arg2 is the index into the row's recommend list and obj the target id passed on
                // to the follow request.
                recommendTargetId = (int) msg.obj;
                StringBuilder recommendSb = new StringBuilder();
                UserData followUserData;
                // Feed rows keep their recommend list on the feed, user-card rows on the row
                // itself; both paths stop when the chosen entry is null.
                if (dataList.get(followPosition).getFeed() != null) {
                    followUserData = dataList.get(followPosition).getFeed().getFollowRecommendUsers().get(recommendUserIndex);
                    if (followUserData == null) {
                        return;
                    }
                    // Example: shown uids 11, 22 and 33 with index 1 chosen builds "11,22"...
                    // minus 22, giving "11,33," before the trailing comma is cut.
                    for (UserData user : dataList.get(followPosition).getFeed().getFollowRecommendUsers()) {
                        if (followUserData.getUid() != user.getUid()) {
                            recommendSb.append(user.getUid());
                            recommendSb.append(",");
                        }
                    }
                } else {
                    followUserData = dataList.get(followPosition).getFollowRecommendUsers().get(recommendUserIndex);
                    if (followUserData == null) {
                        return;
                    }
                    for (UserData user : dataList.get(followPosition).getFollowRecommendUsers()) {
                        if (followUserData.getUid() != user.getUid()) {
                            recommendSb.append(user.getUid());
                            recommendSb.append(",");
                        }
                    }
                }
                // Drops the trailing comma; an empty builder stays empty, so an empty string is
                // sent when no other users are shown.
                if (recommendSb.length() > 0) {
                    recommendSb.deleteCharAt(recommendSb.length() - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), recommendTargetId, followUserData.getUid(), recommendSb.toString(), handler);
                break;
            case 8372:
                handleRecommendFollow((UserFollowBean) msg.obj);
                break;
            case 8373:
                handleRecommendFollow(null);
                break;
        }
    }

    /**
     * A null reply is ignored here without a toast; on A00000 the recommend list is stored on the
     * feed or the row at followPosition.
     */
    private void handleFollowRecommend(FollowRecommendBean obj) {
        if (obj == null) {
            return;
        }
        if ("A00000".equals(obj.getError())) {
            if (followPosition != -1) {
                if (dataList.get(followPosition).getFeed() != null) {
                    dataList.get(followPosition).getFeed().setFollowRecommendUsers(obj.getData());
                } else {
                    dataList.get(followPosition).setFollowRecommendUsers(obj.getData());
                }
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * A null reply shows the network toast; on A00000 the store flag on currentPosition is set and
     * the index cleared; other codes show the resolved message.
     */
    private void handleCollect(NewsCollectBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            showToast("收藏成功");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * Mirrors handleCollect, clearing the store flag instead.
     */
    private void handleUncollect(NewsCollectBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            showToast("取消收藏");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * obj.isData() gives the new praise state: true sets up and adds one, false clears it and
     * subtracts one, e.g. a count of 4 becomes 5 or 3. When currentPosition is -1, as after 152 or
     * 153, no row changes.
     */
    private void handleNewsPraise(NewsPraiseBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            if (currentPosition != -1) {
                if (obj.isData()) {
                    dataList.get(currentPosition).setUp(true);
                    dataList.get(currentPosition).setUpCount(dataList.get(currentPosition).getUpCount() + 1);
                } else {
                    dataList.get(currentPosition).setUp(false);
                    dataList.get(currentPosition).setUpCount(dataList.get(currentPosition).getUpCount() - 1);
                }
                listAdapter.notifyDataSetChanged();
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * The feed path is checked before the user-card path; every row with the same uid gets the
     * flag, so other items by the same person stay in step.
     */
    private void handleUnfollow(BaseBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            if (followFeedIndex != -1) {
                dataList.get(followFeedIndex).getFeed().setFollow(false);
                for (NewsData data : dataList) {
                    if (data.getFeed() != null) {
                        if (data.getFeed().getUser().getUid() == dataList.get(followFeedIndex).getFeed().getUser().getUid()) {
                            data.getFeed().setFollow(false);
                        }
                    }
                }
                followFeedIndex = -1;
            } else if (followUserIndex != -1) {
                dataList.get(followUserIndex).getUser().setFollow(false);
                for (NewsData data : dataList) {
                    if (data.getUser() != null) {
                        if (data.getUser().getUid() == dataList.get(followUserIndex).getUser().getUid()) {
                            data.getUser().setFollow(false);
                        }
                    }
                }
                followUserIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * Same matching as handleUnfollow but sets the follow flag; the rows whose uid matches the
     * target row's uid are all marked.
     */
    private void handleFollow(BaseBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            if (followFeedIndex != -1) {
                dataList.get(followFeedIndex).getFeed().setFollow(true);
                for (NewsData data : dataList) {
                    if (data.getFeed() != null) {
                        if (data.getFeed().getUser().getUid() == dataList.get(followFeedIndex).getFeed().getUser().getUid()) {
                            data.getFeed().setFollow(true);
                        }
                    }
                }
                followFeedIndex = -1;
            } else if (followUserIndex != -1) {
                dataList.get(followUserIndex).getUser().setFollow(true);
                for (NewsData data : dataList) {
                    if (data.getUser() != null) {
                        if (data.getUser().getUid() == dataList.get(followUserIndex).getUser().getUid()) {
                            data.getUser().setFollow(true);
                        }
                    }
                }
                followUserIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * Replaces the followed recommended user in place with the first returned user, so the card
     * keeps its size, e.g. [A, B, C] with index 1 becomes [A, D, C].
     */
    private void handleRecommendFollow(UserFollowBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            if (recommendUserIndex != -1) {
                if (followPosition != -1) {
                    if (dataList.get(followPosition).getFeed() != null) {
                        dataList.get(followPosition).getFeed().getFollowRecommendUsers().remove(recommendUserIndex);
                        dataList.get(followPosition).getFeed().getFollowRecommendUsers().add(recommendUserIndex, obj.getData().get(0));
                    } else {
                        dataList.get(followPosition).getFollowRecommendUsers().remove(recommendUserIndex);
                        dataList.get(followPosition).getFollowRecommendUsers().add(recommendUserIndex, obj.getData().get(0));
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
            recommendUserIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * isData true adds one to the feed's count and marks it praised, false subtracts one and
     * clears it; the index is reset either way after A00000.
     */
    private void handleSpotPraise(SpotPraiseBean obj) {
        if (obj == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(obj.getError())) {
            if (obj.isData()) {
                if (praiseFeedIndex != -1) {
                    dataList.get(praiseFeedIndex).getFeed().setUpCount(dataList.get(praiseFeedIndex).getFeed().getUpCount() + 1);
                    dataList.get(praiseFeedIndex).getFeed().setUp(true);
                }
            } else {
                if (praiseFeedIndex != -1) {
                    dataList.get(praiseFeedIndex).getFeed().setUpCount(dataList.get(praiseFeedIndex).getFeed().getUpCount() - 1);
                    dataList.get(praiseFeedIndex).getFeed().setUp(false);
                }
            }
            praiseFeedIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
        }
    }

    /**
     * Gives the bar a white background and shows the title and divider; the early return avoids
     * redoing this on each scroll event.
     */
    private void showTopBar() {
        if (!topBarHidden) {
            return;
        }
        topBarHidden = false;
        topBar.setBackgroundResource(com.aliyun.demo.R.color.white);
        titleBar.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the hidden style; called while the header is at least 15 percent visible.
     */
    private void hideTopBar() {
        if (topBarHidden) {
            return;
        }
        topBarHidden = true;
        topBar.setBackgroundResource(2131100220);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The first batch is kept as is; later batches are removed then re-added, so each returned
        // view appears once, at the end.
        if (nativeExpressAdViews == null) {
            nativeExpressAdViews = list;
        } else {
            nativeExpressAdViews.removeAll(list);
            nativeExpressAdViews.addAll(list);
        }
        updateGdtAds();
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Removes only the first ad whose view is the closed one, compared by reference; the break
        // after removal stops iteration on the changed list.
        if (listAdapter == null) {
            return;
        }
        if (ads == null || ads.size() <= 0) {
            return;
        }
        for (AdData ad : ads) {
            if (ad.getNativeExpressADView() == adView) {
                ads.remove(ad);
                break;
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Same merge as onADLoaded, for Baidu native responses, before the ads list is rebuilt.
        if (nativeResponses == null) {
            nativeResponses = list;
        } else {
            nativeResponses.removeAll(list);
            nativeResponses.addAll(list);
        }
        updateBaiduAds();
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    // Ads are placed at list position 3, then every 7 items after that
    private void updateBaiduAds() {
        // The list is rebuilt from every held response each time, so earlier entries are replaced;
        // e.g. three responses give positions 3, 10 and 17.
        if (ads != null) {
            ads.clear();
        }
        for (int i = 0; i < nativeResponses.size(); i++) {
            // The trailing 0 is passed to the AdData constructor for native responses; express ad
            // views use the two-argument form.
            AdData data = new AdData(i == 0 ? 3 : 3 + i*7, nativeResponses.get(i), 0);
            ads.add(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    // Ads are placed at list position 3, then every 7 items after that
    private void updateGdtAds() {
        // Rebuilds ads from every held express view, giving positions 3, 10, 17 for three views.
        if (ads != null) {
            ads.clear();
        }
        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            AdData data = new AdData(i == 0 ? 3 : 3 + i*7, nativeExpressAdViews.get(i));
            ads.add(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        // getString needs an attached fragment, so nothing is set once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (position == 0) {
            // Both texts are filled from string formats with the current hour and minute, marking
            // when the list was last handled.
            titleText.setText(String.format(getString(2131886910), DateUtil.formatNowHourMinute()));
            headerCountText.setText(String.format(getString(2131886909), DateUtil.formatNowHourMinute()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes playback with the fragment so video does not keep playing in the
        // background.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video when the fragment is destroyed, not just the one on screen.
        GSYVideoManager.releaseAllVideos();
    }
}
