/*
 * Resolves the user id and display name from the launching intent before the inherited onCreate
 * runs.
 */
package com.hw.ov.base;

import android.content.Intent;
import android.os.Bundle;

import com.hw.ov.utils.StringUtil;

public class BaseShareUserActivity extends BaseShareAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 优先解析字符串形式的uid，否则取long类型的extra
        Intent intent = getIntent();
        if (intent != null) {
            String uidStr = intent.getStringExtra("uid");
            // A parsed string uid marks the launch as coming from a notification. An empty or
            // unparsable one leaves pendingId as it is, and the long extra is read only while
            // pendingId is -1.
            if (!StringUtil.isEmpty(uidStr)) {
                try {
                    pendingId = Long.parseLong(uidStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (pendingId == -1L) {
                pendingId = getIntent().getLongExtra("uid", -1L);
            } else {
                fromNotification = true;
            }
        }
        shareMessage = getIntent().getStringExtra("name");
        super.onCreate(savedInstanceState);
    }

}
