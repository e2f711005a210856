/*
 * Shows a shop page whose address is fetched from the server instead of being passed in. initState
 * asks the API client for the mall URL with the user's cookie, and the reply comes back as a
 * message to handleCallbackMessage. handleResponse then loads the returned URL into the inherited
 * web view or shows an error toast.
 */
package com.hw.ov.activity;

import android.os.Message;

import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareWebActivity;
import com.hw.ov.bean.MallBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

public class WebMallActivity extends BaseShareWebActivity {

    private void handleResponse(MallBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            String error = bean.getError();
            if ("A00000".equals(error)) {
                // A success reply must carry data, since getData() is used without a null check.
                webView.loadUrl(bean.getData().getUrl());
            } else {
                showToastText(ErrorMessages.resolveMessage(error, bean.getMsg()));
            }
        }
    }

    @Override
    protected void updateTitle(String title) {
        super.updateTitle(title);
        if (!StringUtil.isEmpty(title)) {
            // Titles that start with "http" are bare URLs, so the fixed mall name is shown in
            // their place.
            if (title.startsWith("http")) {
                titleText.setText("里里商城");
            } else {
                titleText.setText(title);
            }
        }
        titles.add(title);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        int what = msg.what;
        // Case 8348 carries the MallBean reply in msg.obj, and case 8349 has no payload and is
        // handled as a network failure.
        switch (what) {
            case 8348:
                MallBean mallBean = (MallBean) msg.obj;
                handleResponse(mallBean);
                break;
            case 8349:
                handleResponse(null);
                break;
            default:
                break;
        }
    }


    @Override
    public void initState() {
        super.initState();
        OkmApplication.getApiClient().getMallUrl(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Seeds titles with the fixed mall name.
        titles.add("里里商城");
    }

}
