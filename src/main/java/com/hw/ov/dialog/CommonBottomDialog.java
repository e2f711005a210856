/*
 * Wraps any given view in a bottom panel dialog: the window is as wide as the screen, sits at the
 * bottom edge and uses the panel animation style, the same window setup CommentDialog and
 * HeadDialog use.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;

public class CommonBottomDialog extends Dialog
{
    public CommonBottomDialog(Context context, View view)
    {
        super(context, R.style.dialog_panel);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_panel_animation);
    }
}
