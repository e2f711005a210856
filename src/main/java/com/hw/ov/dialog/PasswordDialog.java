/*
 * Shows a centred dialog with a message and two buttons. Cancel closes it; the confirm button does
 * nothing until a caller supplies its listener through setConfirmListener. setMessage replaces the
 * message text.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aliyun.demo.R;

public class PasswordDialog extends Dialog {
    private TextView tvMessage;
    private TextView btnCancel, btnConfirm;

    public PasswordDialog(final Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_password);
        tvMessage = findViewById(R.id.tv_message);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        //cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * The listener replaces any earlier one. The dialog does not dismiss itself on confirm, so the
     * listener must call dismiss if the dialog should close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
    }
}
