/*
 * Tells the user that a permission was refused and offers to open the app's system settings page.
 * The constructor picks the message from the first requested permission only, falling back to a
 * common message. Cancel dismisses; settings launches the app details screen without dismissing.
 */
package com.hw.ov.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.aliyun.demo.R;

public class PermissionRefuseDialog extends Dialog {
    private TextView tvMessage;
    private TextView btnCancel, btnSettings;

    public PermissionRefuseDialog(final Context context, String[] permissions) {
        super(context,R.style.MyDialog);
        setContentView(R.layout.dialog_permission_refuse);
        tvMessage = findViewById(R.id.tv_permission_message);
        btnCancel = findViewById(R.id.btn_permission_cancel);
        btnSettings = findViewById(R.id.btn_permission_settings);
        // Only the first permission picks the message. Trace: {CAMERA, READ_CONTACTS} shows the
        // camera message, while null or an empty array shows the common message.
        if (permissions != null && permissions.length > 0) {
            switch (permissions[0]) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    tvMessage.setText(R.string.permission_location_message);
                    break;
                // Write and read storage share one message.
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    tvMessage.setText(R.string.permission_storage_message);
                    break;
                case Manifest.permission.CAMERA:
                    tvMessage.setText(R.string.permission_camera_phone_message);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    tvMessage.setText(R.string.permission_contacts_message);
                    break;
                default:
                    tvMessage.setText(R.string.permission_common_message);
                    break;
            }
        } else {
            tvMessage.setText(R.string.permission_common_message);
        }

        //cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog stays open when the settings screen opens.
        btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a package: URI for this app so the details screen opens for it.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
    }
}
