package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.MoneyRecordAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.ExchangeBean;
import com.hw.ov.bean.MoneyRecordData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MoneyExchangeActivity extends BaseActivity implements View.OnClickListener {
    // 收入记录
    private RelativeLayout incomeTab;
    private TextView incomeTabText;
    private View incomeIndicator;

    // 支出记录
    private RelativeLayout expenseTab;
    private TextView expenseTabText;
    private View expenseIndicator;

    // 记录列表
    private ListView recordList;

    // 数据列表
    private MoneyRecordAdapter adapter;

    private List<MoneyRecordData> incomeRecords;
    private List<MoneyRecordData> expenseRecords;

    // Tab按钮 0: income; 1: expense;
    private int currentTab;

    private void switchTab(int which, boolean force) {
        if (!force && currentTab == which)
            return;
        if (!force && currentTab == 0){
            incomeTabText.setTextColor(getResources().getColor(2131099806));
            incomeIndicator.setVisibility(View.GONE);
        } else if (!force && currentTab == 1){
            expenseTabText.setTextColor(getResources().getColor(2131099806));
            expenseIndicator.setVisibility(View.GONE);
        }

        if (which == 0){
            incomeTabText.setTextColor(getResources().getColor(2131099957));
            incomeIndicator.setVisibility(View.VISIBLE);
            adapter.setRecords(incomeRecords);
            adapter.notifyDataSetChanged();
        } else if (which == 1){
            expenseTabText.setTextColor(getResources().getColor(2131099957));
            expenseIndicator.setVisibility(View.VISIBLE);
            adapter.setRecords(expenseRecords);
            adapter.notifyDataSetChanged();
        }
        currentTab = which;
    }

    private void updateRecords(ExchangeBean data) {
        if (data == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(data.getError())) {
            if (data.getData() != null) {
                if (data.getData().getList1() != null) {
                    incomeRecords.clear();
                    incomeRecords.addAll(data.getData().getList1());
                }
                if (data.getData().getList2() != null) {
                    expenseRecords.clear();
                    expenseRecords.addAll(data.getData().getList2());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(data.getError(), data.getMsg()));
        }
    }

    @Override
    public void initData() {
        setContentView(2131558478);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        switch (msg.what) {
            case 8368:
                updateRecords((ExchangeBean) msg.obj);
                break;
            case 8369:
                updateRecords(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.income_tab:
                switchTab(0, false);
                break;
            case R.id.expense_tab:
                switchTab(1, false);
                break;
            case R.id.title_bar:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        incomeTab.setOnClickListener(this);
        expenseTab.setOnClickListener(this);

        // 默认显示收入记录
        switchTab(0, true);

        // 数据請求
        OkmApplication.getApiClient().getExchangeRecords(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void initViews() {
        incomeRecords = new ArrayList<>();
        expenseRecords = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("里里豆记录");

        // 收入记录
        incomeTab = (RelativeLayout) findViewById(R.id.income_tab);
        incomeTabText = (TextView) findViewById(R.id.income_tab_text);
        incomeIndicator = findViewById(R.id.income_tab_indicator);

        // 支出记录
        expenseTab = (RelativeLayout) findViewById(R.id.expense_tab);
        expenseTabText = (TextView) findViewById(R.id.expense_tab_text);
        expenseIndicator = findViewById(R.id.expense_tab_indicator);

        // 记录列表
        recordList = (ListView) findViewById(R.id.record_list);
        adapter = new MoneyRecordAdapter(this);
        recordList.setAdapter(adapter);
    }
}
