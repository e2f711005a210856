/*
 * Two-button dialog over layout_video_dialog. The constructor only looks up the left and right
 * text views, and the caller supplies each tap handler through the two setters.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hw.ov.R;

public class VideoDialog extends Dialog {

    private TextView TvLeftClick;
    private TextView TvRightClick;

    public VideoDialog(Context context) {
        super(context, R.style.ad_dialog);
        setContentView(R.layout.layout_video_dialog);
        TvLeftClick = (TextView) findViewById(R.id.tv_cancel_store);
        TvRightClick = (TextView) findViewById(R.id.tv_clear);
    }

    /**
     * Nothing here dismisses the dialog on a tap, so the listener has to do that when needed.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        TvLeftClick.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        TvRightClick.setOnClickListener(listener);
    }

}
