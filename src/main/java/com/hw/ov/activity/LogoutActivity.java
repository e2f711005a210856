/*
 * Shows the account-deletion entry screen. It has a title, an agreement line whose bracketed part
 * opens the deletion agreement in WebActivity, and a button that moves on to LogoutCauseActivity.
 * setListeners looks up the views and builds the span, and initState attaches click handlers to
 * those views, so it must run afterwards.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;

public class LogoutActivity extends BaseActivity implements View.OnClickListener {
    private TextView agreementText;
    private Button logoutButton;
    private View closeView;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The layout must be set before the lookups in setListeners.
        setContentView(2131558469);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("账号注销");
        agreementText = findViewById(2131364113);
        logoutButton = findViewById(R.id.logout_button);
        closeView = findViewById(R.id.close_view);

        // Span 13..19 runs from the opening bracket of the agreement title to the end of the text,
        // 19 being the string's length; editing the text means recomputing both offsets.
        SpannableStringBuilder spannableText = new SpannableStringBuilder("开始注销即代表已阅读并同意《注销协议》");
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebActivity.newIntent(LogoutActivity.this, "https://www.portal.example/logOffAgree.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the link underline so only the colour marks the tappable title.
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(com.aliyun.demo.R.color.master)), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setBackgroundResource(2131231937);
        agreementText.setHighlightColor(getResources().getColor(2131100220));
        // Without LinkMovementMethod the ClickableSpan would be drawn but would ignore taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableText);
    }

    @Override
    public void initState() {
        closeView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                finish();
                break;
            case R.id.logout_button:
                // This button starts no deletion itself; it only opens the reason screen.
                startActivity(new Intent(this, LogoutCauseActivity.class));
                break;
            default:
                break;
        }
    }
}
