/*
 * Shows a grid of InterestData through InterestAdapter. Tapping the confirm text sends empty
 * message 101 to the Handler and then dismisses the dialog.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hw.ov.adapter.InterestAdapter;
import com.hw.ov.bean.InterestData;
import com.hw.view.view.NoScrollGridView;

import java.util.List;

public class InterestDialog extends Dialog implements View.OnClickListener {

    private NoScrollGridView gvInterest;
    private InterestAdapter adapter;
    private TextView tvConfirm;

    private Handler handler;

    public InterestDialog(@NonNull Context context, List<InterestData> interests, Handler handler) {
        super(context, 2131951858);

        setContentView(2131558808);

        this.handler = handler;

        gvInterest = (NoScrollGridView) findViewById(2131362416);
        adapter = new InterestAdapter(context, interests);
        gvInterest.setAdapter(adapter);
        tvConfirm = (TextView) findViewById(2131364074);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tvConfirm has this listener, so the id check matches just that view. The message is
        // sent before dismiss, the reverse of the order the bottom sheets here use.
        if (id == 2131364074) {
            handler.sendEmptyMessage(101);
            dismiss();
        }
    }
}
