/*
 * Asks the user to turn on location services. It shows an icon loaded through ImageLoader, a
 * cancel action that just closes the dialog, and a settings action that closes it and opens the
 * system location source settings screen.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.utils.ImageLoader;

public class LocationGPSDialog extends Dialog {

    private ImageView ivIcon;
    private TextView tvCancel;
    private TextView tvSetting;

    public LocationGPSDialog(Context context) {
        super(context, 2131951858);
        setContentView(2131558811);

        ivIcon = (ImageView) findViewById(2131362575);
        tvCancel = (TextView) findViewById(2131364013);
        tvSetting = (TextView) findViewById(2131364014);

        ImageLoader.loadResource(context, 2131231198, ivIcon);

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
                // Started from the dialog's Context with no FLAG_ACTIVITY_NEW_TASK, so that
                // Context must be able to start activities without the flag, as an Activity can.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
    }
}
