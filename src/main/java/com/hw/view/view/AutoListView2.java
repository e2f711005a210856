/*
 * A ListView with footer-driven paging that asks an OnLoadListener for more rows when scrolling
 * stops at the footer. It also reports a position to an OnTopChangeListener while the list
 * scrolls. The loading and fullLoaded flags gate each request. A short or empty page passed to
 * setResultSize sets fullLoaded and leaves loading as it was. The footer starts INVISIBLE, and
 * setResultSize keeps it visible even for an empty result, hiding only its inner views.
 */
package com.hw.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hw.view.R;

public class AutoListView2 extends ListView implements AbsListView.OnScrollListener {
    public AutoListView2(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView2(Context context, AttributeSet attrs, int defStyle) {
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
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullView = (TextView) footerView.findViewById(R.id.loadFull);
        noDataView = (TextView) footerView.findViewById(R.id.noData);
        moreView = (TextView) footerView.findViewById(R.id.more);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);
        // 设置滚动监听事件
        this.addFooterView(footerView);
        // INVISIBLE rather than GONE keeps the footer's height in the layout before any result
        // arrives.
        footerView.setVisibility(INVISIBLE);
        this.setOnScrollListener(this);
    }

    private boolean autoLoadEnabled = true;

    private void loadMoreIfAtBottom(AbsListView view, int scrollState) {
        if (!autoLoadEnabled){
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            System.out
                    .println("listview == " + (view.getLastVisiblePosition()));
            System.out.println("listview == "
                    + (view.getPositionForView(footerView)));
        }
        try {
            // Loading fires only when scrolling stops, no load is pending, the footer is the last
            // visible row and more pages remain. setResultSize with a full page clears the loading
            // flag so the next load can be triggered.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !loading
                    && view.getLastVisiblePosition() == view
                        .getPositionForView(footerView)
                    && !fullLoaded) {
                footerView.setVisibility(View.VISIBLE);
                // 如果滚动到最后一行，则auto to load
                notifyLoad();
                loading = true;
            }
        } catch (Exception e) {

        }
    }

    private OnLoadListener onLoadListener;
    private OnTopChangeListener onTopChangeListener;
    private boolean loading = false;
    private boolean fullLoaded = false;

    public void notifyLoad() {
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }

    private int pageSize = 20; // 设置为每页加载的数据数

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback while item 0 is the first visible row, so the listener
        // can receive 0 many times in a row.
        if (firstVisibleItem == 0) {
            if (onTopChangeListener != null) {
                onTopChangeListener.onPositionChanged(0);
                Log.e("log", "滑到顶部");
            }
        }
    }

    // ListView最顶部显示的Item的id
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTopChangeListener != null) {
            // Reports a 1-based position: a first visible position of 3 gives 4. At the top, both
            // this callback and onScroll can report, one sending 1 and the other 0.
            int topId = getFirstVisiblePosition() + 1;
            onTopChangeListener.onPositionChanged(topId);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动时到了最后一项
        loadMoreIfAtBottom(view, scrollState);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        // Setting any listener, even null, turns auto loading back on.
        autoLoadEnabled = true;
        this.onLoadListener = listener;
    }

    public void setOnTopChangeListener(OnTopChangeListener onTopChangeListener) {
        this.onTopChangeListener = onTopChangeListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnTopChangeListener {
        void onPositionChanged(int topId);
    }

    /**
     * With pageSize 20, counts of 0 and of 1 to 19 both mark the list as fully loaded and leave
     * the footer visible with every inner view hidden. Exactly 20 shows the spinner and the "more"
     * text. Any other count changes nothing.
     */
    public void setResultSize(int resultSize) {
        if (resultSize == 0) {
            footerView.setVisibility(VISIBLE);
            fullLoaded = true;
            loadFullView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(GONE);
            moreView.setVisibility(GONE);
            noDataView.setVisibility(GONE);
        } else if (resultSize > 0 && resultSize < pageSize) {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = true;
            loadFullView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            footerView.setVisibility(View.VISIBLE);
            fullLoaded = false;
            loading = false;
            loadFullView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

}
