/*
 * Shows the user's collected news as a paged list, and handles row actions and server replies that
 * all arrive as Message codes in handleMessage2. A row action (praise, collect, share, report or
 * follow) stores the affected row index in a field, then sends an API request with the session
 * cookie and this fragment's handler. The reply code later routes to an on…Result method, which
 * reads that index, updates the NewsData in dataList, resets the index to -1 and refreshes the
 * adapter. fetchData and handleData load pages of stores. The ad listener callbacks rebuild
 * adList, and the scroll and lifecycle hooks release GSY video playback.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.NewsAdapter3;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CollectPack;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.StoreData;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedFragment extends BaseListFragment<NewsData> implements
        NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
    /**
     * Row chosen for reporting by code 157. Code 807 reads it to send the report, and 8418/8419
     * read it to drop the row, then reset it to -1 so a second reply removes nothing.
     */
    private int pendingDeleteIndex = -1;
    /**
     * Position in adList chosen by code 158; the entry at that position is removed when code 808
     * arrives.
     */
    private int pendingRemoveIndex = -1;
    /**
     * Ads paired with list positions. The list is created once in initData2, rebuilt by
     * refreshNativeAds and refreshExpressAds, and trimmed by onADClosed.
     */
    private List<AdData> adList;
    /**
     * Row whose author code 159 follows or unfollows; the follow result handlers read it and reset
     * it to -1.
     */
    private int followTargetIndex = -1;
    /**
     * Row that holds the follow recommendations. Code 159 sets it, onFollowRecommendResult fills
     * it, and code 151 and onRecommendFollowResult read it; nothing here resets it.
     */
    private int recommendIndex = -1;
    /**
     * Position inside that row's recommended users, taken from arg2 of code 151 and reset to -1
     * after a successful reply.
     */
    private int recommendUserIndex = -1;
    /**
     * Integer taken from msg.obj of code 151 and passed to followRecommendUser unchanged.
     */
    private int pendingFollowType;

    /**
     * initData2 reads the position argument back as pageType.
     */
    public static NewsFeedFragment newInstance(int position1) {
        NewsFeedFragment newsFragment = new NewsFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position1);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Code 602 starts loading express ads with this fragment as their listener. It has no case
        // in the switch, so nothing else runs for it.
        if (msg.what == 602) {
            loadExpressAd(this);
        }
        // Reply codes come in pairs: the first passes the reply bean to its result handler, and
        // the second passes null.
        switch (msg.what) {
            // open the news item carried in the message
            case 8262:
                // Any obj other than a NewsData is ignored; otherwise its id and type open the
                // news screen.
                if (msg.obj instanceof NewsData) {
                    FragmentActivity activity = getActivity();
                    NewsData newsData = (NewsData) msg.obj;
                    startActivity(BaseShareNewsActivity.createNewsIntent(activity,
                            newsData.getNewsId(), newsData.getNewsType()));
                }
                break;
            // praise / cancel praise the item at arg1
            case 152:
                int praiseIndex = msg.arg1;
                // The third argument 1 asks for a praise; case 153 sends 0 to cancel one.
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(praiseIndex).getNewsId(), 1, handler);
                break;
            case 153:
                int unpraiseIndex = msg.arg1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), dataList.get(unpraiseIndex).getNewsId(), 0, handler);
                break;
            case 8197:
                onPraiseResult((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                onPraiseResult(null);
                break;
            // share / more dialog for the item at arg1
            case 154:
                // currentPosition is shared state. Cases 155 and 156 and the praise and collect
                // result handlers read it, so this case must run before them. Each handler resets
                // it to -1 after a successful change.
                currentPosition = msg.arg1;
                NewsData shareBean = dataList.get(currentPosition);
                ((BaseShareAppCompatActivity) getActivity()).setNewsShareData(shareBean);
                showMoreVideoDialog(shareBean.isUp(), shareBean.isStore());
                break;
            case 156:
                NewsData collectionBean = dataList.get(currentPosition);
                // A stored item is uncollected and any other item is collected; the reply arrives
                // as 8201/8208 or 8199/8200.
                if (collectionBean.isStore()) {
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(), collectionBean.getNewsId(), handler);
                } else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), collectionBean.getNewsId(), handler);
                }
                break;
            case 8201:
                onCancelCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8208:
                onCancelCollectResult(null);
                break;
            case 8199:
                onCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8200:
                onCollectResult(null);
                break;
            case 155:
                NewsData data2 = dataList.get(currentPosition);
                // Same toggle for praise: it sends 0 when the item is already praised and 1
                // otherwise.
                if (data2.isUp()) {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), data2.getNewsId(), 0, handler);
                } else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), data2.getNewsId(), 1, handler);
                }
                break;
            case 157:
                pendingDeleteIndex = msg.arg1;
                showReportNewsDialog();
                break;
            case 807:
                // Reports the row picked by 157. pendingDeleteIndex must still be set, or get(-1)
                // throws.
                OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingDeleteIndex).getNewsId(), handler);
                break;
            case 8418:
            case 8419:
                showResourceToast(R.string.info_delete_success);
                // Both reply codes remove the reported row, and the -1 guard lets only the first
                // reply remove it.
                if (pendingDeleteIndex != -1) {
                    dataList.remove(pendingDeleteIndex);
                    listAdapter.notifyDataSetChanged();
                    pendingDeleteIndex = -1;
                }
                break;
            case 158:
                pendingRemoveIndex = msg.arg1;
                showReportAdDialog();
                break;
            case 808:
                showResourceToast(R.string.info_delete_success);
                // Removes by index, so pendingRemoveIndex must still hold a valid adList position
                // from code 158.
                adList.remove(pendingRemoveIndex);
                listAdapter.notifyDataSetChanged();
                pendingRemoveIndex = -1;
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
            // follow or unfollow the author of the item at arg1
            case 159:
                followTargetIndex = msg.arg1;
                recommendIndex = msg.arg1;
                // The row must have a non-null user, whose uid and current follow flag choose the
                // request.
                long followUid = dataList.get(followTargetIndex).getUser().getUid();
                if (dataList.get(followTargetIndex).getUser().isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);
                    // Following also asks for recommendations, and that reply (8452/8453) fills
                    // the row at recommendIndex. Unfollowing sends only one request.
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), followUid, handler);
                }
                break;
            case 8452:
                onFollowRecommendResult((FollowRecommendBean) msg.obj);
                break;
            case 8453:
                onFollowRecommendResult(null);
                break;
            // replace a recommended user, sending the uids of the others that stay
            case 151:
                recommendUserIndex = msg.arg2;
                // msg.obj must be an Integer; unboxing a null or any other type throws.
                pendingFollowType = (int) msg.obj;
                StringBuilder builder = new StringBuilder();
                UserData userData = null;
                // The assignment inside the test picks the selected recommended user. A null entry
                // ends handling without sending a request.
                if ((userData = dataList.get(recommendIndex).getFollowRecommendUsers().get(recommendUserIndex)) == null) {
                    return;
                }
                // Collects the uids of the other recommended users, comma separated. For uids 5, 8
                // and 9 with 8 selected, the builder holds "5,9," before the trailing comma is
                // dropped.
                for (UserData data1 : dataList.get(recommendIndex).getFollowRecommendUsers()) {
                    if (userData.getUid() != data1.getUid()) {
                        builder.append(data1.getUid());
                        builder.append(",");
                    }
                }
                // This guard stops deleteCharAt from running on an empty builder when no other
                // user remains.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), pendingFollowType, userData.getUid(), builder.toString(), handler);
                break;
            case 8372:
                onRecommendFollowResult((UserFollowBean) msg.obj);
                break;
            case 8373:
                onRecommendFollowResult(null);
                break;
        }

    }

    /**
     * A null reply returns without a toast. On A00000 the row's recommendations are replaced with
     * the reply data; other codes show the message from ErrorMessages.
     */
    private void onFollowRecommendResult(FollowRecommendBean bean) {
        if (bean == null) {
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (recommendIndex != -1) {
                dataList.get(recommendIndex).setFollowRecommendUsers(bean.getData());
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * On A00000 the row chosen by 154 is marked stored. A null reply shows a fixed toast and
     * changes nothing, and any other code shows the message resolved by ErrorMessages.
     */
    private void onCollectResult(NewsCollectBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToast("收藏成功");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Mirror of onCollectResult that clears the stored flag instead.
     */
    private void onCancelCollectResult(NewsCollectBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToast("取消收藏");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }

        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void onPraiseResult(NewsPraiseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (currentPosition != -1) {
                // bean.isData() gives the new state. True marks the row praised and adds one to
                // its count, so 4 becomes 5; false unmarks it and subtracts one.
                if (bean.isData()) {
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
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void onUnfollowResult(BaseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (followTargetIndex != -1) {
                dataList.get(followTargetIndex).getUser().setFollow(false);
                // The same author can appear in several rows, so every row whose author uid
                // matches the target row's author loses its follow flag.
                for (NewsData data : dataList) {
                    if (data.getUser() != null && data.getUser().getUid() == dataList.get(followTargetIndex).getUser().getUid()) {
                        data.getUser().setFollow(false);
                    }
                }
                followTargetIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void onFollowResult(BaseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (followTargetIndex != -1) {
                dataList.get(followTargetIndex).getUser().setFollow(true);
                // Same pass as in onUnfollowResult, but it sets the follow flag.
                for (NewsData data : dataList) {
                    if (data.getUser() != null && data.getUser().getUid() == dataList.get(followTargetIndex).getUser().getUid()) {
                        data.getUser().setFollow(true);
                    }
                }
                followTargetIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void onRecommendFollowResult(UserFollowBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        // bean.getData() must hold at least one user, because its first entry replaces the
        // selected one.
        if ("A00000".equals(bean.getError())) {
            if (recommendUserIndex != -1) {
                if (recommendIndex != -1) {
                    // Removing and then adding at the same index swaps the user in place, so the
                    // other recommendations keep their order.
                    dataList.get(recommendIndex).getFollowRecommendUsers().remove(recommendUserIndex);
                    dataList.get(recommendIndex).getFollowRecommendUsers().add(recommendUserIndex, bean.getData().get(0));
                }

                listAdapter.notifyDataSetChanged();
            }
            // Reset only on success; a failed reply keeps the index.
            recommendUserIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Rebuilds adList from nativeResponses. adList must already exist, which initData2 ensures.
     */
    private void refreshNativeAds() {
        if (adList != null) {
            adList.clear();
        }
        for (int i = 0; i < nativeResponses.size(); i++) {
            AdData data;
            // Ad i is paired with list position 3 + 7*i: i = 0 gives 3, i = 1 gives 10 and i = 2
            // gives 17.
            int dataSize = 3 + (i == 0 ? 0 : 7 * i);
            data = new AdData(dataSize, nativeResponses.get(i), 0);
            adList.add(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Same spacing as refreshNativeAds, but with express ad views in place of native responses.
     */
    private void refreshExpressAds() {
        if (adList != null) {
            adList.clear();
        }
        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            AdData data;
            int dataSize1 = 3 + (i == 0 ? 0 : 7 * i);
            data = new AdData(dataSize1, nativeExpressAdViews.get(i));
            adList.add(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupContent() {
        // The adapter is built over dataList, so list changes appear after notifyDataSetChanged.
        listAdapter = new NewsAdapter3(getActivity(), dataList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more once scrolling stops at the bottom.
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Visible rows run from firstVisibleItem to firstVisibleItem +
                    // visibleItemCount - 1. With first 5 and count 4, a video playing at position
                    // 4 or 9 is released and the rows are redrawn.
                    if ((position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount))) {
                        GSYVideoManager.releaseAllVideos();
                        listAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    @Override
    public void initData2() {
        super.initData2();
        // Reads the argument stored by newInstance, so getArguments() must not be null.
        pageType = getArguments().getInt("position");
        // Creating adList only once keeps the same list across repeated calls.
        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (adList == null || adList.size() == 0) {
            return;
        }
        // The first batch becomes nativeExpressAdViews itself. Later batches are removed and then
        // re-added, so a view delivered twice appears once, at the end.
        if (nativeExpressAdViews == null) {
            nativeExpressAdViews = adList;
        } else {
            nativeExpressAdViews.removeAll(adList);
            nativeExpressAdViews.addAll(adList);
        }
        refreshExpressAds();
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponseList) {
        if (nativeResponseList == null || nativeResponseList.size() == 0) {
            return;
        }
        // Same merge as onADLoaded: duplicates are removed before the new responses are appended.
        if (NewsFeedFragment.this.nativeResponses == null) {
            NewsFeedFragment.this.nativeResponses = nativeResponseList;
        } else {
            NewsFeedFragment.this.nativeResponses.removeAll(nativeResponseList);
            NewsFeedFragment.this.nativeResponses.addAll(nativeResponseList);
        }
        refreshNativeAds();
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (listAdapter == null || adList == null || adList.size() <= 0) {
            return;
        }
        // Matches by reference and stops at the first hit. The break also ends the for-each right
        // after remove, before the iterator can detect the change.
        for (AdData data : adList) {
            if (data.getNativeExpressADView() == nativeExpressADView) {
                adList.remove(data);
                break;
            }
        }
        listAdapter.notifyDataSetChanged();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any playing video once the view is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses shared video playback together with the fragment; onResume resumes it the same
        // way.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Video is released and rows redrawn only when the fragment is hidden and setupContent has
        // already built the adapter.
        if (!isVisibleToUser && listAdapter != null) {
            GSYVideoManager.releaseAllVideos();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void fetchData() {
        // The empty state is set before the request is sent. Each page asks for 20 items at
        // pageIndex.
        showEmptyState(R.drawable.empty_no_favorite, R.string.info_empty_store_list);
        OkmApplication.getApiClient().getCollectList(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);

    }

    @Override
    protected void handleData(Message msg) {
        CollectPack data = (CollectPack) msg.obj;
        // Emptiness is judged from the reply before anything is cleared, and a null at any level
        // counts as empty.
        boolean isEmpty = data == null ||
                data.getData() == null ||
                data.getData().getStores() == null ||
                data.getData().getStores().size() == 0;
        boolean hasRemaining = false;
        // A pull refresh replaces the list; otherwise the page is appended.
        if (isPullRefreshing)
            dataList.clear();
        if (data != null && data.getData() != null) {
            if (data.getData().getStores() != null) {
                for (StoreData item : data.getData().getStores()) {
                    // Only stores with sourceType 1 and a non-null news object reach the list, so
                    // a non-empty reply can still add no rows.
                    if (item.getSourceType() == 1) {
                        if (item.getNews() != null) {
                            dataList.add(item.getNews());
                        }
                    }
                }
            }
            hasRemaining = data.getData().isRemaining();
        }
        String error = data == null ? null : data.getError();
        String message = data == null ? null : data.getMsg();
        // A null reply passes a null error and message, with isEmpty true and hasRemaining false.
        handleListResult(error, message, isEmpty, hasRemaining);


    }
}
