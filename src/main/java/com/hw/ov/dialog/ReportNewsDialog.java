/*
 * Bottom sheet with four report reasons and a cancel entry, sized to the screen width. Any reason
 * dismisses the sheet and posts message 807 to the Handler from the constructor with the tapped
 * view's text as obj. All four reasons share one code, so the receiver tells them apart only by
 * label. Cancel just dismisses.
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

public class ReportNewsDialog extends Dialog implements View.OnClickListener {

    private TextView optionOne;
    private TextView optionTwo;
    private TextView optionThree;
    private TextView optionFour;
    private TextView cancelView;

    private Handler messageHandler;

    public ReportNewsDialog(Context context, Handler messageHandler) {
        super(context, R.style.AppDialog);
        this.messageHandler = messageHandler;
        setContentView(R.layout.dialog_report_news);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        optionOne = findViewById(R.id.tv_report_one);
        optionTwo = findViewById(R.id.tv_report_two);
        optionThree = findViewById(R.id.tv_report_three);
        optionFour = findViewById(R.id.tv_report_four);
        cancelView = findViewById(R.id.tv_cancel);

        bindListeners();

        getWindow().setGravity(Gravity.BOTTOM);//设置弹出动画
        getWindow().setWindowAnimations(R.style.AppDialogAnimation);
    }

    private void bindListeners() {
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report_one:
            case R.id.tv_report_two:
            case R.id.tv_report_three:
            case R.id.tv_report_four: {
                // The sheet is dismissed first, while the posted message is handled later when the
                // Handler's looper reaches it.
                dismiss();
                Message message = messageHandler.obtainMessage();
                message.what = 807;
                // The label is copied to a String here, so the receiver gets the text as it was at
                // the moment of the tap.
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
