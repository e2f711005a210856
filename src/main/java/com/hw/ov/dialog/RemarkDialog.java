/*
 * Asks for a free-text remark in a centred dialog and hands it to the caller's handler. Confirm
 * closes the dialog and posts message 809 with the entered text. show clears the field every time,
 * so text from an earlier use does not carry over.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;

public class RemarkDialog extends Dialog {
    private EditText etRemark;
    private TextView btnCancel, btnConfirm;

    public RemarkDialog(@NonNull Context context, Handler handler) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_remark);
        etRemark = findViewById(R.id.et_remark);
        btnCancel = findViewById(R.id.btn_remark_cancel);
        btnConfirm = findViewById(R.id.btn_remark_confirm);

        //cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The order runs dismiss, then read, then post. The text is still readable after dismiss,
        // and an empty field yields an empty string rather than null, which is then sent as
        // message.obj.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String remark = etRemark.getText().toString();
                Message message = new Message();
                message.what = 809;
                message.obj = remark;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clears the field after super.show on every show, so a reused instance always starts
        // blank.
        etRemark.setText(null);
    }
}
