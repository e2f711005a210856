/*
 * Shows one channel's news feed, with ad entries kept in adDataList and a VideoScrollHelper fed
 * with scroll events and a band around the screen middle. fetchData requests 20 items of the
 * channel named in the arguments. handleData refills or extends dataList, and on a pull refresh it
 * takes the reply's ads; when there are none and isTencent() is set, it posts message 602 to load
 * express ads. Row actions posted by NewsListAdapter arrive in handleMessage2, which starts API
 * calls whose replies come back on the same handler to the handle*Result methods. The position
 * fields carry the touched index from request to reply and go back to -1 once a reply is applied.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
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
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.ov.video.gsy.VideoScrollHelper;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedFragment2 extends BaseListFragment<NewsData> implements NativeExpressAD.NativeExpressADListener,
		BaiduNative.BaiduNativeNetworkListener {

	/**
	 * Created once in initData2 and afterwards only cleared and refilled, never reassigned, so the
	 * list given to the adapter keeps being the object it reads; entries come from the server
	 * reply or from either ad callback, whichever filled it last.
	 */
	private List<AdData> adDataList;

	/**
	 * deletePosition indexes adDataList, not dataList: message 158 sets it and 808 removes that
	 * ad. followPosition is the dataList row whose author a follow or unfollow call targets.
	 */
	private int deletePosition = -1, followPosition = -1;

	private VideoScrollHelper videoScrollHelper;
	/**
	 * recommendPosition is the row holding the recommended-user strip, set to the same row as
	 * followPosition by message 159; recommendUserPosition is the index inside that strip from
	 * message 151, and recommendSource is sent back with the follow.
	 */
	private int recommendPosition = -1, recommendUserPosition = -1, recommendSource;

	/**
	 * True only when the last pull refresh brought server ads; while true, no reply requests
	 * express ads.
	 */
	private boolean hasAds;

	/**
	 * The "name" argument becomes pageTitle in initData2, and fetchData sends it as the channel.
	 */
	public static NewsFeedFragment2 newInstance(int position, String name) {
		NewsFeedFragment2 fragment = new NewsFeedFragment2();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Unlike the other result handlers, a null reply is dropped without a toast; on success the
	 * returned users become the strip of row recommendPosition, and the list is redrawn even when
	 * no row is set.
	 */
	private void handleFollowRecommend(FollowRecommendBean pack) {
		if (pack == null) {
			return;
		}

		if ("A00000".equals(pack.getError())) {
			if (recommendPosition != -1) {
				dataList.get(recommendPosition).setFollowRecommendUsers(pack.getData());
			}
			listAdapter.notifyDataSetChanged();
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	/**
	 * A null reply stands for a network failure and only shows a toast; on success the store flag
	 * of row currentPosition is set and the position freed.
	 */
	private void handleCollectResult(NewsCollectBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		if ("A00000".equals(pack.getError())) {
			showToast("收藏成功");
			if (currentPosition != -1) {
				dataList.get(currentPosition).setStore(true);
				currentPosition = -1;
			}
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	private void handleCancelCollectResult(NewsCollectBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		if ("A00000".equals(pack.getError())) {
			showToast("取消收藏");
			if (currentPosition != -1) {
				dataList.get(currentPosition).setStore(false);
				currentPosition = -1;
			}
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	/**
	 * pack.isData() gives the new state: true marks the row praised and adds one, false unmarks it
	 * and subtracts one, so a count of 5 becomes 6 or 4. With currentPosition at -1 the row is
	 * left alone.
	 */
	private void handlePraiseResult(NewsPraiseBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		if ("A00000".equals(pack.getError())) {
			if (currentPosition != -1) {
				if (pack.isData()) {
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
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	/**
	 * Every row by the same author, matched by uid, loses its follow flag, not only the tapped
	 * one, so all of that author's posts show the same state.
	 */
	private void handleUnfollowResult(BaseBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		if ("A00000".equals(pack.getError())) {
			if (followPosition != -1) {
				dataList.get(followPosition).getUser().setFollow(false);
				for (NewsData newsData : dataList) {
					if (newsData.getUser() != null) {
						if (newsData.getUser().getUid() == dataList.get(followPosition).getUser().getUid()) {
							newsData.getUser().setFollow(false);
						}
					}
				}
				followPosition = -1;
			}
			listAdapter.notifyDataSetChanged();
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	private void handleFollowResult(BaseBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		if ("A00000".equals(pack.getError())) {
			if (followPosition != -1) {
				dataList.get(followPosition).getUser().setFollow(true);
				for (NewsData newsData : dataList) {
					if (newsData.getUser() != null) {
						if (newsData.getUser().getUid() == dataList.get(followPosition).getUser().getUid()) {
							newsData.getUser().setFollow(true);
						}
					}
				}
				followPosition = -1;
			}
			listAdapter.notifyDataSetChanged();
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	private void handleRecommendFollowResult(UserFollowBean pack) {
		if (pack == null) {
			showToast("当前无网络，请稍后再试");
			return;
		}

		// The strip changes only when both positions are set; recommendUserPosition is freed on
		// success only, and the next 151 message sets it again anyway.
		if ("A00000".equals(pack.getError())) {
			if (recommendUserPosition != -1) {
				if (recommendPosition != -1) {
					// Remove then add at the same index swaps the followed user for the first user
					// the server returns. With no users returned, the slot is only removed.
					dataList.get(recommendPosition).getFollowRecommendUsers().remove(recommendUserPosition);
					if (pack.getData() != null && !pack.getData().isEmpty()) {
						dataList.get(recommendPosition).getFollowRecommendUsers()
								.add(recommendUserPosition, pack.getData().get(0));
					}
				}
				listAdapter.notifyDataSetChanged();
			}
			recommendUserPosition = -1;
		} else {
			showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	// 重新渲染百度原生广告
	private void rebuildNativeAds() {
		// Rebuilds adDataList from every native response held, dropping what it held before,
		// server ads included; with three responses the positions are 3, 10 and 17.
		if (adDataList != null) {
			adDataList.clear();
		}

		for (int i = 0; i < nativeResponses.size(); i++) {
			// 第一条广告位置为3，之后每7条插入一条
			int interval = i == 0 ? 3 : 3 + (i * 7);
			AdData adData = new AdData(interval, nativeResponses.get(i), 1);
			adDataList.add(adData);
		}

		listAdapter.notifyDataSetChanged();
	}

	// 重新渲染广点通广告
	private void rebuildExpressAds() {
		// Same rebuild for express ad views, which use the two-argument AdData constructor.
		if (adDataList != null) {
			adDataList.clear();
		}

		for (int i = 0; i < nativeExpressAdViews.size(); i++) {
			// 第一条广告位置为3，之后每7条插入一条
			int interval = i == 0 ? 3 : 3 + (i * 7);
			AdData adData = new AdData(interval, nativeExpressAdViews.get(i));
			adDataList.add(adData);
		}

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Scrolls to the top and then starts a refresh through autoRefresh, when the refresh layout
	 * exists.
	 */
	@Override
	public void scrollToTopAndStopRefresh() {
		scrollToTop();
		if (refreshLayout != null) {
			refreshLayout.autoRefresh();
		}
	}

	@Override
	protected void setupContent() {
		// The adapter gets handler, and the messages handled in handleMessage2 read the row index
		// from arg1.
		listAdapter = new NewsListAdapter(getActivity(), dataList, handler);
		((NewsListAdapter) listAdapter).setAds(adDataList);
		((NewsListAdapter) listAdapter).setHideNativeAd(true);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void setListeners() {
		super.setListeners();

		// Setting this listener replaces any earlier one, so listView.onScrollStateChanged is
		// forwarded by hand; videoScrollHelper, built in initViews, must exist before the first
		// scroll event.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The third argument is the index just past the last visible row: a first row of 4
				// with 3 visible gives 7.
				videoScrollHelper.onScroll((ListView) view, firstVisibleItem, firstVisibleItem + visibleItemCount,
						visibleItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);

				videoScrollHelper.onScrollStateChanged((ListView) view, scrollState);
			}
		});
	}

	@Override
	public void initData2() {
		// adDataList is created before super.initData2, so anything that call triggers already
		// finds the list.
		pageTitle = getArguments().getString("name");
		if (adDataList == null) {
			adDataList = new ArrayList<AdData>();
		}
		super.initData2();
	}

	@Override
	public void initViews(View contentView) {
		super.initViews(contentView);

		// The band runs 180 dp above and below the screen middle; on a 1920-pixel screen at 3
		// pixels per dp, 180 dp is 540 pixels, giving a top of 420 and a bottom of 1500.
		int mTop = CommonUtil.getScreenHeight(getActivity()) / 2
				- CommonUtil.dip2px(getActivity(), 180.0F);
		int mBottom = CommonUtil.getScreenHeight(getActivity()) / 2
				+ CommonUtil.dip2px(getActivity(), 180.0F);
		videoScrollHelper = new VideoScrollHelper(R.id.news_video, mTop, mBottom);
	}

	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADClosed(NativeExpressADView nativeExpressADView) {
		if (listAdapter == null || adDataList == null || adDataList.size() <= 0) {
			return;
		}

		// Matches by identity and stops at the first hit, because continuing a for-each after a
		// remove would throw ConcurrentModificationException.
		for (AdData adData : adDataList) {
			if (adData.getNativeExpressADView() == nativeExpressADView) {
				adDataList.remove(adData);
				break;
			}
		}

		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		if (adList == null || adList.size() == 0) {
			return;
		}

		// The first delivery keeps the given list itself; later ones drop views already held
		// before appending, so a view delivered twice is kept once, at the end, before positions
		// are rebuilt.
		if (nativeExpressAdViews == null) {
			nativeExpressAdViews = adList;
		} else {
			nativeExpressAdViews.removeAll(adList);
			nativeExpressAdViews.addAll(adList);
		}
		rebuildExpressAds();
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onNoAD(AdError adError) {

	}

	@Override
	public void onRenderFail(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// GSYVideoManager is called when the view is destroyed, when the fragment pauses or resumes, and when
		// it is hidden.
		GSYVideoManager.releaseAllVideos();
	}

	@Override
	public void onNativeFail(NativeErrorCode nativeErrorCode) {

	}

	@Override
	public void onNativeLoad(List<NativeResponse> adList) {
		if (adList == null || adList.size() == 0) {
			return;
		}

		// Same merge as onADLoaded: no response is held twice, and repeated ones move to the end
		// before rebuildNativeAds assigns positions.
		if (nativeResponses == null) {
			nativeResponses = adList;
		} else {
			nativeResponses.removeAll(adList);
			nativeResponses.addAll(adList);
		}
		rebuildNativeAds();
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// When the page is hidden, GSYVideoManager.releaseAllVideos() runs and the rows are rebound.
		if (!isVisibleToUser && listAdapter != null) {
			GSYVideoManager.releaseAllVideos();
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleMessage2(Message msg) {
		super.handleMessage2(msg);

		// The two switches test disjoint codes, so each message runs at most one case, after
		// super.handleMessage2 has seen it.
		switch (msg.what) {
			case 602: // 请求广点通广告
				// This fragment is passed in; it implements the express ad listener, whose
				// onADLoaded merges the views into the feed.
				loadVideoExpressAd(this);

				break;
			case 152: // 点赞
				// arg1 is a row index into dataList. It must be in range when the message arrives,
				// or get() throws.
				// The adapter has already changed the row, so the reply changes none.
				int praisePosition = msg.arg1;
				currentPosition = -1;
				OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
						dataList.get(praisePosition).getNewsId(),
						1, handler);
				break;
			case 153: // 取消点赞
				int cancelPraisePosition = msg.arg1;
				currentPosition = -1;
				OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
						dataList.get(cancelPraisePosition).getNewsId(),
						0, handler);
				break;
			case 8197: // 点赞成功
				handlePraiseResult((NewsPraiseBean) msg.obj);
				break;

			case 8198: // 点赞失败
				handlePraiseResult(null);
				break;
			case 154: // 更多菜单
				// Message 154 must come before 155 and 156, which act on the row stored here; the
				// activity must be a BaseShareAppCompatActivity or the cast throws.
				currentPosition = msg.arg1;
				NewsData newsData = dataList.get(currentPosition);
				((BaseShareAppCompatActivity) getActivity()).setNewsShareData(newsData);
				showMoreVideoDialog(newsData.isUp(), newsData.isStore());
				break;
		}

		switch (msg.what) {
			case 156: // 收藏
				// A stored row is uncollected and any other is collected; the reply handler then
				// sets the flag.
				NewsData storeData = dataList.get(currentPosition);
				if (storeData.isStore()) {
					OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(),
							storeData.getNewsId(), handler);
				} else {
					OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(),
							storeData.getNewsId(), handler);
				}
				break;
			case 8201: // 取消收藏成功
				handleCancelCollectResult((NewsCollectBean) msg.obj);
				break;
			case 8208: // 取消收藏失败
				handleCancelCollectResult(null);
				break;
			case 8199: // 收藏成功
				handleCollectResult((NewsCollectBean) msg.obj);
				break;
			case 8200: // 收藏失败
				handleCollectResult(null);
				break;
			case 155: // 点赞
				NewsData praiseData = dataList.get(currentPosition);
				// Sends 0 to withdraw a praise and 1 to add one, keyed on the row's current state;
				// currentPosition stays set, so the reply updates the count.
				if (praiseData.isUp()) {
					OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
							praiseData.getNewsId(), 0, handler);
				} else {
					OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
							praiseData.getNewsId(), 1, handler);
				}
				break;
			case 158: // 举报
				// arg1 is an index into adDataList here, because 808 removes that entry from the
				// ads, not from the news rows.
				deletePosition = msg.arg1;
				showReportAdDialog();
				break;

			case 808: // 举报成功
				showResourceToast(R.string.ad_alert_after_report);
				adDataList.remove(deletePosition);
				listAdapter.notifyDataSetChanged();
				deletePosition = -1;
				break;

			case 159: // 关注/取消关注
				// Both positions take the row, so the follow reply and the recommendation reply
				// land on it; only a follow, not an unfollow, also asks for users to recommend.
				followPosition = recommendPosition = msg.arg1;
				long toUid = dataList.get(followPosition).getUser().getUid();
				if (dataList.get(followPosition).getUser().isFollow()) {
					OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
							toUid, handler);
				} else {
					OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
							toUid, handler);
					OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), toUid,
							handler);
				}
				break;
			case 8279: // 关注成功
				handleFollowResult((BaseBean) msg.obj);
				break;
			case 8280: // 关注失败
				handleFollowResult(null);
				break;

			case 8281: // 取消关注成功
				handleUnfollowResult((BaseBean) msg.obj);
				break;
			case 8288: // 取消关注失败
				handleUnfollowResult(null);
				break;
			case 8452: // 获取关注推荐成功
				handleFollowRecommend((FollowRecommendBean) msg.obj);
				break;
			case 8453: // 获取关注推荐失败
				handleFollowRecommend(null);
				break;

			case 151: // 推荐关注/取消关注
				// msg.obj must be an Integer; a null one throws on unboxing.
				recommendUserPosition = msg.arg2;
				recommendSource = (Integer) msg.obj;

				UserData user = dataList.get(recommendPosition).getFollowRecommendUsers()
						.get(recommendUserPosition);
				// A missing user returns from handleMessage2 with nothing sent.
				if (user == null) {
					return;
				}

				// Joins every other recommended uid with commas: users 11, 22 and 33 with 22
				// chosen give "11,33," and the trailing comma is cut to "11,33"; a strip holding
				// only the chosen user sends an empty string.
				StringBuilder follows = new StringBuilder();
				for (UserData followUser : dataList.get(recommendPosition).getFollowRecommendUsers()) {
					if (user.getUid() != followUser.getUid()) {
						follows.append(followUser.getUid()).append(",");
					}
				}

				if (follows.length() > 0) {
					follows.deleteCharAt(follows.length() - 1);
				}

				OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(),
						recommendSource, user.getUid(), follows.toString(), handler);
				break;
			case 8372: // 关注成功
				handleRecommendFollowResult((UserFollowBean) msg.obj);
				break;
			case 8373: // 关注失败
				handleRecommendFollowResult(null);
				break;
		}
	}

	@Override
	protected void fetchData() {
		// Sets the empty-list image and text, then requests page pageIndex, 20 items, of the
		// channel in pageTitle.
		showEmptyState(R.drawable.empty_no_news, R.string.empty_no_news);

		OkmApplication.getApiClient().getChannelNews(UserSession.getUserInfo().getUserCookie(), pageTitle, pageIndex,
				20, handler);
	}

	@Override
	protected void handleData(Message msg) {
		BnBean pack = (BnBean) msg.obj;

		boolean hasMore = false;
		boolean noData = pack == null || pack.getData() == null || pack.getData().getNews() == null
				|| pack.getData().getNews().size() == 0;
		// Ads change only on a pull refresh: a reply with ads replaces adDataList and sets hasAds,
		// and one without leaves the list as it is and clears hasAds; next-page replies keep both.
		if (isPullRefreshing) {
			if (pack != null && pack.getData() != null && pack.getData().getAds() != null
					&& pack.getData().getAds().size() > 0) {
				if (adDataList != null) {
					adDataList.clear();
				}
				hasAds = true;

				adDataList.addAll(pack.getData().getAds());
			} else {
				hasAds = false;
			}
		}

		if (pack != null && pack.getData() != null) {
			// A pull refresh replaces the rows, as the other feed lists do; a next page is appended.
			if (isPullRefreshing) {
				dataList.clear();
			}
			if (pack.getData().getNews() != null) {
				dataList.addAll(pack.getData().getNews());
			}
			hasMore = pack.getData().isRemaining();

			// Express ads are requested only when isTencent() is true and the last refresh brought
			// no server ads, which on a refresh means this reply had none.
			if (!hasAds && pack.getData().isTencent()) {
				handler.sendEmptyMessage(602);
			}
		}

		// A null pack reaches handleListResult with null error and message, noData true and
		// hasMore false.
		handleListResult(pack == null ? null : pack.getError(), pack != null ? pack.getMsg() : null, noData,
				hasMore);
	}
}
