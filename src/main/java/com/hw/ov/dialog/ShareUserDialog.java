/*
 * Shows a full-width bottom sheet with a user's poster and four share targets. loadUserPoster
 * loads the poster into the image view without a loading listener, so no progress state is shown.
 * Each target dismisses the dialog and then, only when the context is a
 * BaseShareAppCompatActivity, calls that host's user-poster share method.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

public class ShareUserDialog extends Dialog {

    private ImageView avatarView;
    private LinearLayout option0Layout;
    private LinearLayout option1Layout;
    private LinearLayout option2Layout;
    private LinearLayout option3Layout;
    private TextView cancelView;

    /**
     * Used for the window width and to reach the host activity. With any other kind of context,
     * the share buttons only dismiss.
     */
    private Context context;

    public ShareUserDialog(Context context) {
        super(context, R.style.ShareUserDialog);
        setContentView(R.layout.dialog_share_user);
        setCanceledOnTouchOutside(true);
        this.context = context;
        // Views must be bound before setListeners attaches handlers to them.
        bindViews();
        setListeners();
        // Full screen width, docked at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ShareUserDialogAnimation);
    }

    private void setListeners() {
        // Options 0 and 1 both go to WeChat, passing 0 or 1; option 2 goes to QQ and option 3 to
        // Weibo.
        option0Layout.setOnClickListener(view -> {
            dismiss();
            if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).shareUserPosterToWeChat(0);
            }
        });

        option1Layout.setOnClickListener(view -> {
            dismiss();
            if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).shareUserPosterToWeChat(1);
            }
        });

        option2Layout.setOnClickListener(view -> {
            dismiss();
            if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).shareUserPosterToQq();
            }
        });

        option3Layout.setOnClickListener(view -> {
            dismiss();
            if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).shareUserPosterToWeibo();
            }
        });

        // Cancel only dismisses.
        cancelView.setOnClickListener(view -> dismiss());
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        option0Layout = (LinearLayout) findViewById(R.id.ll_share_0);
        option1Layout = (LinearLayout) findViewById(R.id.ll_share_1);
        option2Layout = (LinearLayout) findViewById(R.id.ll_share_2);
        option3Layout = (LinearLayout) findViewById(R.id.ll_share_3);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * The url is the fixed user path, then the numeric user id, then the current time in
     * milliseconds, so two calls for the same user request different urls.
     */
    public void loadUserPoster(long userId) {
        // The timestamp keeps the poster from being served from cache
        ImageLoader.loadImage("https://api.sharehost.example/poster/user/uid/" + userId + "/" + System.currentTimeMillis(), avatarView);
    }
}
