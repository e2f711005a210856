package com.hw.ov.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.MoneyWithdrawBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class MoneyWithdrawActivity extends BaseActivity implements View.OnClickListener {
    // 提现金额
    private EditText amountInput;

    // 余额信息
    private TextView balanceText;

    // 全部提现
    private TextView withdrawAllButton;

    // 提交按钮
    private Button submitButton;

    // 提现金额
    private double withdrawAmount;

    // 账户余额
    private double balance;

    private void handleWithdrawResult(MoneyWithdrawBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
            submitButton.setClickable(true);

        }
        else if (!"A00000".equals(bean.getError())) {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
            submitButton.setClickable(true);
        }
        else {
            showToastText(bean.getMsg());
            finish();
        }
    }

    @Override
    public void initData() {
        setContentView(2131558479);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 32771:
                handleWithdrawResult((MoneyWithdrawBean) msg.obj);
                break;
            case 32772:
                handleWithdrawResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            case R.id.submit_button:
                // 提交金额
                OkmApplication.getApiClient().withdrawMoney(UserSession.getUserInfo().getUserCookie(), (int) Math.round(withdrawAmount * 100), handler);
                submitButton.setClickable(false);
                break;
            case R.id.withdraw_all_button:
                String convert = balance + "";
                amountInput.setText(convert);
                amountInput.setSelection(convert.length());
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        withdrawAllButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    withdrawAmount = Double.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // 输入无法解析时不保留旧金额
                    withdrawAmount = 0;
                    e.printStackTrace();
                }

                if (withdrawAmount < 10.0 || withdrawAmount > balance)
                    submitButton.setEnabled(false);
                else
                    submitButton.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initViews() {
        try {
            balance = Double.valueOf(UserSession.getUserData().getBalance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("提现到微信");

        amountInput = (EditText) findViewById(R.id.amount_input);
        balanceText = (TextView) findViewById(R.id.balance_text);
        withdrawAllButton = (TextView) findViewById(R.id.withdraw_all_button);
        submitButton = (Button) findViewById(R.id.submit_button);

        // 显示余额
        balanceText.setText(String.format(getString(2131886848),
                                          UserSession.getUserData().getBalance()));
    }
}
