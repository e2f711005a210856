/*
 * Shows the VIP upgrade web page in the shared web screen. The title list is seeded with a fixed
 * title, and any page title that starts with http is replaced by that fixed title in the header.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;

import com.hw.ov.base.BaseShareWebActivity;
import com.hw.ov.utils.StringUtil;

/**
 * 网页：大V升级
 */
public class VipUpgradeActivity extends BaseShareWebActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VipUpgradeActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    protected void updateTitle(String title) {
        super.updateTitle(title);
        if (!StringUtil.isEmpty(title)) {
            if (title.startsWith("http")) {
                titleText.setText("大V升级");
            } else {
                titleText.setText(title);
            }
        }
        // Every reported title, empty ones included, is pushed onto the inherited titles list.
        titles.add(title);
    }

    @Override
    public void initState() {
        super.initState();
        webView.loadUrl("https://web.service.example/Upgradevip/index");
    }

    @Override
    public void initViews() {
        super.initViews();
        titles.add("大V升级");
    }
}
