/*
 * Shows the comments of one news item as a paged list, with a placeholder layout for the loading,
 * empty and failed states. The news id comes from the arguments set in newInstance, and initData2
 * creates the comments list that initViews hands to the adapter, so initData2 has to run first.
 * refresh, a tap on the placeholder and the scroll listener all go through loadNextPage to
 * requestComments, which asks the API client for the current page and passes handler for the
 * reply. Replies with codes 12289 and 12290 reach handleComments, which replaces or extends the
 * list and sets the hasMore flag that gates the next scroll-triggered load.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.CommentAdapter3;
import com.hw.ov.base.BaseFragment;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment3 extends BaseFragment {

    private long newsId;

    private ListView listView;
    private CommentAdapter3 adapter;
    protected LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private List<CommentData> comments;
    /**
     * One-based page number sent with each request; refresh resets it to 1, and handleComments
     * clears the old rows only when a reply for page 1 holds comments.
     */
    protected int page = 1;

    /**
     * Stays false until a non-empty reply reports remaining data, so scrolling loads nothing more
     * before the first page arrives.
     */
    private boolean hasMore;
    /**
     * Copied from onScroll so onScrollStateChanged, which gets no positions of its own, can tell
     * where the list stopped.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    public static CommentFragment3 newInstance(long id) {
        CommentFragment3 fragment = new CommentFragment3();
        Bundle args = new Bundle();
        args.putLong("newsId", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only swaps the placeholder image and text; whether emptyLayout shows is set separately by
     * the callers.
     */
    protected void showPlaceholder(int imageResId, int stringResId) {
        emptyImage.setImageResource(imageResId);
        emptyText.setText(stringResId);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_comment, container, false);
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.listView);
        // The adapter keeps this list reference, so later clear and addAll calls on comments show
        // up after notifyDataSetChanged without a new adapter.
        adapter = new CommentAdapter3(getActivity(), comments);
        listView.setAdapter(adapter);

        emptyLayout = view.findViewById(R.id.emptyLayout);
        emptyImage = view.findViewById(R.id.emptyImage);
        emptyText = view.findViewById(R.id.emptyText);
    }

    @Override
    public void initData2() {
        newsId = getArguments().getLong("newsId");
        comments = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        // A tap on the placeholder retries from page 1.
        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滑动的时候会调用
             * @param view
             * @param firstVisibleItem  当前能看见的第一个列表项ID（从0开始）
             * @param visibleItemCount  当前能看见的列表项个数（小半个也算）
             * @param totalItemCount    列表项共数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                CommentFragment3.this.firstVisibleItem = firstVisibleItem;
                CommentFragment3.this.visibleItemCount = visibleItemCount;
                CommentFragment3.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A further page loads only when the list comes to rest with its first row in
                // view, at least one row present and the last reply marked as having more. For
                // example, with 20 rows shown, the top row visible and hasMore true, page goes
                // from 1 to 2.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE //停止滚动
                        && totalItemCount != 0 //总数不是0
                        && firstVisibleItem == 0 //当前能看见的第一个列表项ID=0
                        && hasMore //有更多的标志
                ) {
                    page++;
                    loadNextPage();
                }
            }
        });
        // Loads the first page as soon as the listeners are in place.
        refresh();
    }

    public void refresh() {
        page = 1;
        loadNextPage();
    }

    protected void loadNextPage() {
        requestComments();
    }

    protected void requestComments() {
        // Shows the request placeholder while the call runs; the layout's visibility is left
        // unchanged.
        showPlaceholder(R.drawable.default_request, R.string.tip_request);
        OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(),
                1, newsId + "", null, 0, page, 20, handler);
    }

    @Override
    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case 12289:
            case 12290:
                // A null reply object takes the failure path: a fixed toast and, once the views
                // exist, the empty placeholder.
                if (msg.obj == null) {
                    showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    if (emptyLayout != null) {
                        showErrorState();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                handleComments(msg);
                break;
        }
    }

    private void showErrorState() {
        emptyImage.setImageResource(R.drawable.default_empty);
        emptyText.setText(R.string.tip_empty);
    }

    protected void handleComments(Message msg) {
        CommentPack comment = (CommentPack) msg.obj;
        // Only an error field equal to "A00000" takes the success path; any other value is turned
        // into a toast by ErrorMessages.
        if ("A00000".equals(comment.getError())) {
            if (comment.getData() == null
                    || comment.getData().getComments() == null
                    || comment.getData().getComments().size() == 0) {
                // An empty reply shows the empty placeholder only when nothing is listed yet;
                // otherwise the rows stay and a toast is shown instead.
                if (comments.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    showPlaceholder(R.drawable.default_empty, R.string.tip_empty);
                } else {
                    showResourceToast(R.string.tip_empty_more);
                }
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            // Page 1 replaces the list and later pages append, so a refresh that comes back empty
            // keeps the old rows.
            if (page == 1) {
                comments.clear();
            }
            hasMore = comment.getData().isRemaining();
            comments.addAll(comment.getData().getComments());
            adapter.notifyDataSetChanged();
            // Selects the row whose index equals the size of this reply; a reply with 20 comments
            // selects row 20 of the combined list.
            listView.setSelection(comment.getData().getComments().size());
        } else {
            showToast(ErrorMessages
                    .resolveMessage(comment.getError(), comment.getMsg()));
        }
    }
}
