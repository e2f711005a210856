/*
 * Shows a bottom sheet with two display types, 0 and 1, each marked by a check. The constructor's
 * selected value sets which check starts visible; a tap on the other option switches selectedType
 * and the checks and sends a matching label to the host AuthOccupationWriteActivity.
 * getSelectedType reports the current choice.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.AuthOccupationWriteActivity;
import com.hw.ov.utils.DensityUtils;

public class AuthOccupationShowDialog extends Dialog implements View.OnClickListener {

    private LinearLayout companyLayout;
    private ImageView companyCheck;
    private LinearLayout positionLayout;
    private ImageView positionCheck;
    private TextView confirmText;
    private Context context;
    /**
     * initViews shows the second check for any value other than 0.
     */
    private int selectedType;//0或1

    public AuthOccupationShowDialog(Context context, int selected) {
        super(context, R.style.PopUpBottomDialogTheme);
        this.context = context;
        this.selectedType = selected;
        setContentView(R.layout.dialog_auth_occupation_show);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        // Only the width is forced to the screen; the height keeps the window's own setting.
        window.setAttributes(params);

        initViews();
        bindListeners();

        //this 为自定义dialog
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.BottomAnimDialogTheme);
    }

    private void bindListeners() {
        companyLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        // The confirm text has no case in onClick, so tapping it only dismisses the sheet.
        confirmText.setOnClickListener(this);
    }

    private void initViews() {
        companyLayout = findViewById(R.id.company_layout);
        companyCheck = findViewById(R.id.company_check);
        positionLayout = findViewById(R.id.position_layout);
        positionCheck = findViewById(R.id.position_check);
        confirmText = findViewById(R.id.confirm_text);

        if (selectedType == 0) {
            companyCheck.setVisibility(View.VISIBLE);
            positionCheck.setVisibility(View.GONE);
        } else {
            companyCheck.setVisibility(View.GONE);
            positionCheck.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so every tap closes the sheet, including a tap on the option
        // already selected, which then changes nothing.
        dismiss();
        switch (view.getId()) {
            case R.id.company_layout :
                if (selectedType == 0) {
                    return;
                }
                // The context is cast to AuthOccupationWriteActivity without a check, so the
                // dialog must be hosted by one before either option branch runs.
                positionCheck.setVisibility(View.GONE);
                selectedType = 0;
                companyCheck.setVisibility(View.VISIBLE);
                ((AuthOccupationWriteActivity)context).setDisplayText("单位/组织+职位/称号");
                break;
            case R.id.position_layout :
                if (selectedType == 1) {
                    return;
                }
                companyCheck.setVisibility(View.GONE);
                selectedType = 1;
                positionCheck.setVisibility(View.VISIBLE);
                ((AuthOccupationWriteActivity)context).setDisplayText("职位/称号");
                break;
        }
    }
}
