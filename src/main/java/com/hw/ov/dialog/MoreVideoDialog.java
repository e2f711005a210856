/*
 * Shows a bottom sheet of actions for a video, using the same layout as the news sheet but without
 * its type variants: a share row plus a collect slot and a like slot. The constructor finds and
 * binds the views, then anchors a full-width window at the bottom. Share clicks go to the hosting
 * activity, chosen by its base class. Collect and like clicks post messages 156 and 155 to the
 * handler instead, and callers reflect the resulting state with updatePrimaryState and
 * updateSecondaryState.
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

public class MoreVideoDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives 156 for collect and 155 for like, and only after login is confirmed.
     */
    private Handler handler;
    /**
     * Used as the share host, for colour resources and for starting login.
     */
    private Context context;

    /**
     * The share row items, each dispatched by view id in onClick.
     */
    private LinearLayout layoutShare, layoutShareFriend, layoutShareWeixin, layoutShareQq, layoutShareQzone, layoutShareSina,
            layoutShareCopyLink;

    /**
     * The collect slot, restyled by updatePrimaryState.
     */
    private LinearLayout layoutPrimaryAction;
    private ImageView ivPrimaryIcon;
    private TextView tvPrimaryText;

    /**
     * The like slot, restyled by updateSecondaryState.
     */
    private LinearLayout layoutSecondaryAction;
    private ImageView ivSecondaryIcon;
    private TextView tvSecondaryText;

    private TextView tvCancel;

    /**
     * Inflates dialog_news, but its third slot is never looked up or made visible here.
     * setContentView must run before initViews, and initViews before bindClickListeners.
     */
    public MoreVideoDialog(Context context, Handler handler) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_news);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = handler;
        initViews();
        bindClickListeners();
        // Full screen width, bottom gravity and the sheet's animation style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_dialog);
    }

    /**
     * Every found view is bound; there is no type-dependent slot to guard.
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

        tvCancel.setOnClickListener(this);
    }

    /**
     * With no type branching, every item keeps the visibility set in the layout.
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

        tvCancel = findViewById(R.id.tv_cancel);
    }

    /**
     * Shows the highlighted collected look (master colour) when true and the grey uncollected look
     * when false. It can be called any time after construction.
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
     * The like slot counterpart of updatePrimaryState, using the on/off like icons.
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
        // The sheet closes first on every click, including cancel, which has no case and so does
        // nothing else.
        dismiss();
        switch (v.getId()) {
            // Forwarding requires login; otherwise the login screen opens and the method returns.
            case R.id.layout_share:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                // If the context matches none of the three base classes, the click has no effect
                // beyond closing.
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).openForward();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).forwardNews();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).openForward();
                }
                break;
            // The friend item passes 1 and the wxin item passes 0 to the host's WeChat share.
            case R.id.layout_share_friend:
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
            // Copy link does not check login.
            case R.id.layout_share_copylink:
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).copyLink();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).copyLink();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).copyShareLink();
                }
                break;
            // Unlike the news sheet, collect does not call the host; it posts 156 and leaves the
            // work to the handler's owner.
            case R.id.view_more_one:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                handler.sendEmptyMessage(156);
                break;
            case R.id.view_more_two:
                // 视频的点赞
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                // Posts 155 only for a logged-in user.
                handler.sendEmptyMessage(155);
                break;
        }
    }
}
