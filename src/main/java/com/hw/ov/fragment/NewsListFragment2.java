/*
 * Shows a pull-to-refresh list that mixes news, user posts, user lists, banners and ads, for
 * either the home feed or a named channel. fetchData requests a page, and handleData merges the
 * response into the inherited dataList, writing to the cache on a home-page refresh, which
 * initData2 reads back on the next start. List rows and dialogs post messages to the shared
 * handler, and handleMessage2 dispatches them. A tap stores the row index in a position field and
 * calls the API; the matching result message then reads that field, updates the row and resets the
 * field to -1, so each result relies on its request having set the field first. Ads live in
 * adList, a list shared with the adapter, which is filled from the server response or from the
 * NativeExpressAD or BaiduNative callbacks.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BannerBean;
import com.hw.ov.bean.BannerData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.BnBean;
import com.hw.ov.bean.BnData;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.UpdateBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.UpdateDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.Md5Util;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from both ad SDKs and from view clicks; dataList, pageType, pageTitle,
 * pageIndex, handler and the other list fields are inherited, as this class does not declare them.
 */
public class NewsListFragment2 extends BaseListFragment<NewsData> implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
    /**
     * Built on the first update prompt and reused afterwards, so a later prompt shows the content,
     * url and force flag of the first one.
     */
    private UpdateDialog updateDialog;
    /**
     * Handed to the adapter in setupContent, so it is changed in place with clear and add rather
     * than replaced; the adapter sees changes after notifyDataSetChanged.
     */
    private List<AdData> adList;
    /**
     * Banner items from the last channel banner response, reused when a channel refresh returns no
     * banner of its own.
     */
    private List<NewsData> bannerNews;
    /**
     * True when the last pull-refresh response carried server ads; while false, a response with
     * isTencent set triggers an SDK ad load through message 602.
     */
    private boolean hasAds;
    /**
     * Index in dataList of the post whose praise request is in flight; -1 when none, which makes
     * onSpotPraiseResult skip the local update.
     */
    private int spotPraisePosition = -1;
    //关注Feed的位置
    private int followFeedPosition = -1;
    //一键关注Feed的位置
    private int followRecommendPosition = -1;
    //举报动态的位置
    private int commentPosition = -1;
    //资讯删除的位置
    private int newsDeletePosition = -1;
    //广告删除的位置
    private int spotDeletePosition = -1;
    //推荐用户列表的位置
    private int userListPosition = -1;
    //推荐用户列表内的位置
    private int userItemPosition = -1;
    //用户列表的位置
    private int userFollowPosition = -1;
    //用户动态的位置
    private int feedPosition = -1;
    //投票的位置
    private int votePosition = -1;
    /**
     * Taken from msg.obj of message 151 and passed unchanged to followRecommendUser.
     */
    private int followAction;
    /**
     * Last first-visible index reported by onScroll, read by the recycler listener.
     */
    private int firstVisibleItem;

    /**
     * initData2 reads "position" back as pageType and "name" as pageTitle; position 0 selects the
     * home feed and any other value the channel named by title.
     */
    public static NewsListFragment2 newInstance(int position, String title) {
        NewsListFragment2 newsListFragment = new NewsListFragment2();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("name", title);
        newsListFragment.setArguments(bundle);

        return newsListFragment;
    }

    @Override
    public void fetchData() {
        // The empty state is set before the request. handleData decides whether it stays
        // visible.
        showEmptyState(R.drawable.ic_load_empty, R.string.str_data_empty);
        // The home feed sends the device location with the page request, and channels are fetched
        // by their title; both ask for 10 items and deliver the result to handler, which ends in
        // handleData.
        if (pageType == 0) {
            OkmApplication.getApiClient().getHomeNews(UserSession.getUserInfo().getUserCookie(), pageIndex, 10, LocationUtils.getLongitude(), LocationUtils.getLatitude(), handler);
        } else {
            OkmApplication.getApiClient().getChannelNews(UserSession.getUserInfo().getUserCookie(), pageTitle, pageIndex, 10, handler);
        }
        // On a pull refresh, the stored SDK ads are dropped so the next ad callbacks rebuild
        // adList from fresh results; channel pages also re-request their banner, which arrives as
        // 8334 or 8335 and goes to onBannerResult.
        if (isPullRefreshing) {
            //腾讯信息流
            if (nativeExpressAdViews != null) {
                nativeExpressAdViews.clear();
            }
            //百度信息流
            if (nativeResponses != null) {
                nativeResponses.clear();
            }
            if (pageType != 0) {
                OkmApplication.getApiClient().getChannelBanner(pageTitle, handler);
            }
        }
    }

    @Override
    protected void setupContent() {
        // The adapter gets the handler so that row actions reach handleMessage2 as messages
        // carrying the row index, mostly in arg1.
        listAdapter = new NewsListAdapter(getActivity(), dataList, handler);
        ((NewsListAdapter) listAdapter).setAds(adList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Channel pages start at pageIndex 0 and install their own refresh listener that
        // increments before loading, so the first pull requests page 1.
        if (pageType != 0) {
            pageIndex = 0;
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                //刷新事件
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    isPullRefreshing = true;
                    pageIndex++;
                    loadData();
                }
            });
            // The refresh time is shown once per gesture: the first positive status after a
            // non-positive one hides the tip, cancels pending message 20482 and loads the time
            // stored under this class name, and refreshTimeUpdatable blocks repeats until the
            // status drops to 0 or below.
            refreshLayout.setOnRefreshStatusListener(new PullToRefreshLayout.OnRefreshStatusListener() {
                @Override
                public void onStatusChanged(int status) {
                    if (status > 0 && refreshTimeUpdatable) {
                        refreshTimeUpdatable = false;
                        if (tipText != null) {
                            tipText.setVisibility(View.GONE);
                            handler.removeMessages(20482);
                        }
                        refreshLayout.setRefreshTime(getStoredValue(NewsListFragment2.this.getClass().getName()));
                    } else if (status <= 0) {
                        refreshTimeUpdatable = true;
                    }
                    // Every status is passed on, whether or not the time was refreshed.
                    onRefreshStatusChanged(status);
                }
            });
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //关闭视频播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //播放位置滑出可见范围时停止播放
                    if (position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount)) {
                        // Releases the player once its row leaves the visible range; for example,
                        // with firstVisibleItem 5 and visibleItemCount 4 the visible rows are 5 to
                        // 8, so a video playing at 4 or 9 is stopped and the rows are redrawn.
                        GSYVideoManager.releaseAllVideos();
                        listAdapter.notifyDataSetChanged();
                    }
                }
                // Stored for the recycler listener, which reads it when a row is recycled.
                NewsListFragment2.this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.loadMoreIfAtBottom(view, scrollState);
                // Tab state is updated only when hosted in MainActivity under a HomeFragment:
                // refreshDataState when scrolling stops, resetTabState while it moves.
                if (getActivity() instanceof MainActivity && getParentFragment() instanceof HomeFragment) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        ((MainActivity) getActivity()).refreshDataState();
                    } else {
                        ((MainActivity) getActivity()).resetTabState();
                    }
                }
            }
        });
        // Stops the marquee in a row leaving the screen by walking a fixed layout: the root
        // LinearLayout, its child 1 as a LinearLayout, then that view's child 2 as a MarqueeView;
        // rows of any other shape are left alone, and nothing is done while firstVisibleItem is 0.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (firstVisibleItem == 0) {
                    return;
                }
                //停止翻滚
                if (view instanceof LinearLayout) {
                    View view2 = ((LinearLayout) view).getChildAt(1);
                    if (view2 instanceof LinearLayout) {
                        View view3 = ((LinearLayout) view2).getChildAt(2);
                        if (view3 instanceof MarqueeView) {
                            ((MarqueeView) view3).stopFlipping();
                        }
                    }
                }
            }
        });
        // Message 105 arrives 500 ms later and runs the throttled update check in handleMessage2.
        handler.sendEmptyMessageDelayed(105, 500);
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);

    }

    @Override
    public void initData2() {
        // pageType and pageTitle must be set before super.initData2 runs, since fetchData picks
        // its endpoint from them.
        pageType = getArguments().getInt("position");
        pageTitle = getArguments().getString("name");
        if (pageType == 0) {
            // Home page data is shown first from the cache written by handleData on a pull
            // refresh.
            BnData newsData = (BnData) CacheManager.getInstance(getActivity()).getCache(Md5Util.md5Upper("/apis/news/"));
            // Cached banners are appended after the news here, while handleData puts banners
            // first; if the cached news list is null, the banners are skipped and dataList stays
            // as cached.
            if (newsData != null) {
                adList = newsData.getAds();
                dataList = newsData.getNews();
                if (dataList != null && newsData.getBanner() != null && newsData.getBanner().size() > 0) {
                    for (BannerData bs : newsData.getBanner()) {
                        bs.getNews().setBanner(true);
                        dataList.add(bs.getNews());
                    }
                }
            }
        }

        // Guarantees a non-null list before the adapter can receive it.
        if (adList == null) {
            adList = new ArrayList<>();
        }
        super.initData2();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 绑定广点通广告
     */
    private void bindExpressAds() {
        // Rebuilding clears adList, so SDK ads replace any server ads that were in it.
        if (adList != null) {
            adList.clear();
        }
        // Ads are placed every 7 rows from row 3: index 0 goes to 3, index 1 to 10, index 2 to 17.
        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            int page = 3;
            if (i != 0) {
                page += 7 * i;
            }
            AdData adData = new AdData(page, nativeExpressAdViews.get(i));
            adList.add(adData);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定百度广告
     */
    private void bindNativeAds() {
        // Same placement as bindExpressAds (3, 10, 17, …), built from BaiduNative responses with a
        // third argument of 0.
        if (adList != null) {
            adList.clear();
        }
        for (int i = 0; i < nativeResponses.size(); i++) {
            int page = 3;
            if (i != 0) {
                page += 7 * i;
            }
            AdData adData = new AdData(page, nativeResponses.get(i), 0);
            adList.add(adData);
        }
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The parameter hides the field of the same name; removeAll before addAll keeps each
        // returned view only once and moves it to the end, while a null or empty result leaves the
        // ads unchanged.
        if (adList != null && adList.size() != 0) {
            if (nativeExpressAdViews == null) {
                nativeExpressAdViews = adList;
            } else {
                nativeExpressAdViews.removeAll(adList);
                nativeExpressAdViews.addAll(adList);
            }
            bindExpressAds();
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> configList) {
        // Same merge as onADLoaded: returned responses are removed first and then appended, so
        // repeats are not duplicated.
        if (configList != null && configList.size() != 0) {
            if (nativeResponses == null) {
                nativeResponses = configList;
            } else {
                nativeResponses.removeAll(configList);
                nativeResponses.addAll(configList);
            }
            bindNativeAds();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Ads are matched by identity, and the loop breaks right after the removal because going
        // on with the for-each loop over a changed list would throw
        // ConcurrentModificationException.
        if (listAdapter != null && adList != null && adList.size() > 0) {
            for (AdData adData : adList) {
                if (adData.getNativeExpressADView() == nativeExpressADView) {
                    adList.remove(adData);
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void handleMessage2(Message msg) {
        // Request codes store a position and call the API; results come back in pairs, where the
        // first passes msg.obj to an on…Result method and the second passes null, which those
        // methods treat as a network failure.
        super.handleMessage2(msg);
        if (msg.what == 150) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 105) {
            //检查更新
            long pastTime = OkmApplication.getPreferences().getLong(PrefKeys.updateVersion);
            long currTime = System.currentTimeMillis();
            // Checks at most once per 24 hours (86,400,000 ms) unless the stored time is 0; the
            // time is written before the request, so a failed check also waits a day.
            if (pastTime == 0 || (currTime - pastTime) > 1000 * 60 * 60 * 24) {
                OkmApplication.getPreferences().putLong(PrefKeys.updateVersion, currTime);
                OkmApplication.getApiClient().checkUpdate(handler);
            }
        } else if (msg.what == 16385) {
            // 16385 carries the parsed response, and 16386 passes null, which onUpdateResult
            // ignores without a message.
            UpdateBean upgradeBean = (UpdateBean) msg.obj;
            onUpdateResult(upgradeBean);
        } else if (msg.what == 16386) {
            onUpdateResult(null);
        } else if (msg.what == 602) {
            //加载信息流广告
            if (!StringUtil.isEmpty(pageTitle) && pageTitle.equals("视频")) {
                // A channel titled 视频 loads video ads, and every other page loads express ads;
                // this fragment is the listener, so results arrive in onADLoaded or onNoAD.
                loadVideoExpressAd(this);
            } else {
                loadExpressAd(this);
            }
        } else if (msg.what == 201 || msg.what == 202) {
            //点赞
            spotPraisePosition = msg.arg1;
            // The position is kept for onSpotPraiseResult; 201 sends state 1 and 202 sends state
            // 0.
            long feedId = dataList.get(spotPraisePosition).getFeed().getFeedId();
            int state = msg.what == 201 ? 1 : 0;
            OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), feedId, state, handler);
        } else if (msg.what == 8263) {
            //点赞
            SpotPraiseBean spotPraiseBean = (SpotPraiseBean) msg.obj;
            onSpotPraiseResult(spotPraiseBean);
        } else if (msg.what == 8264) {
            onSpotPraiseResult(null);
        } else if (msg.what == 203) {
            int position = msg.arg1;
            // Both fields get the row, so onFollowResult updates the post and
            // onFollowRecommendResult places suggestions on the same row; only a follow also
            // fetches recommendations, and an unfollow does not.
            followRecommendPosition = followFeedPosition = position;
            long uid = dataList.get(followFeedPosition).getFeed().getUser().getUid();
            if (dataList.get(followFeedPosition).getFeed().isFollow()) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), uid, handler);
            }
        } else if (msg.what == 8279) {
            // Follow and unfollow results share the row stored by 203 or 159.
            BaseBean baseBean = (BaseBean) msg.obj;
            onFollowResult(baseBean);
        } else if (msg.what == 8280) {
            onFollowResult(null);
        } else if (msg.what == 8281) {
            BaseBean baseBean = (BaseBean) msg.obj;
            onUnfollowResult(baseBean);
        } else if (msg.what == 8288) {
            onUnfollowResult(null);
        } else if (msg.what == 204) {
            int position = msg.arg1;
            SpotData spotData = dataList.get(position).getFeed();
            // The hosting activity must be a BaseShareAppCompatActivity, because the cast fails
            // otherwise.
            BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
            activity.setSpotShareData(spotData);
            activity.showShareDialog();
        } else if (msg.what == 205) {
            // The report dialog answers with 803, carrying the reason text in msg.obj, or with 805
            // to block the author; both read commentPosition.
            commentPosition = msg.arg1;
            showReportDialog();
        } else if (msg.what == 803) {
            String content = (String) msg.obj;
            OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(commentPosition).getFeed().getFeedId(), content, handler);
        } else if (msg.what == 805) {
            OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), dataList.get(commentPosition).getFeed().getUser().getUid(), 1, handler);
        } else if (msg.what == 8336 || msg.what == 8337 || msg.what == 8416
                || msg.what == 8417) {
            // Any of the four success codes removes the reported row once; resetting to -1 keeps a
            // second success from removing a different row.
            showResourceToast(R.string.str_operation_success);
            if (commentPosition != -1) {
                dataList.remove(commentPosition);
                listAdapter.notifyDataSetChanged();
                commentPosition = -1;
            }
        } else if (msg.what == 157) {
            // The news report dialog answers with 807, and 8418 or 8419 then remove the row at
            // newsDeletePosition.
            newsDeletePosition = msg.arg1;
            showReportNewsDialog();
        } else if (msg.what == 807) {
            OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(), dataList.get(newsDeletePosition).getNewsId(), handler);
        } else if (msg.what == 8418 || msg.what == 8419) {
            showResourceToast(R.string.str_operation_success);
            if (newsDeletePosition != -1) {
                dataList.remove(newsDeletePosition);
                listAdapter.notifyDataSetChanged();
                newsDeletePosition = -1;
            }
        } else if (msg.what == 151) {
            // arg1 is the list row, arg2 the user index within it and obj the action; arg1 of -2
            // means the recommendation strip at followRecommendPosition, held either on the row's
            // post or on the row itself.
            userListPosition = msg.arg1;
            userItemPosition = msg.arg2;
            followAction = (int) msg.obj;
            // Collects the uids of the other users in the same list; for users 11, 12 and 13 with
            // 12 tapped it builds "11,13," and the trailing comma is removed below, giving
            // "11,13".
            StringBuilder uid = new StringBuilder();
            UserData userData;
            if (userListPosition == -2) {
                if (dataList.get(followRecommendPosition).getFeed() != null) {
                    userData = dataList.get(followRecommendPosition).getFeed().getFollowRecommendUsers().get(userItemPosition);
                    if (userData == null) return;
                    for (UserData users : dataList.get(followRecommendPosition).getFeed().getFollowRecommendUsers()) {
                        if (userData.getUid() != users.getUid()) {
                            uid.append(users.getUid()).append(",");
                        }
                    }
                } else {
                    userData = dataList.get(followRecommendPosition).getFollowRecommendUsers().get(userItemPosition);
                    if (userData == null) return;
                    for (UserData users : dataList.get(followRecommendPosition).getFollowRecommendUsers()) {
                        if (userData.getUid() != users.getUid()) {
                            uid.append(users.getUid()).append(",");
                        }
                    }
                }
            } else {
                // Any other arg1 is a row with its own user list, and the index is taken from that
                // list.
                userData = dataList.get(userListPosition).getUsers().get(userItemPosition);
                if (userData == null) return;
                for (UserData users : dataList.get(msg.arg1).getUsers()) {
                    if (userData.getUid() != users.getUid()) {
                        uid.append(users.getUid()).append(",");
                    }
                }
            }
            if (uid.length() > 0) uid.deleteCharAt(uid.length() - 1);
            // The tapped user's uid and the others' uids go in one request; the result (8372 or
            // 8373) replaces the tapped user in onUserFollowResult.
            OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), followAction, userData.getUid(), uid.toString(), handler);
        } else if (msg.what == 8372) {
            UserFollowBean userFollowBean = (UserFollowBean) msg.obj;
            onUserFollowResult(userFollowBean);
        } else if (msg.what == 8373) {
            onUserFollowResult(null);
        } else if (msg.what == 152) {//点赞新闻
            int position = msg.arg1;
            // Resetting currentPosition makes onNewsPraiseResult skip its local update for these
            // direct praise taps; only the dialog path (154, then 155) keeps a position.
            currentPosition = -1;
            OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(position).getNewsId(), 1, handler);
        } else if (msg.what == 153) {
            int position = msg.arg1;
            currentPosition = -1;
            OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(position).getNewsId(), 0, handler);
        } else if (msg.what == 8197) {
            NewsPraiseBean newsPraiseBean = (NewsPraiseBean) msg.obj;
            onNewsPraiseResult(newsPraiseBean);
        } else if (msg.what == 8198) {
            onNewsPraiseResult(null);
        } else if (msg.what == 154) {
            // Opens the more-options dialog for this news item; its actions return as 155 (praise
            // toggle) and 156 (collect toggle), both using currentPosition.
            currentPosition = msg.arg1;
            NewsData data = dataList.get(currentPosition);
            ((BaseShareAppCompatActivity) getActivity()).setNewsShareData(data);
            showMoreVideoDialog(data.isUp(), data.isStore());
        } else if (msg.what == 156) {
            // The current store flag picks the request, and the results come back as 8201/8208
            // (uncollect) or 8199/8200 (collect).
            NewsData news = dataList.get(currentPosition);
            if (news.isStore()) {
                OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), handler);
            } else {
                OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), handler);
            }
        } else if (msg.what == 8201) {
            NewsCollectBean newsCollectBean = (NewsCollectBean) msg.obj;
            onUncollectResult(newsCollectBean);
        } else if (msg.what == 8208) {
            onUncollectResult(null);
        } else if (msg.what == 8199) {
            NewsCollectBean newsCollectBean = (NewsCollectBean) msg.obj;
            onCollectResult(newsCollectBean);
        } else if (msg.what == 8200) {
            onCollectResult(null);
        } else if (msg.what == 155) {
            // Sends 0 to remove an existing praise and 1 to add one.
            NewsData news = dataList.get(currentPosition);
            if (news.isUp()) {
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), 0, handler);
            } else {
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), news.getNewsId(), 1, handler);
            }
        } else if (msg.what == 810) {
            feedPosition = msg.arg1;
            // The first argument is true only for posts with no video, no vote and a feed type
            // other than 6, 11 or 12; the dialog's edit returns as 811 and delete as 813, both
            // using feedPosition.
            showMyReleaseDialog(dataList.get(feedPosition).getFeed().getVideo() == null && dataList.get(feedPosition).getFeed().getVote() == null && dataList.get(feedPosition).getFeed().getFeedType() != 6 && dataList.get(feedPosition).getFeed().getFeedType() != 11 && dataList.get(feedPosition).getFeed().getFeedType() != 12, false, dataList.get(feedPosition).getFeed().isIstop());
        } else if (msg.what == 811) {
            //编辑
            startActivityForResult(SpotPostActivity.createEditIntent(getActivity(), dataList.get(feedPosition).getFeed()), 103);
        } else if (msg.what == 813) {
            //删除我的动态
            OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(feedPosition).getFeed().getFeedId(), handler);
            // The row is removed at once, without waiting for the 8289 result, so onDeleteResult
            // only shows a message and does not restore the row on failure.
            removeItem(feedPosition);
            listAdapter.notifyDataSetChanged();
            feedPosition = -1;
            // The empty view follows the list size after the local removal.
            if (dataList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (msg.what == 8289) {
            // The delete result only shows a message; the row was already removed when 813 was
            // handled.
            BaseBean baseBean = (BaseBean) msg.obj;
            onDeleteResult(baseBean);
        } else if (msg.what == 8290) {
            onDeleteResult(null);
        } else if (msg.what == 158) {
            //删除广告
            spotDeletePosition = msg.arg1;
            // The confirmation returns as 808, which removes the ad at spotDeletePosition.
            showReportAdDialog();
        } else if (msg.what == 808) {
            //删除广告
            showResourceToast(R.string.str_operation_success);
            // The index from 158's arg1 is used on adList, not on dataList.
            adList.remove(spotDeletePosition);
            listAdapter.notifyDataSetChanged();
            spotDeletePosition = -1;
        } else if (msg.what == 8334) {
            // 8334 carries the banner response and 8335 passes null, which onBannerResult ignores.
            BannerBean bannerBean = (BannerBean) msg.obj;
            onBannerResult(bannerBean);
        } else if (msg.what == 8335) {
            onBannerResult(null);
        } else if (msg.what == 159) {
            int position = msg.arg1;
            // Used for user rows: userFollowPosition routes the result in onFollowResult, and
            // followRecommendPosition receives the suggestions.
            userFollowPosition = followRecommendPosition = position;
            long uid = dataList.get(userFollowPosition).getUser().getUid();
            if (dataList.get(userFollowPosition).getUser().isFollow()) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), uid, handler);
                OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), uid, handler);
            }
        } else if (msg.what == 8452) {
            // 8452 carries the recommendations and 8453 passes null, which is ignored.
            FollowRecommendBean followRecommendBean = (FollowRecommendBean) msg.obj;
            onFollowRecommendResult(followRecommendBean);
        } else if (msg.what == 8453) {
            onFollowRecommendResult(null);
        } else if (msg.what == 214) {
            // Voting requires login; arg2 is the row and arg1 the index of the chosen vote item,
            // whose id is sent.
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(getActivity());
            } else {
                votePosition = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(votePosition).getFeed().getVote().getVoteItem().get(msg.arg1).getItemId(), dataList.get(votePosition).getFeed().getFeedId(), handler);
            }
        } else if (msg.what == 8460) {
            SpotVoteBean spotVoteBean = (SpotVoteBean) msg.obj;
            onVoteResult(spotVoteBean);
        } else if (msg.what == 8461) {
            onVoteResult(null);
        } else if (msg.what == 215) {
            //撤票
            votePosition = msg.arg2;
            // Withdrawing a vote sends -1 as the item id; the result also goes through
            // onVoteResult.
            OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(votePosition).getFeed().getFeedId(), handler);
        }
    }

    /**
     * 资讯列表加载结果
     */
    @Override
    protected void handleData(Message msg) {
        // The success branch is taken when the error code equals the value this class checks for
        // in every result method; otherwise the message resolved from the code is shown.
        BnBean bnBean = (BnBean) msg.obj;
        if ("A00000".equals(bnBean.getError())) {
            // An empty refresh (no data, or both banner and news empty) keeps the current rows and
            // shows a zero-count tip, or shows the empty view if there are none; the early return
            // also skips the loading-state reset below.
            if (isPullRefreshing && (bnBean.getData() == null || (bnBean.getData().getBanner() == null
                    || bnBean.getData().getBanner().size() == 0)
                    && (bnBean.getData().getNews() == null || bnBean.getData().getNews().size() == 0))) {
                if (dataList != null && dataList.size() != 0) {
                    showNewCountTip(0);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isPullRefreshing) {
                if (pageType == 0) {
                    // Only the home feed is cached, under the same key initData2 reads, so the
                    // next launch shows this refresh at once.
                    CacheManager.getInstance(getActivity()).putCache(Md5Util.md5Upper("/apis/news/"), bnBean.getData(), true, true, -1L);
                }
                // A refresh replaces the list: banners come first, each stamped with the current
                // time in epoch seconds.
                dataList.clear();
                if (bnBean.getData().getBanner() != null && bnBean.getData().getBanner().size() > 0) {
                    for (BannerData bannerData : bnBean.getData().getBanner()) {
                        bannerData.getNews().setBanner(true);
                        bannerData.getNews().setCreateTime((int) (System.currentTimeMillis() / 1000));
                        dataList.add(bannerData.getNews());
                    }
                } else if (pageType != 0) {
                    if (bannerNews != null && bannerNews.size() > 0) {
                        dataList.addAll(bannerNews);
                    }
                }
                if (bnBean.getData().getNews() != null && bnBean.getData().getNews().size() > 0) {
                    for (NewsData newsData : bnBean.getData().getNews()) {
                        newsData.setCreateTime((int) (System.currentTimeMillis() / 1000));
                    }
                }
                // Server ads replace adList's contents and set hasAds; hasAds changes only on a
                // refresh, so a load-more keeps the previous value.
                if (bnBean.getData().getAds() != null && bnBean.getData().getAds().size() > 0) {
                    if (adList != null) {
                        adList.clear();
                    }
                    hasAds = true;
                    adList.addAll(bnBean.getData().getAds());
                } else {
                    hasAds = false;
                }
                // The new-item tip shows the number of news items in this response when isPull is
                // false.
                if (!bnBean.getData().isPull() && bnBean.getData().getNews() != null) {
                    showNewCountTip(bnBean.getData().getNews().size());
                }
            }
            //接口未返回广告时加载信息流广告
            if (!hasAds && bnBean.getData().isTencent()) {
                // Message 602 loads SDK ads whose callbacks rebuild adList.
                handler.sendEmptyMessage(602);
            }
            if (bnBean.getData().getNews() != null) {
                // News items follow the banners on a refresh and are appended at the end on a
                // load-more.
                dataList.addAll(bnBean.getData().getNews());
            }
            // isRemaining decides whether more pages may be loaded.
            listView.setLoadingState(bnBean.getData().isRemaining());
            listView.resetLoading();
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(bnBean.getError(), bnBean.getMsg()));
        }
    }

    /**
     * 收藏资讯结果
     */
    private void onCollectResult(NewsCollectBean Bean) {
        // A null bean comes from the failure message and shows a no-network message; on success
        // only the store flag changes, and the row is not redrawn here.
        if (Bean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(Bean.getError())) {
            showToast("收藏成功");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(Bean.getError(), Bean.getMsg()));
        }
    }

    /**
     * 收藏资讯取消的结果
     */
    private void onUncollectResult(NewsCollectBean Bean) {
        // Mirrors onCollectResult, clearing the store flag on success.
        if (Bean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(Bean.getError())) {
            showToast("取消收藏");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(Bean.getError(), Bean.getMsg()));
        }
    }

    /**
     * 点赞资讯的结果
     */
    private void onNewsPraiseResult(NewsPraiseBean newsPraiseBean) {
        // Local counts change only for a dialog praise (currentPosition set); isData true adds one
        // praise, and false removes one.
        if (newsPraiseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(newsPraiseBean.getError())) {
            if (currentPosition != -1) {
                if (newsPraiseBean.isData()) {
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
            showToast(ErrorMessages.resolveMessage(newsPraiseBean.getError(), newsPraiseBean.getMsg()));
        }
    }

    /**
     * 获取横幅结果
     */
    private void onBannerResult(BannerBean bannerBean) {
        // Banner items are marked and timestamped, then put in front of the list only if the first
        // row's newsId differs from the first banner's, so a list that already starts with the
        // banner does not get it twice; with an empty list they are only kept for the next
        // refresh.
        if (bannerBean != null && bannerBean.getData() != null && "A00000".equals(bannerBean.getError())) {
            bannerNews = new ArrayList<>();
            for (BannerData bannerData : bannerBean.getData()) {
                bannerData.getNews().setBanner(true);
                bannerData.getNews().setCreateTime((int) (System.currentTimeMillis() / 1000));
                bannerNews.add(bannerData.getNews());
            }
            if (bannerNews != null && bannerNews.size() > 0) {
                if (dataList != null && dataList.size() > 0) {
                    if (bannerNews.get(0).getNewsId() != dataList.get(0).getNewsId()) {
                        dataList.addAll(0, bannerNews);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 删除动态结果
     */
    private void onDeleteResult(BaseBean baseBean) {
        // Only reports the outcome, because the row was removed when 813 was handled.
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            showToast("删除成功");
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * 动态点赞的结果
     */
    private void onSpotPraiseResult(SpotPraiseBean spotPraiseBean) {
        // isData true means the post is now praised (count up by one), and false means the praise
        // was removed; the position is cleared only on success.
        if (spotPraiseBean == null) {
            showToast("当前无网络，请稍后再试");

        } else if ("A00000".equals(spotPraiseBean.getError())) {
            if (spotPraiseBean.isData()) {
                if (spotPraisePosition != -1) {
                    dataList.get(spotPraisePosition).getFeed().setUpCount(dataList.get(spotPraisePosition).getFeed().getUpCount() + 1);
                    dataList.get(spotPraisePosition).getFeed().setUp(true);
                }
            } else {
                if (spotPraisePosition != -1) {
                    dataList.get(spotPraisePosition).getFeed().setUpCount(dataList.get(spotPraisePosition).getFeed().getUpCount() - 1);
                    dataList.get(spotPraisePosition).getFeed().setUp(false);
                }
            }
            spotPraisePosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(spotPraiseBean.getError(), spotPraiseBean.getMsg()));
        }
    }

    /**
     * 关注用户动态
     */
    private void onFollowResult(BaseBean userFeedBean) {
        // The post branch wins over the user branch; the follow flag is set on every post by the
        // same uid, so all of that user's rows agree.
        if (userFeedBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(userFeedBean.getError())) {
            if (followFeedPosition != -1) {
                dataList.get(followFeedPosition).getFeed().setFollow(true);
                for (NewsData newsData : dataList) {
                    if (newsData.getFeed() != null && newsData.getFeed().getUser().getUid() == dataList.get(followFeedPosition).getFeed().getUser().getUid()) {
                        newsData.getFeed().setFollow(true);
                    }
                }
                followFeedPosition = -1;
            } else if (userFollowPosition != -1) {
                dataList.get(userFollowPosition).getUser().setFollow(true);
                for (NewsData newsData : dataList) {
                    if (newsData.getUser() != null && newsData.getUser().getUid() == dataList.get(userFollowPosition).getUser().getUid()) {
                        newsData.getUser().setFollow(true);
                    }
                }
                userFollowPosition = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(userFeedBean.getError(), userFeedBean.getMsg()));
        }
    }

    /**
     * 取消关注用户动态
     */
    private void onUnfollowResult(BaseBean userFeedBean) {
        // Mirrors onFollowResult, clearing the follow flag on the tapped row and on every row by
        // the same uid.
        if (userFeedBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(userFeedBean.getError())) {
            if (followFeedPosition != -1) {
                dataList.get(followFeedPosition).getFeed().setFollow(false);
                for (NewsData newsData : dataList) {
                    if (newsData.getFeed() != null && newsData.getFeed().getUser().getUid() == dataList.get(followFeedPosition).getFeed().getUser().getUid()) {
                        newsData.getFeed().setFollow(false);
                    }
                }
                followFeedPosition = -1;
            } else if (userFollowPosition != -1) {
                dataList.get(userFollowPosition).getUser().setFollow(false);
                for (NewsData newsData : dataList) {
                    if (newsData.getUser() != null && newsData.getUser().getUid() == dataList.get(userFollowPosition).getUser().getUid()) {
                        newsData.getUser().setFollow(false);
                    }
                }
                userFollowPosition = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(userFeedBean.getError(), userFeedBean.getMsg()));
        }
    }

    /**
     * 推荐用户关注列表结果
     */
    private void onUserFollowResult(UserFollowBean userFollowBean) {
        // On success, the tapped user is replaced at the same index by the first user returned;
        // the -2 branch edits the recommendation strip and the other branch edits the row's own
        // user list.
        if (userFollowBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(userFollowBean.getError())) {
            if (userListPosition == -2 && userItemPosition != -1) {
                if (followRecommendPosition != -1 && userFollowBean.getData() != null && userFollowBean.getData().size() > 0) {
                    //一键关注
                    if (dataList.get(followRecommendPosition).getFeed() != null) {
                        dataList.get(followRecommendPosition).getFeed().getFollowRecommendUsers().remove(userItemPosition);
                        dataList.get(followRecommendPosition).getFeed().getFollowRecommendUsers().add(userItemPosition, userFollowBean.getData().get(0));
                    } else {
                        dataList.get(followRecommendPosition).getFollowRecommendUsers().remove(userItemPosition);
                        dataList.get(followRecommendPosition).getFollowRecommendUsers().add(userItemPosition, userFollowBean.getData().get(0));
                    }
                }
                listAdapter.notifyDataSetChanged();
            } else if (userListPosition != -1 && userItemPosition != -1) {
                if (userFollowBean.getData() != null && userFollowBean.getData().size() > 0) {
                    dataList.get(userListPosition).getUsers().remove(userItemPosition);
                    dataList.get(userListPosition).getUsers().add(userItemPosition, userFollowBean.getData().get(0));
                }
                listAdapter.notifyDataSetChanged();
            }
            userListPosition = -1;
            userItemPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(userFollowBean.getError(), userFollowBean.getMsg()));
        }
    }

    /**
     * 获取推荐关注结果
     */
    private void onFollowRecommendResult(FollowRecommendBean followRecommendBean) {
        // A null result is ignored without a message; suggestions go to the row's post if it has
        // one, otherwise to the row itself.
        if (followRecommendBean == null) {
        } else if ("A00000".equals(followRecommendBean.getError())) {
            if (followRecommendPosition != -1) {
                if (dataList.get(followRecommendPosition).getFeed() != null) {
                    dataList.get(followRecommendPosition).getFeed().setFollowRecommendUsers(followRecommendBean.getData());
                } else {
                    dataList.get(followRecommendPosition).setFollowRecommendUsers(followRecommendBean.getData());
                }
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(followRecommendBean.getError(), followRecommendBean.getMsg()));
        }
    }

    /**
     * 检查更新结果
     */
    private void onUpdateResult(UpdateBean upgradeBean) {
        // A null result or null data is ignored; a prompt is shown only when the installed version
        // code is lower than the one returned.
        if (upgradeBean == null || upgradeBean.getData() == null) {
        } else if ("A00000".equals(upgradeBean.getError())) {
            int verCode = AppUtils.getVersionCode(getActivity());
            //检测到有新版本时
            if (verCode < upgradeBean.getData().getVersionCode()) {
                showUpdateDialog(upgradeBean.getData().getUpdateContent(), upgradeBean.getData().getUrl(),
                        upgradeBean.getData().isForce());
            }
        } else {
            showToast(ErrorMessages.resolveMessage(upgradeBean.getError(), upgradeBean.getMsg()));
        }
    }

    /**
     * Returns when the fragment is detached, since the dialog needs an activity.
     */
    private void showUpdateDialog(List<String> lines, String url, boolean isForce) {
        if (getActivity() == null) {
            return;
        }
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(getActivity(), lines, url, isForce);
        }
        updateDialog.show();
    }

    /**
     * 投票结果
     */
    private void onVoteResult(SpotVoteBean spotVoteBean) {
        // The whole post is replaced by the server's version, with its vote marked to animate
        // before the redraw.
        if (spotVoteBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(spotVoteBean.getError())) {
            if (votePosition != -1) {
                spotVoteBean.getData().getVote().setAnim(true);
                dataList.get(votePosition).setFeed(spotVoteBean.getData());
                listAdapter.notifyDataSetChanged();
                votePosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(spotVoteBean.getError(), spotVoteBean.getMsg()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the shared video player with the fragment.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the fragment is not in front.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases all players when the views go away, so no video keeps playing for rows that no
        // longer exist.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count; request 103 is the post edit started by message 811.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103:
                //编辑后刷新列表
                finishRefreshAndScroll(false);
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page, for example when switching tabs, stops any video and redraws the rows
        // so their players reset.
        if (!isVisibleToUser && listAdapter != null) {
            GSYVideoManager.releaseAllVideos();
            listAdapter.notifyDataSetChanged();
        }
    }
}
