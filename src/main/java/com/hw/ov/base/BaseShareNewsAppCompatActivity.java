/*
 * Reads push and share extras and the news id from the launching intent before the inherited
 * onCreate runs, and turns off swipe-back for launches marked as push or notification.
 */
package com.hw.ov.base;

import android.content.Intent;
import android.os.Bundle;

import com.hw.ov.utils.StringUtil;

public class BaseShareNewsAppCompatActivity extends BaseShareAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fromPush = getIntent().getBooleanExtra("isN", false);
        shareMode = getIntent().getIntExtra("status", 1);
        isCollected = getIntent().getBooleanExtra("isComment", false);
        // 优先解析字符串形式的newsId，否则取long类型的extra
        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty string id that parses wins; an empty or unparsable one yields -1, and
            // the long extra is read instead. Example: string "42" with isN false gives shareId 42
            // and sets fromNotification, which then disables swipe-back.
            String newsIdStr = intent.getStringExtra("newsId");
            if (!StringUtil.isEmpty(newsIdStr)) {
                try {
                    shareId = Long.parseLong(newsIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    shareId = -1L;
                }
            } else {
                shareId = -1L;
            }
            if (shareId == -1L) {
                shareId = intent.getLongExtra("newsId", -1L);
            } else {
                if (!fromPush) {
                    fromNotification = true;
                }
            }
        }
        if (fromPush || fromNotification) {
            swipeBackEnabled = false;
        }
        super.onCreate(savedInstanceState);
    }
}
