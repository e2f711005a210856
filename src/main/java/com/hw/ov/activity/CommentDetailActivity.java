/*
 * Shows one comment as a list header with its replies underneath, and lets the user reply, like,
 * follow the author or delete. User actions and server results both arrive as message codes on the
 * shared handler and are dispatched in handleCallbackMessage: 301 opens the reply dialog, 302 and
 * 303 send a like or unlike, 304 confirms a delete, and 701 reloads from page 1. Messages 301 to
 * 304 carry arg1, which is -1 for the header comment or an index into comments for a reply. The
 * header comment and the replies list are both replaced from each page-1 CommentPack taken in
 * onMessageReceived, and later pages only append replies.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Set to true only when deletion of the header comment is confirmed, just before the screen
   * closes. It is public and static so other screens can read it, and nothing here resets it.
   */
  public static boolean commentDeleted = false;
  /**
   * Static values set through setNewsTitle and setRecorder before the screen opens, and sent in
   * the extend JSON of every comment posted from here.
   */
  private static String newsTitle;
  private static long recorder;
  private LinearLayout replyBar;
  private TextView commentInput;
  private AutoListView commentList;
  private CommentAdapter2 adapter;
  private View headerView;
  private ImageView avatar;
  private ImageView vipBadge;
  private LinearLayout followButton;
  private ImageView followIcon;
  private TextView followText;
  private TextView userName;
  private TextView contentText;
  private ImageView contentImage;
  private TextView timeText;
  private TextView deleteText;
  private ImageView agreeAvatarOne;
  private ImageView agreeAvatarTwo;
  private ImageView agreeAvatarThree;
  private TextView agreeSummary;
  private LinearLayout agreeButton;
  private ImageView agreeIcon;
  private TextView agreeCount;
  private TextView commentTitle;

  /**
   * Read from the "source" extra, default 1. In onImageReady, 1 sends newsId as "newsId" and 2
   * sends it as "feedId".
   */
  private int sourceType;
  private long newsId;
  /**
   * Id of the header comment. It is the target for requests about the header and the parent id
   * when liking a reply.
   */
  private String commentId;
  /**
   * Stays null until the first successful page-1 load, so the click and refresh methods that
   * dereference it assume a load has already happened.
   */
  private CommentData comment;
  /**
   * Replies from every loaded page in order. The adapter shows them, and they are cleared on each
   * page-1 load.
   */
  private List<CommentData> comments;
  /**
   * Total reply count taken from the server on page 1 and decremented locally when a reply is
   * deleted.
   */
  private int commentCount;
  private int replyIndex = -1;//回复评论时，表明是哪一个评论,-1表明是回复本条评论
  // 点赞，点赞取消时,记录点赞评论的索引
  private int praiseIndex = -1;
  /**
   * Uses the same -1 or index rule as replyIndex. It is set by message 304 and read when the
   * delete dialog is confirmed.
   */
  private int deleteIndex = -1;

  public static void setRecorder(long recorder) {
    CommentDetailActivity.recorder = recorder;
  }

  /**
   * These extra keys must match the ones read back in initViews.
   */
  public static Intent createIntent(Context context, int source, long newsId, String commentId) {
    Intent intent = new Intent(context, CommentDetailActivity.class);
    intent.putExtra("source", source);
    intent.putExtra("newsId", newsId);
    intent.putExtra("commentId", commentId);
    return intent;
  }

  public static String getNewsTitle() {
    return newsTitle;
  }

  public static long getRecorder() {
    return recorder;
  }

  /**
   * A null result means the request failed. Data 1 means the like took effect and 0 means it was
   * removed; any other value changes nothing. For a reply only that row is updated locally, so 5
   * likes become 6 and the icon turns filled. For the header comment the local change is followed
   * by message 701, which reloads page 1 as well.
   */
  private void handlePraiseResult(CommentPraiseBean result) {
    if (result == null) {
      showToastText("当前无网络，请稍后再试");
    } else {
      if ("A00000".equals(result.getError())) {
        if (result.getData() == 0) {
          //取消点赞
          if (praiseIndex != -1) {
            comments.get(praiseIndex).setAgreeCount(comments.get(praiseIndex).getAgreeCount() - 1);
            comments.get(praiseIndex).setAgree(false);
            adapter.notifyDataSetChanged();
            praiseIndex = -1;
          } else {
            comment.setAgreeCount(comment.getAgreeCount() - 1);
            comment.setAgree(false);
            refreshAgreeView();
            handler.sendEmptyMessage(701);
          }
        } else if (result.getData() == 1) {
          //点赞成功
          if (praiseIndex != -1) {
            comments.get(praiseIndex).setAgreeCount(comments.get(praiseIndex).getAgreeCount() + 1);
            comments.get(praiseIndex).setAgree(true);
            adapter.notifyDataSetChanged();
            praiseIndex = -1;
          } else {
            comment.setAgreeCount(comment.getAgreeCount() + 1);
            comment.setAgree(true);
            refreshAgreeView();
            handler.sendEmptyMessage(701);
          }
        }
      } else {
        showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
      }
    }
  }

  /**
   * On success it clears the reply state and input, then posts message 701 500 ms later, which
   * reloads page 1 so the new reply can show.
   */
  private void handleSendResult(CommentSendBean sendBean) {
    if (sendBean == null) {
      //网络断开
      showToastText("当前无网络，请稍后再试");
    } else {
      if ("A00000".equals(sendBean.getError())) {
        showToastText("评论成功");
        resetState();
        commentInput.setText("");
        handler.sendEmptyMessageDelayed(701, 500);
      } else {
        showToastText(ErrorMessages.resolveMessage(sendBean.getError(), sendBean.getMsg()));
      }
    }
  }

  /**
   * The follow flag on the author is changed only when the server returns "A00000"; any other
   * error code only shows a toast.
   */
  private void handleUnfollowResult(BaseBean bean) {
    if (bean == null) {
      //网络断开
      showToastText("当前无网络，请稍后再试");
    } else {
      if ("A00000".equals(bean.getError())) {
        comment.getUser().setFollow(false);
        refreshFollowButton();
      } else {
        showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
      }
    }
  }

  /**
   * Mirror of handleUnfollowResult: success marks the author as followed and redraws the button.
   */
  private void handleFollowResult(BaseBean bean) {
    if (bean == null) {
      //网络断开
      showToastText("当前无网络，请稍后再试");
    } else {
      if ("A00000".equals(bean.getError())) {
        comment.getUser().setFollow(true);
        refreshFollowButton();
      } else {
        showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
      }
    }
  }

  /**
   * Draws the like icon, count and summary from the header comment. For 1000 likes the count reads
   * "999+" while the summary is formatted with the full 1000. With 0 likes the count is hidden,
   * the default summary has no padding, and no click listener is attached, so the list of likers
   * can't be opened.
   */
  private void refreshAgreeView() {
    if (comment.getAgree()) {
      agreeIcon.setImageResource(R.drawable.icon_dianzanle_fill);
      agreeCount.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
    } else {
      agreeIcon.setImageResource(R.drawable.icon_dianzanle);
      agreeCount.setTextColor(getResources().getColor(R.color.v9_text_gray));
    }
    if (comment.getAgreeCount() == 0) {
      agreeCount.setVisibility(View.GONE);
      agreeSummary.setText(R.string.agree_default);
      agreeSummary.setPadding(0, 0, 0, 0);
    } else {
      agreeCount.setVisibility(View.VISIBLE);
      agreeCount.setText(comment.getAgreeCount() > 999 ? "999+" : ("" + comment.getAgreeCount()));
      agreeSummary.setText(String.format(getString(R.string.agree_someone), comment.getAgreeCount()));
      // Gives 5 dp of padding on every side.
      int padding = DensityUtils.dp2px(this, 5);
      agreeSummary.setPadding(padding, padding, padding, padding);
      agreeSummary.setOnClickListener(this);
    }
  }

  /**
   * A count of 0 or less shows the plain title without a number.
   */
  private void refreshCommentCount() {
    if (commentCount > 0) {
      titleText.setText(String.format(getString(R.string.m_comment_detail_comment), commentCount));
    } else {
      titleText.setText(R.string.m_comment_detail);
    }
  }

  /**
   * The button is hidden when the author's uid equals the signed-in user's uid. Otherwise it shows
   * one of two states taken from the author's follow flag.
   */
  private void refreshFollowButton() {
    if (comment.getUser().getUid() != UserSession.getUserInfo().getUid()) {
      followButton.setVisibility(View.VISIBLE);
      if (comment.getUser().isFollow()) {
        followButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_light_gray));
        followIcon.setImageResource(R.drawable.icon_yiguanzhu_n);
        followText.setText("已关注");
        followText.setTextColor(getResources().getColor(R.color.v9_text_4));
      } else {
        followButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_light));
        followIcon.setImageResource(R.drawable.icon_guanzhu_n);
        followText.setText("关注");
        followText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
      }
    } else {
      followButton.setVisibility(View.GONE);
    }
  }

  public static void setNewsTitle(String newsTitle) {
    CommentDetailActivity.newsTitle = newsTitle;
  }

  /**
   * Posting requires login. Otherwise the text and sync checkbox are read from the dialog, and an
   * extend JSON is built with the news title and recorder.
   */
  @Override
  protected void onImageReady() {
    super.onImageReady();
    if (!UserSession.isLogin()) {
      UserSession.startLoginActivity(this);
      return;
    }
    String content = commentDialog.getInputField().getText().toString();
    int syncWeibo = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
    JsonObject extendJson = new JsonObject();
    // A sourceType other than 1 or 2 adds neither id key, but sourceType itself is still sent.
    if (sourceType == 1) {
      extendJson.addProperty("newsId", newsId);
    } else if (sourceType == 2) {
      extendJson.addProperty("feedId", newsId);
    }
    extendJson.addProperty("sourceType", sourceType);
    extendJson.addProperty("recorder", recorder);
    extendJson.addProperty("newsTitle", newsTitle);
    // The flag argument is 0 when elapsedTime is 0 and 1 otherwise; after message 301 elapsedTime
    // holds the target author's uid. When replying to the header, spotCity equals commentId, so it
    // goes where commentId goes in the else call and null fills the later slot.
    if (replyIndex == -1) {
      OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), sourceType, newsId, content, extendJson.toString(), elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, syncWeibo, latitude, longitude, location, handler);
    } else {
      //回复其他评论时，本条评论ID与被回复的评论ID分别放在不同参数中
      OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), sourceType, newsId, content, extendJson.toString(), elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, commentId, spotAddress, spotCity, picUrl, picSize, syncWeibo, latitude, longitude, location, handler);
    }
  }

  /**
   * Makes the window fill the screen both ways.
   */
  @Override
  public void initData() {
    setContentView(R.layout.activity_comment_detail);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void handleCallbackMessage(Message message) {
    // The base class handles the message first, and then the codes below are checked.
    super.handleCallbackMessage(message);
    if (message.what == 701) {
      pageNum = 1;
      handleBack();
    } else if (message.what == 12291) {
      handleSendResult((CommentSendBean) message.obj);
    } else if (message.what == 12292) {
      handleSendResult(null);
    } else if (message.what == 8279) {
      handleFollowResult((BaseBean) message.obj);
    } else if (message.what == 8280) {
      handleFollowResult(null);
    } else if (message.what == 8281) {
      handleUnfollowResult((BaseBean) message.obj);
    } else if (message.what == 8288) {
      handleUnfollowResult(null);
    } else if (message.what == 301) {
      // Copies the reply target's uid, name, comment id and content into base-class fields, taking
      // them from the header comment or from the indexed reply; onImageReady later passes them to
      // postComment.
      replyIndex = message.arg1;
      if (replyIndex == -1) {
        elapsedTime = comment.getUser().getUid();
        spotTitle = comment.getUser().getName();
        spotCity = commentId;
        spotAddress = comment.getContent();
      } else {
        elapsedTime = comments.get(replyIndex).getUser().getUid();
        spotTitle = comments.get(replyIndex).getUser().getName();
        spotCity = comments.get(replyIndex).getCommentId();
        spotAddress = comments.get(replyIndex).getContent();
      }
      showCommentDialog(spotTitle, commentInput);
    } else if (message.what == 302) {
      // Sends 1 to like (302) and 0 to unlike (303). A reply is identified by its own id, with the
      // header commentId as the extra argument, while the header passes null there.
      praiseIndex = message.arg1;
      if (praiseIndex == -1) {
        OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), sourceType, String.valueOf(newsId), commentId, null, 1, handler);
      } else {
        OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), sourceType, String.valueOf(newsId), comments.get(praiseIndex).getCommentId(), commentId, 1, handler);
      }
    } else if (message.what == 303) {
      praiseIndex = message.arg1;
      if (praiseIndex == -1) {
        OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), sourceType, String.valueOf(newsId), commentId, null, 0, handler);
      } else {
        OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), sourceType, String.valueOf(newsId), comments.get(praiseIndex).getCommentId(), commentId, 0, handler);
      }
    } else if (message.what == 12293) {
      handlePraiseResult((CommentPraiseBean) message.obj);
    } else if (message.what == 12294) {
      handlePraiseResult(null);
    } else if (message.what == 304) {
      deleteIndex = message.arg1;
      // The request is sent only after the bottom dialog's button is clicked, and deleteIndex is
      // read at that moment.
      showBottomDialog(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (deleteIndex == -1) {
            // Deleting the header closes the screen at once, without waiting for the server
            // result.
            OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), "" + newsId, commentId, handler);
            commentDeleted = true;
            finish();
          } else {
            OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), "" + newsId, comments.get(deleteIndex).getCommentId(), handler);
            bottomDialog.dismiss();
            // The reply is removed and the count lowered locally as soon as the request is sent,
            // without waiting for the server result.
            comments.remove(deleteIndex);
            adapter.notifyDataSetChanged();
            deleteIndex = -1;
            commentCount--;
            refreshCommentCount();
          }
        }
      });
    }
  }

  @Override
  protected void onNavigateBack() {
    // Requests page pageNum of the replies under commentId, 20 per page.
    OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), sourceType, "" + newsId, commentId, 1, pageNum, 20, handler);
  }

  @Override
  protected void onMessageReceived(Message message) {
    // Assumes obj is a non-null CommentPack. A code other than "A00000" only shows a toast, and a
    // null data block changes nothing.
    CommentPack result = (CommentPack) message.obj;
    if ("A00000".equals(result.getError())) {
      if (result.getData() != null) {
        if (pageNum == 1) {
          comments.clear();
          commentCount = result.getData().getCount();
          refreshCommentCount();
          // This is true only before the header comment has first been loaded, so the auto-opened
          // reply dialog below fires once per screen.
          boolean firstLoad = comment == null;
          comment = result.getData().getComment();
          bindCommentView();
          // When the first load finds no replies, the reply dialog opens at once for the header comment.
          if (firstLoad && result.getData().getCount() == 0) {
            Message comment = handler.obtainMessage();
            comment.arg1 = -1;
            comment.what = 301;
            handler.sendMessage(comment);
          }
        }
        // Replies are appended, so on pages after the first they add to the ones already shown.
        if (result.getData().getComments() != null && result.getData().getComments().size() > 0) {
          comments.addAll(result.getData().getComments());
        }
        // isRemaining tells the list whether another page can still be loaded.
        commentList.setLoadingState(result.getData().isRemaining());
        commentList.resetLoading();
        // With no replies, the list footer shows an empty-state prompt and the "comments" heading
        // in the header is hidden.
        if (comments.size() == 0) {
          commentList.getLoadFull().setText("暂无评论，快来抢沙发");
          commentTitle.setVisibility(View.GONE);
        } else {
          commentList.getLoadFull().setText(R.string.load_full);
          commentTitle.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
      }
    } else {
      showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_layout:
        finish();
        break;
      // The reply bar always targets the header comment (arg1 -1).
      case R.id.reply_bar:
        Message message = handler.obtainMessage();
        message.arg1 = -1;
        message.what = 301;
        handler.sendMessage(message);
        break;
      case R.id.delete_this_comment:
        Message deleteMessage = handler.obtainMessage();
        deleteMessage.arg1 = -1;
        deleteMessage.what = 304;
        handler.sendMessage(deleteMessage);
        break;
      case R.id.avatar:
        startActivity(UserActivity.buildIntentByUid(this, comment.getUser().getUid()));
        break;
      // These listeners are attached by refreshAgreeUsers only when that many likers exist, so
      // indexes 0 to 2 stay in range.
      case R.id.agree_one:
        startActivity(UserActivity.buildIntentByUid(this, comment.getAgreeUser().get(0).getUid()));
        break;
      case R.id.agree_two:
        startActivity(UserActivity.buildIntentByUid(this, comment.getAgreeUser().get(1).getUid()));
        break;
      case R.id.agree_three:
        startActivity(UserActivity.buildIntentByUid(this, comment.getAgreeUser().get(2).getUid()));
        break;
      case R.id.agree_summary:
        startActivity(CommentDetailPraiseActivity.createIntent(this, commentId, comment.getAgreeCount()));
        break;
      case R.id.follow:
        if (!UserSession.isLogin()) {
          UserSession.startLoginActivity(this);
          return;
        }
        // Sends unfollow when the author is already followed and follow otherwise; the result
        // comes back through handler.
        if (comment.getUser().isFollow()) {
          OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), comment.getUser().getUid(), handler);
        } else {
          OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), comment.getUser().getUid(), handler);
        }
        break;
      case R.id.agree_main:
        if (!UserSession.isLogin()) {
          UserSession.startLoginActivity(this);
          return;
        }
        Message praiseMessage = handler.obtainMessage();
        praiseMessage.arg1 = -1;
        // Sends 303 (unlike) when the header is already liked and 302 (like) otherwise.
        if (comment.isAgree()) {
          praiseMessage.what = 303;
        } else {
          praiseMessage.what = 302;
        }
        handler.sendMessage(praiseMessage);
        break;
    }
  }

  @Override
  public void initState() {
    // Tapping the header view also opens a reply to the header comment, and sending 701 starts the
    // first load of page 1.
    titleBar.setOnClickListener(this);
    replyBar.setOnClickListener(this);
    avatar.setOnClickListener(this);
    followButton.setOnClickListener(this);
    agreeButton.setOnClickListener(this);
    headerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Message message = handler.obtainMessage();
        message.arg1 = -1;
        message.what = 301;
        handler.sendMessage(message);
      }
    });

    handler.sendEmptyMessage(701);
  }

  @Override
  public void initViews() {
    // Turns off slide-back. The newsId extra defaults to 0. The comments list must exist before
    // setListeners, which gives it to the adapter.
    slideBackEnabled = false;
    Intent intent = getIntent();
    if (intent != null) {
      sourceType = intent.getIntExtra("source", 1);
      newsId = intent.getLongExtra("newsId", 0);
      commentId = intent.getStringExtra("commentId");
    }
    comments = new ArrayList<>();
  }

  /**
   * Shows one avatar per liker, up to three; with more than three likers only the first three are
   * shown. Click listeners are attached only to avatars that are visible.
   */
  public void refreshAgreeUsers() {
    if (comment.getAgreeUser() == null || comment.getAgreeUser().size() == 0) {
      agreeAvatarOne.setVisibility(View.GONE);
      agreeAvatarTwo.setVisibility(View.GONE);
      agreeAvatarThree.setVisibility(View.GONE);
    } else if (comment.getAgreeUser().size() == 1) {
      agreeAvatarOne.setVisibility(View.VISIBLE);
      agreeAvatarTwo.setVisibility(View.GONE);
      agreeAvatarThree.setVisibility(View.GONE);
      //加载头像
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(0).getIcon(), agreeAvatarOne);
      agreeAvatarOne.setOnClickListener(this);
    } else if (comment.getAgreeUser().size() == 2) {
      agreeAvatarOne.setVisibility(View.VISIBLE);
      agreeAvatarTwo.setVisibility(View.VISIBLE);
      agreeAvatarThree.setVisibility(View.GONE);
      //加载头像
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(0).getIcon(), agreeAvatarOne);
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(1).getIcon(), agreeAvatarTwo);
      agreeAvatarOne.setOnClickListener(this);
      agreeAvatarTwo.setOnClickListener(this);
    } else {
      agreeAvatarOne.setVisibility(View.VISIBLE);
      agreeAvatarTwo.setVisibility(View.VISIBLE);
      agreeAvatarThree.setVisibility(View.VISIBLE);
      //加载头像
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(0).getIcon(), agreeAvatarOne);
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(1).getIcon(), agreeAvatarTwo);
      ImageLoader.loadAvatar(this, comment.getAgreeUser().get(2).getIcon(), agreeAvatarThree);
      agreeAvatarOne.setOnClickListener(this);
      agreeAvatarTwo.setOnClickListener(this);
      agreeAvatarThree.setOnClickListener(this);
    }
  }

  /**
   * The header layout is inflated without a parent and added to the list as a header view. The
   * adapter gets the comments list and the handler.
   */
  @Override
  public void setListeners() {
    initTitleBar(0);
    commentList = (AutoListView) findViewById(R.id.comment_list);
    adapter = new CommentAdapter2(this, comments, handler);
    commentList.setAdapter(adapter);
    replyBar = (LinearLayout) findViewById(R.id.reply_bar);
    commentInput = (TextView) findViewById(R.id.comment_input);

    headerView = LayoutInflater.from(this).inflate(R.layout.detail_comment_comment_detail_header, null);
    avatar = (ImageView) headerView.findViewById(R.id.avatar);
    vipBadge = (ImageView) headerView.findViewById(R.id.vip_badge);
    followButton = (LinearLayout) headerView.findViewById(R.id.follow);
    followIcon = (ImageView) headerView.findViewById(R.id.follow_icon);
    followText = (TextView) headerView.findViewById(R.id.follow_text);
    userName = (TextView) headerView.findViewById(R.id.user_name);
    contentText = (TextView) headerView.findViewById(R.id.content_text);
    contentImage = (ImageView) headerView.findViewById(R.id.content_image);
    timeText = (TextView) headerView.findViewById(R.id.post_time);
    deleteText = (TextView) headerView.findViewById(R.id.delete_this_comment);
    agreeAvatarOne = (ImageView) headerView.findViewById(R.id.agree_one);
    agreeAvatarTwo = (ImageView) headerView.findViewById(R.id.agree_two);
    agreeAvatarThree = (ImageView) headerView.findViewById(R.id.agree_three);
    agreeSummary = (TextView) headerView.findViewById(R.id.agree_summary);
    agreeButton = (LinearLayout) headerView.findViewById(R.id.agree_main);
    agreeIcon = (ImageView) headerView.findViewById(R.id.agree_icon);
    agreeCount = (TextView) headerView.findViewById(R.id.agree_count);
    commentTitle = (TextView) headerView.findViewById(R.id.comment_list_title);
    commentList.addHeaderView(headerView);
  }

  /**
   * Does nothing until a comment is loaded. The text is hidden only when the content is empty and
   * there is also no reply comment to render.
   */
  public void bindCommentView() {
    if (comment == null) {
      return;
    }
    //加载头像和用户信息
    ImageLoader.loadAvatar(this, comment.getUser().getIcon(), avatar);
    VipBadgeUtils.loadVipIcon(this, comment.getUser().getVip(), vipBadge);
    refreshFollowButton();
    userName.setText(comment.getUser().getName());
    if (StringUtil.isEmpty(comment.getContent()) && comment.getReplyComment() == null) {
      contentText.setVisibility(View.GONE);
    } else {
      contentText.setVisibility(View.VISIBLE);
      SpannableTextUtils.renderCommentWithReply(this, contentText, comment);
    }
    // The image view is sized from the size the server reports before loading, and tapping it
    // opens the full image with a slide animation.
    if (comment.getImgs() == null) {
      contentImage.setVisibility(View.GONE);
    } else {
      contentImage.setVisibility(View.VISIBLE);
      DensityUtils.setImageSize(this, contentImage, comment.getImgs().getSize());
      ImageLoader.loadImage(this, comment.getImgs().getUrl(), contentImage, 5);
      contentImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(ImageActivity.createImageUrlIntent(CommentDetailActivity.this, comment.getImgs().getUrl()));
          overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
        }
      });
    }
    timeText.setText(DateUtil.formatTime(comment.getCreateTime()));
    // The delete link is shown and made clickable only for the comment's author.
    if (comment.getUser().getUid() != UserSession.getUserInfo().getUid()) {
      deleteText.setVisibility(View.GONE);
    } else {
      deleteText.setVisibility(View.VISIBLE);
      deleteText.setOnClickListener(this);
    }
    refreshAgreeView();
    refreshAgreeUsers();
  }
}
