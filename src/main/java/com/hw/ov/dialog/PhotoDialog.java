/*
 * Shows a bottom sheet with camera, album and cancel buttons, stretched to screen width and
 * animated in. Cancel dismisses on its own. The other two buttons act only once the caller sets
 * their listeners through setFirstListener (camera) and setSecondListener (album).
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;

public class PhotoDialog extends Dialog {
    /**
     * Judging by their view ids, btnFirst is the camera button and btnSecond is the album button.
     */
    private TextView btnSecond, btnFirst;

    public PhotoDialog(final Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_photo);

        // set window params
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);

        btnSecond = findViewById(R.id.bt_dialog_album);
        btnFirst = findViewById(R.id.bt_dialog_camera);
        TextView btCancel = findViewById(R.id.bt_dialog_cancel);
        //cancel
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_dialog);
    }

    /**
     * The dialog does not close by itself on this click, so the listener handles dismissal.
     */
    public void setFirstListener(View.OnClickListener listener) {
        btnFirst.setOnClickListener(listener);
    }

    public void setSecondListener(View.OnClickListener listener) {
        btnSecond.setOnClickListener(listener);
    }
}
