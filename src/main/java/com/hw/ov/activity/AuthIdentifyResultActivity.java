/*
 * Shows a name and an ID card number, read-only, taken from the intent built by newIntent;
 * initData stores the extras and initViews writes them into two text views, while the back control
 * closes the screen.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;

public class AuthIdentifyResultActivity extends BaseActivity implements View.OnClickListener {

    public static Intent newIntent(Context context, String name, String idcard) {
        Intent intent = new Intent(context, AuthIdentifyResultActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idCard", idcard);
        return intent;
    }

    private String realName;
    private String idCardNumber;

    private TextView nameText;
    private TextView idCardText;

    @Override
    public void initData() {
        setContentView(R.layout.activity_auth_identify_result);
        Intent intent = getIntent();
        // The keys must match those in newIntent; a missing extra leaves the field null, and the
        // text view then shows empty text.
        if (intent != null) {
            realName = intent.getStringExtra("name");
            idCardNumber = intent.getStringExtra("idCard");
        }
    }

    @Override
    public void initViews() {
        initTitleBar(0);
        titleText.setText("身份信息");

        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_idcard);

        nameText.setText(realName);
        idCardText.setText(idCardNumber);
    }

    @Override
    public void setListeners() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void initState() {
    }
}
