/*
 * Bottom sheet for choosing between two orderings: type 0 is the positive row and type 1 is the
 * inverted row. updateSelection paints the active row with the master color and one pair of
 * images, and paints the other row with the alternate set. Picking a row always dismisses. Only
 * when the choice differs from the current orderType does it store the choice, repaint, and send a
 * message with what 102 and arg1 set to the new type.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;

public class LongOrderDialog extends Dialog {
	
	/**
	 * Current selection, 0 or 1; it starts from the constructor argument and is changed by the row
	 * listeners.
	 */
	private int orderType;

    private Context context;

    private LinearLayout llPositive;
    private TextView tvPositive;
    private ImageView ivPositive;
    private ImageView ivPositiveCheck;

    private LinearLayout llInverted;
    private TextView tvInverted;
    private ImageView ivInverted;
    private ImageView ivInvertedCheck;

	public LongOrderDialog(Context context, final int orderType, final Handler handler) {
		super(context, 2131952398);
		
		setContentView(2131558814);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = DensityUtils.getScreenWidth(context);
		getWindow().setAttributes(params);

		this.orderType = orderType;
        this.context = context;

        llPositive = (LinearLayout) findViewById(2131363080);
        tvPositive = (TextView) findViewById(2131364123);
        ivPositive = (ImageView) findViewById(2131362652);
        ivPositiveCheck = (ImageView) findViewById(2131362653);

        llInverted = (LinearLayout) findViewById(2131363079);
        tvInverted = (TextView) findViewById(2131364122);
        ivInverted = (ImageView) findViewById(2131362650);
        ivInvertedCheck = (ImageView) findViewById(2131362651);

        // Needs context, which is assigned above, for getResources, and needs all eight views
        // already found.
        updateSelection(orderType);

        llPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Compares against the field rather than the final constructor parameter, so
                // repeat taps see the latest choice. For example, starting at 0, tapping inverted
                // sends arg1=1, and tapping inverted again sends nothing.
                if(LongOrderDialog.this.orderType != 0) {
                    LongOrderDialog.this.orderType = 0;
                    updateSelection(LongOrderDialog.this.orderType);

                    Message message = new Message();
                    message.what = 102;
                    message.arg1 = LongOrderDialog.this.orderType;
                    handler.sendMessage(message);
                }
            }
        });

        // Mirror of the positive handler for type 1. Both send the same what value, so the
        // receiver tells the choices apart only by arg1.
        llInverted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(LongOrderDialog.this.orderType != 1) {
                    LongOrderDialog.this.orderType = 1;
                    updateSelection(LongOrderDialog.this.orderType);

                    Message message = new Message();
                    message.what = 102;
                    message.arg1 = LongOrderDialog.this.orderType;
                    handler.sendMessage(message);
                }
            }
        });

        // Kept as a local because only its listener needs it; it closes the dialog without
        // changing orderType or sending a message.
        TextView tvCancel = (TextView) findViewById(2131364121);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
	}

	private void updateSelection(int type) {
        // Any type other than 0 counts as the inverted choice, so passing 2 highlights the
        // inverted row.
        if(type == 0) {
            tvPositive.setTextColor(context.getResources().getColor(R.color.master));
            ivPositive.setImageResource(2131231599);
            ivPositiveCheck.setImageResource(2131231595);

            tvInverted.setTextColor(context.getResources().getColor(2131099806));
            ivInverted.setImageResource(2131231600);
            ivInvertedCheck.setImageResource(2131231598);
        } else {
            tvPositive.setTextColor(context.getResources().getColor(2131099806));
            ivPositive.setImageResource(2131231600);
            ivPositiveCheck.setImageResource(2131231598);

            tvInverted.setTextColor(context.getResources().getColor(R.color.master));
            ivInverted.setImageResource(2131231599);
            ivInvertedCheck.setImageResource(2131231595);
        }
    }
}
