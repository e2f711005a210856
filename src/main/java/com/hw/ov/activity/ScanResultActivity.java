/*
 * Shows a scanned URL that the scanner did not open directly and offers a button to open it in
 * WebActivity; for any other URL type it shows an error panel instead. newIntent packs the type
 * and URL as extras. initViews reads them, setListeners finds the views and picks the panel, and
 * initState wires the clicks. That order is needed, because setListeners reads urlType and
 * initState uses openIcon.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseActivity;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

    private int urlType;
    private String url;

    /**
     * create intent
     */
    public static Intent newIntent(Context activity, int urlType, String url) {
        Intent intent = new Intent(activity, ScanResultActivity.class);
        intent.putExtra("urlType", urlType);
        intent.putExtra("url", url);
        return intent;
    }

    private ImageView openIcon;
    private TextView urlText;
    private LinearLayout urlLayout;
    private LinearLayout errorLayout;


    @Override
    public void initData() {
        setContentView(R.layout.activity_scan_result);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.open_an_extract_r:
                startActivity(WebActivity.newIntent(this, url));
                // Closing after the launch keeps this screen out of the back stack behind the web
                // page.
                finish();
                break;
        }
    }

    @Override
    public void initState() {
        leftIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Defaults to 2 when the extra is missing, so such an intent still shows the URL panel.
        urlType = intent.getIntExtra("urlType", 2);
        url = intent.getStringExtra("url");
    }

    @Override
    public void setListeners() {
        initTitleBar(0);

        urlLayout = (LinearLayout) findViewById(R.id.url_layout);
        urlText = (TextView) findViewById(R.id.url_result);
        openIcon = (ImageView) findViewById(R.id.open_an_extract_r);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);

        // Only type 2 shows the URL; for example, type 0 or 3 hides it and shows the error panel.
        if (urlType == 2) {
            urlLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            urlText.setText(url);
        } else {
            urlLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
