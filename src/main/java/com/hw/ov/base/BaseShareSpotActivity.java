/*
 * Resolves the feed id from the launching intent before the inherited onCreate runs, and marks
 * launches that carry a string id with fromMainTab.
 */
package com.hw.ov.base;

import android.content.Intent;
import android.os.Bundle;

import com.hw.ov.utils.StringUtil;

public class BaseShareSpotActivity extends BaseShareActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 优先解析字符串形式的feedId，否则取long类型的extra
        Intent intent = getIntent();
        if (intent != null) {
            String newsIdStr = intent.getStringExtra("feedId");
            // An empty or unparsable string leaves pendingNewsId unchanged. The long extra is read
            // only while it is still -1, so a parsed string id sets fromMainTab instead.
            if (!StringUtil.isEmpty(newsIdStr)) {
                try {
                    pendingNewsId = Long.parseLong(newsIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (pendingNewsId == -1L) {
                pendingNewsId = getIntent().getLongExtra("feedId", -1L);
            } else {
                fromMainTab = true;
            }
        }
        super.onCreate(savedInstanceState);
    }

}
