/*
 * Shows a bottom sheet of options for one of the user's own posts: pin, unpin or pin toggle,
 * delete and cancel. setOptions only stores flags; show applies them to the views after
 * super.show, so setOptions must be called before show for the flags to take effect. The pin
 * actions post 811 or 812 to the handler. Delete opens a lazily built confirmation dialog, and
 * only its confirm button posts 813.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;

public class MyReleaseDialog extends Dialog implements View.OnClickListener {

    private TextView tvPinAction;
    private TextView tvUnpinAction;
    private View dividerPin;
    private TextView tvDelete;
    private TextView tvCancel;

    private Context context;
    private Handler handler;
    /**
     * Built on the first delete click and reused after that, so both buttons are wired only once.
     */
    private CustomDialog deleteConfirmDialog;
    /**
     * Controls tvPinAction; it also sets tvUnpinAction before isPinned overrides that.
     */
    private boolean showTopActions;
    /**
     * Has the final say over tvUnpinAction and dividerPin visibility.
     */
    private boolean isPinned;
    /**
     * Chooses the tvUnpinAction label, but only while isPinned is true.
     */
    private boolean isPinnedMode;

    public MyReleaseDialog(Context context, Handler handler) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_my_release);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = handler;
        initViews();
        bindListeners();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_dialog);
    }

    private void initViews() {
        tvPinAction = findViewById(R.id.tv_pin_action);
        tvUnpinAction = findViewById(R.id.tv_unpin_action);
        // Looks up layout_pin_actions but discards the result; nothing here holds that container.
        findViewById(R.id.layout_pin_actions);
        dividerPin = findViewById(R.id.divider_pin);
        tvDelete = findViewById(R.id.tv_options_text);
        tvCancel = findViewById(R.id.tv_release_cancel);
    }

    private void bindListeners() {
        tvPinAction.setOnClickListener(this);
        tvUnpinAction.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * The cancel button only closes the confirmation; the confirm button closes it and then posts
     * 813.
     */
    private void showDeleteConfirm() {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new CustomDialog(context);
            deleteConfirmDialog.setTitleText("确认删除此内容?");
            deleteConfirmDialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteConfirmDialog.dismiss();
                }
            });
            deleteConfirmDialog.setSecondButton("确认删除", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteConfirmDialog.dismiss();
                    handler.sendEmptyMessage(813);
                }
            });
        }
        deleteConfirmDialog.show();
    }

    /**
     * Only stores the flags; the views stay unchanged until the next show call.
     */
    public void setOptions(boolean showTopActions, boolean isPinned, boolean isPinnedMode) {
        this.showTopActions = showTopActions;
        this.isPinned = isPinned;
        this.isPinnedMode = isPinnedMode;
    }

    @Override
    public void onClick(View v) {
        // Each action dismisses the sheet first. Delete therefore closes the sheet before the
        // confirmation appears, and cancelling the confirmation does not reopen the sheet.
        switch (v.getId()) {
            case R.id.tv_pin_action:
                dismiss();
                handler.sendEmptyMessage(811);
                break;
            case R.id.tv_unpin_action:
                dismiss();
                handler.sendEmptyMessage(812);
                break;
            case R.id.tv_options_text:
                dismiss();
                showDeleteConfirm();
                break;
            case R.id.tv_release_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Trace for (true, false, any): both pin views are made visible, then the isPinned branch
     * hides the unpin view and the divider, leaving only pin. Trace for (false, true, true): pin
     * is hidden, and unpin is shown with the first literal as its label.
     */
    @Override
    public void show() {
        super.show();
        if (showTopActions) {
            tvPinAction.setVisibility(View.VISIBLE);
            tvUnpinAction.setVisibility(View.VISIBLE);
        } else {
            tvPinAction.setVisibility(View.GONE);
            tvUnpinAction.setVisibility(View.GONE);
        }
        if (isPinned) {
            tvUnpinAction.setVisibility(View.VISIBLE);
            dividerPin.setVisibility(View.VISIBLE);
            if (isPinnedMode) {
                tvUnpinAction.setText("取消置顶");
            } else {
                tvUnpinAction.setText("置顶");
            }
        } else {
            tvUnpinAction.setVisibility(View.GONE);
            dividerPin.setVisibility(View.GONE);
        }
    }
}
