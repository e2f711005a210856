/*
 * Prompt that sends the user to this app's own details page in system settings, where its
 * permissions are managed; cancel only closes the dialog.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.utils.ImageLoader;

public class LocationPermissionDialog extends Dialog {

    private ImageView ivIcon;
    private TextView tvCancel;
    private TextView tvSetting;

    public LocationPermissionDialog(Context context) {
        super(context, 2131951858);
        setContentView(2131558812);

        ivIcon = (ImageView) findViewById(2131362576);
        tvCancel = (TextView) findViewById(2131364015);
        tvSetting = (TextView) findViewById(2131364016);

        ImageLoader.loadResource(context, 2131231199, ivIcon);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a package: URI from the running app's package name, such as
                // package:com.example.app, which ACTION_APPLICATION_DETAILS_SETTINGS uses to
                // choose the app to show.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // As in the GPS prompt, the activity is started from the dialog's Context without
                // a new-task flag.
                context.startActivity(intent);
            }
        });
    }
}
