/*
 * Shows a paged list of local news mixed with user feed posts, banners and list ads, and runs
 * every user action on them through one message handler. Rows and dialogs post a code,
 * handleMessage2 turns it into an API call that takes the handler as its callback, and the API's
 * result code is routed to one of the handle methods. Between those two messages the chosen row
 * index is kept in a position field, so each result is applied to whatever row sits at that index
 * when it arrives. fetchData starts a page load and handleData merges it into dataList. Ad
 * callbacks rebuild adList in place, and the adapter is then notified.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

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
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both ad listener interfaces, so the two ad loaders report their results straight back
 * to this fragment.
 */
public class NewsListFragment4 extends BaseListFragment<NewsData>
        implements NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {

    /**
     * Filled by handleBanner and placed at the head of dataList on the next pull refresh in
     * handleData.
     */
    private List<BannerData> bannerList;
    /**
     * Ad slots, each carrying the list position it is meant for; refilled either from the server
     * page in handleData or by buildNativeAds or buildExpressAds.
     */
    private List<AdData> adList;
    /**
     * True when the last pull refresh brought ads from the server; while false, every later page
     * load posts 602 to request ads from the ad loader instead.
     */
    private boolean adsLoaded;

    /**
     * Each of these row indexes is -1 while no action is pending; it is set when a row action
     * starts and reset once its result has been handled.
     */
    private int feedPraisePos = -1;
    private int followPos = -1;
    private int spotPos = -1;
    private int newsPos = -1;
    private int deletePos = -1;
    private int videoPos = -1;

    public static NewsListFragment4 newInstance() {
        return new NewsListFragment4();
    }

    /**
     * A null result is what the failure code 8200 passes in; on success the row chosen through
     * message 154 is marked as stored, and the adapter is not notified here.
     */
    private void handleCollect(NewsCollectBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        // "A00000" is the success code that every response check in this class compares against.
        if ("A00000".equals(result.getError())) {
            showToast("\u6536\u85cf\u6210\u529f");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleUncollect(NewsCollectBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToast("\u53d6\u6d88\u6536\u85cf");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * isData() reports the new state, and the count is adjusted locally by one instead of being
     * reloaded; for example, upCount 4 becomes 5 on praise and 3 on un-praise.
     */
    private void handlePraise(NewsPraiseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(result.getError())) {
            // Stays -1 for praises started by codes 152 and 153, so those requests change no row
            // here.
            if (currentPosition != -1) {
                if (result.isData()) {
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
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Fails silently; the banners are replaced only on success and are used by the next pull
     * refresh in handleData.
     */
    private void handleBanner(BannerBean result) {
        if (result == null) {
            return;
        }
        if (result.getData() == null) {
            return;
        }
        if ("A00000".equals(result.getError())) {
            bannerList.clear();
            bannerList.addAll(result.getData());
        }
    }

    /**
     * The row was already removed by case 813 before this response arrived, so only a toast is
     * shown, and a failure does not bring the row back.
     */
    private void handleDelete(BaseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToast("\u5220\u9664\u6210\u529f");
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Same as handlePraise, but it updates the feed object of the row at feedPraisePos; the
     * position is cleared only on success, and the adapter is not notified here.
     */
    private void handleSpotPraise(SpotPraiseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if ("A00000".equals(result.getError())) {
            if (result.isData()) {
                if (feedPraisePos != -1) {
                    dataList.get(feedPraisePos).getFeed().setUpCount(dataList.get(feedPraisePos).getFeed().getUpCount() + 1);
                    dataList.get(feedPraisePos).getFeed().setUp(true);
                }
            } else {
                if (feedPraisePos != -1) {
                    dataList.get(feedPraisePos).getFeed().setUpCount(dataList.get(feedPraisePos).getFeed().getUpCount() - 1);
                    dataList.get(feedPraisePos).getFeed().setUp(false);
                }
            }
            feedPraisePos = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Clears the follow flag on every feed row whose author uid matches the chosen row's author,
     * so several posts by one user stay in step; for example, three posts by uid 42 all lose the
     * flag.
     */
    private void handleUnfollow(BaseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (followPos != -1) {
                dataList.get(followPos).getFeed().setFollow(false);

                for (NewsData spotData : dataList) {

                    if (spotData.getFeed() != null) {
                        if (spotData.getFeed().getUser().getUid() == dataList.get(followPos).getFeed().getUser().getUid())
                            spotData.getFeed().setFollow(false);
                    }
                }
            }
            // Runs even when followPos was already -1, so the list is redrawn on any success.
            listAdapter.notifyDataSetChanged();
            followPos = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Mirror of handleUnfollow; it sets the flag on every feed row by the same author.
     */
    private void handleFollow(BaseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (followPos != -1) {
                dataList.get(followPos).getFeed().setFollow(true);

                for (NewsData spotData : dataList) {

                    if (spotData.getFeed() != null) {
                        if (spotData.getFeed().getUser().getUid() == dataList.get(followPos).getFeed().getUser().getUid())
                            spotData.getFeed().setFollow(true);
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
            followPos = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Rebuilds adList from the whole nativeResponses list, putting slot i at list position 3 + 7i,
     * which gives 3, 10 and 17 for three responses; the i == 0 branch also yields 3.
     */
    private void buildNativeAds() {

        if (adList != null) {
            adList.clear();
        }

        for (int i = 0; i < nativeResponses.size(); i++) {
            int position = (i == 0) ? 3 : 3 + (i * 7);
            AdData adData = new AdData(position, nativeResponses.get(i), 0);
            adList.add(adData);
        }

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same slot positions for express ad views; each build clears adList first, so it
     * holds only the kind that loaded last.
     */
    private void buildExpressAds() {

        if (adList != null) {
            adList.clear();
        }

        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            int position = (i == 0) ? 3 : 3 + (i * 7);
            AdData adData = new AdData(position, nativeExpressAdViews.get(i));
            adList.add(adData);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter gets the handler, so taps inside a row come back here as messages to
     * handleMessage2.
     */
    @Override
    protected void setupContent() {
        listAdapter = new NewsListAdapter(getActivity(), dataList, handler);
        ((NewsListAdapter) listAdapter).setAds(adList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {

        super.setListeners();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state changes go to the list view's own check for loading the next page.
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A negative play position is treated as no video playing.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();

                    // Releases playback once the playing row leaves the screen; with
                    // firstVisibleItem 5 and visibleItemCount 4, rows 5 to 8 are visible, so a
                    // video at 9 or at 4 is released.
                    if (position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount)) {
                        //如果滑动的距离超过了列表头或者尾证明 需要释放
                        GSYVideoManager.releaseAllVideos();
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The lists are created only when null, so their contents survive repeated calls.
     */
    @Override
    public void initData2() {
        super.initData2();

        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }

        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    /**
     * Removes the first slot holding this exact view, compared by identity; the other slots keep
     * their positions.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {

        if (listAdapter == null || adList == null || adList.size() <= 0) {
            return;
        }

        for (AdData item : adList) {
            if (item.getNativeExpressADView() == adView) {
                adList.remove(item);
                break;
            }
        }

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * The first batch is kept as the list itself; for later batches, removeAll followed by addAll
     * moves repeated views to the end instead of adding them twice, and then every slot is
     * rebuilt.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (nativeExpressAdViews == null) {
            nativeExpressAdViews = list;
        } else {
            //避免重复数据
            nativeExpressAdViews.removeAll(list);
            nativeExpressAdViews.addAll(list);
        }

        buildExpressAds();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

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

    /**
     * Request code 103 belongs to the edit screen started by case 811; any result other than
     * RESULT_OK, and any other code, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 103:
                finishRefreshAndScroll(false);
                break;
        }
    }

    /**
     * Stops playback along with the list view, so no video keeps running without its row.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Same merge and rebuild as onADLoaded, but for the native-response ads.
     */
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (nativeResponses == null) {
            nativeResponses = list;
        } else {
            //避免重复数据
            nativeResponses.removeAll(list);
            nativeResponses.addAll(list);
        }

        buildNativeAds();
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
    }

    @Override
    public void onPause() {

        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * listAdapter is null until setupContent runs, hence the check before redrawing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //离开当前页隐藏自动播放
        if (!isVisibleToUser && listAdapter != null) {
            GSYVideoManager.releaseAllVideos();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Codes below 1000 come from rows and dialogs and start a request or open a dialog; the 8xxx
     * codes are API results, where the first code of a pair carries the response and the second
     * passes null, which the handle methods treat as a failed request.
     */
    @Override
    public void handleMessage2(Message msg) {

        super.handleMessage2(msg);

        switch (msg.what) {
            case 150:
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;

            // Posted by handleData when a page came without server ads.
            case 602:
                //load advertisement
                loadExpressAd(NewsListFragment4.this);
                break;

            // 201 sends 1 and 202 sends 0; feedPraisePos is kept for handleSpotPraise.
            case 201:
            case 202:
                feedPraisePos = msg.arg1;
                long feedId = dataList.get(feedPraisePos).getFeed().getFeedId();
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        feedId, msg.what == 201 ? 1 : 0, handler);
                break;

            case 8263:
                handleSpotPraise((SpotPraiseBean) msg.obj);
                break;

            case 8264:
                handleSpotPraise(null);
                break;

            // Follows or unfollows depending on the row's current flag; followPos is kept for
            // handleFollow and handleUnfollow.
            case 203:
                int position = msg.arg1;
                followPos = position;

                long uid = dataList.get(followPos).getFeed().getUser().getUid();

                if (dataList.get(followPos).getFeed().isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
                            uid, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
                            uid, handler);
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

            // The cast requires the host activity to be a BaseShareAppCompatActivity.
            case 204:
                position = msg.arg1;
                SpotData spotData = dataList.get(position).getFeed();

                BaseShareAppCompatActivity activity_2 = (BaseShareAppCompatActivity) getActivity();
                activity_2.setSpotShareData(spotData);

                activity_2.showShareDialog();
                break;
            // spotPos is kept for 803, whose msg.obj is the report reason as a String, and for
            // 805, which blocks the post's author.
            case 205:
                spotPos = msg.arg1;
                showReportDialog();
                break;
            case 803:
                String reason = (String) msg.obj;
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(spotPos).getFeed().getFeedId(), reason, handler);
                break;
            case 805:
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(spotPos).getFeed().getUser().getUid(), 1, handler);
                break;

            // Whichever of these codes arrives, the toast is shown and the row at spotPos is
            // removed.
            case 8336:
            case 8337:
            case 8416:
            case 8417:
                showResourceToast(R.string.reported_success);
                if (spotPos != -1) {
                    dataList.remove(spotPos);
                    listAdapter.notifyDataSetChanged();
                    spotPos = -1;
                }
                break;

            // newsPos is kept for 807 and for the removal in 8418 and 8419.
            case 157:
                newsPos = msg.arg1;
                showReportNewsDialog();
                break;
            case 807:
                OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(newsPos).getNewsId(), handler);
                break;

            case 8418:
            case 8419:
                showResourceToast(R.string.reported_success);
                if (newsPos != -1) {
                    dataList.remove(newsPos);
                    listAdapter.notifyDataSetChanged();
                    newsPos = -1;
                }
                break;

            // Resetting currentPosition makes handlePraise skip the local flag and count update
            // for this request; 152 sends 1 and 153 sends 0.
            case 152:
                position = msg.arg1;
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(position).getNewsId(), 1, handler);
                break;
            case 153:
                position = msg.arg1;
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(position).getNewsId(), 0, handler);
                break;
            case 8197:
                handlePraise((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                handlePraise(null);
                break;

            // currentPosition stays set for the follow-up codes 155 and 156, which read it.
            case 154:
                position = currentPosition = msg.arg1;
                NewsData newsData = dataList.get(position);

                BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
                activity.setNewsShareData(newsData);

                showMoreVideoDialog(newsData.isUp(), newsData.isStore());
                break;
            // Toggles the stored state: a stored item is uncollected, otherwise it is collected.
            case 156:
                newsData = dataList.get(currentPosition);
                if (newsData.isStore()) {
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), handler);
                } else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), handler);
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

            // Sends the opposite of the row's current praise state; because currentPosition is
            // still set, handlePraise then updates that row.
            case 155:
                newsData = dataList.get(currentPosition);
                if (newsData.isUp()) {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), 0, handler);
                } else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), 1, handler);
                }
                break;
            // videoPos keeps the row for 811 and 813; the last argument passes the row's isIstop
            // flag.
            case 810:
                videoPos = msg.arg1;
                // editing is offered only for plain feeds (no video, vote or special feed type)
                showMyReleaseDialog(!(dataList.get(videoPos).getFeed().getVideo() != null
                                || dataList.get(videoPos).getFeed().getVote() != null
                                || dataList.get(videoPos).getFeed().getFeedType() == 6
                                || dataList.get(videoPos).getFeed().getFeedType() == 11
                                || dataList.get(videoPos).getFeed().getFeedType() == 12),
                        false,
                        dataList.get(videoPos).getFeed().isIstop());
                break;
            // Request code 103 is the one onActivityResult checks.
            case 811:
                Intent intent = SpotPostActivity.createEditIntent(getActivity(), dataList.get(videoPos).getFeed());
                startActivityForResult(intent, 103);
                break;
            // The row is removed at once, before the delete result arrives, and the empty layout
            // follows the size of what remains.
            case 813:
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(videoPos).getFeed().getFeedId(),
                        handler);
                removeItem(videoPos);
                listAdapter.notifyDataSetChanged();
                videoPos = -1;

                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 8289:
                handleDelete((BaseBean) msg.obj);
                break;
            case 8290:
                handleDelete(null);
                break;
            case 8334:
                handleBanner((BannerBean) msg.obj);
                break;
            case 8335:
                handleBanner(null);
                break;
            // deletePos keeps the ad slot index that 808 removes.
            case 158:
                deletePos = msg.arg1;
                showReportAdDialog();
                break;
            case 808:
                showResourceToast(R.string.reported_success);
                int positat = deletePos;

                // An int argument removes by index within adList, not by the row's position in the
                // list.
                adList.remove(positat);
                listAdapter.notifyDataSetChanged();
                deletePos = -1;

                break;
            default:
                break;
        }
    }

    /**
     * Requests a page of 10. On pull refresh it also empties both ad caches, so the next ad load
     * starts fresh, and asks for the channel banners.
     */
    @Override
    protected void fetchData() {

        showEmptyState(R.drawable.empty_news, R.string.empty_news);

        OkmApplication.getApiClient().getLocalNews(UserSession.getUserInfo().getUserCookie(),
                MainActivity.getLocationCode(), pageIndex, 10, handler);

        if (isPullRefreshing) {

            if (nativeExpressAdViews != null) {
                //避免重复数据
                nativeExpressAdViews.clear();
            }
            if (nativeResponses != null) {
                //避免重复数据
                nativeResponses.clear();
            }

            OkmApplication.getApiClient().getChannelBanner("", handler);
        }
    }

    /**
     * A pull refresh that returns no news keeps the current rows and shows a zero-count tip, or
     * shows the empty layout if there are no rows. Any other page is appended; a refresh first
     * clears the list, puts the banners first, stamps the times and takes server ads, falling back
     * to the ad loader when none come.
     */
    @Override
    protected void handleData(Message msg) {

        BnBean response = (BnBean) msg.obj;
        if ("A00000".equals(response.getError())) {
            if (isPullRefreshing &&
                    (response.getData() == null
                            || response.getData().getNews() == null
                            || response.getData().getNews().size() == 0)) {

                if (dataList != null && dataList.size() != 0) {
                    showNewCountTip(0);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            } else {

                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

                if (isPullRefreshing) {
                    dataList.clear();

                    if (bannerList != null && bannerList.size() > 0) {
                        for (BannerData bannerData : bannerList) {
                            bannerData.getNews().setBanner(true);
                            // The creation time is stored as whole seconds since the epoch, cast
                            // to int.
                            bannerData.getNews().setCreateTime((int) (System.currentTimeMillis() / 1000));
                            dataList.add(bannerData.getNews());
                        }
                    }

                    for (NewsData item : response.getData().getNews()) {
                        item.setCreateTime((int) (System.currentTimeMillis() / 1000));
                    }

                    showNewCountTip(response.getData().getNews().size());

                    if (response.getData().getAds() != null && response.getData().getAds().size() > 0) {
                        if (adList != null) {
                            adList.clear();
                        }

                        adsLoaded = true;
                        adList.addAll(response.getData().getAds());
                    } else {
                        //load advertisement
                        adsLoaded = false;
                        // The ad loader is asked through the handler, so the load runs in
                        // handleMessage2 after this method returns.
                        handler.sendEmptyMessage(602);
                    }
                } else if (!adsLoaded) {
                    //load advertisement
                    handler.sendEmptyMessage(602);
                }

                if (response.getData() != null && response.getData().getNews() != null) {
                    dataList.addAll(response.getData().getNews());
                }

                // Reopens paging for the next scroll to the bottom.
                listView.setLoadingState(true);
                listView.resetLoading();
                listAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }
}
