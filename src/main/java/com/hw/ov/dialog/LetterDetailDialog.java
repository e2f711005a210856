/*
 * Bottom input dialog for writing a reply: the send button is enabled only while the EditText
 * holds text, and a ResizeLayout listener closes the dialog when a resize reports show. Callers
 * reach the EditText and send button through getters, set a hint for each reply target with
 * setReplyHint, and attach the send action with setSendClickListener.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.view.view.ResizeLayout;

public class LetterDetailDialog extends Dialog {

    private ResizeLayout layout;
    private EditText etInput;
    private TextView tvSend;

    private Context context;

    public LetterDetailDialog(Context context) {
        super(context, 2131952398);
        this.context = context;

        setContentView(2131558810);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);

        layout = (ResizeLayout) findViewById(2131363572);
        etInput = (EditText) findViewById(2131362276);
        tvSend = (TextView) findViewById(2131363989);

        // Focus is requested during construction so the input is already focused when the dialog
        // appears.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character disables send again;
                // StringUtil.isEmpty decides what counts as empty.
                if (StringUtil.isEmpty(s.toString())) {
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean show) {
                // Dismisses only when onResize passes true; false is ignored.
                if (show) {
                    dismiss();
                }
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
    }

    public EditText getInputEdit() {
        return etInput;
    }

    public TextView getSendButton() {
        return tvSend;
    }

    public void setReplyHint(String name) {
        // When StringUtil.isEmpty rejects the name, a string resource is used as the hint.
        // Otherwise the hint is the fixed prefix followed by the name, so the name "Sam" gives
        // "回复：Sam".
        if (StringUtil.isEmpty(name)) {
            etInput.setHint(context.getString(2131886602));
        } else {
            etInput.setHint("回复：" + name);
        }
    }

    public void setSendClickListener(View.OnClickListener listener) {
        tvSend.setOnClickListener(listener);
    }
}
