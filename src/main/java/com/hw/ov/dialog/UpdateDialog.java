/*
 * Update prompt that lists what a new version adds and offers to fetch it; the constructor builds
 * the whole dialog. The update lines are joined into one scrollable text. For a forced update the
 * cancel button and its divider are hidden and cancelling is turned off, so confirm is the only
 * way to close it. Confirm either opens the URL in a browser or starts DownloadService with it,
 * depending on the storage permission. Both buttons record an analytics event.
 */
package com.hw.ov.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hw.ov.R;
import com.hw.ov.activity.SetActivity;
import com.hw.ov.service.DownloadService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 检测更新的dialog
 */

public class UpdateDialog extends Dialog {
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private View divider;

    public UpdateDialog(@NonNull final Context context, List<String> updateInfo, final String url, boolean isForceUpdate) {
        super(context, R.style.ad_dialog);

        setContentView(R.layout.view_update_dialog);

        contentText = (TextView) findViewById(R.id.tv_update_content);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());//内容可滚动
        cancelButton = (TextView) findViewById(R.id.tv_update_cancel);
        divider = findViewById(R.id.divider_update_vertical);
        confirmButton = (TextView) this.findViewById(R.id.tv_update_confirm);
        if (isForceUpdate) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            setCancelable(false);
        }
        //显示新版本新增信息
        StringBuilder stringBuilder = new StringBuilder();
        // Each line is followed by a newline, and the last newline is then removed, so ["a","b"]
        // gives "a\nb". A null or empty list leaves the text empty.
        if (updateInfo != null && updateInfo.size() > 0) {
            for (String string : updateInfo) {
                stringBuilder.append(string + "\n");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        contentText.setText(stringBuilder.toString());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MobclickAgent.onEvent(context, "A0501");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The permission is checked when confirm is tapped, not when the dialog is built,
                // so a permission granted in the meantime is honoured.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有读写SDCard权限,用浏览器打开下载地址
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    // The flag lets startActivity work even when the context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    //下载更新
                    Intent intent = new Intent(context, DownloadService.class);
                    // The URL travels in the extra named "downloadUrl", and the service has to
                    // read that same key.
                    intent.putExtra("downloadUrl", url);
                    context.startService(intent);
                }
                // The event name depends only on whether the dialog was opened from SetActivity.
                if (context instanceof SetActivity){
                    MobclickAgent.onEvent(context, "A0201");
                }else {
                    MobclickAgent.onEvent(context, "A0101");
                }
            }
        });
    }


}
