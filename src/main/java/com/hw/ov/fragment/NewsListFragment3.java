/*
 * Shows a paged list of the user's news items with ads mixed in and inline video, and handles the
 * praise, collect and ad-report actions raised from the rows. The base list fragment drives paging
 * through fetchData and handleData, and this class supplies the request, the reply parsing and an
 * adapter that shares the adList field. Tencent and Baidu ad callbacks collect ad objects into the
 * inherited lists and rebuild adList with fixed row positions. Row actions arrive as handler
 * messages: a menu message stores currentPosition, a later action message sends the API call, and
 * the result handler updates that row and resets currentPosition to -1.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MyNewsActivity;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BnBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment3 extends BaseListFragment<NewsData> implements
        NativeExpressAD.NativeExpressADListener,
        BaiduNative.BaiduNativeNetworkListener {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned after initData2 creates it.
     */
    private List<AdData> adList;

    /**
     * Row index of the ad picked for reporting; set by message 158, used and reset to -1 by
     * message 808.
     */
    private int removeIndex = -1;

    public static NewsListFragment3 newInstance(int position, String name) {
        NewsListFragment3 fragment = new NewsListFragment3();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", name);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupContent() {
        // adList is handed over here, so initData2 has to have created it already or the adapter
        // receives null.
        listAdapter = new NewsListAdapter(getActivity(), dataList, handler);
        ((NewsListAdapter) listAdapter).setAds(adList);
        ((NewsListAdapter) listAdapter).setHideCloseButton(true);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading more is left to the list view's own bottom check.
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A play position below zero means no video is playing, so only a playing row is
                // checked.
                if (GSYVideoManager.instance().getPlayPosition() >=0) {
                    //获取规定的这个视频的position
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //如果不可视, 释放
                    if ((position < firstVisibleItem) || (position >= (firstVisibleItem + visibleItemCount))) {
                        // Releases the video once its row leaves the visible range; with
                        // firstVisibleItem 5 and visibleItemCount 4 the visible rows are 5 to 8,
                        // so a video at row 9 or row 4 is released and the adapter redraws.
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
        // The "position" argument from newInstance becomes the page type sent with every list
        // request.
        pageType = getArguments().getInt("position");
        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    /**
     * 腾讯广告
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Inside this callback adList names the SDK's parameter, not the field.
        if (adList == null || adList.size() == 0) {
            return;
        }
        // The first delivery keeps the SDK's own list; later deliveries first remove equal views
        // and then append them, so a view delivered again is not listed twice.
        if (nativeExpressAdViews == null) {
            nativeExpressAdViews = adList;
        } else {
            nativeExpressAdViews.removeAll(adList);
            nativeExpressAdViews.addAll(adList);
        }
        insertTencentAds();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    /**
     * Drops the ad whose view is the closed one, matched by identity.
     */
    @Override
    public void onADClosed(NativeExpressADView closedView) {
        if (listAdapter == null) {
            return;
        }
        if (adList != null && adList.size() > 0) {
            for (AdData item : adList) {
                if (item.getNativeExpressADView() == closedView) {
                    adList.remove(item);
                    // Leaving the loop right after remove keeps the iterator from advancing over a
                    // changed list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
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
    public void onRenderFail(NativeExpressADView adView) {

    }

    /**
     * 百度广告
     */
    @Override
    public void onNativeLoad(List<NativeResponse> adList) {
        if (adList == null || adList.size() == 0) {
            return;
        }
        // Same merge as for Tencent views, applied to the Baidu responses.
        if (nativeResponses == null) {
            nativeResponses = adList;
        } else {
            nativeResponses.removeAll(adList);
            nativeResponses.addAll(adList);
        }
        insertBaiduAds();
    }

    @Override
    public void onNativeFail(NativeErrorCode arg0) {

    }

    private void insertTencentAds() {
        if (adList != null) {
            adList.clear();
        }
        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            // The first ad goes to row 3 and each later ad 7 rows further on: indices 0, 1 and 2
            // give rows 3, 10 and 17. All placements are rebuilt from the full collected list on
            // every load.
            int position = i == 0 ? 3 : 3 + i * 7;
            AdData adData = new AdData(position,nativeExpressAdViews.get(i));
            adList.add(adData);
        }
        listAdapter.notifyDataSetChanged();
    }

    private void insertBaiduAds() {
        if (adList != null) {
            adList.clear();
        }
        for (int i = 0; i < nativeResponses.size(); i++) {
            // Same spacing as insertTencentAds, so a Baidu load replaces any Tencent placements
            // already in adList.
            int position = i == 0 ? 3 : 3 + i * 7;
            AdData adData = new AdData(position, nativeResponses.get(i), 0);
            adList.add(adData);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the list view goes away.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback follows the fragment's lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void handleMessage2(Message msg) {
        // The base class handles its own codes first; the cases below add the row actions and
        // their results.
        super.handleMessage2(msg);
        switch (msg.what) {
            case 150:
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 602:
                // This fragment is passed as the listener, so loaded ads come back through
                // onADLoaded.
                loadExpressAd(this);
                break;
            case 152:
                // arg1 is the row index in dataList; 152 sends praise value 1 and 153 sends 0.
                // The adapter has already changed the row, so the reply changes none.
                int pos = msg.arg1;
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(pos).getNewsId(), 1, handler);
                break;
            case 153:
                pos = msg.arg1;
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(pos).getNewsId(), 0, handler);
                break;
            case 8197:
                handlePraiseResult((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                handlePraiseResult(null);
                break;
            case 154:
                // arg1 is the row index; it stays in currentPosition for the action and result
                // messages that follow.
                currentPosition = msg.arg1;
                NewsData newsData = dataList.get(currentPosition);

                //分享用
                ((BaseShareAppCompatActivity) getActivity()).setNewsShareData(newsData);

                // The host activity must be a BaseShareAppCompatActivity for the cast above; the
                // dialog receives the row's current praise and collect flags.
                showMoreVideoDialog(newsData.isUp(), newsData.isStore());
                break;
            case 156:
                // Uses the row stored by message 154 and sends the opposite of its collect flag:
                // uncollect if stored, collect if not.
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
                handleUncollectResult((NewsCollectBean) msg.obj);
                break;
            case 8208:
                handleUncollectResult(null);
                break;
            case 8199:
                handleCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8200:
                handleCollectResult(null);
                break;
            case 155:
                // Same toggle for praise: 0 withdraws an existing praise and 1 adds one, and
                // currentPosition stays set so the result updates this row.
                newsData = dataList.get(currentPosition);
                if (newsData.isUp()) {
                    //点过赞
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), 0, handler);
                } else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                            newsData.getNewsId(), 1, handler);
                }
                break;
            case 158:
                // Only records the row and opens the report dialog; the ad is removed when 808
                // arrives.
                removeIndex = msg.arg1;
                showReportAdDialog();
                break;
            case 808:
                showResourceToast(R.string.msg_thx);
                // Removes by index, not by object, so it expects removeIndex to have been set by a
                // 158 message before.
                adList.remove(removeIndex);
                listAdapter.notifyDataSetChanged();
                removeIndex = -1;
                break;
            default:
                break;
        }
    }

    /**
     * A null bean is how a failed request arrives (message 8200); on success the row is marked
     * stored only when a row is recorded.
     */
    private void handleCollectResult(NewsCollectBean bean) {
        if (bean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else if ("A00000".equals(bean.getError())) {
            showToast("\u6536\u85cf\u6210\u529f");
            // currentPosition is reset after use so a later reply cannot change the same row
            // twice.
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages
                    .resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void handleUncollectResult(NewsCollectBean bean) {
        if (bean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else if ("A00000".equals(bean.getError())) {
            showToast("\u53d6\u6d88\u6536\u85cf");
            if (currentPosition != -1) {
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }
        } else {
            showToast(ErrorMessages
                    .resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Applies the server's praise state to the recorded row; after messages 152 and 153
     * currentPosition is -1, so the reply leaves every row as it is.
     */
    private void handlePraiseResult(NewsPraiseBean bean) {
        if (bean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else if ("A00000".equals(bean.getError())) {
            if (currentPosition != -1) {
                // isData true means praised: a row with 7 praises becomes 8, while false takes 7
                // down to 6.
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
            showToast(ErrorMessages
                    .resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    @Override
    protected void fetchData() {
        // Shows the loading placeholder, then requests the page pageIndex for this pageType with
        // handler as the reply target.
        showEmptyState(2131231772, R.string.content_empty);
        OkmApplication.getApiClient().getUserNewsList(UserSession.getUserInfo().getUserCookie(), 0L, pageType, pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        BnBean bean = (BnBean) msg.obj;
        // Worked out before the list changes, so a null bean, missing data or zero news all count
        // as empty.
        boolean empty = bean == null
                || bean.getData() == null
                || bean.getData().getNews() == null
                || bean.getData().getNews().size() == 0;
        // On a pull refresh with page type 1 and a news count of zero the host must be a
        // MyNewsActivity, which is told to show its web page.
        if (isPullRefreshing) {
            if (pageType == 1 && bean != null && bean.getData() != null &&
                    bean.getData().getUserExtData() != null &&
                    bean.getData().getUserExtData().getNewsCount() == 0
                    && getActivity() != null) {
                ((MyNewsActivity) getActivity()).showWebPage();
            }
            // Old rows are dropped only on a pull refresh; other replies append.
            dataList.clear();
        }
        if (bean != null && bean.getData() != null && bean.getData().getNews() != null) {
            dataList.addAll(bean.getData().getNews());
        }
        // A null bean or null data reports no remaining pages to the base class.
        handleListResult(bean == null ? null : bean.getError(),
                bean == null ? null : bean.getMsg(),
                empty,
                bean == null ? false :
                        (bean.getData() == null ? false : bean.getData().isRemaining()));
    }
}
