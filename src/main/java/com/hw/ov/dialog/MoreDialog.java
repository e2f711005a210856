/*
 * Shows a bottom sheet of actions for a news item: a share row, a collect slot, a like slot and,
 * depending on type, a third download or edit slot. The constructor inflates the layout, looks up
 * the views in initViews, binds them in bindClickListeners, and then stretches the window to
 * screen width at the bottom. Callers set the collect and like appearance through
 * updatePrimaryState and updateSecondaryState. A click first closes the sheet. Most actions are
 * then forwarded to the hosting activity, picked by its base class. The third slot instead posts
 * message 103 to the handler.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.UserSession;

public class MoreDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives message 103 when the third slot is clicked; no other click uses it.
     */
    private Handler handler;
    /**
     * Serves three roles: it is the host whose base class decides which share method runs, the
     * source of colour resources, and the context for starting login.
     */
    private Context context;
    /**
     * Chooses the layout variant in initViews. 0 adds nothing. 4 hides the share row and like
     * slot. 1 and 3 show a download slot, and 2 shows an edit slot. Any other nonzero value shows
     * the third slot with its layout icon and text and no click listener.
     */
    private int type;

    /**
     * Each of these rows is bound to this dialog and is told apart by view id in onClick.
     */
    private LinearLayout layoutShare, layoutShareFriend, layoutShareWeixin, layoutShareQq, layoutShareQzone, layoutShareSina,
            layoutShareCopyLink;

    /**
     * The collect slot; updatePrimaryState changes its icon, label and colour.
     */
    private LinearLayout layoutPrimaryAction;
    private ImageView ivPrimaryIcon;
    private TextView tvPrimaryText;

    /**
     * The like slot; updateSecondaryState changes its icon, label and colour.
     */
    private LinearLayout layoutSecondaryAction;
    private ImageView ivSecondaryIcon;
    private TextView tvSecondaryText;

    /**
     * Set only when type is nonzero and not 4; for type 0 or 4 these fields stay null.
     */
    private LinearLayout layoutEdit;
    private TextView tvEditText;
    private ImageView ivEditIcon;

    private TextView tvCancel;

    /**
     * The order matters: setContentView must come before initViews so findViewById can find the
     * views, and initViews must run before bindClickListeners, which dereferences the fields it
     * fills.
     */
    public MoreDialog(Context context, Handler handler, int type) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_news);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = handler;
        this.type = type;
        initViews();
        bindClickListeners();
        // Window tweaks: full screen width, anchored to the bottom edge, with the sheet's enter
        // and exit animation style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_dialog);
    }

    /**
     * Binds every clickable row to onClick.
     */
    private void bindClickListeners() {
        layoutShare.setOnClickListener(this);
        layoutShareFriend.setOnClickListener(this);
        layoutShareWeixin.setOnClickListener(this);
        layoutShareQq.setOnClickListener(this);
        layoutShareQzone.setOnClickListener(this);
        layoutShareSina.setOnClickListener(this);
        layoutShareCopyLink.setOnClickListener(this);
        layoutPrimaryAction.setOnClickListener(this);
        layoutSecondaryAction.setOnClickListener(this);
        // This guard matches initViews: for type 0 or 4 layoutEdit was never looked up, so binding
        // it would throw.
        if (type == 1 || type == 2 || type == 3) {
            layoutEdit.setOnClickListener(this);
        }
        tvCancel.setOnClickListener(this);
    }

    /**
     * Looks up all views and adapts the layout to type. Trace for type 4: the share row and like
     * slot become GONE, leaving only collect and cancel. Trace for type 2: the third slot becomes
     * visible with the edit icon and label.
     */
    private void initViews() {
        layoutShare = findViewById(R.id.layout_share);
        layoutShareFriend = findViewById(R.id.layout_share_friend);
        layoutShareWeixin = findViewById(R.id.layout_share_wxin);
        layoutShareQq = findViewById(R.id.layout_share_qq);
        layoutShareQzone = findViewById(R.id.layout_share_qqzone);
        layoutShareSina = findViewById(R.id.layout_share_sina);
        layoutShareCopyLink = findViewById(R.id.layout_share_copylink);

        layoutPrimaryAction = findViewById(R.id.view_more_one);
        ivPrimaryIcon = findViewById(R.id.iv_one);
        tvPrimaryText = findViewById(R.id.tv_one);

        layoutSecondaryAction = findViewById(R.id.view_more_two);
        ivSecondaryIcon = findViewById(R.id.iv_two);
        tvSecondaryText = findViewById(R.id.tv_two);

        if (type != 0) {
            if (type == 4) {
                layoutShare.setVisibility(View.GONE);
                layoutSecondaryAction.setVisibility(View.GONE);
            } else {
                layoutEdit = findViewById(R.id.view_more_three);
                ivEditIcon = findViewById(R.id.iv_three);
                tvEditText = findViewById(R.id.tv_three);
                layoutEdit.setVisibility(View.VISIBLE);
                // Types 1 and 3 share the download icon and label; their text comes from inline
                // literals rather than string resources.
                if (type == 1 || type == 3) {
                    ivEditIcon.setImageResource(R.drawable.ic_dialog_edit_download);
                    tvEditText.setText("下载");
                } else if (type == 2) {
                    ivEditIcon.setImageResource(R.drawable.ic_dialog_edit_edit);
                    tvEditText.setText("编辑");
                }
            }
        }

        tvCancel = findViewById(R.id.tv_cancel);
    }

    /**
     * Switches the collect slot between the highlighted look (master colour, collected icon and
     * text) and the grey look. The views exist from construction onward, so it can be called
     * before or after show.
     */
    public void updatePrimaryState(boolean favorite) {
        if (favorite) {
            ivPrimaryIcon.setImageResource(R.drawable.ic_dialog_more_collected);
            tvPrimaryText.setText(R.string.more_dialog_item_collected);
            tvPrimaryText.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            ivPrimaryIcon.setImageResource(R.drawable.ic_dialog_more_uncollected);
            tvPrimaryText.setText(R.string.more_dialog_item_collect);
            tvPrimaryText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Same scheme as updatePrimaryState, applied to the like slot with the on/off like icons.
     */
    public void updateSecondaryState(boolean like) {
        if (like) {
            ivSecondaryIcon.setImageResource(R.drawable.ic_like_on);
            tvSecondaryText.setText(R.string.news_zan_menu);
            tvSecondaryText.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            ivSecondaryIcon.setImageResource(R.drawable.ic_like_off);
            tvSecondaryText.setText(R.string.news_zan_menu_not);
            tvSecondaryText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the sheet on every click, cancel included, so a
        // login redirect below opens with the sheet already gone.
        dismiss();
        // tv_cancel has no case, so cancel only dismisses.
        switch (v.getId()) {
            case R.id.layout_share:
                // Forwarding requires login; without it, the login screen opens and nothing is
                // forwarded.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                // The host class picks the method. A context that is none of the three base
                // classes gets no action beyond the dismiss.
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).openForward();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).forwardNews();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).openForward();
                }
                break;
            case R.id.layout_share_friend:
                // The friend item passes 1 and the wxin item passes 0 to the same WeChat share
                // method of each host class.
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).shareWebpageToWeixin(1);
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).shareWebToWeChat(1);
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).shareWebpageToWeChat(1);
                }
                break;
            case R.id.layout_share_wxin:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).shareWebpageToWeixin(0);
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).shareWebToWeChat(0);
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).shareWebpageToWeChat(0);
                }
                break;
            case R.id.layout_share_qq:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).shareQQFriend();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).shareWebToQq();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).shareWebpageToQq();
                }
                break;
            case R.id.layout_share_qqzone:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).shareQzone();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).shareWebToQzone();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).shareWebpageToQzone();
                }
                break;
            case R.id.layout_share_sina:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).shareWeiboWeb();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).shareWebToWeibo();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).shareTextAndWebpageToWeibo();
                }
                break;
            // Copying the link, like the other share items except layout_share, does not check
            // login.
            case R.id.layout_share_copylink:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).copyLink();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).copyLink();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).copyShareLink();
                }
                break;
            // Collect requires login, and only BaseShareActivity and BaseShareAppCompatActivity
            // hosts handle it; a BaseShareFragmentActivity host gets nothing.
            case R.id.view_more_one:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).toggleCollect();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).toggleFavorite();
                }
                break;
            // All three types post the same message 103, so the handler cannot tell download from
            // edit by the message alone.
            case R.id.view_more_three:
                if (type == 1) {
                    handler.sendEmptyMessage(103);
                } else if (type == 2) {
                    handler.sendEmptyMessage(103);
                } else if (type == 3) {
                    handler.sendEmptyMessage(103);
                }
                break;
            // Like also requires login and, as with collect, reaches only two of the three host
            // classes.
            case R.id.view_more_two:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).toggleLike();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).toggleLike();
                }
                break;
        }
    }
}
