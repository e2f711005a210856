/*
 * Centered dialog for choosing a coin amount, either one of six presets or a typed custom value,
 * and reporting it to the Handler from the constructor as message 804 with the amount in arg1. On
 * confirm, which source counts depends only on whether the preset layout is visible: the custom
 * entry hides it and back restores it. The preset choice lives in selectedIndex, which
 * indexToAmount turns into coins. pickRandomAmount lets a caller preselect one.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hw.ov.R;

import java.util.Random;

public class RewardDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private LinearLayout choicesLayout;
    private TextView[] amountViews;
    private TextView customAmountView;
    private LinearLayout customLayout;
    private EditText customInput;

    private TextView backButton;
    private TextView confirmButton;

    private Handler messageHandler;

    /**
     * -1 means no preset has been chosen yet; confirming in that state sends 0 coins because
     * indexToAmount has no case for -1.
     */
    private int selectedIndex = -1;

    public RewardDialog(@NonNull Context context, Handler messageHandler) {
        super(context, R.style.AppDialogCenter);
        this.messageHandler = messageHandler;
        setContentView(R.layout.dialog_reward);
        closeButton = findViewById(R.id.iv_close);
        choicesLayout = findViewById(R.id.ll_choices);
        // Slots 0 to 5 must keep the same order as the onClick cases and indexToAmount, since the
        // index is the only link between a view and its amount.
        amountViews = new TextView[6];
        amountViews[0] = findViewById(R.id.tv_amount_one);
        amountViews[1] = findViewById(R.id.tv_amount_two);
        amountViews[2] = findViewById(R.id.tv_amount_three);
        amountViews[3] = findViewById(R.id.tv_amount_four);
        amountViews[4] = findViewById(R.id.tv_amount_five);
        amountViews[5] = findViewById(R.id.tv_amount_six);
        customAmountView = findViewById(R.id.tv_amount_custom);
        customLayout = findViewById(R.id.ll_custom);
        customInput = findViewById(R.id.et_custom);
        backButton = findViewById(R.id.tv_back);
        confirmButton = findViewById(R.id.tv_confirm);

        closeButton.setOnClickListener(this);
        customAmountView.setOnClickListener(this);
        for (TextView amountView : amountViews) {
            amountView.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Marks only the view at index as selected and clears the rest. Calling it again with the
     * current index returns early.
     */
    private void selectAmount(int index) {
        if (selectedIndex == index) {
            return;
        }
        for (int i = 0; i < amountViews.length; i++) {
            if (i == index) {
                amountViews[i].setSelected(true);
            } else {
                amountViews[i].setSelected(false);
            }
        }
        selectedIndex = index;
    }

    public void pickRandomAmount() {
        Random random = new Random();
        // nextInt(6) yields 0 to 5, one of the preset slots. For example, 3 selects the fourth
        // view, worth 20 coins.
        int index = random.nextInt(amountViews.length);
        selectAmount(index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_amount_one:
                selectAmount(0);
                break;
            case R.id.tv_amount_two:
                selectAmount(1);
                break;
            case R.id.tv_amount_three:
                selectAmount(2);
                break;
            case R.id.tv_amount_four:
                selectAmount(3);
                break;
            case R.id.tv_amount_five:
                selectAmount(4);
                break;
            case R.id.tv_amount_six:
                selectAmount(5);
                break;
            case R.id.tv_amount_custom: {
                choicesLayout.setVisibility(View.GONE);
                customLayout.setVisibility(View.VISIBLE);
                // Focus is enabled and requested so the input is active once the custom layout
                // appears.
                customInput.setFocusable(true);
                customInput.setFocusableInTouchMode(true);
                customInput.requestFocus();
                break;
            }
            case R.id.tv_back: {
                // Going back keeps selectedIndex, so the earlier preset stays highlighted and is
                // what confirm would send.
                choicesLayout.setVisibility(View.VISIBLE);
                customLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_confirm: {
                Message message = new Message();
                message.what = 804;
                int coins = 0;
                if (choicesLayout.getVisibility() == View.VISIBLE) {
                    coins = indexToAmount(selectedIndex);
                } else {
                    // Text that is not an integer, including empty text, throws
                    // NumberFormatException and leaves coins at 0; text such as 15 sends 15.
                    try {
                        coins = Integer.parseInt(customInput.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The message is sent before dismiss, and it is sent even when coins is 0.
                message.arg1 = coins;
                messageHandler.sendMessage(message);
                dismiss();
                break;
            }
        }
    }

    private int indexToAmount(int index) {
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 5;
            case 2:
                return 10;
            case 3:
                return 20;
            case 4:
                return 25;
            case 5:
                return 30;
        }
        return 0;
    }
}
