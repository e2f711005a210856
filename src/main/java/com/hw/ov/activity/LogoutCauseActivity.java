/*
 * Lets the user pick a reason for account deletion from a radio group and passes the chosen number
 * to LogoutCheckActivity. The group's listener keeps selectedCause in step with the checked
 * button, and the next button reads it at click time.
 */
package com.hw.ov.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;

public class LogoutCauseActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup causeGroup;
    private Button nextButton;
    private View closeView;

    /**
     * Starts at 4, the same value the complaint option maps to, so pressing next before any change
     * sends 4.
     */
    private int selectedCause = 4;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        setContentView(2131558470);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("选择原因");
        causeGroup = findViewById(R.id.cause_group);
        nextButton = findViewById(R.id.next_button);
        closeView = findViewById(R.id.close_view);
    }

    @Override
    public void initState() {
        closeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        causeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the four radio ids maps to a number from 1 to 4; an unknown id leaves
                // the previous value in place.
                switch (checkedId) {
                    case R.id.cause_have_new_account_view:
                        selectedCause = 1;
                        break;
                    case R.id.cause_unused_view:
                        selectedCause = 2;
                        break;
                    case R.id.cause_bug_view:
                        selectedCause = 3;
                        break;
                    case R.id.cause_complaint_view:
                        selectedCause = 4;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                finish();
                break;
            case R.id.next_button:
                // The mapped number, not the radio id, is what gets passed on.
                startActivity(LogoutCheckActivity.newIntent(this, selectedCause));
                break;
            default:
                break;
        }
    }
}
