package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.aliyun.demo.R;

/**
 * Asks the user to turn on notifications for this app (shown after a live-stream reservation
 * while notifications are off) and opens the system notification settings.
 */
public class PushDialog extends Dialog {
    private TextView tvMessage;
    private TextView btnCancel, btnSettings;

    /**
     * context must be able to start an Activity. It is used again when the settings button is
     * tapped, after the dialog is gone.
     */
    public PushDialog(final Context context) {
        // Reuses the permission-refusal layout. Only the message text is replaced, so the button
        // labels come from that layout.
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_permission_refuse);
        tvMessage = findViewById(R.id.tv_permission_message);
        btnCancel = findViewById(R.id.btn_permission_cancel);
        btnSettings = findViewById(R.id.btn_permission_settings);
        tvMessage.setText("开启通知，直播开始时第一时间提醒你");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, so the dialog is gone when the user comes back from settings.
                dismiss();
                Intent intent = new Intent();
                // The notification settings page exists from Android 8.0; older systems get the
                // app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI selects this app's page among all installed apps.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                context.startActivity(intent);
            }
        });
    }
}
