/*
 * Builds an agreement prompt that back press and outside touches cannot dismiss: two texts open
 * the agreement and privacy pages in WebActivity, cancel finishes the host activity, and confirm
 * runs whatever listener the caller sets.
 */
package com.hw.ov.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.WebActivity;

public class AgreementDialog extends Dialog {

    private TextView agreementText,privacyText,cancelText,confirmText;

    public AgreementDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        agreementText = findViewById(R.id.agreement);
        privacyText = findViewById(R.id.privacy);
        cancelText = findViewById(R.id.cancel);
        confirmText = findViewById(R.id.confirm);

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(WebActivity.newIntent(context,"https://www.product.example/agreement.html"));
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(WebActivity.newIntent(context,"https://www.product.example/privacy.html?v=1"));
            }
        });

        // The context is cast to Activity, so the dialog must be built with one; cancel closes
        // that activity, not the dialog.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
            }
        });

    }

    /**
     * Confirm has no handler until this is called, and since the dialog is not cancelable it
     * closes on confirm only if the listener dismisses it.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmText.setOnClickListener(listener);
    }
}
