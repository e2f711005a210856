/*
 * Shows a paged list of comments for either a news item or a spot feed, and lets the user post,
 * praise, unpraise and delete comments. The launch intent carries either a newsId or a SpotData,
 * and a non-null spotData selects source type 2 instead of 1 for every request. Server replies and
 * list-row events arrive as Messages on the shared handler: handleCallbackMessage dispatches them
 * by what-code, while onMessageReceived fills the list from a CommentPack page. The static
 * commentCount and commentsChanged are shared with other screens, and praisePosition and
 * deletePosition remember which row a pending action applies to.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout sendBar;
    private TextView commentInput;
    private AutoListView listView;
    private CommentAdapter2 adapter;
    private SpotData spotData;
    private long newsId;
    private List<CommentData> comments;
    /**
     * Total comment count taken from the first page of each load and decremented on local deletes;
     * updateCountView shows it in the title.
     */
    public static int commentCount;

    /**
     * Row index of the comment whose praise request is in flight, or -1 when none;
     * handlePraiseResult ignores a reply while it is -1 and resets it after applying one.
     */
    private int praisePosition = -1;
    /**
     * Row chosen for deletion, held until the bottom dialog is confirmed; -1 makes the confirm
     * click do nothing.
     */
    private int deletePosition = -1;

    /**
     * Set to true after a successful post or a local delete so other screens can tell the list
     * changed; nothing here sets it back to false.
     */
    public static boolean commentsChanged;

    /**
     * 创建为新闻发表评论的Intent
     */
    public static Intent intentForNews(Context context, long newsId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("newsId", newsId);
        return intent;
    }

    /**
     * The newsId extra is left out here, which is what makes initViews take the spot branch.
     */
    public static Intent intentForSpot(Context context, SpotData spotData) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("spotData", spotData);
        return intent;
    }

    @Override
    protected void onNavigateBack() {
        // Requests page pageNum with a page size of 20, using the spot's feed id as source type 2
        // or newsId as source type 1.
        showEmptyState(R.drawable.ico_comments_empty, R.string.empty_warm_prompt);
        if (spotData != null) {
            OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), 2, String.valueOf(spotData.getFeedId()), null, 0, pageNum, 20, handler);
        } else {
            OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), 1, String.valueOf(newsId), null, 0, pageNum, 20, handler);
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initViews() {
        if (getIntent().hasExtra("newsId")) {
            newsId = getIntent().getLongExtra("newsId", -1);
        } else {
            spotData = (SpotData) getIntent().getSerializableExtra("spotData");
            // newsId mirrors the feed id, so praise, delete and detail calls can use one id for
            // both sources.
            newsId = spotData.getFeedId();
        }
        // An existing list is reused because the adapter keeps a reference to this exact list.
        if (comments == null) {
            comments = new ArrayList<>();
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        sendBar = (LinearLayout) findViewById(R.id.send_bar);
        commentInput = (TextView) findViewById(R.id.input_edit);
        listView = (AutoListView) findViewById(R.id.list);
        // The adapter shares the comments list and handler, so changing the list and calling
        // notifyDataSetChanged redraws the rows.
        adapter = new CommentAdapter2(this, comments, handler);
        listView.setAdapter(adapter);
        initEmptyViews();
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        sendBar.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more moves to the next page before requesting it, so the reply is appended
                // rather than replacing the list.
                pageNum++;
                handleBack();
            }
        });
        // The first load goes through message 701, which resets pageNum to 1.
        handler.sendEmptyMessage(701);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        if (msg.what == 701) {
            // reload from the first page
            pageNum = 1;
            handleBack();
        } else if (msg.what == 12291) {
            handleSendResult((CommentSendBean) msg.obj);
        } else if (msg.what == 12292) {
            handleSendResult(null);
        } else if (msg.what == 301) {
//            评论详情
            startActivity(CommentDetailActivity.createIntent(this, spotData != null ? 2 : 1, newsId, comments.get(msg.arg1).getCommentId()));
        } else if (msg.what == 302) {
//            点赞
            praisePosition = msg.arg1;
            // Flag 1 asks to praise; the row's count and state change only when the reply arrives
            // in handlePraiseResult.
            OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), spotData != null ? 2 : 1, String.valueOf(newsId), comments.get(praisePosition).getCommentId(), null, 1, handler);
        } else if (msg.what == 303) {
//            取消点赞
            praisePosition = msg.arg1;
            // Flag 0 withdraws the praise, again applied only after the reply.
            OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), spotData != null ? 2 : 1, String.valueOf(newsId), comments.get(praisePosition).getCommentId(), null, 0, handler);
        } else if (msg.what == 12293) {
            handlePraiseResult((CommentPraiseBean) msg.obj);
        } else if (msg.what == 12294) {
            handlePraiseResult(null);
        } else if (msg.what == 304) {
            deletePosition = msg.arg1;
            showBottomDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deletePosition == -1) {
                        return;
                    }
                    String commentId = comments.get(deletePosition).getCommentId();
                    // Deletion is optimistic: the row is removed as soon as the request is sent,
                    // and a failed reply only shows a toast without restoring the row.
                    OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), newsId + "", commentId, handler);
                    bottomDialog.dismiss();
                    comments.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                    deletePosition = -1;
                    commentsChanged = true;
                    // With one comment left, the count drops to 0 and updateCountView hides the
                    // title and shows the empty layout.
                    commentCount--;
                    updateCountView();
                }
            });
        } else if (msg.what == 12297) {
            handleDeleteResult((DataBean) msg.obj);
        } else if (msg.what == 12298) {
            handleDeleteResult(null);
        }
    }

    @Override
    protected void onMessageReceived(Message message) {
        CommentPack pack = (CommentPack) message.obj;
        // A00000 is the success code checked on every reply in this class.
        if ("A00000".equals(pack.getError())) {
            if ((pack.getData() == null || pack.getData().getComments() == null || pack
                    .getData().getComments().size() == 0)) {
                // An empty reply to a first-page load or when nothing is loaded yet clears the list
                // and shows the empty layout; otherwise it means the last page was passed.
                if (pageNum == 1 || comments.size() == 0) {
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.string.warm_out_of_data);
                }
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            // Only the first page replaces the list and refreshes the total count; for example, 20
            // comments on page 1 and 20 on page 2 leave 40 rows.
            if (pageNum == 1) {
                comments.clear();
                commentCount = pack.getData().getCount();
                titleText.setText(String.format(getString(R.string.comment_with_count_format), commentCount));
            }
            // The reply's remaining flag decides whether the list keeps offering to load more.
            listView.setLoadingState(pack.getData().isRemaining());
            listView.resetLoading();
            comments.addAll(pack.getData().getComments());
            adapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.empty_layout:
                handler.sendEmptyMessage(701);
                break;
            case R.id.send_bar:
                showCommentDialog(null, commentInput);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload so a comment deleted on the detail screen triggers
        // only one first-page reload, sent after 500 ms.
        if (CommentDetailActivity.commentDeleted) {
            CommentDetailActivity.commentDeleted = false;
            handler.sendEmptyMessageDelayed(701, 500L);
        }
    }

    private void handleSendResult(CommentSendBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("评论成功");
            // After a successful post the input is cleared and the first page is reloaded, so the
            // new comment appears with the updated count.
            resetState();
            commentInput.setText("");
            handler.sendEmptyMessage(701);
            commentsChanged = true;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleDeleteResult(DataBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("删除成功");
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handlePraiseResult(CommentPraiseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // Data 0 means the comment is now unpraised and 1 means praised; for example, a count
            // of 5 becomes 6 with agree set to true when data is 1.
            if (result.getData() == 0) {
                if (praisePosition == -1) {
                    return;
                }
                comments.get(praisePosition).setAgreeCount(comments.get(praisePosition).getAgreeCount() - 1);
                comments.get(praisePosition).setAgree(false);
                adapter.notifyDataSetChanged();
                praisePosition = -1;
            } else if (result.getData() == 1) {
                if (praisePosition == -1) {
                    return;
                }
                comments.get(praisePosition).setAgreeCount(comments.get(praisePosition).getAgreeCount() + 1);
                comments.get(praisePosition).setAgree(true);
                adapter.notifyDataSetChanged();
                praisePosition = -1;
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    @Override
    protected void onImageReady() {
        super.onImageReady();
        // Posting needs a logged-in user; without one, the login screen opens and nothing is sent.
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }
        String content = commentDialog.getInputField().getText().toString();
        // The sync checkbox is sent as 1 when checked and 0 otherwise.
        int checked = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
        JsonObject jsonObject = new JsonObject();
        // The JSON extra names the source: a spot sends its feed id and its user's uid as
        // recorder, and news sends newsId with the recorder and title from CommentDetailActivity's
        // static getters.
        if (spotData != null) {
            jsonObject.addProperty("feedId", spotData.getFeedId());
            jsonObject.addProperty("sourceType", 2);
            jsonObject.addProperty("recorder", spotData.getUser().getUid());
            jsonObject.addProperty("newsTitle", spotData.getTitle());
            // The flag before elapsedTime is 0 when elapsedTime is 0 and 1 otherwise.
            OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), 2, spotData
                    .getFeedId(), content, jsonObject.toString(
            ), elapsedTime == 0 ? 0 : 1,
                    elapsedTime, spotTitle, spotCity, spotAddress, null,
                    picUrl, picSize, checked, latitude, longitude, location, handler);
        } else {
            jsonObject.addProperty("newsId", newsId);
            jsonObject.addProperty("sourceType", 1);
            jsonObject.addProperty("recorder", CommentDetailActivity.getRecorder());
            jsonObject.addProperty("newsTitle", CommentDetailActivity.getNewsTitle());
            OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), 1, newsId, content, jsonObject
                    .toString(), elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null,
                    picUrl, picSize, checked, latitude, longitude, location, handler);
        }
    }

    /**
     * Shows the title with the count while at least one comment remains, and otherwise hides the
     * title and shows the empty layout.
     */
    private void updateCountView() {
        if (commentCount > 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(String.format(getString(R.string.comment_with_count_format), commentCount));
            emptyLayout.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
