/*
 * A ListView that shows a shared footer row for paging and asks an OnLoadListener for the next
 * page when scrolling stops with the footer as the last visible row. Two flags gate that request:
 * loading is set when a load is requested and cleared only by resetLoading, and fullLoaded is set
 * by setLoadingState or setResultSize when no further page is expected. The caller reports each
 * page through setResultSize, whose count compared with pageSize picks which footer views show.
 * canPullDown lets a pull-to-refresh container start a pull only when the list is fully scrolled
 * to its top.
 */
package com.hw.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hw.view.R;
import com.hw.view.pulltorefresh.pullable.Pullable;

public class AutoListView extends ListView implements AbsListView.OnScrollListener, Pullable {
    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private LayoutInflater inflater;
    private View footerView;
    private TextView loadFullView;
    private TextView noDataView;
    private TextView moreView;
    private ProgressBar loadingBar;

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated with no parent and added as a footer. It starts GONE, so the list shows no
        // footer row until a state method makes it visible.
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullView = (TextView) footerView.findViewById(R.id.loadFull);
        noDataView = (TextView) footerView.findViewById(R.id.noData);
        moreView = (TextView) footerView.findViewById(R.id.more);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);
        // 设置滚动监听事件
        this.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        this.setOnScrollListener(this);
    }

    @Override
    public boolean canPullDown() {
        // An empty list has no child to measure, so pulling is refused. Otherwise the first
        // visible item must be adapter position 0 and its top edge must not be above the list's
        // top; a top of -5 after a slight scroll gives false.
        if (getCount() == 0) {
            // 没有item的时候不可以下拉刷新
            return false;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    /**
     * true shows the spinner and the "more" text and allows paging again; false shows the
     * fully-loaded text and stops further loads. In both cases the footer becomes visible and
     * loading is left unchanged.
     */
    public void setLoadingState(boolean state) {
        if (state) {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = false;
            loadFullView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = true;
            loadFullView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
    }

    private boolean autoLoadEnabled = true;

    /**
     * The last visible position must equal the footer's position, so the footer itself has to be
     * on screen. loading is set after notifyLoad returns, so a listener that calls resetLoading
     * synchronously is overridden.
     */
    public void loadMoreIfAtBottom(AbsListView view, int scrollState) {
        if (!autoLoadEnabled){
            return;
        }
        try {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !loading
                    && !fullLoaded
                    && view.getLastVisiblePosition() == view
                    .getPositionForView(footerView)) {
                footerView.setVisibility(View.VISIBLE);
                // 如果滚动到最后一行，则auto to load
                notifyLoad();
                loading = true;
            }
        } catch (Exception e) {

        }
    }

    private OnLoadListener onLoadListener;
    private boolean loading;
    private boolean fullLoaded;

    public void notifyLoad() {
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }

    public void resetLoading() {
        loading = false;
    }

    public TextView getLoadFull() {
        return loadFullView;
    }

    /**
     * Only setResultSize reads this value, to tell a full page apart from the last page.
     */
    private int pageSize = 20; // 设置为每页加载的数据数

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动时到了最后一项
        loadMoreIfAtBottom(view, scrollState);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * With pageSize 20, a count of 0 hides the whole footer and stops paging. A count of 1 to 19
     * shows the fully-loaded text and stops paging. Exactly 20 shows the spinner and keeps paging.
     * Negative counts, or counts above 20, match no branch and leave the footer and flags as they
     * were.
     */
    public void setResultSize(int resultSize) {
        if (resultSize == 0) {
            footerView.setVisibility(View.GONE);
            fullLoaded = true;
            loadFullView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else if (resultSize > 0 && resultSize < pageSize) {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = true;
            loadFullView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = false;
            loadFullView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

}
