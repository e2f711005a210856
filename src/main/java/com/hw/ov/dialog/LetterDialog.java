/*
 * Bottom action sheet with delete, report and cancel. Delete and report close the dialog and post
 * empty messages 801 and 802 to the supplied Handler, while cancel only closes it.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hw.ov.utils.DensityUtils;

public class LetterDialog extends Dialog implements View.OnClickListener {

    private Handler handler;

    private TextView tvDelete;
    private TextView tvReport;
    private TextView tvCancel;

    public LetterDialog(Context context, Handler handler) {
        super(context, 2131952398);
        this.handler = handler;

        setContentView(2131558809);

        // Full screen width with the default height; setGravity anchors it at the bottom once the
        // views are bound.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);

        tvDelete = (TextView) findViewById(2131364083);
        tvReport = (TextView) findViewById(2131364084);
        tvCancel = (TextView) findViewById(2131364082);

        bindEvents();

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
    }

    private void bindEvents() {
        tvDelete.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch requests dismiss before queuing its message. An id that matches none of the
        // three views does nothing.
        if (id == 2131364083) {
            dismiss();
            handler.sendEmptyMessage(801);
        } else if (id == 2131364084) {
            dismiss();
            handler.sendEmptyMessage(802);
        } else if (id == 2131364082) {
            dismiss();
        }
    }
}
