/*
 * Shows a news special page: a header with image, subtitle and a list of related news, followed by
 * a paged comment list, with a bottom bar for commenting, sharing, praising and collecting.
 * Network replies arrive as handler messages, and handleCallbackMessage sends each one to a
 * matching on...Result method, which updates local state (counts, flags, the comments and
 * otherNews lists) and then refreshes the views. The lists must exist before the adapters are
 * built, so initViews has to run before setListeners, and both before initState. Comment reloads
 * go through message 701, which resets pageNum to 1 before calling handleBack. Positions taken
 * from handler messages are kept in pending... fields and used when the reply comes back.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.dialog.ReportNewsDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class NewsSpecialActivity extends BaseShareNewsActivity implements View.OnClickListener {

    private AutoListView newsListView;
    private List<CommentData> comments;
    private CommentAdapter2 commentAdapter;
    /**
     * Local copies of the praise and comment totals. They are first set from the news detail
     * reply, then moved by one on each praise, unpraise or delete reply, so the badges update
     * without fetching the detail again.
     */
    private int currentPraiseCount, currentCommentCount;

    private View headerView;

    private ImageView headerImage;
    private TextView headerTitle;
    private NoScrollListView otherNewsListView;
    private List<NewsData> otherNews;
    private NewsListAdapter newsAdapter;

    private LinearLayout commentLayout;
    private TextView commentInput;
    private ImageView shareButton;
    private ImageView praiseButton;
    private TextView praiseCountText;
    private ImageView collectButton;
    private TextView commentCountText;
    private ImageView commentButton;

    /**
     * Scroll position and offset remembered for the comment icon's jump. The default of 1 is the
     * first comment row, because the header view takes list position 0.
     */
    private int savedFirstPosition = 1;
    private int savedFirstOffset;
    private int savedTopOffset;

    /**
     * A value of -1 means no action is pending. Otherwise each holds the list index that a praise,
     * delete or report message carried in arg1, until its reply arrives.
     */
    private int pendingPraisePosition = -1;
    private int pendingDeletePosition = -1;
    private int pendingReportPosition = -1;

    private ReportNewsDialog reportDialog;

    /**
     * The dialog is created once on first use and shown again after that. It gets the activity
     * handler, so its messages come back through handleCallbackMessage.
     */
    public void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportNewsDialog(this, handler);
        }
        reportDialog.show();
    }

    @Override
    protected void onNavigateBack() {
        // Asks for page pageNum of this news item's comments, 20 per page, with source type 1. The
        // CommentPack reply is read by onMessageReceived.
        OkmApplication.getApiClient().getComments(
                UserSession.getUserInfo().getUserCookie(), 1, "" + currentNewsId,
                null, 0, pageNum, 20, handler);
    }

    private String newsTitle;

    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(NewsSpecialActivity.this);
            return;
        }
        String content = commentDialog.getInputField().getText().toString();
        boolean syncShare = commentDialog.getSyncCheckBox().isChecked();
        JsonObject recordStr = new JsonObject();
        recordStr.addProperty("newsId", currentNewsId);
        recordStr.addProperty("sourceType", 1);
        if (currentUser != null) {
            recordStr.addProperty("recorder", currentUser.getUid());
        }
        recordStr.addProperty("newsTitle", newsTitle);
        // The flag after the record JSON is 0 when elapsedTime is 0 and 1 otherwise, so a zero
        // elapsed time is sent as no recording. Setting syncShare to 1 asks for the comment to be
        // shared as well.
        OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), 1, currentNewsId,
                content, recordStr.toString(), elapsedTime==0?0:1,
                elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, syncShare?1:0,
                latitude, longitude, location, handler);
    }

    @Override
    protected void onMessageReceived(Message msg) {
        // Reads a comment page reply. A page 1 reply replaces the list and any later page is
        // appended, so the 701 reload (pageNum = 1) never adds duplicates to comments already
        // shown.
        CommentPack pack = (CommentPack) msg.obj;
        if ("A00000".equals(pack.getError())) {
            if (pack.getData() != null) {
                if (pageNum == 1) {
                    comments.clear();
                }
                if (pack.getData().getComments() != null && pack.getData().getComments().size() > 0) {
                    comments.addAll(pack.getData().getComments());
                }
                // The remaining flag from the server decides whether the list keeps offering more
                // pages. resetLoading then clears the footer's loading state.
                newsListView.setLoadingState(pack.getData().isRemaining());
                newsListView.resetLoading();
                // The footer shows an empty-list prompt only when nothing at all has loaded.
                // Otherwise it shows the resource text.
                if (comments.size() == 0) {
                    newsListView.getLoadFull().setText("暂无评论，快来抢沙发");
                } else {
                    newsListView.getLoadFull().setText(2131886802);
                }
                commentAdapter.notifyDataSetChanged();
            }
            // shareEnabled is set after a comment is sent. On the next successful page it is
            // cleared once and the list jumps to position 1, the first comment below the header.
            if (shareEnabled) {
                shareEnabled = false;
                newsListView.setSelection(1);
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                handleBack2();
                break;
            case R.id.toolbar_right_layout:
                showMoreDialog(0);
                break;
            case R.id.bottom_comment_layout:
                if (UserSession.isLogin()) {
                    showCommentDialog(null, commentInput);
                } else {
                    UserSession.startLoginActivity(NewsSpecialActivity.this);
                }
                break;
            case R.id.bottom_share_button:
                showShareDialog();
                break;
            case R.id.bottom_praise_button:
                if (UserSession.isLogin()) {
                    // The praise button stays disabled until onNewsPraiseResult re-enables it on
                    // every path (success, error or no network), so a request is not sent twice by
                    // repeated taps.
                    praiseButton.setEnabled(false);
                    toggleLike();
                } else {
                    UserSession.startLoginActivity(NewsSpecialActivity.this);
                }
                break;
            case R.id.news_title_layout:
                sendNewsAction(currentNewsId, true);
                break;
            case R.id.bottom_collect_button:
                if (UserSession.isLogin()) {
                    toggleCollect();
                } else {
                    UserSession.startLoginActivity(NewsSpecialActivity.this);
                }
                break;
            case R.id.bottom_comment_icon:
                // Jump between the list top and the last remembered comment position
                if (newsListView.getLastVisiblePosition() == 0) {
                    newsListView.setSelectionFromTop(savedFirstPosition, savedFirstOffset);
                } else {
                    newsListView.setSelectionFromTop(0, savedTopOffset);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared with CommentDetailActivity, so it is cleared here before
        // the delayed reload, so that one delete causes only one reload of page 1.
        if (CommentDetailActivity.commentDeleted) {
            CommentDetailActivity.commentDeleted = false;
            handler.sendEmptyMessageDelayed(701, 500);
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        commentLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        emptyLayout.setOnClickListener(this);

        newsListView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                handleBack();
            }
        });
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                newsListView.loadMoreIfAtBottom(view, scrollState);
                // Saves positions only when scrolling stops. Position 0 (the header) updates only
                // savedTopOffset, and any other first row updates the comment position, so each
                // jump target keeps its last value.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = view.getFirstVisiblePosition();
                    View v = view.getChildAt(0);
                    if (v != null) {
                        if (firstVisiblePosition == 0) {
                            savedTopOffset = v.getTop();
                        } else {
                            savedFirstPosition = firstVisiblePosition;
                            savedFirstOffset = v.getTop();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Asks for the news detail and then queues message 701, which loads comment page 1.
        sendNewsAction(currentNewsId, true);
        handler.sendEmptyMessage(701);
    }

    @Override
    public void initData() {
        setContentView(2131558488);
    }

    @Override
    public void initViews() {
        // The lists are created only if missing. The adapters in setListeners hold these same list
        // objects, so later clear/addAll calls show up after notifyDataSetChanged.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (otherNews == null) {
            otherNews = new ArrayList<>();
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(2);

        newsListView = findViewById(R.id.content_list_view);
        commentAdapter = new CommentAdapter2(this, comments, handler);
        newsListView.setAdapter(commentAdapter);
        headerView = LayoutInflater.from(this).inflate(2131559025, null);

        headerImage = headerView.findViewById(R.id.news_header_image);
        headerTitle = headerView.findViewById(R.id.news_header_title);
        otherNewsListView = headerView.findViewById(R.id.other_news_list_view);
        newsAdapter = new NewsListAdapter(this, otherNews, handler);
        otherNewsListView.setAdapter(newsAdapter);

        // Adding the header shifts the list positions by one, which is why the comment jumps use 1
        // for the first comment.
        newsListView.addHeaderView(headerView);

        commentLayout = findViewById(R.id.bottom_comment_layout);
        commentInput = findViewById(R.id.bottom_comment_input);
        shareButton = findViewById(R.id.bottom_share_button);
        praiseButton = findViewById(R.id.bottom_praise_button);
        praiseCountText = findViewById(R.id.bottom_praise_count);
        collectButton = findViewById(R.id.bottom_collect_button);
        commentButton= findViewById(R.id.bottom_comment_icon);
        commentCountText = findViewById(R.id.bottom_comment_count);

        initEmptyViews();
    }

    private void onNewsDetailResult(NewsDetailBean result) {
        // A null result comes from the failure message codes. It shows the no-network toast and
        // the empty layout, which is wired to onClick in initState.
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (!StringUtil.isEmpty(result.getMsg())) {
                if (fromPush) {
                    ToastHelper.makeStringIconText(this, result.getMsg(), 2131232065,
                            2131887116, 0).show();
                } else {
                    ToastHelper.makeStringIconText(this, result.getMsg(), 2131232065,
                            2131887115, 0).show();
                }
            }

            headerImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, result.getData().getHeadImage(), headerImage);
            headerTitle.setText(result.getData().getSubTitle());

            // isLiked and the count must both be set before updatePraiseState, which reads both.
            isLiked = result.getData().isUp();
            currentPraiseCount = result.getData().getUpCount();
            updatePraiseState();
            // When getNoComment returns 1, the comment entry, icon and count are hidden and
            // currentCommentCount is not set from this reply.
            if (result.getData().getNoComment() == 1) {
                commentLayout.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                commentCountText.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                currentCommentCount = result.getData().getCommentCount();
                updateCommentCount();
            }
            isCollected = result.getData().isStore();
            // Only a collected state changes the icon here. An uncollected reply leaves the icon
            // as it was.
            if (isCollected) {
                collectButton.setImageResource(2131231703);
            }

            // Related news are shown with show type 1, except those of type 5
            for (NewsData data : result.getData().getOther()) {
                if (data.getShowType() == 5) {
                    continue;
                }
                data.setShowType(1);
            }
            otherNews.clear();
            otherNews.addAll(result.getData().getOther());
            newsAdapter.notifyDataSetChanged();

            setNewsShareData(result.getData());

            // The title and the current user's uid are passed to CommentDetailActivity through
            // static setters. newsTitle is kept for the record JSON built in onImageReady.
            CommentDetailActivity.setNewsTitle(result.getData().getTitle());
            if (currentUser != null) {
                CommentDetailActivity.setRecorder(currentUser.getUid());
            }
            newsTitle = result.getData().getTitle();

            emptyLayout.setVisibility(View.GONE);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            emptyLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    private void onNewsPraiseResult(NewsPraiseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            praiseButton.setEnabled(true);
            return;
        }
        if ("A00000".equals(result.getError())) {
            // The server's boolean gives the new state. For example, with a count of 4, true makes
            // it liked at 5, and false makes it unliked at 3.
            if (result.isData()) {
                isLiked = true;
                currentPraiseCount++;
            } else {
                isLiked = false;
                currentPraiseCount--;
            }
            updatePraiseState();
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
        praiseButton.setEnabled(true);
    }

    private void onCollectResult(NewsCollectBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // Marks the item as collected and switches the icon. onCancelCollectResult below does
            // the reverse.
            showToastText("收藏成功");
            isCollected = true;
            collectButton.setImageResource(2131231703);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void onCancelCollectResult(NewsCollectBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("取消收藏");
            isCollected = false;
            collectButton.setImageResource(2131231702);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void onCommentSent(CommentSendBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("评论成功");
            resetState();
            commentInput.setText("");
            // The comment list reloads from page 1 after 500 ms. shareEnabled then makes that
            // reply scroll to the first comment.
            handler.sendEmptyMessageDelayed(701, 500);
            shareEnabled = true;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void onCommentPraiseResult(CommentPraiseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // Data 0 means the comment is now unpraised (count minus 1) and data 1 means it is
            // praised (count plus 1). The pending position is cleared only in those two cases.
            if (result.getData() == 0) {
                if (pendingPraisePosition != -1) {
                    comments.get(pendingPraisePosition).setAgreeCount(
                            comments.get(pendingPraisePosition).getAgreeCount() - 1);
                    comments.get(pendingPraisePosition).setAgree(false);
                    commentAdapter.notifyDataSetChanged();
                    pendingPraisePosition = -1;
                }
            } else if (result.getData() == 1) {
                if (pendingPraisePosition != -1) {
                    comments.get(pendingPraisePosition).setAgreeCount(
                            comments.get(pendingPraisePosition).getAgreeCount() + 1);
                    comments.get(pendingPraisePosition).setAgree(true);
                    commentAdapter.notifyDataSetChanged();
                    pendingPraisePosition = -1;
                }
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void onCommentDeleted(DataBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // Only the badge count changes here. The row was already removed from comments when
            // the delete was confirmed in the bottom dialog.
            currentCommentCount--;
            updateCommentCount();
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void updateCommentCount() {
        // For example, 1000 is shown as "999+", 42 as "42", and 0 or less hides the badge.
        if (currentCommentCount > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(currentCommentCount > 999 ? "999+" : currentCommentCount + "");
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    private void updatePraiseState() {
        // The icon and text color follow isLiked. The count badge uses the same 999+ cap and hides
        // when the count is zero or less, just like the comment badge.
        if (isLiked) {
            praiseButton.setImageResource(2131231715);
            praiseCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            praiseButton.setImageResource(2131231714);
            praiseCountText.setTextColor(getResources().getColor(2131099806));
        }
        if (currentPraiseCount > 0) {
            praiseCountText.setVisibility(View.VISIBLE);
            praiseCountText.setText(currentPraiseCount > 999 ? "999+" : currentPraiseCount + "");
        } else {
            praiseCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // Each network request uses a pair of codes. The first carries the reply bean in msg.obj,
        // and the second passes null, so the handler takes its no-network path. Codes 301 to 304
        // and 157 use arg1 as a list index.
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 8195:
                onNewsDetailResult((NewsDetailBean) msg.obj);
                break;
            case 8196:
                onNewsDetailResult(null);
                break;
            case 8197:
                onNewsPraiseResult((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                onNewsPraiseResult(null);
                break;
            case 8199:
                onCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8200:
                onCollectResult(null);
                break;
            case 8201:
                onCancelCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8208:
                onCancelCollectResult(null);
                break;
            case 12291:
                onCommentSent((CommentSendBean) msg.obj);
                break;
            case 12292:
                onCommentSent(null);
                break;
            case 150:
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            case 701:
                // The reload entry point used at start-up, after a comment is sent and after a
                // delete in CommentDetailActivity.
                pageNum = 1;
                handleBack();
                break;
            case 301:
                // Opens the detail screen for the comment at index arg1, with source type 1.
                startActivity(CommentDetailActivity.createIntent(this, 1, currentNewsId, comments.get(msg.arg1).getCommentId()));
                break;
            case 302:
                // The last argument 1 asks to praise the comment and 0 asks to unpraise it. In
                // both cases the index is kept for onCommentPraiseResult.
                pendingPraisePosition = msg.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1,
                        String.valueOf(currentNewsId), comments.get(pendingPraisePosition).getCommentId(),
                        null, 1, handler);
                break;
            case 303:
                pendingPraisePosition = msg.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1,
                        String.valueOf(currentNewsId), comments.get(pendingPraisePosition).getCommentId(),
                        null, 0, handler);
                break;
            case 12293:
                onCommentPraiseResult((CommentPraiseBean) msg.obj);
                break;
            case 12294:
                onCommentPraiseResult(null);
                break;
            case 304:
                // The index is kept until the user confirms in the bottom dialog. A -1 value there
                // means there is nothing to delete.
                pendingDeletePosition = msg.arg1;
                showBottomDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pendingDeletePosition == -1) {
                            return;
                        }
                        String commentId = comments.get(pendingDeletePosition).getCommentId();
                        OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), currentNewsId + "",
                                commentId, handler);
                        bottomDialog.dismiss();
                        // The row is removed locally right after the request is sent and without
                        // waiting for the reply. onCommentDeleted then only adjusts the count.
                        comments.remove(pendingDeletePosition);
                        commentAdapter.notifyDataSetChanged();
                        pendingDeletePosition = -1;
                    }
                });
                break;
            case 12297:
                onCommentDeleted((DataBean) msg.obj);
                break;
            case 12298:
                onCommentDeleted(null);
                break;
            case 157:
                // Indexes into otherNews, the related news list, not into comments.
                pendingReportPosition = msg.arg1;
                showReportDialog();
                break;
            case 807:
                // Reports the related news item saved by message 157.
                OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(), otherNews.get(pendingReportPosition).getNewsId(), handler);
                break;
            case 8418:
            case 8419:
                showToast(2131887024);
                // Both reply codes show the same toast and drop the reported item from the related
                // list, then clear the pending index.
                if (pendingReportPosition != -1) {
                    otherNews.remove(pendingReportPosition);
                    newsAdapter.notifyDataSetChanged();
                    pendingReportPosition = -1;
                }
                break;
            default:
                break;
        }
    }
}
