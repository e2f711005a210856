/*
 * Shows the signed-in user's comments in a paged list with one native express ad, and lets the
 * user delete a comment from a bottom dialog. fetchData requests pages of 20, and handleData
 * merges each reply into dataList after dropping entries with a negative status. A pull refresh
 * clears the list and posts message 602, which starts an ad load with this fragment as listener.
 * onADLoaded places the first returned view into ads, which is also given to the adapter, and
 * onADClosed takes it out again. A delete flows from message 305 through the dialog to the API,
 * and the reply comes back as 12297 or 12298.
 */
package com.hw.ov.fragment;

import android.os.Message;
import android.view.View;

import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.CommentAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.DataBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment2 extends BaseListFragment<CommentData> implements NativeExpressAD.NativeExpressADListener {
    /**
     * Ad entries handed to the adapter in setupContent; created in initData2 and refilled by
     * resetAds.
     */
    private List<AdData> ads;
    // 当前选中的item
    private int selectedPosition = -1;

    public static CommentFragment2 newInstance() {
        return new CommentFragment2();
    }

    /**
     * 过滤已删除的评论
     */
    private List<CommentData> removeDeletedComments(List<CommentData> list) {
        // The list is changed in place and then returned. For statuses [0, -1, -1, 1], index 1 is
        // removed, i steps back to 0 and then forward to 1, where the second -1 now sits; the
        // result is [0, 1].
        for (int i = 0; i < list.size(); i++) {
            CommentData commentData = list.get(i);
            if (commentData.getStatus() < 0) {
                // 已删除的评论
                list.remove(i);

                // list数组长度减少后，若不将索引值减1，会漏检测下一个索引对应的元素
                i--;
            }
        }

        return list;
    }

    private void showDeleteResult(DataBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(bean.getError())) {
            showToast("删除成功");
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void resetAds() {
        if (ads != null) {
            ads.clear();
        }

        // The list is cleared first so that a new ad load replaces the old ad instead of adding a
        // second one.
        AdData adData = new AdData(0, expressAdView);
        ads.add(adData);

        // The adapter has to be notified because it reads ads when it builds rows.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupContent() {
        // 设置Adapter
        listAdapter = new CommentAdapter(getActivity(), dataList, handler);
        ((CommentAdapter) listAdapter).setAds(ads);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void initData2() {
        super.initData2();

        if (ads == null) {
            ads = new ArrayList<>();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Only the first view is used, even if the SDK returns several.
        expressAdView = list.get(0);
        resetAds();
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
    public void onADClosed(NativeExpressADView adView) {
        if (listAdapter == null || ads == null || ads.size() == 0) {
            return;
        }

        // Matching is by reference to the closed view. The loop breaks right after the remove, so
        // the iterator is never advanced over a list it has changed.
        for (AdData ad : ads) {
            if (ad.getNativeExpressADView() == adView) {
                ads.remove(ad);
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
    public void onNoAD(AdError adError) {

    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 12297:
                // msg.obj is expected to hold the DataBean reply to the delete request; a null
                // bean is reported as no network.
                showDeleteResult((DataBean) msg.obj);
                break;

            case 12298:
                showDeleteResult(null);
                break;

            case 305:
                // The row position comes in arg1. It is held in selectedPosition until a delete is
                // chosen in the dialog.
                selectedPosition = msg.arg1;
                showBottomDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 means no row is pending, for example after a delete has already
                        // finished.
                        if (selectedPosition == -1) {
                            return;
                        }

                        // Source type 1 takes the id from the news item and type 2 from the feed.
                        // Any other type sends 0.
                        long sourceId = 0;
                        if (dataList.get(selectedPosition).getSourceType() == 1) {
                            sourceId = dataList.get(selectedPosition).getNews().getNewsId();
                        } else if (dataList.get(selectedPosition).getSourceType() == 2) {
                            sourceId = dataList.get(selectedPosition).getFeed().getFeedId();
                        }
                        OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), "" +
                                sourceId, dataList.get(selectedPosition).getCommentId(), handler);

                        // The row is removed locally without waiting for the server reply; the
                        // reply only produces a toast through 12297 or 12298.
                        bottomDialog.dismiss();
                        removeItem(selectedPosition);
                        listAdapter.notifyDataSetChanged();

                        // 重置为-1
                        selectedPosition = -1;

                        // The empty layout is switched here because a delete can empty the list
                        // without a new fetch.
                        if (dataList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case 602:
                // 可以加载广告
                loadExpressAdOnce(this);
                break;
        }
    }

    @Override
    protected void fetchData() {
        // The empty state is set up with its resource ids before each request.
        showEmptyState(2131231765, 2131886938);
        OkmApplication.getApiClient().getUserComments(UserSession.getUserInfo().getUserCookie(), UserSession
                .getUserInfo().getUid(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        CommentPack pack = (CommentPack) msg.obj;

        boolean isEmptyData = false;
        if (pack == null || pack.getData() == null || pack.getData().getComments() == null ||
                pack.getData().getComments().size() == 0) {
            isEmptyData = true;
        }

        // 刷新时清空原数据，重新加载广告
        if (isPullRefreshing) {
            dataList.clear();
            handler.sendEmptyMessage(602);
        }

        boolean hasMore = false;
        if (pack != null && pack.getData() != null) {
            if (pack.getData().getComments() != null) {
                dataList.addAll(removeDeletedComments(pack.getData().getComments()));
            }

            // hasMore stays false when the pack or its data is missing, which stops further
            // paging.
            hasMore = pack.getData().isRemaining();
        }

        String error = pack == null ? null : pack.getError();
        String msgStr = pack == null ? null : pack.getMsg();
        // A null pack passes null error and message, so the base class gets the empty flag with no
        // server error text.
        handleListResult(error, msgStr, isEmptyData, hasMore);
    }
}
