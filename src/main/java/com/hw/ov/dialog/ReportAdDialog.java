/*
 * Shows a full-width sheet anchored to the bottom of the screen with two report choices and a
 * cancel entry. Tapping a choice dismisses the sheet and posts message 808 to the Handler given to
 * the constructor, with the tapped view's text as obj, so the receiver learns the choice by its
 * label. Cancel only dismisses.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;

public class ReportAdDialog extends Dialog implements View.OnClickListener {

    private TextView selectOneView;
    private TextView selectTwoView;
    private TextView cancelView;

    private Handler messageHandler;

    public ReportAdDialog(Context context, Handler messageHandler) {
        super(context, R.style.AppDialog);
        this.messageHandler = messageHandler;
        setContentView(R.layout.dialog_report_ad);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Widening the window to the screen width makes the sheet span edge to edge. The
        // attributes must be written back with setAttributes to take effect.
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        selectOneView = findViewById(R.id.tv_report_one);
        // The second choice is the view with id tv_report_three, the same id that onClick matches.
        selectTwoView = findViewById(R.id.tv_report_three);
        cancelView = findViewById(R.id.tv_cancel);

        bindListeners();

        getWindow().setGravity(Gravity.BOTTOM);//设置弹出动画
        getWindow().setWindowAnimations(R.style.AppDialogAnimation);
    }

    private void bindListeners() {
        selectOneView.setOnClickListener(this);
        selectTwoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report_one:
            case R.id.tv_report_three: {
                dismiss();
                Message message = messageHandler.obtainMessage();
                message.what = 808;
                message.obj = ((TextView) view).getText().toString();
                messageHandler.sendMessage(message);
                break;
            }
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
