/*
 * Bottom sheet with four service entries and a cancel row. The constructor sizes the window to the
 * full screen width, anchors it at the bottom with the dialog_share animation, and wires cancel to
 * dismiss. The four entries have no handler of their own: each setter attaches the caller's
 * listener to one entry. Since nothing else closes the sheet on those taps, a listener must
 * dismiss it if it should close.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;

/**
 * 服务的dialog
 */
public class SpotPostDialog extends Dialog {
    private TextView takeOutTv;
    private TextView marketTv;
    private TextView talkTv;
    private TextView riderTv;

    public SpotPostDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_server_dialog);
        //宽度为全屏
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Only the width is forced; the height stays whatever the layout and the dialog style
        // give.
        params.width = DensityUtils.getScreenWidth(context);
        this.getWindow().setAttributes(params);

        takeOutTv = (TextView) findViewById(R.id.tv_takeout);
        marketTv = (TextView) findViewById(R.id.tv_market);
        talkTv = (TextView) findViewById(R.id.tv_talk);
        riderTv = (TextView) findViewById(R.id.tv_ride);

        TextView cancelTv = (TextView) findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_share);
    }

    /**
     * 设置外卖的点击事件
     *
     * @param listener
     */
    public void setTakeOutListener(View.OnClickListener listener) {
        // A view holds one click listener, so calling a setter again replaces the earlier listener
        // on that entry.
        takeOutTv.setOnClickListener(listener);
    }

    /**
     * 设置聊天的点击事件
     *
     * @param listener
     */
    public void setTalkListener(View.OnClickListener listener) {
        talkTv.setOnClickListener(listener);
    }

    /**
     * 设置跑腿的点击事件
     *
     * @param listener
     */
    public void setRiderListener(View.OnClickListener listener) {
        riderTv.setOnClickListener(listener);
    }

    /**
     * 设置市场的点击事件
     *
     * @param listener
     */
    public void setMarketListener(View.OnClickListener listener) {
        marketTv.setOnClickListener(listener);
    }

}
