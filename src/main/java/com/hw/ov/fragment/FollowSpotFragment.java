/*
 * Shows the logged-in user's followed feed as a paged list and handles every user action on its
 * items through handler message codes. An action code from the adapter stores the item's position
 * in a field and starts an API call, and the matching result code later uses that position to
 * update the item and resets it to -1. Spots that are still being sent are kept in a static cache,
 * which is put at the front of the list after each load. A broadcast receiver then patches those
 * spots when their upload finishes or when they are deleted.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.Nullable;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.FollowSpotData;
import com.hw.ov.bean.FollowSpotPack;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDelayDataEntity;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class FollowSpotFragment extends BaseListFragment<SpotData> {
    /**
     * Holds the position of the item whose praise request is pending. Spot praise (201/202) and
     * news praise (207/208) both use it, so only one praise result can be matched at a time.
     */
    private int praisePos = -1;
    /**
     * Holds the list position of a top-level follow or unfollow request. The follow result
     * handlers check this field first and only fall back to the sub-feed positions when it is -1.
     */
    private int followUserPos = -1;
    /**
     * Holds the position chosen for report or block. The confirm codes 803 and 805 read it later,
     * and the removal results set it back to -1.
     */
    private int deletePos = -1;
    /**
     * These two fields address a sub-feed inside an item, as
     * dataList.get(followFeedPos).getFeeds().get(followSubPos). Both must be set for a result to
     * be applied.
     */
    private int followFeedPos = -1;
    private int followSubPos = -1;
    /**
     * Holds the position the edit menu was opened for. Edit (811) and delete (813) read it after
     * the dialog, so 810 must come first.
     */
    private int actionPos = -1;
    private int votePos = -1;
    /**
     * Unlike the other positions, this one starts at 0 and is never reset. It is taken from
     * msg.obj, not arg1, when a resend is requested.
     */
    private int pendingPostPos;
    private String userMobile;
    /**
     * Created in onCreate and unregistered in onDestroy on the same activity. The two calls must
     * stay paired.
     */
    private BroadcastReceiver spotActionReceiver;

    // 发送成功后 要清除缓存的动态
    private static List<SpotData> cachedSpots = new ArrayList<>();
    /**
     * Puts the newest pending spot at index 0, so the cache keeps newest-first order when
     * mergeCachedAndLoad prepends it to the list.
     */
    public static void addCachedSpot(SpotData data) {
        cachedSpots.add(0, data);
    }

    /**
     * 需要刷新
     */
    public static void setNeedRefresh(boolean needRefresh) {
        // onResume reads this flag and clears it. When it is true, the list is rebuilt from the
        // cache without a network request.
        sAdapterReady = needRefresh;
    }

    @Override
    protected void setupContent() {
        // The adapter gets the handler, so taps inside list rows come back to handleMessage2 as
        // message codes.
        listAdapter = new SpotAdapter3(getActivity(), dataList, handler);
        listView.setAdapter((SpotAdapter3) listAdapter);
    }

    /**
     * 设置事件监听函数
     */
    @Override
    public void setListeners() {
        // The empty state and the auto-refresh flag are set before super.setListeners() runs. A
        // logged-out user sees the login prompt instead of a load.
        if (!UserSession.isLogin()) {
            showEmptyState(2131231767, 2131886943);
            emptyLayout.setVisibility(View.VISIBLE);
            autoRefreshEnabled = false;
        }else{
            autoRefreshEnabled = true;
        }
        super.setListeners();
        // 滚动状态变化时通知列表和主页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                listView.loadMoreIfAtBottom(absListView,scrollState);
                if (getActivity() instanceof MainActivity) {
                    // A state of 0 is AbsListView.SCROLL_STATE_IDLE. The main activity restores
                    // its tab state when scrolling stops and resets it while the list moves.
                    if (scrollState == 0) {
                        ((MainActivity) getActivity()).refreshDataState();
                    } else {
                        ((MainActivity) getActivity()).resetTabState();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting sFirstLoaded here makes the next onResume after login scroll to the top
                // instead of doing nothing.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    sFirstLoaded = true;
                    return;
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData2() {
        // getArguments() is only non-null when the fragment was built through newInstance, which
        // stores this key.
        pageTitle = getArguments().getString("name");
        super.initData2();
    }

    /**
     * Stores the title under "name", which initData2 reads back into pageTitle.
     */
    public static FollowSpotFragment newInstance(String name) {
        FollowSpotFragment frag = new FollowSpotFragment();
        Bundle bd = new Bundle();
        bd.putString("name", name);
        frag.setArguments(bd);
        return frag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // After a successful edit the list is reloaded through finishRefreshAndScroll(false).
            // Cancelled edits return early above, so they leave the list as it is.
            case 103: // 编辑动态返回
                finishRefreshAndScroll(false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds the spot whose create time equals the intent's "create" extra, which defaults to
        // 0, and applies the upload result to only the first match.
        spotActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getCreateTime() == intent.getIntExtra("create", 0)) {
                        SpotData spotData = dataList.get(i);
                        // The "feedId" extra must be a numeric string because it is parsed before
                        // any other check. A value of -2 means delete, and any other value is
                        // stored as the spot's feed id.
                        long feedId = Long.parseLong(intent.getStringExtra("feedId"));
                        if (feedId == -2) {//删除
                            dataList.remove(i);
                            listAdapter.notifyDataSetChanged();
                            return;
                        }
                        List<String> imgList = intent.getStringArrayListExtra("imgs");
                        spotData.setFeedId(feedId);
                        // Server image URLs replace the local ones index by index, but only when
                        // both lists have the same length. Otherwise the old URLs stay as they
                        // are.
                        if (spotData.getImgs().size() == imgList.size()) {
                            for (int j = 0; j < spotData.getImgs().size(); j++) {
                                spotData.getImgs().get(j).setUrl(imgList.get(j));
                            }
                        }
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        // A positive feed id shows the success toast. Zero or a negative id shows
                        // the failure toast.
                        updateFeedId(feedId);

                        // Cached spots that now have a server id (feedId > 0) are dropped, so
                        // later loads do not prepend them again. The j-- re-checks the element
                        // that shifted into slot j.
                        if (cachedSpots != null && cachedSpots.size() > 0) {
                            for (int j = 0; j < cachedSpots.size(); j++) {
                                if (cachedSpots.get(j).getFeedId() > 0) {
                                    cachedSpots.remove(j);
                                    j--;
                                }
                            }
                        }
                        return;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hw.ov.fragment.MyFollowFragment");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        getActivity().registerReceiver(spotActionReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    private void updateFeedId(long feedId) {
        if (feedId > 0) {
            showResourceToast(R.string.upload_success);
        } else {
            showResourceToast(R.string.upload_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spotActionReceiver != null) {
            // Uses getActivity() to match the registration in onCreate, which needs the fragment
            // to still be attached.
            getActivity().unregisterReceiver(spotActionReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cachedSpots is static, so clearing it here empties the cache for every instance of this
        // fragment, not just this one.
        if (cachedSpots!=null&&cachedSpots.size() > 0) {
            cachedSpots.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserSession.isLogin()){
            if (refreshLayout != null) {
                // The flag is cleared before the merge so it runs only once. The call passes
                // success "A00000", not empty, and remaining true, so the list shows the cached
                // spots and still allows load-more.
                if (sAdapterReady) {
                    sAdapterReady = false;
                    mergeCachedAndLoad("A00000", null, false, true);
                } else {
                    if (sFirstLoaded) {
                        sFirstLoaded = false;
                        scrollToTopAndStopRefresh();
                    }
                }
            }
        }else{
            showEmptyState(2131231767, 2131886943);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through the cache from the end so that removing index i does not shift any entry not
     * yet checked. A cached spot is dropped when a plain spot in the list (feed type not 14, no
     * news) already has the same feed id. For example, with cache [A(id 5), B(id 0)] and a loaded
     * spot with id 5, A is removed and only B is prepended. The list result is then handled with
     * the given values.
     */
    public void mergeCachedAndLoad(String error, String msg, boolean isEmpty, boolean remaining) {
        for (int i = cachedSpots.size() - 1; i >= 0; i--) {
            for (SpotData dataEntity : dataList) {
                if (dataEntity.getFeedType() != 14 && dataEntity.getNews() == null &&
                        cachedSpots.get(i).getFeedId() == dataEntity.getFeedId()) {
                    cachedSpots.remove(i);
                    break;
                }
            }
        }
        dataList.addAll(0, cachedSpots);
        handleListResult(error, msg, isEmpty, remaining);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // The third argument is 1 for praise and 0 for un-praise. The result (8263, or 8264
            // with no bean) flips the count and flag according to the server's isData.
            case 201: // 点赞动态
                praisePos = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(praisePos).getFeedId(), 1, handler);
                break;
            case 202: // 取消点赞动态
                praisePos = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(praisePos).getFeedId(), 0, handler);
                break;
            case 8263:
                SpotPraiseBean praiseBean = (SpotPraiseBean) msg.obj;
                handlePraiseResult(praiseBean);
                break;
            case 8264:
                handlePraiseResult(null);
                break;

            case 203: // 关注/取消关注
                followUserPos = msg.arg1;
                long uid = 0;
                boolean isFollow = false;
                // News items keep their author and follow state on the nested news user. Plain
                // spots keep them on the item itself. The current state decides whether to
                // unfollow or follow.
                if (dataList.get(followUserPos).getNews() != null) {
                    uid = dataList.get(followUserPos).getNews().getUser().getUid();
                    isFollow = dataList.get(followUserPos).getNews().getUser().isFollow();
                } else {
                    uid = dataList.get(followUserPos).getUser().getUid();
                    isFollow = dataList.get(followUserPos).isFollow();
                }
                if (isFollow) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
                            uid, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
                            uid, handler);
                }
                break;
            // Follow and unfollow each have a success code with a bean and a failure code passed
            // on as null, which the handlers treat as no network.
            case 8279:
                handleFollowResult((BaseBean) msg.obj);
                break;
            case 8280:
                handleFollowResult(null);
                break;
            case 8281:
                handleUnfollowResult((BaseBean) msg.obj);
                break;
            case 8288:
                handleUnfollowResult(null);
                break;

            case 204: // 分享
                int arg1 = msg.arg1;
                SpotData spotEntity = dataList.get(arg1);
                // The host activity must be a BaseShareAppCompatActivity, because the cast fails
                // otherwise. News items share the news, and plain spots share the spot.
                final BaseShareAppCompatActivity activity = (BaseShareAppCompatActivity) getActivity();
                if (spotEntity.getNews() == null) {
                    activity.setSpotShareData(spotEntity);
                } else {
                    activity.setNewsShareData(spotEntity.getNews());
                }
                activity.showShareDialog();
                break;

            case 205: // 举报
                deletePos = msg.arg1;
                showReportDialog();
                break;
            case 803: // 确认举报
                String content = (String) msg.obj;
                // News items are reported by news id and plain spots by feed id, through the same
                // reportSpot call.
                if (dataList.get(deletePos).getNews() == null) {
                    OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),
                            dataList.get(deletePos).getFeedId(), content, handler);
                } else {
                    OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),
                            dataList.get(deletePos).getNews().getNewsId(), content, handler);
                }
                break;
            case 805: // 屏蔽用户
                long uid2 = 0;
                if (dataList.get(deletePos).getNews() == null) {
                    uid2 = dataList.get(deletePos).getUser().getUid();
                } else {
                    uid2 = dataList.get(deletePos).getNews().getUser().getUid();
                }
                // Blocks the author of the chosen item, with the flag 1. The author is taken from
                // the news user when the item is news.
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
                        uid2, 1, handler);
                break;
            // All four result codes show the same toast and remove the item at deletePos. The -1
            // check stops a second result from removing another item.
            case 8336:
            case 8337:
            case 8416:
            case 8417:
                showResourceToast(2131887024);
                if (deletePos != -1) {
                    dataList.remove(deletePos);
                    listAdapter.notifyDataSetChanged();
                    deletePos = -1;
                }
                break;
            case 207: // 点赞资讯
                praisePos = msg.arg1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(praisePos).getNews().getNewsId(), 1, handler);
                break;
            case 208: // 取消点赞资讯
                praisePos = msg.arg1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(praisePos).getNews().getNewsId(), 0, handler);
                break;
            case 8197:
                NewsPraiseBean newsPraiseBean = (NewsPraiseBean) msg.obj;
                handleNewsPraiseResult(newsPraiseBean);
                break;
            case 8198:
                handleNewsPraiseResult(null);
                break;
            // Follows the author of a sub-feed. arg1 is the parent item and arg2 the index in its
            // feeds. The login check is done here before anything is stored.
            case 209: // 关注子动态的作者
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    return;
                }
                followFeedPos = msg.arg1;
                followSubPos = msg.arg2;
                SpotData spotEntity38 = dataList.get(followFeedPos).getFeeds().get(followSubPos);
                if (spotEntity38.isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
                            spotEntity38.getUser().getUid(), handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
                            spotEntity38.getUser().getUid(), handler);
                }
                break;

            case 810: // 显示编辑菜单
                actionPos = msg.arg1;
                // Only items with no video, no vote, and a feed type other than 6, 11 or 12 get
                // true as the first dialog argument.
                boolean canMove = dataList.get(actionPos).getVideo() == null &&
                        dataList.get(actionPos).getVote() == null &&
                        dataList.get(actionPos).getFeedType() != 6 &&
                        dataList.get(actionPos).getFeedType() != 11 &&
                        dataList.get(actionPos).getFeedType() != 12;
                showMyReleaseDialog(canMove,false,dataList.get(actionPos).isIstop());
                break;
            case 811: // 编辑
                startActivityForResult(SpotPostActivity.createEditIntent(getActivity(), dataList.get(actionPos)),
                        103);
                break;
            // The item is removed before the server answers. The delete result (8289/8290) only
            // shows a toast and does not restore the item on failure.
            case 813: // 删除
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(actionPos).getFeedId(), handler);
                removeItem(actionPos);
                listAdapter.notifyDataSetChanged();
                actionPos = -1;
                // The empty view is re-checked after the removal, so deleting the last item shows
                // the empty state.
                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 8289:
                handleDeleteResult((BaseBean) msg.obj);
                break;
            case 8290:
                handleDeleteResult(null);
                break;
            case 206: // 重新发送
                if (!isNetworkAvailable()) {
                    return;
                }
                pendingPostPos = (Integer) msg.obj;
                SpotData spotData = dataList.get(pendingPostPos);
                // A negative feed id is reset to 0 and the adapter redrawn before the repost is
                // sent.
                if (spotData.getFeedId() < 0) {
                    spotData.setFeedId(0);
                }
                listAdapter.notifyDataSetChanged();
                sendSpotPost(dataList.get(pendingPostPos));
                break;

            case 214: // 投票
                // arg1 is the index of the chosen option in the vote's items, and arg2 is the list
                // position.
                votePos = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(votePos).getVote().getVoteItem().get(msg.arg1).getItemId(),
                        dataList.get(votePos).getFeedId(), handler);
                break;
            case 8460:
                SpotVoteBean spotVoteBean = (SpotVoteBean) msg.obj;
                handleVoteResult(spotVoteBean);
                break;
            case 8461:
                handleVoteResult(null);
                break;
            case 215: // 不投票直接查看结果
                votePos = msg.arg2;
                // An item id of -1 asks for the vote results without casting a vote. It uses the
                // same result codes as a real vote.
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1,
                        dataList.get(votePos).getFeedId(), handler);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the send request from a list item and broadcasts it to the in-app post service.
     * Nothing is sent when the item has no images.
     */
    private void sendSpotPost(SpotData data) {
        List<SpotPicData> imgs = data.getImgs();
        if (imgs != null && imgs.size() > 0) {
            List<PhotoModel> photos = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                String src = imgs.get(i).getUrl();
                if (src.startsWith("file://")) { // 本地相册
                    src = src.substring(7);
                    PhotoModel photoModel = new PhotoModel(src);
                    photos.add(photoModel);
                }
            }
            Intent intent = new Intent();
            intent.setAction("com.hw.ov.service.SpotPostService");
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(getActivity().getPackageName());
            // Feed type 6 is sent with its long-text fields, template and feed id and no photos.
            // Every other type is sent with the local photos, headline and topic.
            if (data.getFeedType() == 6) {
                intent.putExtra("SpotPostActivity.entity", new SpotDelayDataEntity(
                        data.getContent(), data.getLongDatas(), data.getTemplate(),
                        data.getTextOrder(), userMobile, data.getAddr(),
                        data.getLng(), data.getLat(), data.getCreateTime(),
                        data.getFeedType(), data.getFeedId(), data.getDraftId()));
            } else {
                SpotDelayDataEntity dataEntity = new SpotDelayDataEntity(photos, userMobile,
                        data.getContent(), data.getAddr(), data.getHeadline(),
                        data.getLng(), data.getLat(), data.getCreateTime(),
                        data.getTopic() != null ? data.getTopic().getTopicId() : null,
                        data.getTopic() != null ? data.getTopic().getTitle() : null,
                        data.getFeedType(), data.getMobile(), data.getDraftId());
                intent.putExtra("SpotPostActivity.entity", dataEntity);
            }
            getActivity().sendBroadcast(intent);
        }
    }

    private void handlePraiseResult(SpotPraiseBean praiseBean) {
        // A null bean comes from the failure code and is shown as a no-network toast. praisePos is
        // then left set.
        if (praiseBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(praiseBean.getError())) {
            // isData is the praised state returned by the server, and the count moves by one in
            // that direction. For example, a count of 4 with isData true becomes 5 and up is set
            // to true.
            if (praiseBean.isData()) {
                if (praisePos != -1) {
                    dataList.get(praisePos).setUpCount(dataList.get(praisePos)
                            .getUpCount() + 1);
                    dataList.get(praisePos).setUp(true);
                }
            } else {
                if (praisePos != -1) {
                    dataList.get(praisePos).setUpCount(dataList.get(praisePos)
                            .getUpCount() - 1);
                    dataList.get(praisePos).setUp(false);
                }
            }
            // praisePos is reset only on success, and the list is not redrawn here.
            praisePos = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(praiseBean.getError(), praiseBean.getMsg()));
        }
    }

    private void handleNewsPraiseResult(NewsPraiseBean newsPraiseBean) {
        if (newsPraiseBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(newsPraiseBean.getError())) {
            // Same as the spot praise result, but it changes the nested news object and also
            // redraws the list.
            if (newsPraiseBean.isData()) {
                if (praisePos != -1) {
                    dataList.get(praisePos).getNews().setUpCount(dataList.get(praisePos)
                            .getNews().getUpCount() + 1);
                    dataList.get(praisePos).getNews().setUp(true);
                }
            } else {
                if (praisePos != -1) {
                    dataList.get(praisePos).getNews().setUpCount(dataList.get(praisePos)
                            .getNews().getUpCount() - 1);
                    dataList.get(praisePos).getNews().setUp(false);
                }
            }
            listAdapter.notifyDataSetChanged();
            praisePos = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(newsPraiseBean.getError(), newsPraiseBean.getMsg()));
        }
    }

    private void handleFollowResult(BaseBean result) {
        if (result == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        // For a top-level follow, every item by the same uid gets the new state, so all of that
        // author's posts stay in step. News items match on the news user and plain spots on the
        // item's own user.
        if ("A00000".equals(result.getError())) {
            if (followUserPos != -1) {
                if (dataList.get(followUserPos).getNews() != null) {
                    dataList.get(followUserPos).getNews().getUser().setFollow(true);
                    for (SpotData entity2 : dataList) {
                        if (entity2.getNews() != null) {
                            if (entity2.getNews().getUser().getUid() == dataList
                                    .get(followUserPos).getNews().getUser().getUid()) {
                                entity2.getNews().getUser().setFollow(true);
                            }
                        }
                    }
                } else {
                    dataList.get(followUserPos).setFollow(true);
                    for (SpotData entity2 : dataList) {
                        if (entity2.getUser() != null) {
                            if (entity2.getUser().getUid() == dataList
                                    .get(followUserPos).getUser().getUid()) {
                                entity2.setFollow(true);
                            }
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
                followUserPos = -1;
            } else {
                // Runs when no top-level follow is pending. It marks only the single sub-feed, not
                // other posts by the same author.
                if (followFeedPos != -1 && followSubPos != -1) {
                    dataList.get(followFeedPos).getFeeds().get(followSubPos).setFollow(true);
                    listAdapter.notifyDataSetChanged();
                    followFeedPos = -1;
                    followSubPos = -1;
                }
            }
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Mirror of handleFollowResult that sets the follow state to false.
     */
    private void handleUnfollowResult(BaseBean result) {
        if (result == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (followUserPos != -1) {
                if (dataList.get(followUserPos).getNews() != null) {
                    dataList.get(followUserPos).getNews().getUser().setFollow(false);
                    for (SpotData entity2 : dataList) {
                        if (entity2.getNews() != null) {
                            if (entity2.getNews().getUser().getUid() == dataList
                                    .get(followUserPos).getNews().getUser().getUid()) {
                                entity2.getNews().getUser().setFollow(false);
                            }
                        }
                    }
                } else {
                    dataList.get(followUserPos).setFollow(false);
                    for (SpotData entity2 : dataList) {
                        if (entity2.getUser() != null) {
                            if (entity2.getUser().getUid() == dataList
                                    .get(followUserPos).getUser().getUid()) {
                                entity2.setFollow(false);
                            }
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
                followUserPos = -1;
            } else {
                if (followFeedPos != -1 && followSubPos != -1) {
                    dataList.get(followFeedPos).getFeeds().get(followSubPos).setFollow(false);
                    listAdapter.notifyDataSetChanged();
                    followFeedPos = -1;
                    followSubPos = -1;
                }
            }
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Only shows a toast, since the item was already removed when the delete was sent.
     */
    private void handleDeleteResult(BaseBean result) {
        if (result == null) {
            showToast("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(result.getError())) {
                showToast("删除成功");
            } else {
                showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            }
        }
    }

    private void handleVoteResult(SpotVoteBean spotVoteBean) {
        if (spotVoteBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(spotVoteBean.getError())) {
            // The server returns the whole updated spot, which replaces the item in place. Its
            // vote gets the anim flag set to true.
            if (votePos != -1) {
                spotVoteBean.getData().getVote().setAnim(true);
                dataList.set(votePos, spotVoteBean.getData());
                listAdapter.notifyDataSetChanged();
                votePos = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(
                    spotVoteBean.getError(), spotVoteBean.getMsg()));
        }
    }

    @Override
    protected void fetchData() {
        // Requests page pageIndex of the followed feed, with 20 items per page.
        showEmptyState(2131231767, 2131886941);
        OkmApplication.getApiClient().getFollowSpots(UserSession.getUserInfo().getUserCookie(),
                pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        FollowSpotPack data = (FollowSpotPack) msg.obj;
        // The page counts as empty when the response, its data, or its follows list is missing, or
        // when the list has no entries.
        boolean isEmpty = data == null || data.getData() == null
                || data.getData().getFollows() == null
                || data.getData().getFollows().size() == 0;
        // A pull refresh clears the list first and passes the returned users to the adapter.
        // Load-more pages are added to the end.
        if (isPullRefreshing) {
            dataList.clear();
            if (data != null && data.getData() != null) {
                ((SpotAdapter3) listAdapter).setUsers(data.getData().getUsers());
            }
        }
        boolean remaining = false;
        if (data != null && data.getData() != null &&
                data.getData().getFollows() != null) {
            for (FollowSpotData dataEntity : data.getData().getFollows()) {
                // Source type 1 is a news entry wrapped in a new SpotData. Types 0 and 2 add the
                // feed itself, and any other type is skipped.
                if (dataEntity.getSourceType() == 1) {
                    SpotData spotEntity2 = new SpotData();
                    spotEntity2.setNews(dataEntity.getNews());
                    dataList.add(spotEntity2);
                } else if (dataEntity.getSourceType() == 0 ||
                        dataEntity.getSourceType() == 2) {
                    dataList.add(dataEntity.getFeed());
                }
            }
            remaining = data.getData().isRemaining();
        }
        // The cache is merged on every load. A null response passes null error and message, and
        // the base handling of list results deals with those.
        mergeCachedAndLoad(data == null ? null : data.getError(), data == null ? null : data.getMsg(), isEmpty, remaining);
    }
}
