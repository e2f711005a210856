/*
 * Shows a paged list of spot feeds, with optional pinned top feeds and a topic header, mixed with
 * ad entries, and turns adapter and network messages into API calls and list updates. Most work
 * runs through handleMessage2. The adapter posts a user action on the shared handler with the row
 * index in one argument and, for most actions, a flag in arg2 saying whether the row is in topList
 * or dataList. The fragment saves that index and flag in fields, makes an API call with the same
 * handler, and the matching result message calls a handle method that reads those fields to update
 * the right item and refresh the adapter. fetchData requests a page and handleData merges it,
 * replacing tops, topic and ads on pull-to-refresh, while ad views from the ad SDK arrive through
 * the listener callbacks and are placed at fixed list positions.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.TopicSpotBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpotFeedFragment extends BaseListFragment<SpotData> implements NativeExpressAD.NativeExpressADListener {
    /**
     * Set in initData2: 2 for the tab at position 0 and 1 otherwise; passed to the adapter and to
     * getSpotList, and mode 2 suppresses the new-count tip on refresh.
     */
    private int feedMode;
    /**
     * Tab position from the arguments, except that position 0 is stored as 1; it selects the
     * empty-state text in fetchData and is sent with each list request.
     */
    private int tabType;
    /**
     * Topic header from the last pull-to-refresh page that had feeds; handed to the adapter
     * together with topList on every handleData.
     */
    private TopicSpotBean topicData;
    /**
     * Pinned feeds, replaced on each pull-to-refresh page that carries feeds; a message with a
     * nonzero arg2 addresses rows here instead of dataList.
     */
    private List<SpotData> topList;
    /**
     * Row of the pending follow or unfollow request, or -1 when there is none; it is reset only
     * after a successful result.
     */
    private int followIndex = -1;
    /**
     * Row of the pending praise request, or -1; cleared together with inTopList only when the
     * server reports success.
     */
    private int praiseIndex = -1;
    /**
     * Row in dataList whose own-feed menu is open; read by the delete and edit messages that
     * follow case 810.
     */
    private int menuIndex = -1;
    /**
     * Row picked in case 205 for the report actions; a report result removes this row and sets the
     * field back to -1.
     */
    private int deleteIndex = -1;
    /**
     * True when the last refreshed page carried server ads; while it is false, a page marked
     * isTencent triggers SDK ad loading.
     */
    private boolean hasAds;
    /**
     * Ad entries given to the adapter; filled either with server ads by handleData or with SDK ad
     * views by buildAdItems, each of which clears it first.
     */
    private List<AdData> adList;
    /**
     * One flag shared by every pending action to say which list the saved index fields point into;
     * each new action overwrites it.
     */
    private boolean inTopList;
    private int voteIndex = -1;
    /**
     * Feed row whose recommended-user strip is filled or changed; set by the follow action in case
     * 203 and read by case 151 and the recommend handlers.
     */
    private int recommendFeedIndex = -1;
    /**
     * Position, inside that feed's recommended users, of the user being followed.
     */
    private int recommendUserIndex = -1;
    /**
     * Taken from message.obj in case 151 and sent as the first id of followRecommendUser.
     */
    private int followTargetId;

    /**
     * Only the position is stored, so initData2 reads a null page title from the missing name key.
     */
    public static SpotFeedFragment newInstance(int position) {
        SpotFeedFragment fragment = new SpotFeedFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public static SpotFeedFragment newInstanceWithName(int position, String name) {
        SpotFeedFragment fragment = new SpotFeedFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attaches the users returned after a follow to the feed row saved in recommendFeedIndex, in
     * the list chosen by inTopList. A null response, which the failure message passes, is ignored
     * without a toast, unlike in the other handlers.
     */
    private void handleFollowRecommend(FollowRecommendBean response) {
        if (response == null) {
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (recommendFeedIndex != -1) {
                if (inTopList) {
                    topList.get(recommendFeedIndex).setFollowRecommendUsers(response.getData());
                } else {
                    dataList.get(recommendFeedIndex).setFollowRecommendUsers(response.getData());
                }
            }
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Only reports the outcome, because case 813 has already removed the row before the server
     * answers.
     */
    private void handleDeleteResult(BaseBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            showToast("删除成功");
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * isData gives the new state: true adds one to the count and marks the row praised, false
     * takes one away and clears the mark. For a row with a count of 4, a true reply leaves it at 5
     * and praised.
     */
    private void handlePraiseResult(SpotPraiseBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (response.isData()) {
                if (praiseIndex != -1) {
                    if (!inTopList) {
                        dataList.get(praiseIndex).setUpCount(dataList.get(praiseIndex).getUpCount() + 1);
                        dataList.get(praiseIndex).setUp(true);
                    } else {
                        topList.get(praiseIndex).setUpCount(topList.get(praiseIndex).getUpCount() + 1);
                        topList.get(praiseIndex).setUp(true);
                    }
                }
            } else {
                if (praiseIndex != -1) {
                    if (!inTopList) {
                        dataList.get(praiseIndex).setUpCount(dataList.get(praiseIndex).getUpCount() - 1);
                        dataList.get(praiseIndex).setUp(false);
                    } else {
                        topList.get(praiseIndex).setUpCount(topList.get(praiseIndex).getUpCount() - 1);
                        topList.get(praiseIndex).setUp(false);
                    }
                }
            }
            // The index and flag are cleared only on success; after an error they keep their
            // values until the next action sets them.
            inTopList = false;
            praiseIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Replaces the whole row with the feed the server returns, after marking that feed's vote to
     * animate.
     */
    private void handleVoteResult(SpotVoteBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (voteIndex != -1) {
                response.getData().getVote().setAnim(true);
                if (inTopList) {
                    topList.set(voteIndex, response.getData());
                    // Only the top-list branch clears the flag; in the other branch it is already
                    // false, since cases 214 and 215 set it to false.
                    inTopList = false;
                } else {
                    dataList.set(voteIndex, response.getData());
                }
                listAdapter.notifyDataSetChanged();
                voteIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Marks the author as unfollowed on the tapped row, or on the row's news user when the row
     * wraps news. It then does the same on every row of both lists whose author has the same uid,
     * so all posts by that user agree.
     */
    private void handleUnfollowResult(BaseBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (followIndex != -1) {
                if (!inTopList) {
                    if (dataList.get(followIndex).getNews() != null) {
                        dataList.get(followIndex).getNews().getUser().setFollow(false);
                    } else {
                        dataList.get(followIndex).setFollow(false);
                    }
                    // topList stays null until a refresh page with feeds arrives, so it is checked
                    // before the loop.
                    if (topList != null && topList.size() > 0) {
                        for (SpotData p : topList) {
                            if (p.getUser().getUid() == dataList.get(followIndex).getUser().getUid()) {
                                p.setFollow(false);
                            }
                        }
                    }
                    for (SpotData p : dataList) {
                        if (p.getUser().getUid() == dataList.get(followIndex).getUser().getUid()) {
                            p.setFollow(false);
                        }
                    }
                } else {
                    if (topList.get(followIndex).getNews() != null) {
                        topList.get(followIndex).getNews().getUser().setFollow(false);
                    } else {
                        topList.get(followIndex).setFollow(false);
                    }
                    for (SpotData index : topList) {
                        if (index.getUser().getUid() == topList.get(followIndex).getUser().getUid()) {
                            index.setFollow(false);
                        }
                    }
                    if (dataList != null && dataList.size() > 0) {
                        for (SpotData index : dataList) {
                            if (index.getUser().getUid() == topList.get(followIndex).getUser().getUid()) {
                                index.setFollow(false);
                            }
                        }
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
            followIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Works like handleUnfollowResult with true: the tapped row is updated first, then every row
     * in either list by the same author.
     */
    private void handleFollowResult(BaseBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (followIndex != -1) {
                if (!inTopList) {
                    if (dataList.get(followIndex).getNews() != null) {
                        dataList.get(followIndex).getNews().getUser().setFollow(true);
                    } else {
                        dataList.get(followIndex).setFollow(true);
                    }
                    if (topList != null && topList.size() > 0) {
                        for (SpotData p : topList) {
                            if (p.getUser().getUid() == dataList.get(followIndex).getUser().getUid()) {
                                p.setFollow(true);
                            }
                        }
                    }
                    for (SpotData p : dataList) {
                        if (p.getUser().getUid() == dataList.get(followIndex).getUser().getUid()) {
                            p.setFollow(true);
                        }
                    }
                } else {
                    if (topList.get(followIndex).getNews() != null) {
                        topList.get(followIndex).getNews().getUser().setFollow(true);
                    } else {
                        topList.get(followIndex).setFollow(true);
                    }
                    for (SpotData index : topList) {
                        if (index.getUser().getUid() == topList.get(followIndex).getUser().getUid()) {
                            index.setFollow(true);
                        }
                    }
                    if (dataList != null && dataList.size() > 0) {
                        for (SpotData index : dataList) {
                            if (index.getUser().getUid() == topList.get(followIndex).getUser().getUid()) {
                                index.setFollow(true);
                            }
                        }
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
            followIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Puts the first user the server returns in place of the followed user, at the same position
     * in the strip, so the strip keeps its length and order. For a strip [A, B, C] where B was
     * followed and the reply is [D], the strip becomes [A, D, C].
     */
    private void handleRecommendFollowResult(UserFollowBean response) {
        if (response == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(response.getError())) {
            if (recommendUserIndex != -1) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (inTopList) {
                        topList.get(recommendFeedIndex).getFollowRecommendUsers().remove(recommendUserIndex);
                        topList.get(recommendFeedIndex).getFollowRecommendUsers().add(recommendUserIndex, response.getData().get(0));
                    } else {
                        dataList.get(recommendFeedIndex).getFollowRecommendUsers().remove(recommendUserIndex);
                        dataList.get(recommendFeedIndex).getFollowRecommendUsers().add(recommendUserIndex, response.getData().get(0));
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
            recommendUserIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(response.getError(), response.getMsg()));
        }
    }

    /**
     * Gives each loaded SDK ad view its own list position and rebuilds adList from the views,
     * clearing first so that server ads held there are replaced.
     */
    private void buildAdItems() {
        if (adList != null) {
            adList.clear();
        }
        // first ad at position 3, then one every 7 items
        for (int i = 0; i < nativeExpressAdViews.size(); i++) {
            // For i = 2 the position is 3 + 7 * 2 = 17, so the first three views sit at 3, 10 and
            // 17.
            int pos = 3;
            if (i != 0) {
                pos += 7 * i;
            }
            AdData adItem = new AdData(pos, nativeExpressAdViews.get(i));
            adList.add(adItem);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupContent() {
        // The adapter gets the same handler, which is how row actions reach handleMessage2; later
        // code changes adList in place and then only calls notifyDataSetChanged.
        listAdapter = new SpotAdapter3(getActivity(), dataList, handler);
        ((SpotAdapter3) listAdapter).setFeedMode(feedMode);
        ((SpotAdapter3) listAdapter).setAds(adList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Load-more is driven from the scroll state: each state change asks the list to load more
        // if it is at the bottom.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                listView.loadMoreIfAtBottom(arg0, arg1);
                // Inside the main screen, an idle scroll calls refreshDataState and any other
                // scroll state calls resetTabState.
                if (getActivity() instanceof MainActivity) {
                    if (arg1 == SCROLL_STATE_IDLE) {
                        ((MainActivity) getActivity()).refreshDataState();
                    } else {
                        ((MainActivity) getActivity()).resetTabState();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        });
        // Tapping the empty view starts a pull-to-refresh through the refresh layout, not a direct
        // fetchData call.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData2() {
        // Position 0 is remapped: its list request uses tab 1 with feed mode 2, while other
        // positions keep their number and use mode 1.
        tabType = getArguments().getInt("position");
        pageTitle = getArguments().getString("name");
        if (tabType == 0) {
            tabType = 1;
            feedMode = 2;
        } else {
            feedMode = 1;
        }
        // Created once and reused, because handleData and buildAdItems add to it directly.
        if (adList == null) {
            adList = new ArrayList<>();
        }
        super.initData2();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    /**
     * Removes the entry of the closed ad by instance identity. The loop stops right after the
     * removal, because continuing a for-each over a list that was just changed may throw
     * ConcurrentModificationException.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (listAdapter != null) {
            if (adList != null && adList.size() > 0) {
                for (AdData index : adList) {
                    if (index.getNativeExpressADView() == adView) {
                        adList.remove(index);
                        break;
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    /**
     * removeAll followed by addAll moves views that are already held to the end instead of adding
     * them twice; buildAdItems then recomputes every ad position from the combined list.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (nativeExpressAdViews == null) {
            nativeExpressAdViews = list;
        } else {
            nativeExpressAdViews.removeAll(list);
            nativeExpressAdViews.addAll(list);
        }
        buildAdItems();
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    /**
     * Request code 103 matches the edit screen started in case 811; a cancelled result or any
     * other code does nothing here beyond the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // returning from editing a feed
        if (requestCode == 103) {
            finishRefreshAndScroll(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles both the row actions posted by the adapter and the API results posted on the same
     * handler; the base handler sees each message first.
     */
    @Override
    public void handleMessage2(Message message) {
        super.handleMessage2(message);
        switch (message.what) {
            // praise (201) or cancel praise (202)
            case 201:
                // arg1 is the row, and a nonzero arg2 selects topList.
                inTopList = (message.arg2 != 0);
                praiseIndex = message.arg1;
                long feedId = 0;
                if (!inTopList) {
                    feedId = dataList.get(message.arg1).getFeedId();
                } else {
                    feedId = topList.get(message.arg1).getFeedId();
                }
                // Inside case 201 this is always 1, and case 202 computes 0 the same way, so the
                // two cases send the same request apart from the type.
                int type = message.what == 201 ? 1 : 0;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), feedId, type, handler);
                break;
            case 202:
                inTopList = (message.arg2 != 0);
                praiseIndex = message.arg1;
                feedId = 0;
                if (!inTopList) {
                    feedId = dataList.get(message.arg1).getFeedId();
                } else {
                    feedId = topList.get(message.arg1).getFeedId();
                }
                type = message.what == 201 ? 1 : 0;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), feedId, type, handler);
                break;

            // The second code of each result pair is the failure path; it passes null, which the
            // handler shows as a no-network toast.
            case 8263:
                handlePraiseResult((SpotPraiseBean) message.obj);
                break;
            case 8264:
                handlePraiseResult(null);
                break;
            // follow / unfollow the feed's author
            case 203:
                followIndex = message.arg1;
                // The same row is saved as recommendFeedIndex, so a follow made here decides where
                // the users from getFollowRecommend are attached.
                recommendFeedIndex = message.arg1;
                inTopList = (message.arg2 != 0);
                long userId = 0;
                boolean isFollow = false;
                if (!inTopList) {
                    userId = dataList.get(followIndex).getUser().getUid();
                    isFollow = dataList.get(followIndex).isFollow();
                } else {
                    userId = topList.get(followIndex).getUser().getUid();
                    isFollow = topList.get(followIndex).isFollow();
                }
                // The choice uses the row's own follow flag, not that of a wrapped news user. A
                // follow also requests users to recommend, whose reply comes back as 8452 or 8453.
                if (isFollow) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), userId, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), userId, handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), userId, handler);
                }
                break;
            case 8279:
                handleFollowResult((BaseBean) message.obj);
                break;
            case 8280:
                handleFollowResult(null);
                break;
            case 8281:
                handleUnfollowResult((BaseBean) message.obj);
                break;
            case 8288:
                handleUnfollowResult(null);
                break;
            // share
            case 204:
                // The row is handed to whichever share base the host activity extends; a host of
                // neither kind shows no dialog.
                inTopList = (message.arg2 != 0);
                SpotData spotData;
                if (!inTopList) {
                    spotData = dataList.get(message.arg1);
                } else {
                    spotData = topList.get(message.arg1);
                }
                if (getActivity() instanceof BaseShareFragmentActivity) {
                    BaseShareFragmentActivity activity = (BaseShareFragmentActivity) getActivity();
                    activity.bindSpotData(spotData);
                    activity.showShareDialog();
                } else if (getActivity() instanceof BaseShareAppCompatActivity) {
                    BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
                    activity.setSpotShareData(spotData);
                    activity.showShareDialog();
                }
                break;

            // report dialog
            case 205:
                // The index and flag are kept for the report choices that come back from the
                // dialog as 803 or 805, and for their results.
                deleteIndex = message.arg1;
                inTopList = (message.arg2 != 0);
                showReportDialog();
                break;

            // report the feed
            case 803:
                // message.obj carries the report text; the row comes from deleteIndex and
                // inTopList, saved in case 205.
                String content = (String) message.obj;
                long feedIdReport = 0;
                if (!inTopList) {
                    feedIdReport = dataList.get(deleteIndex).getFeedId();
                } else {
                    feedIdReport = topList.get(deleteIndex).getFeedId();
                }
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(), feedIdReport, content, handler);
                break;

            // report the user
            case 805:
                // Uses the author of the row saved in case 205.
                long userReportId = 0;
                if (!inTopList) {
                    userReportId = dataList.get(deleteIndex).getUser().getUid();
                } else {
                    userReportId = topList.get(deleteIndex).getUser().getUid();
                }
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), userReportId, 1, handler);
                break;

            // report results: the reported feed is hidden either way
            case 8336:
            case 8337:
            case 8416:
            case 8417:
                showResourceToast(R.string.report_success);
                // Without a saved row only the toast is shown; after a removal, deleteIndex and
                // inTopList go back to their defaults so the next action starts clean.
                if (deleteIndex != -1) {
                    if (!inTopList) {
                        dataList.remove(deleteIndex);
                    } else {
                        topList.remove(deleteIndex);
                    }
                    listAdapter.notifyDataSetChanged();
                    deleteIndex = -1;
                    inTopList = false;
                }
                break;
            // menu of the user's own feed
            case 810:
                // Own-feed menu rows are always read from dataList, and arg2 is not used here.
                menuIndex = message.arg1;
                boolean isMy = (dataList.get(menuIndex).getVideo() != null)
                        || (dataList.get(menuIndex).getVote() != null)
                        || (dataList.get(menuIndex).getFeedType() == 6)
                        || (dataList.get(menuIndex).getFeedType() == 11 || dataList.get(menuIndex).getFeedType() == 12);
                // The first flag is true only for a feed with no video, no vote and a feed type
                // other than 6, 11 or 12; the third flag is the row's isIstop value.
                showMyReleaseDialog(!isMy, false,
                        dataList.get(menuIndex).isIstop());
                break;
            case 813:
                // The feed id is read before removeItem runs, which is why the request comes
                // first; the row is removed at once, before the result arrives.
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(menuIndex).getFeedId(), handler);
                removeItem(menuIndex);
                listAdapter.notifyDataSetChanged();
                menuIndex = -1;
                // The empty view appears once the last row is gone.
                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 811:
                // Opens the editor for the menu row with request code 103, which onActivityResult
                // checks.
                startActivityForResult(SpotPostActivity.createEditIntent(getActivity(), dataList.get(menuIndex)), 103);
                break;
            case 8289:
                handleDeleteResult((BaseBean) message.obj);
                break;

            case 8290:
                handleDeleteResult(null);
                break;
            case 602:
                // Posted by handleData when a page has no server ads but is marked isTencent.
                loadAlternateExpressAd(this);
                break;

            case 8452:
                handleFollowRecommend((FollowRecommendBean) message.obj);
                break;

            case 8453:
                handleFollowRecommend(null);
                break;
            // follow a recommended user; the other shown users are excluded from the replacement
            case 151: {
                // arg2 is the user's position in the strip of the feed saved in
                // recommendFeedIndex, and inTopList still holds the value set together with that
                // index.
                recommendUserIndex = message.arg2;
                followTargetId = (int) message.obj;
                // Collects the uids of the other users in the strip, comma-separated, then cuts
                // the trailing comma. For strip uids 5, 8 and 9 and a follow of 8, the text is
                // 5,9, before the cut and 5,9 after it.
                StringBuilder res = new StringBuilder();
                UserData follow;
                if (!inTopList) {
                    follow = dataList.get(recommendFeedIndex).getFollowRecommendUsers().get(recommendUserIndex);
                    // A null entry ends the case without sending a request.
                    if (follow == null) {
                        break;
                    }
                    for (UserData index : dataList.get(recommendFeedIndex).getFollowRecommendUsers()) {
                        if (follow.getUid() == index.getUid()) {
                            continue;
                        }
                        res.append(index.getUid());
                        res.append(",");
                    }
                } else {
                    follow = topList.get(recommendFeedIndex).getFollowRecommendUsers().get(recommendUserIndex);
                    if (follow == null) {
                        break;
                    }
                    for (UserData index : topList.get(recommendFeedIndex).getFollowRecommendUsers()) {
                        if (follow.getUid() == index.getUid()) {
                            continue;
                        }
                        res.append(index.getUid());
                        res.append(",");
                    }
                }
                // An empty builder is left as it is, so a strip holding only the followed user
                // sends an empty string.
                if (res.length() > 0) {
                    int length = res.length();
                    res.deleteCharAt(length - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), followTargetId, follow.getUid(), res.toString(), handler);
                break;
            }
            case 8372:
                handleRecommendFollowResult((UserFollowBean) message.obj);
                break;

            case 8373:
                handleRecommendFollowResult(null);
                break;
            // vote in a feed of the list
            case 214:
                // Without a login, the login screen opens and the method returns, leaving
                // voteIndex unchanged.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    return;
                }
                inTopList = false;
                // Here arg2 is the row and arg1 is the chosen item inside the row's vote.
                voteIndex = message.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(voteIndex).getVote().getVoteItem().get(message.arg1).getItemId(),
                        dataList.get(voteIndex).getFeedId(), handler);
                if (tabType == 0) {
                    MobclickAgent.onEvent(getActivity(), "B0401");
                } else {
                    MobclickAgent.onEvent(getActivity(), "B0301");
                }
                break;
            // vote in a top feed
            case 216:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    return;
                }
                inTopList = true;
                voteIndex = message.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
                        topList.get(voteIndex).getVote().getVoteItem().get(message.arg1).getItemId(),
                        topList.get(voteIndex).getFeedId(), handler);
                break;
            case 8460:
                handleVoteResult((SpotVoteBean) message.obj);
                break;
            case 8461:
                handleVoteResult(null);
                break;
            // vote results without voting (item id -1)
            case 215:
                inTopList = false;
                voteIndex = message.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(voteIndex).getFeedId(), handler);
                break;
            // Top-list form of case 215; unlike 214 and 216, neither case asks for a login first.
            case 217:
                inTopList = true;
                voteIndex = message.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, topList.get(voteIndex).getFeedId(), handler);
                break;

        }
    }

    /**
     * Sets the empty-state image and text for the tab before each request, so they are in place if
     * the page comes back empty. Tabs 3, 7, 8, 9 and 10 each have their own text, and every other
     * tab uses the click_refresh string.
     */
    @Override
    protected void fetchData() {
        if (tabType == 3) {
            showEmptyState(R.drawable.img_nodatabg, R.string.not_find_people);
        } else if (tabType == 7) {
            showEmptyState(R.drawable.img_nodatabg, R.string.not_find_official);
        } else if (tabType == 8) {
            showEmptyState(R.drawable.img_nodatabg, R.string.not_find_show);
        } else if (tabType == 9) {
            showEmptyState(R.drawable.img_nodatabg, R.string.not_find_dub);
        } else if (tabType == 10) {
            showEmptyState(R.drawable.img_nodatabg, R.string.not_find_video);
        } else {
            showEmptyState(R.drawable.img_nothing, R.string.click_refresh);
        }
        // Requests 10 feeds for page pageIndex with the current longitude and latitude; the reply
        // reaches handleData through the handler.
        OkmApplication.getApiClient().getSpotList(UserSession.getUserInfo().getUserCookie(), pageIndex, 10,
                LocationUtils.getLongitude(), LocationUtils.getLatitude(), feedMode, tabType, handler);
    }

    /**
     * The page counts as empty only when there is no response, or when it has no feeds, no tops
     * and no topic. Only a page with at least one feed changes the data: on pull-to-refresh it
     * replaces topic, tops, the feed list and the ads, and otherwise its feeds are appended.
     */
    @Override
    protected void handleData(Message msg) {
        SpotPack response = (SpotPack) msg.obj;
        boolean isEmpty = (response == null) || response.getData() == null
                || ((response.getData().getFeeds() == null || response.getData().getFeeds().size() == 0)
                && (response.getData().getTops() == null || response.getData().getTops().size() == 0)
                && response.getData().getTopic() == null);

        boolean isMore = false;
        if ((response != null && response.getData() != null && response.getData().getFeeds() != null
                && response.getData().getFeeds().size() > 0)) {
            if (isPullRefreshing) {
                topicData = response.getData().getTopic();
                topList = response.getData().getTops();
                dataList.clear();
                // The new-count tip is skipped for feed mode 2 and for tab 3.
                if (feedMode != 2 && tabType != 3) {
                    showNewCountTip(response.getData().getFeeds().size());
                }
                // Server ads replace adList only on refresh, and hasAds keeps that result for the
                // pages loaded after it.
                if (response.getData().getAds() != null && response.getData().getAds().size() > 0) {
                    if (adList != null) {
                        adList.clear();
                    }
                    hasAds = true;
                    adList.addAll(response.getData().getAds());
                } else {
                    hasAds = false;
                }
            }
            // Checked on every page with feeds, so each such page posts 602 again while hasAds is
            // false.
            if (!hasAds && response.getData().isTencent()) {
                handler.sendEmptyMessage(602);
            }

            dataList.addAll(response.getData().getFeeds());
            // isRemaining tells the base whether another page can be loaded.
            isMore = response.getData().isRemaining();
        }
        ((SpotAdapter3) listAdapter).setTopicSpot(topicData, topList);
        // A null response is passed on as a null error and message, with isEmpty true.
        handleListResultNoAdapter(response == null ? null : response.getError(),
                response == null ? null : response.getMsg(), isEmpty, isMore, false);
    }

}
