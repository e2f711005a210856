/*
 * Shows one feed post: its content, a paged comment list, the users who liked it, and recommended
 * users to follow, plus bottom-bar actions for liking, saving, replying and sharing. Every network
 * call and every adapter click sends its reply to the shared handler, and handleCallbackMessage
 * routes each message code to a request or a handle*Result method. Those methods update spotData2,
 * comments, praiseUsers and recommendUsers, then refresh the views or call notifyDataSetChanged.
 * The post object spotData2 is null until the first successful detail response, yet many message
 * branches read it directly. Comment pages come back through onMessageReceived, which uses pageNum
 * to decide whether to replace the list or add to it.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.SpotCommentAdapter;
import com.hw.ov.base.BaseShareSpotActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.RewardBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDetailBean;
import com.hw.ov.bean.SpotDetailPraiseBean;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SpotDetailActivity extends BaseShareSpotActivity implements View.OnClickListener {

    /**
     * Both reflection handles are looked up once, when the class loads. stopListFling uses them to
     * end a ListView fling that is still running.
     */
    private static Field flingRunnableField;    //mFlingRunnable字段
    private static Method endFlingMethod;       //endFling方法

    static {
        try {
            // If either lookup throws, the catch block sets endFlingMethod to null, and
            // stopListFling then does nothing. flingRunnableField may still be set even when the
            // method lookup failed.
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            //根据字段找到Class，再找到endFling这个方法。记得设置可以访问不然抛异常。
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }
    }

    private LinearLayout commentLayout;
    private LinearLayout replyLayout;
    private LinearLayout praiseLayout;

    private TextView praiseCount;

    private ImageView praiseIcon;
    private LinearLayout storeLayout;

    private TextView storeText;
    private ImageView storeIcon;

    private LinearLayout bottomBar;

    private AutoListView listView;

    private SpotCommentAdapter adapter;

    /**
     * The adapter receives these same list instances in setListeners, and the handlers change them
     * in place before calling notifyDataSetChanged. They must therefore never be replaced by new
     * lists.
     */
    private List<CommentData> comments;
    private List<UserData> praiseUsers;
    private List<UserData> recommendUsers;
    private SpotData spotData2;

    /**
     * Each pending index is a row position saved from a message's arg field while a request is in
     * flight. The value -1 means no request is pending. Each reply reads its index and then resets
     * it to -1.
     */
    private int pendingAgreeIndex = -1;
    private int pendingDeleteIndex = -1;
    private int pendingFollowIndex = -1;
    /**
     * Integer taken from the obj of message 151 and passed unchanged to followRecommendUser.
     */
    private int followType;

    /**
     * 子列表的TAB
     */
    private static final int TAB_COMMENT = 1;
    /**
     * These values double as the adapter's tab type through setTabType, and tabMode keeps the one
     * currently shown.
     */
    private static final int TAB_PRAISE = 2;

    /**
     * 评论TAB
     */
    private RelativeLayout commentTab;
    private TextView commentTabText;
    private View commentIndicator;

    /**
     * 点赞TAB
     */
    private RelativeLayout praiseTab;
    private TextView praiseTabText;
    private View praiseIndicator;

    /**
     * 滚动到评论列表
     */
    private boolean scrollToComment;

    /**
     * 评论 or 点赞TAB
     */
    private int tabMode = TAB_COMMENT;


    /**
     * 取消关注结果
     */
    private void handleCollectResult(BaseBean stringDataBean) {
        // Runs on the results of message codes 8281 and 8288. On success it clears the follow flag
        // on spotData2. Message 402 chooses unfollowUser when that flag is set, so the next tap
        // sends a follow request.
        if (stringDataBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(stringDataBean.getError())) {
                spotData2.setFollow(false);
                adapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(stringDataBean.getError(),
                        stringDataBean.getMsg()));
            }
        }
    }

	/**
	 * 关注结果
	 */
	private void handleLikeResult(BaseBean stringDataBean) {
		// Runs on the results of message codes 8279 and 8280. On success it sets the follow flag,
		// so the next 402 message sends unfollowUser.
		if (stringDataBean == null) {
			showToastText("当前无网络，请稍后再试");
		} else {
			if ("A00000".equals(stringDataBean.getError())) {
				spotData2.setFollow(true);
				adapter.notifyDataSetChanged();
			} else {
				showToastText(ErrorMessages.resolveMessage(stringDataBean.getError(),
                        stringDataBean.getMsg()));
			}
		}
	}

    /**
     * Both factories put the id under the same key, "feedId", once as a long and once as a String.
     * The key "isComment" becomes scrollToComment in initViews.
     */
    public static Intent createIntentByLongId(Context context, long id, boolean b) {
        Intent intent = new Intent(context, SpotDetailActivity.class);
        intent.putExtra("feedId", id);
        intent.putExtra("isComment", b);
        return intent;
    }

    public static Intent createIntentByStringId(Context context, String id, boolean b) {
        Intent intent = new Intent(context, SpotDetailActivity.class);
        intent.putExtra("feedId", id);
        intent.putExtra("isComment", b);
        return intent;
    }

    /**
     * Message 701 resets pageNum to 1 and starts the comment reload through handleBack. The detail
     * request and the liker-list request are sent at the same time, and their replies may arrive
     * in any order.
     */
    private void loadSpotData() {
        handler.sendEmptyMessage(701);
        OkmApplication.getApiClient().getSpotDetail(UserSession.getUserInfo().getUserCookie(), pendingNewsId,
                handler);
        OkmApplication.getApiClient().getSpotPraises(pendingNewsId, handler);
    }

    /**
     * 删除评论结果
     */
    private void handleDeleteResult(DataBean dataDataBean) {
        // Message 304 has already removed the comment from the list and lowered the count before
        // this runs, so success only shows a toast. A failure leaves the list as it was edited.
        if (dataDataBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(dataDataBean.getError())) {
                showToastText("删除成功");
            } else {
                showToastText(ErrorMessages.resolveMessage(dataDataBean.getError(),
                        dataDataBean.getMsg()));
            }
        }
    }

    /**
     * 评论点赞
     */
    private void handleCommentPraiseResult(CommentPraiseBean commentPraiseBean) {
        if (commentPraiseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(commentPraiseBean.getError())) {
                // The response data is the comment's new like state: 0 means unliked and 1 means
                // liked. For example, a comment with 3 likes becomes 4 and is marked agreed when
                // the data is 1. Any other value changes nothing but still refreshes the list and
                // clears the index.
                if (commentPraiseBean.getData() == 0) {
                    //取消点赞
                    if (pendingAgreeIndex != -1) {
                        comments.get(pendingAgreeIndex).setAgreeCount(
                                comments.get(pendingAgreeIndex)
                                        .getAgreeCount() - 1);
                        comments.get(pendingAgreeIndex).setAgree(false);
                    }
                } else if (commentPraiseBean.getData() == 1) {
                    //点赞
                    if (pendingAgreeIndex != -1) {
                        comments.get(pendingAgreeIndex).setAgreeCount(
                                comments.get(pendingAgreeIndex)
                                        .getAgreeCount() + 1);
                        comments.get(pendingAgreeIndex).setAgree(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // The index is cleared only on success. After an error it keeps the old row until
                // the next 302 or 303 message overwrites it.
                pendingAgreeIndex = -1;
            } else {
                showToastText(ErrorMessages.resolveMessage(commentPraiseBean.getError(),
                        commentPraiseBean.getMsg()));
            }
        }
    }

    /**
     * 评论动态
     */
    private void handleCommentSendResult(CommentSendBean commentSendBean) {
        if (commentSendBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(commentSendBean.getError())) {
                showToastText("评论成功");
                resetState();
                // The comment reload is posted 500 ms later. When it arrives, scrollToComment
                // makes onMessageReceived jump to list position 1.
                handler.sendEmptyMessageDelayed(701, 500);
                scrollToComment = true;
            } else {
                showToastText(ErrorMessages.resolveMessage(commentSendBean.getError(),
                        commentSendBean.getMsg()));
            }
        }
    }

    /**
     * A null result, meaning a network failure, is ignored with no toast, unlike the other
     * handlers. On success the list is kept in recommendUsers, so message 151 and
     * handleFollowUserResult can work on it by position.
     */
    private void handleRecommendResult(FollowRecommendBean followRecommendBean) {
        if (followRecommendBean == null) {
            return;
        }

        if ("A00000".equals(followRecommendBean.getError())) {
            recommendUsers = followRecommendBean.getData();

            if (adapter.getUpAdapter() != null) {
                // The new list is shown only if the adapter has already created its sub-adapter.
                // Otherwise it just waits in recommendUsers.
                adapter.getUpAdapter().setUsers(recommendUsers, -2);
                adapter.getUpAdapter().notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(followRecommendBean.getError(),
                    followRecommendBean.getMsg()));
        }
    }

    /**
     * 打赏
     */
    private void handleRewardResult(RewardBean rewardBean) {
        if (rewardBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(rewardBean.getError())) {
                // This check is done only here. The other success branches use spotData2 without
                // checking it first.
                if (spotData2 == null) {
                    return;
                }
                spotData2.setRewardUser(rewardBean.getData().getRewardUser());
                spotData2.setRewardCount(rewardBean.getData().getRewardCount());
                adapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(rewardBean.getError(),
                        rewardBean.getMsg()));
            }
        }
    }

    /**
     * 处理收藏结果
     */
    private void handleStoreResult(BaseBean stringDataBean) {
        // The success branches of the save and unsave handlers mirror each other. They set the
        // store flag on spotData2, which onClick reads to choose between messages 102 and 103, and
        // they update the icon, label and selected state the same way handleSpotDetailResult does.
        if (stringDataBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(stringDataBean.getError())) {
                showToastText("收藏成功");
                spotData2.setStore(true);
                storeIcon.setImageResource(2131231945);
                storeText.setText("取消");
                storeText.setSelected(true);
            } else {
                showToastText(ErrorMessages.resolveMessage(stringDataBean.getError(),
                        stringDataBean.getMsg()));
            }
        }
    }

    /**
     * 取消收藏
     */
    private void handleUnstoreResult(BaseBean stringDataBean) {
        if (stringDataBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(stringDataBean.getError())) {
                showToastText("取消收藏");
                spotData2.setStore(false);
                storeIcon.setImageResource(2131231944);
                storeText.setText("收藏");
                storeText.setSelected(false);
            } else {
                showToastText(ErrorMessages.resolveMessage(stringDataBean.getError(),
                        stringDataBean.getMsg()));
            }
        }
    }

    /**
     * Both a null result and an error response show the empty layout. A tap on that layout calls
     * loadSpotData again. hideLoading runs on every path, ending the showLoading started in
     * setListeners.
     */
    private void handleSpotDetailResult(SpotDetailBean newsDetailBean) {
        if (newsDetailBean == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if ("A00000".equals(newsDetailBean.getError())) {
                spotData2 = newsDetailBean.getData();
                adapter.setSpot(spotData2);

                //更新点赞数和点赞按钮状态
                showPraiseState();

                //更新收藏按钮状态
                if (spotData2.isStore()) {
                    storeIcon.setImageResource(2131231945);
                    storeText.setText("取消");
                    storeText.setSelected(true);
                } else {
                    storeIcon.setImageResource(2131231944);
                    storeText.setText("收藏");
                    storeText.setSelected(false);
                }

                //更新评论Tab数和点赞Tab数
                commentTabText.setText(String.format(getString(2131887075), spotData2.getCommentCount()));
                praiseTabText.setText(String.format(getString(2131887077), spotData2.getUpCount()));

                //传入新闻标题 和 收藏者
                CommentDetailActivity.setNewsTitle(spotData2.getTitle());
                // These calls put the title and the author's uid into static fields of
                // CommentDetailActivity. Any comment screen opened later reads them, so they
                // always belong to the last detail loaded here.
                CommentDetailActivity.setRecorder(spotData2.getUser().getUid());

                //传入分享用的单条新闻数据
                setSpotShareData(spotData2);

                // The adapter is given the spot before the tab labels and share data are set, so
                // the next list layout already shows the post.
                emptyLayout.setVisibility(View.GONE);
            } else {
                showToastText(ErrorMessages.resolveMessage(newsDetailBean.getError(),
                        newsDetailBean.getMsg()));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        hideLoading();
    }

    /**
     * 更新点赞的人员列表
     */
    private void handlePraiseListResult(SpotDetailPraiseBean newsDetailPraiseBean) {
        if (newsDetailPraiseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(newsDetailPraiseBean.getError())) {
                // The list is cleared and refilled in place so the adapter keeps the same list
                // instance.
                praiseUsers.clear();
                praiseUsers.addAll(newsDetailPraiseBean.getData().getUsers());
                adapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(newsDetailPraiseBean.getError(),
                        newsDetailPraiseBean.getMsg()));
            }
        }
    }

    /**
     * 处理点赞按钮
     */
    private void handleSpotPraiseResult(SpotPraiseBean newsPraiseBean) {
        // Re-enables the like button that onClick disabled, so only one like request can be in
        // flight at a time.
        praiseLayout.setClickable(true);
        if (newsPraiseBean == null) {
            showToastText("当前无网络，请稍后再试");
            // On failure the display is rebuilt from spotData2, which onClick never changed. This
            // undoes the change shown before the request.
            showPraiseState();
        } else {
            if ("A00000".equals(newsPraiseBean.getError())) {
                // The response says whether the post is now liked, and the count moves by one in
                // that direction. On success the display is not rebuilt, because onClick already
                // showed these same values. The liker list is then fetched again.
                if (newsPraiseBean.isData()) {
                    spotData2.setUpCount(spotData2.getUpCount() + 1);
                    spotData2.setUp(true);
                } else {
                    spotData2.setUpCount(spotData2.getUpCount() - 1);
                    spotData2.setUp(false);
                }
                OkmApplication.getApiClient().getSpotPraises(pendingNewsId, handler);
            } else {
                showToastText(ErrorMessages.resolveMessage(newsPraiseBean.getError(),
                        newsPraiseBean.getMsg()));
                showPraiseState();
            }
        }
    }

    /**
     * Shows the count, or the "点赞" text when it is zero or less. For example, upCount 0 shows "点赞"
     * and upCount 4 shows "4". The selected state of the text follows isUp.
     */
    private void showPraiseState() {
        praiseCount.setText(
                spotData2.getUpCount() > 0 ? ("" + spotData2.getUpCount()) : "点赞");
        if (spotData2.isUp()) {
            praiseIcon.setImageResource(2131231977);
            praiseCount.setSelected(true);
        } else {
            praiseIcon.setImageResource(2131231976);
            praiseCount.setSelected(false);
        }
    }

    /**
     * 投票结果
     */
    private void handleVoteResult(SpotVoteBean spotVoteBean) {
        if (spotVoteBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(spotVoteBean.getError())) {
                // The vote from the response is marked with setAnim(true) before it replaces the
                // one in spotData2, so the adapter gets the flag on its next refresh.
                spotVoteBean.getData().getVote().setAnim(true);
                spotData2.setVote(spotVoteBean.getData().getVote());
                spotData2.setVcStr(spotVoteBean.getData().getVcStr());
                adapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(spotVoteBean.getError(),
                        spotVoteBean.getMsg()));
            }
        }
    }

    /**
     * On success, the user at pendingFollowIndex is replaced by the first user in the response.
     * The list keeps its length, and other rows stay where they were. With an empty or null
     * response the row is left unchanged but the sub-adapter is still refreshed.
     */
    private void handleFollowUserResult(UserFollowBean userFollowBean) {
        if (userFollowBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(userFollowBean.getError())) {
                if (pendingFollowIndex != -1) {
                    if (userFollowBean.getData() != null && userFollowBean.getData().size() > 0) {
                        recommendUsers.remove(pendingFollowIndex);
                        recommendUsers.add(pendingFollowIndex, userFollowBean.getData().get(0));
                    }
                    //数据更新
                    if (adapter.getUpAdapter() != null) {
                        adapter.getUpAdapter().notifyDataSetChanged();
                    }
                }
                pendingFollowIndex = -1;
            } else {
                showToastText(ErrorMessages.resolveMessage(userFollowBean.getError(),
                        userFollowBean.getMsg()));
            }
        }
    }

    /**
     * 隐藏底部导航栏
     */
    private void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 显示底部导航栏
     */
    private void showBottomBar() {
        // Only a GONE bar is made visible again. onScroll calls this on every scroll event, so the
        // check avoids setting visibility again and again.
        if (bottomBar.getVisibility() == View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止惯性滚动
     */
    public static void stopListFling(ListView listView) {
        //反射失败时会null
        if (endFlingMethod != null) {
            // Gets the list's private runnable and calls its endFling. Any exception, such as an
            // instance method being invoked on a null target when no fling is running, is caught
            // and ignored, so a failed call just leaves the list scrolling.
            try {
                //取得列表的mFlingRunnable实例，再调用它的endFling方法
                Object object = flingRunnableField.get(listView);
                endFlingMethod.invoke(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 切换到评论TAB
     */
    private void switchToCommentTab(boolean updateAdapter) {
        // Returns early if this tab is already shown. Otherwise it stops any fling and then
        // recolours the two tab labels and indicators. The adapter is switched only when
        // updateAdapter is true, which is the case for tab taps from onClick. Messages 109 and 110
        // pass false, so only this header changes.
        if (tabMode == TAB_COMMENT) {
            //当前是相同Tab,直接返回
            return;
        }

        //同步让listview停止滑动
        stopListFling(listView);

        tabMode = TAB_COMMENT;
        commentTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        commentIndicator.setVisibility(View.VISIBLE);

        praiseTabText.setTextColor(getResources().getColor(2131099806));
        praiseIndicator.setVisibility(View.GONE);

        if (updateAdapter) {
            adapter.setTabType(TAB_COMMENT);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换到点赞TAB
     */
    private void switchToPraiseTab(boolean updateAdapter) {
        if (tabMode == TAB_PRAISE) {
            //当前是相同Tab,直接返回
            return;
        }

        //同步让listview停止滑动
        stopListFling(listView);

        tabMode = TAB_PRAISE;
        commentTabText.setTextColor(getResources().getColor(2131099806));
        commentIndicator.setVisibility(View.GONE);

        praiseTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        praiseIndicator.setVisibility(View.VISIBLE);

        if (updateAdapter) {
            adapter.setTabType(TAB_PRAISE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when the comment dialog's image is ready. If the user is not logged in, the login
     * screen opens and no comment is sent. ext packs the feed id, source type 2, the author's uid
     * and the post title as a JSON string. A zero elapsedTime sends the flag 0, and any other
     * value sends 1 along with the time itself.
     */
    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }

        String content = commentDialog.getInputField().getText().toString();

        boolean mAsForward = commentDialog.getSyncCheckBox().isChecked();

        Integer sourceType = 2;
        JsonObject ext = new JsonObject();
        ext.addProperty("feedId", pendingNewsId);
        ext.addProperty("sourceType", sourceType);
        // This reads spotData2 with no check, so it needs the detail to have loaded.
        ext.addProperty("recorder", spotData2.getUser().getUid());
        ext.addProperty("newsTitle", spotData2.getTitle());

        OkmApplication.getApiClient().postComment(
                UserSession.getUserInfo().getUserCookie(), sourceType, pendingNewsId,
                content, ext.toString(), elapsedTime == 0 ? 0 : 1, elapsedTime,
                spotTitle, spotCity, spotAddress, null,
                picUrl, picSize, mAsForward ? 1 : 0,
                latitude, longitude, location, handler);
    }

    /**
     * Sets only the content view. The view lookups happen later in setListeners.
     */
    @Override
    public void initData() {
        setContentView(2131558504);
    }

    /**
     * Message codes are checked in several separate blocks. An if-else chain comes first, followed
     * by separate ifs, so one message could match more than one block. A return inside any branch
     * skips all the checks after it.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        // 701 is checked outside the main chain. pageNum is set to 1 before handleBack, so that
        // onMessageReceived clears the list when that page arrives.
        if (msg.what == 701) {
            pageNum = 1;
            handleBack();
        }

        if (msg.what == 8273) {
            handleSpotDetailResult((SpotDetailBean) msg.obj);
        } else if (msg.what == 8274) {
            handleSpotDetailResult(null);
        } else if (msg.what == 8263) {
            handleSpotPraiseResult((SpotPraiseBean) msg.obj);
        } else if (msg.what == 8264) {
            handleSpotPraiseResult(null);
        } else if (msg.what == 12291) {
            handleCommentSendResult((CommentSendBean) msg.obj);
        } else if (msg.what == 12292) {
            handleCommentSendResult(null);
        } else if (msg.what == 102) {
            // Messages 102 and 103 come from the save button in onClick. Their results come back
            // as 8275/8276 and 8277/8278.
            OkmApplication.getApiClient().collectSpot(UserSession.getUserInfo().getUserCookie(), pendingNewsId,
                    handler);
        } else if (msg.what == 103) {
            OkmApplication.getApiClient().uncollectSpot(UserSession.getUserInfo().getUserCookie(), pendingNewsId,
                    handler);
        } else if (msg.what == 8275) {
            handleStoreResult((BaseBean) msg.obj);
        } else if (msg.what == 8276) {
            handleStoreResult(null);
        } else if (msg.what == 8277) {
            handleUnstoreResult((BaseBean) msg.obj);
        } else if (msg.what == 8278) {
            handleUnstoreResult(null);
        } else if (msg.what == 302) {
            //点赞
            pendingAgreeIndex = msg.arg1;
            OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 2,
                    String.valueOf(pendingNewsId),
                    comments.get(pendingAgreeIndex).getCommentId(), null, 1,
                    handler);
        } else if (msg.what == 303) {
            //取消点赞
            pendingAgreeIndex = msg.arg1;
            OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 2,
                    String.valueOf(pendingNewsId),
                    comments.get(pendingAgreeIndex).getCommentId(), null, 0,
                    handler);
        } else if (msg.what == 12293) {
            handleCommentPraiseResult((CommentPraiseBean) msg.obj);
        } else if (msg.what == 12294) {
            handleCommentPraiseResult(null);
        } else if (msg.what == 301) {
            //查看评论
            startActivity(
                    CommentDetailActivity.createIntent(this, 2, pendingNewsId,
                            comments.get(msg.arg1).getCommentId()));
        } else if (msg.what == 304) {
            //删除评论
            pendingDeleteIndex = msg.arg1;
            // The confirm action removes the row and lowers the comment count right away, before
            // the server answers. The server's answer in 12297/12298 only shows a toast.
            // pendingDeleteIndex is read only inside this click, after the dialog is shown.
            showBottomDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long feedId = spotData2.getFeedId();
                    String commendId = comments.get(pendingDeleteIndex).getCommentId();
                    OkmApplication.getApiClient().deleteComment(
                            UserSession.getUserInfo().getUserCookie(),
                            feedId + "", commendId, handler);
                    bottomDialog.dismiss();

                    if (spotData2 != null) {
                        spotData2.setCommentCount(spotData2.getCommentCount() - 1);
                    }
                    //直接先删除底层数据
                    comments.remove(pendingDeleteIndex);
                    adapter.notifyDataSetChanged();
                    pendingDeleteIndex = -1;
                }
            });
        } else if (msg.what == 12297) {
            handleDeleteResult((DataBean) msg.obj);
        } else if (msg.what == 12298) {
            handleDeleteResult(null);
        } else if (msg.what == 402) {
            //关注好友
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(this);
                return;
            }
            // The follow flag on spotData2 chooses between the two calls. A follow request also
            // fetches recommended users, whose reply comes back as 8452/8453.
            if (spotData2.isFollow()) {
                OkmApplication.getApiClient().unfollowUser(
                        UserSession.getUserInfo().getUserCookie(),
                        spotData2.getUser().getUid(), handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
                        spotData2.getUser().getUid(), handler);

                //请求推荐
                OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(),
                        spotData2.getUser().getUid(), handler);
            }
        } else if (msg.what == 8279) {
            handleLikeResult((BaseBean) msg.obj);
        } else if (msg.what == 8280) {
            handleLikeResult(null);
        } else if (msg.what == 8281) {
            handleCollectResult((BaseBean) msg.obj);
        } else if (msg.what == 8288) {
            handleCollectResult(null);
        } else if (msg.what == 803) {
            // Messages 803 and 805 return early while the post has not loaded, because both need
            // the feed id or the author's uid.
            if (spotData2 == null) {
                return;
            }

            String info = (String) msg.obj;
            OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo()
                    .getUserCookie(), spotData2.getFeedId(), info, handler);

        } else if (msg.what == 805) {
            //拉黑
            if (spotData2 == null) {
                return;
            }

            //单个用户拉黑
            OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
                    spotData2.getUser().getUid(), 1, handler);

        } else if (msg.what == 8336
                || msg.what == 8337
                || msg.what == 8416
                || msg.what == 8417) {
            // All four codes show the same toast and close the screen.
            showToast(2131887024);
            finish();
        } else if (msg.what == 109) {
            //切换到评论Tab
            switchToCommentTab(false);
        } else if (msg.what == 110) {
            //切换到赞Tab
            switchToPraiseTab(false);
        } else if (msg.what == 8340) {
            handlePraiseListResult((SpotDetailPraiseBean) msg.obj);
        } else if (msg.what == 8341) {
            handlePraiseListResult(null);
        } else if(msg.what == 111) {
            //点击了打赏
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(this);
                return;
            }

            //弹出打赏选择框
            showRewardDialog();
        }

        // arg1 is the amount chosen in the reward dialog. Zero sends nothing.
        if(msg.what == 804) {
            int rewardSum = msg.arg1;
            if(rewardSum == 0) {
                return;
            }

            //点击了打赏金额
            OkmApplication.getApiClient().rewardUser(UserSession.getUserInfo().getUserCookie(),
                    rewardSum, spotData2.getUser().getUid(), pendingNewsId, handler);
        }

        if(msg.what == 8400) {
            handleRewardResult((RewardBean) msg.obj);
        } else if(msg.what == 8401) {
            handleRewardResult(null);
        }

        //推荐关注用户
        if (msg.what == 8452) {
            handleRecommendResult((FollowRecommendBean) msg.obj);
        } else if (msg.what == 8453) {
            handleRecommendResult(null);
        }

        //关注事件
        if (msg.what == 151) {
            // arg2 is the row in recommendUsers, and obj holds an Integer follow type. The string
            // built below lists the uids of every other recommended user, joined by commas. For
            // example, uids 5, 7 and 9 with 7 chosen give "5,9". When only the chosen user is
            // listed, the builder stays empty and an empty string is sent.
            pendingFollowIndex = msg.arg2;

            followType = (int) msg.obj;

            UserData userData = recommendUsers.get(pendingFollowIndex);

            if (userData == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (UserData user : recommendUsers) {
                if (userData.getUid() != user.getUid()) {
                    sb.append(user.getUid());
                    sb.append(",");
                }
            }

            if (sb.length() > 0) {
                // Removes the trailing comma left by the last append, as long as anything was
                // appended.
                sb.deleteCharAt(sb.length() - 1);
            }

            OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(),
                    followType, userData.getUid(), sb.toString(), handler);
        }

        if (msg.what == 8372) {
            handleFollowUserResult((UserFollowBean) msg.obj);
        } else if (msg.what == 8373) {
            handleFollowUserResult(null);
        }

        //点击了投票项目
        if(msg.what == 214) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(this);
                return;
            }

            // arg1 picks the vote item by position in the post's current vote.
            OkmApplication.getApiClient().voteSpot(
                    UserSession.getUserInfo().getUserCookie(),
                    spotData2.getVote().getVoteItem().get(msg.arg1).getItemId(),
                    spotData2.getFeedId(), handler);
        }

        //投票结果
        if(msg.what == 8460) {
            handleVoteResult((SpotVoteBean) msg.obj);
        } else if(msg.what == 8461) {
            handleVoteResult(null);
        }

        //重新加载
        if(msg.what == 215) {
            // Message 215 sends the same vote request with -1 as the item id.
            OkmApplication.getApiClient().voteSpot(
                    UserSession.getUserInfo().getUserCookie(),
                    -1, spotData2.getFeedId(), handler);
        }
    }

    /**
     * Requests the comments for the current pageNum, 20 at a time, with source type 2 and the feed
     * id as a string.
     */
    @Override
    protected void onNavigateBack() {
        OkmApplication.getApiClient().getComments(
                UserSession.getUserInfo().getUserCookie(),
                2, String.valueOf(pendingNewsId),
                null, 0, pageNum, 20,
                handler);
    }

    /**
     * Handles a page of comments. A null or wrong-type obj would throw at the cast or at getError.
     * When pageNum is 1 the list is cleared first, so a reload replaces the old data and later
     * pages add to it.
     */
    @Override
    protected void onMessageReceived(Message msg) {
        CommentPack commentPack = (CommentPack) msg.obj;
        if ("A00000".equals(commentPack.getError())) {
            if (commentPack.getData() != null) {
                //评论数
                int total = commentPack.getData().getCount();
                if(spotData2 != null) {
                    spotData2.setCommentCount(total);
                }

                // isRemaining tells the list whether scrolling to the bottom may load another
                // page.
                listView.setLoadingState(commentPack.getData().isRemaining());
                listView.resetLoading();

                if (pageNum == 1) {
                    comments.clear();
                }

                // removeAll runs before addAll, so comments already held that also come in this
                // page are removed and then added again at the end, with no duplicates. Which
                // comments count as equal depends on CommentData.equals.
                comments.removeAll(commentPack.getData().getComments());
                comments.addAll(commentPack.getData().getComments());

                adapter.notifyDataSetChanged();

                //滚动到评论列表
                if (scrollToComment) {
                    scrollToComment = false;
                    // Position 1 is the first row after the first list item, which is the row
                    // onScroll treats as the top. The flag is cleared first so later pages do not
                    // jump.
                    listView.setSelection(1);
                }
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(commentPack.getError(),
                    commentPack.getMsg()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                handleBack2();
                break;
            case R.id.ll_empty:
                loadSpotData();
                break;
            case R.id.btn_right:
                //更多
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                showReportDialog();
                break;
            case R.id.comment_layout:
                //分享
                showShareDialog();
                break;
            case R.id.reply_layout:
                //回复
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                showCommentDialog(null, null);
                break;
            case R.id.praise_layout:
                //点赞
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                // The button is disabled until handleSpotPraiseResult re-enables it. The display
                // changes right away, before spotData2 does. For example, upCount 1 while liked
                // shows "点赞" (because 1 - 1 is 0) and sends 0, while upCount 0 while not liked
                // shows "1" and sends 1.
                praiseLayout.setClickable(false);

                int praised = 0;
                if (spotData2.isUp()) {
                    praiseCount.setText(spotData2.getUpCount() - 1 > 0 ? ("" + (spotData2.getUpCount() - 1)) : "点赞");
                    praiseIcon.setImageResource(2131231976);
                    praiseCount.setSelected(false);
                } else {
                    praiseCount.setText("" + (spotData2.getUpCount() + 1));
                    praiseIcon.setImageResource(2131231977);
                    praiseCount.setSelected(true);
                    praised = 1;
                }

                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
                        spotData2.getFeedId(), praised, handler);
                break;
            case R.id.store_layout:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                // The current store flag chooses between messages 103 (unsave) and 102 (save),
                // which handleCallbackMessage turns into requests.
                if (spotData2.isStore()) {
                    handler.sendEmptyMessage(103);
                } else {
                    handler.sendEmptyMessage(102);
                }
                break;
            case R.id.comment_tab:
                //评论TAB
                switchToCommentTab(true);
                break;
            case R.id.praise_tab:
                //赞TAB
                switchToPraiseTab(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CommentDetailActivity sets this static flag when a comment is deleted there. It is
        // cleared here, before the delayed 701 reload, so returning to the screen again does not
        // reload a second time.
        if (CommentDetailActivity.commentDeleted) {
            CommentDetailActivity.commentDeleted = false;
            handler.sendEmptyMessageDelayed(701, 500);
        }
    }

    /**
     * Listeners are attached before loadSpotData, so the empty layout and the buttons respond as
     * soon as the first results come in.
     */
    @Override
    public void initState() {
        initEmptyViews();

        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        commentTab.setOnClickListener(this);
        praiseTab.setOnClickListener(this);

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page number is raised before the load starts, so onMessageReceived adds
                // that page instead of clearing the list.
                pageNum++;
                handleBack();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The bottom bar is hidden while the first list item is visible and shown once the
                // list scrolls past it.
                if (firstVisibleItem == 0) {
                    //第一个位置隐藏
                    hideBottomBar();
                } else {
                    showBottomBar();
                }
            }
        });

        loadSpotData();
    }

    /**
     * Creates the two lists that setListeners passes to the adapter, so this must run before
     * setListeners. Also saves the intent flag that makes the first comment page jump to the list.
     */
    @Override
    public void initViews() {
        scrollToComment = getIntent().getBooleanExtra("isComment", false);
        comments = new ArrayList<>();
        praiseUsers = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(2);
        titleText.setText("详情");
        rightIcon.setImageResource(2131232060);

        listView = (AutoListView) findViewById(R.id.list_view);
        // The adapter gets the handler, and its clicks come back as the message codes handled in
        // handleCallbackMessage, such as 301 to 304, 109, 110, 151 and 214.
        adapter = new SpotCommentAdapter(this, comments, praiseUsers, handler);
        listView.setAdapter(adapter);

        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);

        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseCount = (TextView) findViewById(R.id.praise_count);

        storeLayout = (LinearLayout) findViewById(R.id.store_layout);
        storeIcon = (ImageView) findViewById(R.id.store_icon);
        storeText = (TextView) findViewById(R.id.store_text);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        commentTab = (RelativeLayout) findViewById(R.id.comment_tab);
        commentTabText = (TextView) findViewById(R.id.comment_tab_text);
        commentIndicator = findViewById(R.id.comment_indicator);

        praiseTab = (RelativeLayout) findViewById(R.id.praise_tab);
        praiseTabText = (TextView) findViewById(R.id.praise_tab_text);
        praiseIndicator = findViewById(R.id.praise_indicator);

        // Starts the loading indicator, which handleSpotDetailResult hides whatever the result.
        showLoading();
    }
}
