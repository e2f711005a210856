/*
 * Shows a screen-sized bottom sheet with a single-choice list of sub-categories. Callers fill it
 * through setSubItems or setSubItemsAndSelect, row taps move the adapter's selected index, and
 * confirm hands the selected sub title to the host when it is an AuthInterestWriteActivity. Either
 * button dismisses the sheet.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.hw.ov.R;
import com.hw.ov.activity.AuthInterestWriteActivity;
import com.hw.ov.adapter.AuthAssortSubAdapter;
import com.hw.ov.bean.AuthAssortSubData;
import com.hw.ov.utils.DensityUtils;

import java.util.List;

public class AuthInterestDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private ListView subListView;
    private Button confirmButton;
    private AuthAssortSubAdapter adapter;
    private Context context;

    public AuthInterestDialog(@NonNull Context context) {
        super(context, R.style.PopUpBottomDialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_auth_interest);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are set to the full screen before the window is moved to the bottom
        // with its slide animation.
        params.width = DensityUtils.getScreenWidth(context);
        params.height = DensityUtils.getScreenHeight(context);
        window.setAttributes(params);

        // initViews must run first because bindListeners attaches to the views and adapter it
        // creates.
        initViews();
        bindListeners();

        //this 为自定义dialog
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.BottomAnimDialogTheme);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg, long l) {
                // A tap on the already-selected row returns early and skips a redundant redraw.
                if (arg == adapter.getSelectedIndex()) {
                    return;
                }

                adapter.setSelectedIndex(arg);
                adapter.notifyDataSetChanged();

            }
        });
    }

    private void initViews() {
        closeButton = findViewById(R.id.dismiss_button);
        subListView = findViewById(R.id.sub_list_view);
        adapter = new AuthAssortSubAdapter(context);
        subListView.setAdapter(adapter);
        confirmButton = findViewById(R.id.confirm_button);
    }

    public void setSubItems(List<AuthAssortSubData> subs) {
        adapter.setSubAssorts(subs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the first entry whose sub title equals sub; with no match the adapter keeps its
     * previous selection. sub must not be null, since equals is called on it.
     */
    public void setSubItemsAndSelect(List<AuthAssortSubData> subs, String sub) {
        setSubItems(subs);
        for (int j = 0;j<subs.size();j++) {
            if (sub.equals(subs.get(j).getSubTitle())) {
                adapter.setSelectedIndex(j);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means the close button needs no case of its own.
        dismiss();
        switch (view.getId()) {
            case R.id.confirm_button :
                //返回设置结果，activity具体实现
                if (context instanceof AuthInterestWriteActivity) {
                    // The adapter's selected index is used directly as a list index, so it must
                    // point inside the current list.
                    String sub = adapter.getSubAssorts().get(adapter.getSelectedIndex()).getSubTitle();

                    ((AuthInterestWriteActivity)context).showInterest(sub);
                }
                break;
        }
    }
}
