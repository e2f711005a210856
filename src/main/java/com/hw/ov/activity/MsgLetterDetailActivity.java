/*
 * Shows the private-letter conversation with one user, named by the "uid" and "name" extras, in a
 * swipeable list that loads 20 entries per page. Every network call posts its result to the shared
 * handler, and handleCallbackMessage routes each message code to the matching handler; code 701
 * reloads from page 1. onNavigateBack requests the page for the current pageNum, and
 * onMessageReceived either replaces the list (page 1) or appends to it. Swiping an entry deletes
 * just that letter, the reply row opens a reusable dialog that sends a letter, and codes 801 and
 * 802 delete the whole conversation or report the user. initViews must run before setListeners,
 * which hands letters to the adapter, and setListeners before initState, which uses replyRow and
 * letterList.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.LetterContentAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.LetterData;
import com.hw.ov.bean.LetterPack;
import com.hw.ov.dialog.LetterDetailDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * description：私信详情页
 */
public class MsgLetterDetailActivity extends BaseActivity implements View.OnClickListener {

    // 删除全部私信后置为true
    public static boolean letterRemoved;
    /**
     * Cached by onScroll so onScrollStateChanged can tell whether the list has stopped at its last
     * row.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    // 是否有更多
    private boolean hasMore;

    private long userId;
    private String userName;
    private LinearLayout replyRow;
    private TextView draftText;
    private SwipeMenuListView letterList;
    private LetterContentAdapter letterAdapter;
    private List<LetterData> letters;
    // 是否删除了私信
    private boolean letterDeleted;

    protected LetterDetailDialog replyDialog;

    /**
     * The extras "uid" and "name" are read back in initViews; a missing uid becomes 0 there.
     */
    public static Intent newIntent(Context context, long uid, String name) {
        Intent intent = new Intent(context, MsgLetterDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * 删除私信
     */
    private void handleDeleteResult(BaseBean result) {
        // Null means the request failed (message 8405); the toast is shown and the flags stay
        // unchanged.
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        // The code treats "A00000" as the only success code; any other code is turned into a
        // message by ErrorMessages.
        if (!"A00000".equals(result.getError())) {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            return;
        }

        // letterDeleted is true only while a single swipe delete is pending, so a success with it
        // false belongs to the delete-all request from 801 and closes the screen.
        if (!letterDeleted) {
            showToastText("\u5df2\u5220\u9664");
            letterRemoved = true;
            finish();
        }
        // Cleared after every successful result, so the next delete-all success is recognised
        // again.
        letterDeleted = false;
    }

    /**
     * 发送私信
     */
    private void handleSendResult(BaseBean result) {
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        if (!"A00000".equals(result.getError())) {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            return;
        }

        showToastText("\u53d1\u9001\u6210\u529f");
        // Clears both the draft label and the dialog input so the sent text does not reappear the
        // next time the dialog opens.
        draftText.setText("");
        replyDialog.getInputEdit().setText(null);
        // Reloads from page 1 so the newly sent letter shows in the list.
        handler.sendEmptyMessage(701);
    }

    /**
     * 发送回复
     */
    private void sendReply() {
        // replyDialog is created in showReplyDialog before its send button can call this, so it is
        // never null here.
        final String msg = replyDialog.getInputEdit().getText().toString();
        // 发送私信
        OkmApplication.getApiClient().sendLetter(UserSession.getUserInfo().getUserCookie(), userId, msg, handler);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_msg_letter_detail);
    }

    @Override
    public void initViews() {
        // Defaults to 0 when the intent has no uid extra.
        userId = getIntent().getLongExtra("uid", 0);
        userName = getIntent().getStringExtra("name");
        // The list is created only once, so the adapter built in setListeners keeps pointing at
        // this same list.
        if (letters == null) {
            letters = new ArrayList<>();
        }
    }

    @Override
    public void setListeners() {
        // 标题栏
        initTitleBar(2);
        titleText.setText(userName);
        rightIcon.setImageResource(2131231713);
        // 回复栏
        replyRow = (LinearLayout) findViewById(R.id.ll_letter_reply);
        draftText = (TextView) findViewById(R.id.tv_letter_draft_);
        // 私信内容列表
        letterList = (SwipeMenuListView) findViewById(R.id.lv_letter_content);
        // The adapter holds this list, so later clear/addAll/remove calls only need
        // notifyDataSetChanged.
        letterAdapter = new LetterContentAdapter(this, letters);
        letterList.setAdapter(letterAdapter);
        // Every row gets one delete item, which is index 0 in the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 向左滑时显示的item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // 背景色
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 宽度
                deleteItem.setWidth(DensityUtils.dp2px(MsgLetterDetailActivity.this, 90.0F));
                // 文字
                deleteItem.setTitle("\u5220\u9664");
                // 文字字号
                deleteItem.setTitleSize(18);
                // 文字颜色
                deleteItem.setTitleColor(Color.WHITE);
                // 添加到menu
                menu.addMenuItem(deleteItem);
            }
        };
        letterList.setMenuCreator(creator);
        // Sets up emptyLayout, which initState then makes clickable.
        initEmptyViews();
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        replyRow.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        letterList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MsgLetterDetailActivity.this.firstVisibleItem = firstVisibleItem;
                MsgLetterDetailActivity.this.visibleItemCount = visibleItemCount;
                MsgLetterDetailActivity.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Bottom test example: first 10 + visible 10 == total 20 means the last row is on
                // screen; totalItemCount != 0 stops an empty list (0 + 0 == 0) from counting as
                // the bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 滚动到底部且有更多时再请求一页数据
                    if (hasMore) {
                        // Moves to the next page, so onMessageReceived appends rather than clears.
                        pageNum++;
                        handleBack();
                    }
                }
            }
        });
        // 点击监听
        letterList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // 删除
                        OkmApplication.getApiClient().deleteLetter(UserSession.getUserInfo().getUserCookie(), userId, letters.get(position).getLetterId(), handler);
                        // Removed locally at once without waiting for the server result in
                        // handleDeleteResult.
                        letters.remove(position);
                        letterAdapter.notifyDataSetChanged();
                        // Marks the pending delete as a single one so handleDeleteResult does not
                        // finish the screen.
                        letterDeleted = true;
                        break;
                }
                return false;
            }
        });
        // Loads the first page as soon as listeners are attached.
        handler.sendEmptyMessage(701);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // The base class sees every message first; only the codes below are handled here.
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 701:
                // 刷新
                pageNum = 1;
                handleBack();
                break;
            case 8364:
                // 发送私信成功
                handleSendResult((BaseBean) msg.obj);
                break;
            case 8365:
                // 发送私信失败
                handleSendResult(null);
                break;
            case 801:
                // 删除全部私信
                OkmApplication.getApiClient().deleteLetter(UserSession.getUserInfo().getUserCookie(), userId, 0, handler);
                break;
            case 8404:
                // 删除私信成功
                handleDeleteResult((BaseBean) msg.obj);
                break;
            case 8405:
                // 删除私信失败
                handleDeleteResult(null);
                break;
            case 802:
                // 举报私信
                OkmApplication.getApiClient().reportUser(UserSession.getUserInfo().getUserCookie(), userId, "\u4e3e\u62a5\u79c1\u4fe1", handler);
                break;
            case 8336:
            // Both codes show the same report_success toast.
            case 8337:
                // 举报结果
                showToast(R.string.report_success);
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        // Prepares the empty state image and text before the request, so it is ready if the
        // response has no letters.
        showEmptyState(R.drawable.empty_letter, R.string.ate_letter_content_empty);
        // 请求私信列表
        OkmApplication.getApiClient().getLetterList(UserSession.getUserInfo().getUserCookie(), userId, pageNum, 20, handler);
    }

    @Override
    protected void onMessageReceived(Message msg) {
        // The cast assumes only letter-list responses reach this method.
        LetterPack pack = (LetterPack) msg.obj;
        if (!"A00000".equals(pack.getError())) {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
            return;
        }
        // An empty page shows the empty layout only when nothing is loaded yet; on a later page it
        // shows a toast and keeps the current rows.
        if (pack.getData() == null || pack.getData().getList() == null || pack.getData().getList().size() == 0) {
            if (letters.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                showToast(R.string.there_is_no_data);
            }
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        // Page 1 replaces the list and higher pages append; e.g. after scrolling, pageNum 2 adds
        // up to 20 more rows.
        if (pageNum == 1) {
            letters.clear();
        }
        // Read from the response so the scroll listener only asks for another page when the server
        // reports one.
        hasMore = pack.getData().isRemaining();
        this.letters.addAll(pack.getData().getList());
        letterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.iv_title_right_image:
                showLetterDialog();
                break;
            case R.id.ll_letter_empty:
                // 重新加载私信
                handler.sendEmptyMessage(701);
                break;
            case R.id.ll_letter_reply:
                // 回复私信
                showReplyDialog(null, draftText);
                break;
        }
    }

    /**
     * 回复私信框
     */
    protected void showReplyDialog(String hint, final TextView draftView) {
        // Created once and reused, so unsent text stays in its input between openings.
        if (replyDialog == null) {
            replyDialog = new LetterDetailDialog(this);
        }
        replyDialog.setReplyHint(hint);
        // 显示监听
        replyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 显示软键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftKeyboard();
                    }
                }, 100);
            }
        });
        // 消失监听
        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (draftView == null) {
                    return;
                }
                // Non-blank text after trim sets draftView to the draft marker, otherwise it is
                // cleared. A send also passes through here, because the input is only emptied
                // later, on send success.
                if (TextUtils.isEmpty(replyDialog.getInputEdit().getText().toString().trim())) {
                    draftView.setText("");
                } else {
                    draftView.setText("\u8349\u7a3f");
                }
            }
        });
        // 发送监听
        replyDialog.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送回复
                sendReply();
                replyDialog.dismiss();
            }
        });
        // Clears the input's own hint every time the dialog opens; the reply hint set above is
        // stored in the dialog.
        replyDialog.getInputEdit().setHint(null);
        replyDialog.getSendButton().setText("\u53d1\u9001");
        replyDialog.show();
    }

}
