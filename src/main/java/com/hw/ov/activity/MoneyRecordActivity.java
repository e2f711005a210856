package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.MoneyRecordFragment;

public class MoneyRecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 启动Activity
     *
     * @param activity activity
     * @param type 类型
     *             0: 收入
     *             11: 提现
     *             22: 到账
     */
    public static Intent newIntent(Context activity, int type) {
        Intent intent = new Intent(activity, MoneyRecordActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    private int recordType;

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        // init data
        recordType = getIntent().getIntExtra("type", 0);

        // init title bar
        initTitleBar(0);

        if (recordType == 0) {
            titleText.setText("收入记录");
        }
        else if (recordType == 11) {
            titleText.setText("提现记录");
        }
        else if (recordType == 22) {
            titleText.setText("到账记录");
        }
    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MoneyRecordFragment.newInstance(recordType), "MoneyRecordFragment")
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            default:
                break;
        }
    }
}
