/*
 * Lists the current user's spot posts page by page on top of BaseListFragment. It also handles the
 * actions that SpotAdapter3 posts to the shared handler: praise, share, the edit/top/delete menu
 * and voting. Each action records a row index in a position field and sends an API request; the
 * matching reply message reads that index back to update dataList. fetchData asks for twenty items
 * per page, and handleData merges each reply into dataList.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class SpotFeedFragment2 extends BaseListFragment<SpotData> {

    /**
     * praisePosition and votePosition hold a dataList index between a request and its reply and
     * are -1 when idle. Their reply handlers update no row while the value is -1.
     */
    private int praisePosition = -1;
    /**
     * Set by message 810 and read by 811, 812 and 813, so the menu message must arrive before any
     * of those. Message 813 puts it back to -1.
     */
    private int operatePosition = -1;
    private int votePosition = -1;

    public static SpotFeedFragment2 newInstance(int catId, String name) {
        SpotFeedFragment2 fragment = new SpotFeedFragment2();

        Bundle args = new Bundle();
        args.putInt("position", catId);
        args.putString("name", name);
        fragment.setArguments(args);

        return fragment;
    }

    private void handleDeleteResult(BaseBean baseResult) {
        if (baseResult == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseResult.getError())) {
            showToast("删除成功");
        } else {
            showToast(ErrorMessages.resolveMessage(baseResult.getError(), baseResult.getMsg()));
        }
    }

    /**
     * The reply's data flag decides the change, not which message sent the request. True adds one
     * to the row's count and marks it up; false subtracts one and clears the mark, so a count of 4
     * becomes 5 on true. praisePosition is reset only on the success path.
     */
    private void handlePraiseResult(SpotPraiseBean spotPraiseBean) {
        if (spotPraiseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(spotPraiseBean.getError())) {
            if (spotPraiseBean.isData()) {
                if (praisePosition != -1) {
                    dataList.get(praisePosition).setUpCount(dataList.get(praisePosition).getUpCount() + 1);
                    dataList.get(praisePosition).setUp(true);
                }
            } else {
                if (praisePosition != -1) {
                    dataList.get(praisePosition).setUpCount(dataList.get(praisePosition).getUpCount() - 1);
                    dataList.get(praisePosition).setUp(false);
                }
            }

            praisePosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(spotPraiseBean.getError(), spotPraiseBean.getMsg()));
        }
    }

    /**
     * Handles the reply to the set-top request from message 812. Only the success path touches the
     * list, through scrollToTopAndStopRefresh.
     */
    private void handleActionResult(BaseBean baseResult) {
        if (baseResult == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseResult.getError())) {
            scrollToTopAndStopRefresh();
        } else {
            showToast(ErrorMessages.resolveMessage(baseResult.getError(), baseResult.getMsg()));
        }
    }

    /**
     * On success the row is replaced by the post the server returned, with its vote set to
     * animate. Counts shown after voting therefore come from the reply, not from local arithmetic.
     */
    private void handleVoteResult(SpotVoteBean spotVoteBean) {
        if (spotVoteBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(spotVoteBean.getError())) {
            if (votePosition != -1) {
                spotVoteBean.getData().getVote().setAnim(true);
                dataList.set(votePosition, spotVoteBean.getData());
                listAdapter.notifyDataSetChanged();
                votePosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(spotVoteBean.getError(), spotVoteBean.getMsg()));
        }
    }

    @Override
    protected void setupContent() {
        listAdapter = new SpotAdapter3(getActivity(), dataList, handler);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void initData2() {
        super.initData2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are considered. Request 103 is the edit screen opened by message
        // 811, and its result is followed by finishRefreshAndScroll(false).
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 103) {
            finishRefreshAndScroll(false);
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        switch (msg.what) {
            case 201:
                // Messages 201 and 202 carry the row in arg1. They differ only in the flag passed
                // to praiseSpot: 1 and 0 respectively.
                praisePosition = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(praisePosition).getFeedId(), 1, handler);
                break;
            case 202:
                praisePosition = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(praisePosition).getFeedId(), 0, handler);
                break;
            case 8263:
                handlePraiseResult((SpotPraiseBean) msg.obj);
                break;
            case 8264:
                handlePraiseResult(null);
                break;
            case 204:
                // Sharing hands the row to the host activity, which must be a
                // BaseShareFragmentActivity or the cast throws ClassCastException.
                int position = msg.arg1;
                SpotData forword = dataList.get(position);
                BaseShareFragmentActivity shareFragmentActivity = (BaseShareFragmentActivity) getActivity();
                shareFragmentActivity.bindSpotData(forword);
                shareFragmentActivity.showShareDialog();
                break;
            case 810:
                // The first dialog argument is true only for a plain post: no video, no vote, and
                // a feedType other than 6, 11 and 12. A post with feedType 6 gets false even with
                // no video or vote. The third argument passes the row's current top state.
                operatePosition = msg.arg1;
                showMyReleaseDialog(dataList.get(operatePosition).getVideo() == null && dataList.get(operatePosition).getVote() == null &&
                                (dataList.get(operatePosition).getFeedType() != 6) &&
                                (dataList.get(operatePosition).getFeedType() != 11) &&
                                (dataList.get(operatePosition).getFeedType() != 12),
                        true,
                        dataList.get(operatePosition).isIstop());
                break;
            case 811:
                startActivityForResult(SpotPostActivity.createEditIntent(getActivity(), dataList.get(operatePosition)), 103);
                break;
            case 812:
                // Sends 0 when the row is already on top and 1 when it is not, so the request
                // flips the current state.
                OkmApplication.getApiClient().setSpotTop(UserSession.getUserInfo().getUserCookie(), dataList.get(operatePosition).getFeedId(), dataList.get(operatePosition).isIstop() ? 0 : 1, null, handler);
                break;
            case 8424:
                handleActionResult((BaseBean) msg.obj);
                break;
            case 8425:
                handleActionResult(null);
                break;
            case 813:
                // The row is removed and the adapter notified right after the delete request goes
                // out, without waiting for the reply. The reply on 8289 or 8290 only shows a
                // toast.
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(operatePosition).getFeedId(), handler);
                removeItem(operatePosition);
                listAdapter.notifyDataSetChanged();
                operatePosition = -1;

                // The empty layout is toggled here because this local removal does not pass
                // through handleData; deleting the last row shows it.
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
            case 214:
                // Vote messages carry the option index in arg1 and the row in arg2. 214 sends the
                // chosen option's item id, while 215 sends -1 for the same post.
                votePosition = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), ((VoteItemData) dataList.get(votePosition).getVote().getVoteItem().get(msg.arg1)).getItemId(), dataList.get(votePosition).getFeedId(), handler);
                break;
            case 8460:
                handleVoteResult((SpotVoteBean) msg.obj);
                break;
            case 8461:
                handleVoteResult(null);
                break;

            case 215:
                votePosition = msg.arg2;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(votePosition).getFeedId(), handler);
                break;
        }
    }

    @Override
    protected void fetchData() {
        // Passes the empty-list image and text to showEmptyState, then requests page pageIndex
        // with twenty items per page.
        showEmptyState(R.mipmap.ic_no_list_store, R.string.empty_store);
        OkmApplication.getApiClient().getMySpots(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        SpotPack spotPack = (SpotPack) msg.obj;
        // isEmpty describes only this reply: a null pack, null data, a null feed list or a
        // zero-length one all count.
        boolean isEmpty = (spotPack == null) || (spotPack.getData() == null) ||
                (spotPack.getData().getFeeds() == null) || (spotPack.getData().getFeeds().size() == 0);

        // Page 1 replaces the list and later pages append to it. hasMore stays false when the pack
        // or its data is null, and a null pack passes a null error and message to
        // handleListResult.
        if (pageIndex == 1) {
            dataList.clear();
        }

        boolean hasMore = false;
        if (spotPack != null && spotPack.getData() != null) {
            if (spotPack.getData().getFeeds() != null) {
                dataList.addAll(spotPack.getData().getFeeds());
            }
            hasMore = spotPack.getData().isRemaining();
        }

        handleListResult(spotPack == null ? null : spotPack.getError(),
                spotPack != null ? spotPack.getMsg() : null,
                isEmpty, hasMore);
    }
}
