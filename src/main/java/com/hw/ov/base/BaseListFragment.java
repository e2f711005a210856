/*
 * Runs a paged list screen: pulling down reloads page 1, reaching the list end loads the next
 * page, and subclasses supply fetchData and handleData. Replies arrive as handler messages in
 * handleMessage2, which stops the spinner. A null payload shows an error state or tip and rolls
 * back the page counter; any other payload goes to handleData, and the refresh header is closed.
 * handleListResult then switches between the empty view and the list. A tip bar is shown by the
 * showNew methods and slid away by a delayed message two seconds later.
 */
package com.hw.ov.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.dialog.CommonBottomDialog;
import com.hw.ov.dialog.MoreVideoDialog;
import com.hw.ov.dialog.MyReleaseDialog;
import com.hw.ov.dialog.ReportAdDialog;
import com.hw.ov.dialog.ReportDialog;
import com.hw.ov.dialog.ReportNewsDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.fragment.NewsListFragment2;
import com.hw.ov.utils.DensityUtils;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type kept in dataList; subclasses must implement setupContent, fetchData and
 * handleData.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Static, so these flags are shared by every list fragment instance and outlive any single
     * fragment.
     */
    protected static boolean sFirstLoaded;
    protected static boolean sAdapterReady = false;
    /**
     * Subclasses fill this list and removeItem shrinks it; its size decides between the empty view
     * and the list after a failure or a pull refresh.
     */
    protected List<T> dataList = new ArrayList<>();

    /**
     * Read only inside setListeners, so it must be set before that call to keep the layout from
     * refreshing by itself.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * Latch that lets one pull load the stored refresh time into the header only once; it clears
     * when the status turns positive and resets when it drops to zero or below.
     */
    protected boolean refreshTimeUpdatable = true;

    protected PullToRefreshLayout refreshLayout;
    protected AutoListView listView;
    protected BaseAdapter listAdapter;

    protected LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    protected TextView tipText;

    /**
     * One-based page number: reset to 1 on pull-down, raised on load-more, and lowered again when
     * a load-more reply fails; e.g. page 2 goes to 3 on load-more and back to 2 if the reply is
     * null.
     */
    protected int pageIndex = 1;
    protected int currentPosition = -1;

    /**
     * True from a pull-down until finishRefresh; it decides whether finishRefresh closes the
     * header and keeps a failed pull from lowering pageIndex.
     */
    protected boolean isPullRefreshing;
    protected boolean refreshRequested;

    protected CommonBottomDialog bottomDialog;
    private View bottomContentView;
    private ReportDialog reportDialog;
    private ReportAdDialog reportAdDialog;
    private ReportNewsDialog reportNewsDialog;
    private MoreVideoDialog moreVideoDialog;
    private MyReleaseDialog myReleaseDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false so the fragment machinery, not the inflater, adds the view to the
        // container.
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_view);
        listView = view.findViewById(R.id.lv_list);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyImage = view.findViewById(R.id.iv_state);
        emptyText = view.findViewById(R.id.tv_state);
        loadingImage = view.findViewById(R.id.iv_loading);
        tipText = view.findViewById(R.id.tv_tip);

        // Called after every view is looked up, so subclasses can use listView and the other
        // fields here, for instance to create listAdapter.
        setupContent();
    }

    protected abstract void setupContent();

    @Override
    public void setListeners() {
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view is the retry path: it starts the same refresh as a manual
                // pull.
                refreshRequested = true;
                refreshLayout.autoRefresh();
            }
        });

        if (autoRefreshEnabled) {
            refreshLayout.setAutoRefresh(true);
        }

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Marking the pull and resetting to page 1 before loadData lets the reply path
                // know this was a full reload.
                isPullRefreshing = true;
                pageIndex = 1;
                loadData();
            }
        });

        // 加载更多
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advanced before the fetch; a failed reply lowers it again in handleMessage2.
                pageIndex++;
                loadData();
            }
        });

        refreshLayout.setOnRefreshStatusListener(new PullToRefreshLayout.OnRefreshStatusListener() {
            @Override
            public void onStatusChanged(int ty) {
                // The first positive status of a pull hides the tip bar and cancels its pending
                // slide-away, so the animation cannot run mid-pull.
                if (ty > 0 && refreshTimeUpdatable) {
                    refreshTimeUpdatable = false;
                    if (tipText != null) {
                        tipText.setVisibility(View.GONE);
                        handler.removeMessages(20482);
                    }

                    // Keyed by the runtime class name, the same key finishRefresh saves under, so
                    // each subclass shows its own last refresh time.
                    refreshLayout.setRefreshTime(getStoredValue(BaseListFragment.this.getClass().getName()));
                } else if (ty <= 0){
                    refreshTimeUpdatable = true;
                }

                onRefreshStatusChanged(ty);
            }
        });

        if (this instanceof NewsListFragment2 && pageType != 0) {
            // The spinner runs only while there is nothing to show yet; hideLoading stops it when
            // a reply arrives.
            if (dataList != null && dataList.isEmpty()) {
                startLoadingAnimation();
            }
        } else {
            if (dataList != null && dataList.isEmpty()) {
                startLoadingAnimation();
            }
        }
    }

    /**
     * Hook for subclasses, called on every status change after the base handling.
     */
    protected void onRefreshStatusChanged(int ty) {

    }

    @Override
    public void initData2() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    protected abstract void fetchData();

    protected abstract void handleData(Message msg);

    /**
     * Both the pull-down and load-more listeners go through here, so overriding this changes both
     * paths.
     */
    protected void loadData() {
        fetchData();
    }

    /**
     * Does nothing before initViews has found the image; the drawable is cast to AnimationDrawable
     * and cached on the first call.
     */
    protected void startLoadingAnimation() {
        if (loadingImage == null) {
            return;
        }

        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }

        loadingAnimation.start();
    }

    protected void showBottomDialog(View.OnClickListener onClickListener) {
        // The content view is inflated once together with the dialog, and the listeners are set
        // on that same view on every call, so the latest caller's action is the one attached.
        if (bottomDialog == null) {
            bottomContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_report, null);
            bottomDialog = new CommonBottomDialog(getActivity(), bottomContentView);
        }
        View contentView = bottomContentView;

        contentView.findViewById(R.id.tv_report).setOnClickListener(onClickListener);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    protected void showMoreVideoDialog(boolean showReportVideo, boolean showDismissVideo) {
        if (moreVideoDialog == null) {
            // Each dialog is built once and handed the fragment's handler, so choices made in it
            // come back as messages.
            moreVideoDialog = new MoreVideoDialog(getActivity(), handler);
        }

        // Note the crossover: showDismissVideo drives the primary state and showReportVideo the
        // secondary one.
        moreVideoDialog.updatePrimaryState(showDismissVideo);
        moreVideoDialog.updateSecondaryState(showReportVideo);
        moreVideoDialog.show();
    }

    protected void showMyReleaseDialog(boolean showServiceEvaluation, boolean showRecommendSetting, boolean showNewsManagement) {
        if (myReleaseDialog == null) {
            myReleaseDialog = new MyReleaseDialog(getActivity(), handler);
        }

        myReleaseDialog.setOptions(showServiceEvaluation, showRecommendSetting, showNewsManagement);
        myReleaseDialog.show();
    }

    protected void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getActivity(), handler);
        }

        reportDialog.show();
    }

    protected void showReportAdDialog() {
        if (reportAdDialog == null) {
            reportAdDialog = new ReportAdDialog(getActivity(), handler);
        }

        reportAdDialog.show();
    }

    protected void showReportNewsDialog() {
        if (reportNewsDialog == null) {
            reportNewsDialog = new ReportNewsDialog(getActivity(), handler);
        }

        reportNewsDialog.show();
    }

    /**
     * Unlike showNewCountTip this does not check tipText for null. The top margin is reset to 0
     * because the slide-away animation leaves it negative.
     */
    protected void showNewTip(long newCount) {
        if (!isAdded()) {
            return;
        }
        tipText.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tipText.requestLayout();

        // A positive count picks the new-news colors and text; zero or a negative count picks the
        // no-new-news ones.
        if (newCount > 0) {
            tipText.setBackgroundColor(getResources().getColor(R.color.hw_tip_new_news_bg));
            tipText.setTextColor(getResources().getColor(R.color.hw_tip_new_news_text));
            tipText.setText(R.string.hw_tip_get_new_news);
        } else {
            tipText.setBackgroundColor(getResources().getColor(R.color.hw_tip_no_new_news_bg));
            tipText.setTextColor(getResources().getColor(R.color.hw_tip_no_new_news_text));
            tipText.setText(R.string.hw_tip_no_new_news);
        }

        // 20482 hides the tip bar again
        handler.removeMessages(20482);
        // Removing first restarts the two-second timer on each call instead of queueing several
        // slide-aways.
        handler.sendEmptyMessageDelayed(20482, 2000L);
    }

    /**
     * Returns false when detached or tipText is missing so the caller can fall back;
     * handleMessage2 shows a toast instead.
     */
    protected boolean showNewCountTip(int newCount) {
        if (!isAdded()) {
            return false;
        }

        if (tipText == null) {
            return false;
        }

        tipText.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tipText.requestLayout();

        tipText.setBackgroundColor(getResources().getColor(R.color.hw_tip_new_news_bg));
        tipText.setTextColor(getResources().getColor(R.color.hw_tip_new_news_text));
        // -1 means no network and 0 means nothing more; any other value fills the format string,
        // e.g. 5 becomes that string with 5 inserted.
        if (newCount == -1) {
            tipText.setText(R.string.hw_tip_network_disable);
        } else if (newCount == 0) {
            tipText.setText(R.string.hw_tip_no_more_news);
        } else {
            String format = getString(R.string.hw_tip_video_news_count);
            tipText.setText(String.format(format, newCount));
        }

        handler.removeMessages(20482);
        handler.sendEmptyMessageDelayed(20482, 2000L);

        return true;
    }

    /**
     * Has no effect if startLoadingAnimation never ran, since both fields stay null.
     */
    protected void hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }

        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    private void showNetworkErrorState() {
        emptyImage.setImageResource(R.drawable.img_network_error);
        emptyText.setText(R.string.hw_text_network_error_tip);
    }

    protected void showEmptyState(int emptyImageId, int emptyTextId) {
        emptyImage.setImageResource(emptyImageId);
        emptyText.setText(emptyTextId);
    }

    public void scrollToTop() {
        if (listView == null) {
            return;
        }

        listView.setSelection(0);
    }

    /**
     * Optionally jumps to the first row, then starts an automatic refresh when the layout allows
     * one.
     */
    public void finishRefreshAndScroll(boolean scrollTop) {
        if (scrollTop) {
            scrollToTop();
        }

        if (refreshLayout != null && refreshLayout.canAutoRefresh()) {
            refreshLayout.autoRefresh();
        }
    }

    public void scrollToTopAndStopRefresh() {
        scrollToTop();

        if (refreshLayout != null && refreshLayout.canAutoRefresh()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        int what = msg.what;

        // hide the tip bar by sliding it up
        if (what == 20482) {
            if (tipText == null) {
                return;
            }

            // Slides the bar off by animating its top margin from 0 to minus 30dp over 500 ms; the
            // bar stays VISIBLE, and the showNew methods bring it back by resetting the margin.
            ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtils.dp2px(getActivity(), 30.0F));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int cur = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
                    layoutParams.setMargins(0, -cur, 0, 0);
                    tipText.requestLayout();
                }
            });
            animator.setDuration(500);
            animator.start();
            return;
        }

        // Every listed value is treated as a list reply: a null obj is a failure and anything else
        // goes to handleData.
        switch (msg.what) {
            case 8193:
            case 8194:
            case 8209:
            case 8210:
            case 8228:
            case 8229:
            case 8232:
            case 8233:
            case 8240:
            case 8241:
            case 8246:
            case 8247:
            case 8248:
            case 8249:
            case 8256:
            case 8257:
            case 8258:
            case 8259:
            case 8260:
            case 8261:
            case 8293:
            case 8294:
            case 8319:
            case 8320:
            case 8321:
            case 8322:
            case 8327:
            case 8329:
            case 8352:
            case 8353:
            case 8358:
            case 8359:
            case 8366:
            case 8367:
            case 8378:
            case 8379:
            case 8380:
            case 8381:
            case 8384:
            case 8385:
            case 8396:
            case 8397:
            case 8414:
            case 8415:
            case 8420:
            case 8421:
            case 8422:
            case 8423:
            case 8442:
            case 8443:
            case 8456:
            case 8457:
            case 12299:
            case 12300:
            case 32769:
            case 32770:
                hideLoading();
                if (msg.obj == null) {
                    // With no data on screen, the empty view replaces the list; the error image
                    // and text are set only while attached, because they need resources.
                    if (dataList == null || dataList.size() == 0) {
                        if (isAdded()) {
                            showNetworkErrorState();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (!showNewCountTip(-1)){
                        showToast("当前无网络，请稍后再试");
                    }
                    // Only a failed load-more gives back the page it claimed; a failed pull keeps
                    // pageIndex at 1.
                    if (!isPullRefreshing && pageIndex > 1) {
                        pageIndex--;
                    }
                    // Closes the header only if a pull was in progress; load-more replies leave it
                    // untouched.
                    finishRefresh(PullToRefreshLayout.FAIL);
                } else {
                    handleData(msg);
                    finishRefresh(PullToRefreshLayout.SUCCEED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The timestamp is saved only when a pull ends, under the class-name key that the status
     * listener reads back.
     */
    protected void finishRefresh(int code) {
        if (isPullRefreshing) {
            isPullRefreshing = false;

            if (refreshLayout != null) {
                refreshLayout.finishRefresh(code);
                saveTimeStamp(getClass().getName());
            }
        }
    }

    /**
     * 刷新完成
     */
    protected void handleListResult(String result, String message, boolean isPullRefresh, boolean hasMore) {
        // Only an exact match of this result code updates the views; any other code shows the
        // resolved error text. dataList must already hold the new items, and listAdapter must have
        // been set in setupContent. After a pull refresh an empty list shows the empty view, while
        // a load-more always shows the list.
        if ("A00000".equals(result)) {
            if (isPullRefresh) {
                // 刷新成功后无数据
                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    showResourceToast(2131886970);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            // hasMore sets whether the footer keeps offering more pages, and resetLoading clears
            // the footer's loading state so the next load can fire.
            listView.setLoadingState(hasMore);
            listView.resetLoading();
            // 刷新适配器数据
            listAdapter.notifyDataSetChanged();
        } else {
            showToast(ErrorMessages.resolveMessage(result, message));
        }
    }

    /**
     * 刷新完成
     */
    protected void handleListResultNoAdapter(String result, String message, boolean isPullRefresh, boolean hasMore, boolean hasChanged) {
        // Same flow as handleListResult but leaves the adapter refresh to the caller.
        if ("A00000".equals(result)) {
            if (isPullRefresh) {
                // 刷新成功后无数据
                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    showResourceToast(2131886970);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            listView.setLoadingState(hasMore);
            listView.resetLoading();
        } else {
            showToast(ErrorMessages.resolveMessage(result, message));
        }
    }

    /**
     * Rejects out-of-range positions: with 3 items, 0 to 2 pass and 3 fails because 3 - 1 < 3. The
     * adapter is not notified, so the caller must refresh it.
     */
    protected boolean removeItem(int position) {
        if (dataList == null || dataList.size() - 1 < position || position < 0) {
            return false;
        }

        dataList.remove(position);
        return true;
    }

}
