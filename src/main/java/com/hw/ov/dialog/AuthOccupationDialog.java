/*
 * Shows a screen-sized bottom sheet with two linked single-choice lists: top-level assorts and the
 * selected assort's sub items. setAssortItems or selectAssortByTitle stores the list in
 * assortList, which the assort listener and confirm both read. Choosing an assort swaps the sub
 * list to that assort's subs and selects the first one. Confirm reads the chosen title and sub by
 * the two adapters' indices and passes them to setVocation on AuthOccupationWriteActivity or
 * setIndustry on AuthCompanyWriteActivity.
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
import com.hw.ov.activity.AuthCompanyWriteActivity;
import com.hw.ov.activity.AuthOccupationWriteActivity;
import com.hw.ov.adapter.AuthAssortAdapter;
import com.hw.ov.adapter.AuthAssortSubAdapter;
import com.hw.ov.bean.AuthAssortData;
import com.hw.ov.bean.AuthAssortSubData;
import com.hw.ov.utils.DensityUtils;

import java.util.List;

public class AuthOccupationDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private ListView assortListView;
    private AuthAssortAdapter assortAdapter;
    private ListView subListView;
    private AuthAssortSubAdapter subAdapter;
    private Button confirmButton;
    private Context context;
    /**
     * Must be set through setAssortItems before any assort tap or confirm, since both index into
     * it.
     */
    private List<AuthAssortData> assortList;

    public AuthOccupationDialog(@NonNull Context context) {
        super(context, R.style.PopUpBottomDialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_auth_occupation);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        params.height = DensityUtils.getScreenHeight(context);
        window.setAttributes(params);

        // initViews creates the views and adapters that bindListeners then wires up, so the order
        // matters.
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

        assortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg, long l) {
                // A repeat tap on the current assort returns, so the sub selection is not reset.
                if (arg == assortAdapter.getSelectedIndex()) {//点击同一个项目时
                    return;
                }

                // The sub list is reloaded from assortList at the tapped position and its
                // selection forced to 0, which keeps the sub index pointing into the current
                // assort's subs.
                assortAdapter.setSelectedIndex(arg);
                assortAdapter.notifyDataSetChanged();

                //联动二级项目
                subAdapter.setSubAssorts(assortList.get(arg).getSub());
                //先默认在第一个选中
                subAdapter.setSelectedIndex(0);
                subAdapter.notifyDataSetChanged();
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg, long l) {
                if (arg == subAdapter.getSelectedIndex()) {//点击同一个项目时
                    return;
                }

                subAdapter.setSelectedIndex(arg);
                subAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initViews() {
        closeButton = findViewById(R.id.occupation_dismiss_button);
        assortListView = findViewById(R.id.assort_list_view);
        assortAdapter = new AuthAssortAdapter(context);
        assortListView.setAdapter(assortAdapter);

        subListView = findViewById(R.id.occupation_sub_list_view);
        subAdapter = new AuthAssortSubAdapter(context);
        subListView.setAdapter(subAdapter);
        confirmButton = findViewById(R.id.occupation_confirm_button);
    }

    /**
     * Loads the assorts, then selects and returns the index of the first whose title matches; for
     * titles A, B, C and title B it selects and returns 1. With no match it returns 0 but leaves
     * the adapter's selection unchanged. title must not be null.
     */
    public int selectAssortByTitle(List<AuthAssortData> assorts, String title) {
        setAssortItems(assorts);
        for (int i = 0;i<assorts.size();i++) {
            if (title.equals(assorts.get(i).getTitle())) {
                assortAdapter.setSelectedIndex(i);
                assortAdapter.notifyDataSetChanged();
                return i;
            }
        }
        return 0;
    }

    public void setAssortItems(List<AuthAssortData> assorts) {
        assortList = assorts;
        assortAdapter.setAssorts(assorts);
        assortAdapter.notifyDataSetChanged();
    }

    public void setSubItems(List<AuthAssortSubData> subs) {
        subAdapter.setSubAssorts(subs);
        subAdapter.notifyDataSetChanged();
    }

    /**
     * Same matching as selectAssortByTitle, for sub titles and without a return value; a miss
     * keeps the previous sub selection.
     */
    public void setSubItemsAndSelect(List<AuthAssortSubData> subs, String sub) {
        setSubItems(subs);
        for (int j = 0;j<subs.size();j++) {
            if (sub.equals(subs.get(j).getSubTitle())) {
                subAdapter.setSelectedIndex(j);
                subAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap dismisses first; only the confirm button then reports a result.
        dismiss();
        switch (view.getId()) {
            case R.id.occupation_confirm_button :
                //返回设置结果，activity具体实现
                if (context instanceof AuthOccupationWriteActivity) {
                    // Both indices come straight from the adapters, so the sub index is read
                    // against the selected assort's sub list; a host of any other type receives
                    // nothing.
                    String title = assortList.get(assortAdapter.getSelectedIndex()).getTitle();
                    String sub = assortList.get(assortAdapter.getSelectedIndex()).getSub().get(subAdapter.getSelectedIndex()).getSubTitle();
                    String descs = assortList.get(assortAdapter.getSelectedIndex()).getSub().get(subAdapter.getSelectedIndex()).getDescs();

                    ((AuthOccupationWriteActivity)context).setVocation(title, sub, descs);
                } else if (context instanceof AuthCompanyWriteActivity) {
                    // Industry selection passes only title and sub; descs is not read.
                    String title = assortList.get(assortAdapter.getSelectedIndex()).getTitle();
                    String sub = assortList.get(assortAdapter.getSelectedIndex()).getSub().get(subAdapter.getSelectedIndex()).getSubTitle();

                    ((AuthCompanyWriteActivity)context).setIndustry(title, sub);
                }
                break;
        }
    }
}
