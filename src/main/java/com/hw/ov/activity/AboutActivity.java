/*
 * Shows the about screen: the installed version name, two dial buttons and a link to the user
 * agreement. initState requests the about info from the API client with this activity's handler.
 * The reply arrives in handleCallbackMessage, which passes the bean or null to handleAboutResult,
 * and that method stores the two phone numbers used by the dial buttons. Views are looked up in
 * setListeners, so initState, which registers click listeners on them, relies on running after it.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AboutBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.PhoneUtil;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;//版本号
    private ImageView callIcon1;//拨号按钮1
    private ImageView callIcon2;//拨号按钮2
    private TextView agreementView;//协议文本

    /**
     * Set only when the response code is A00000 and data is present; otherwise they keep their
     * previous value.
     */
    private String phone1;
    private String phone2;

    /**
     * 处理关于我们结果
     */
    private void handleAboutResult(AboutBean aboutBean) {
        // A null bean stands for a failed request and is reported as no network.
        if (aboutBean == null) {//当前未连接到网络

            showToastText("当前无网络，请稍后再试");
            return;
        }

        // Only A00000 takes the data; any other code is shown through ErrorMessages.resolveMessage
        // together with the server message.
        if ("A00000".equals(aboutBean.getError())) {

            if (aboutBean.getData() != null) {

                phone1 = aboutBean.getData().getTelephone1();
                phone2 = aboutBean.getData().getTelephone2();
            }
        } else {

            showToastText(ErrorMessages.resolveMessage(aboutBean.getError(), aboutBean.getMsg()));
        }
    }

    @Override
    public void initData() {

        // Only the layout is set here; view lookups happen later in setListeners.
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initViews() {
        //do nothing
    }

    @Override
    public void setListeners() {
        // The title bar and views are bound here rather than in initViews, which is empty.
        initTitleBar(0);
        titleText.setText("关于我们");

        versionText = findViewById(R.id.tv_about_version);
        callIcon1 = findViewById(R.id.iv_about_phoneIcon1);
        callIcon2 = findViewById(R.id.iv_about_phoneIcon2);
        agreementView = findViewById(R.id.tv_about_agreements);

        // The version name from AppUtils is appended to a fixed app label.
        versionText.setText("馒头视频V" + AppUtils.getVersionName(this));
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        callIcon1.setOnClickListener(this);
        callIcon2.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        // The answer is posted to handler and processed in handleCallbackMessage.
        OkmApplication.getApiClient().getAboutInfo(handler);//获取关于我们信息
    }

    @Override
    public void handleCallbackMessage(Message msg) {

        // 8362 carries the AboutBean in msg.obj, while 8363 is mapped to null so handleAboutResult
        // shows the no-network toast; other what values are ignored.
        if (msg.what == 8362) {//获取关于我们信息成功

            AboutBean aboutBean = (AboutBean) msg.obj;
            handleAboutResult(aboutBean);
        } else if (msg.what == 8363) {//获取关于我们信息失败

            handleAboutResult(null);
        }
    }

    @Override
    public void onClick(View view) {

        // A click on the title bar closes the screen, and the dial buttons prefix the stored
        // number with tel: before handing it to PhoneUtil.
        switch (view.getId()) {
            case R.id.title_bar:
                finish();
                break;
            case R.id.iv_about_phoneIcon1:
                PhoneUtil.dialNumber(this, "tel:" + phone1);
                break;
            case R.id.iv_about_phoneIcon2:
                PhoneUtil.dialNumber(this, "tel:" + phone2);
                break;
            case R.id.tv_about_agreements:
                //打开用户协议
                startActivity(WebActivity.newIntent(this, "https://www.app-site.example/relatedAgreement.html"));
                break;
        }
    }
}
