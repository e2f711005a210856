/*
 * Bottom sheet offering an optional pin toggle, a main report entry, three preset report reasons
 * and cancel. Every tap dismisses it, and every entry except cancel posts a message to the Handler
 * from the constructor. The pin row is decided in show() from flags stored earlier by setPinState,
 * so setPinState must be called before show() for the row to match; without it both flags stay
 * false and the row is hidden. Pin posts empty message 814, the main entry posts 805 with no
 * payload, and each reason posts 803 carrying its own text.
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

public class ReportDialog extends Dialog implements View.OnClickListener {

    private TextView pinView;
    private View pinDivider;
    private TextView reportView;
    private TextView reportOptionOne;
    private TextView reportOptionTwo;
    private TextView reportOptionThree;
    private TextView cancelView;

    private boolean showPin;
    private boolean isPinned;

    private Handler messageHandler;

    public ReportDialog(Context context, Handler messageHandler) {
        super(context, R.style.AppDialog);
        this.messageHandler = messageHandler;
        setContentView(R.layout.dialog_report);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        pinView = findViewById(R.id.tv_pin);
        pinDivider = findViewById(R.id.div_pin);
        // Field names are offset from the ids: reportView is tv_report_one, and the three reason
        // fields map to tv_report_two through tv_report_four.
        reportView = findViewById(R.id.tv_report_one);
        reportOptionOne = findViewById(R.id.tv_report_two);
        reportOptionTwo = findViewById(R.id.tv_report_three);
        reportOptionThree = findViewById(R.id.tv_report_four);
        cancelView = findViewById(R.id.tv_cancel);

        bindListeners();

        getWindow().setGravity(Gravity.BOTTOM);//设置弹出动画
        getWindow().setWindowAnimations(R.style.AppDialogAnimation);
    }

    private void bindListeners() {
        pinView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        reportOptionOne.setOnClickListener(this);
        reportOptionTwo.setOnClickListener(this);
        reportOptionThree.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Only stores the flags; nothing on screen changes until the next show().
     */
    public void setPinState(boolean showPin, boolean isPinned) {
        this.showPin = showPin;
        this.isPinned = isPinned;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pin: {
                dismiss();
                messageHandler.sendEmptyMessage(814);
                break;
            }
            case R.id.tv_report_one: {
                dismiss();
                Message message = messageHandler.obtainMessage();
                message.what = 805;
                messageHandler.sendMessage(message);
                break;
            }
            case R.id.tv_report_two:
            case R.id.tv_report_three:
            case R.id.tv_report_four: {
                dismiss();
                Message message = messageHandler.obtainMessage();
                message.what = 803;
                message.obj = ((TextView) view).getText().toString();
                messageHandler.sendMessage(message);
                break;
            }
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the pin row is re-evaluated on every showing. For example,
        // showPin true with isPinned true shows the row with the unpin label, while showPin false
        // hides both the row and its divider.
        if (showPin) {
            pinView.setVisibility(View.VISIBLE);
            pinDivider.setVisibility(View.VISIBLE);
            if (isPinned) {
                pinView.setText("取消置顶");
            } else {
                pinView.setText("置顶");
            }
        } else {
            pinView.setVisibility(View.GONE);
            pinDivider.setVisibility(View.GONE);
        }
    }
}
