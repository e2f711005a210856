/*
 * Bottom-panel menu with three options and a cancel entry that acts by sending a message to the
 * Handler given at construction rather than doing anything itself.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;

/**********************************************************
 * @文件名称：HeadDialog.java
 * @文件描述：头像弹出框
 **********************************************************/
public class HeadDialog extends Dialog implements View.OnClickListener
{
    private Handler messageHandler;
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView cancelOption;

    public HeadDialog(Context context, Handler h)
    {
        super(context, R.style.dialog_panel);
        messageHandler = h;
        setContentView(R.layout.dialog_head);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        firstOption = (TextView) findViewById(R.id.first_option);
        secondOption = (TextView) findViewById(R.id.second_option);
        thirdOption = (TextView) findViewById(R.id.third_option);
        cancelOption = (TextView) findViewById(R.id.cancel_option);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        cancelOption.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_panel_animation);
    }

    @Override
    public void onClick(View v)
    {
        // The dialog closes on every tap, cancel included, before any message is sent; a cancel
        // tap sends nothing.
        this.dismiss();
        switch (v.getId())
        {
            case R.id.first_option:
                // Each option sends an empty message with its own what code, 818, 819 or 820, so
                // the handler can tell which option was chosen.
                messageHandler.sendEmptyMessage(818);
                break;
            case R.id.second_option:
                messageHandler.sendEmptyMessage(819);
                break;
            case R.id.third_option:
                messageHandler.sendEmptyMessage(820);
                break;
        }
    }
}
