/*
 * Confirmation dialog with a settable message. Cancel is wired internally to close it, while
 * confirm does nothing until setConfirmClickListener supplies a listener.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class LogoutDialog extends Dialog {

    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvConfirm;

    public LogoutDialog(Context context) {
        super(context, 2131951858);
        setContentView(2131558813);

        tvMessage = (TextView) findViewById(2131364117);
        tvCancel = (TextView) findViewById(2131364114);
        tvConfirm = (TextView) findViewById(2131364118);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * The supplied listener replaces any earlier one. Confirm has no built-in dismiss, so the
     * listener must close the dialog itself when that is wanted.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
