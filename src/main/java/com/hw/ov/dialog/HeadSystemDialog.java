/*
 * Presents a full-screen, bottom-anchored dialog that lists system avatar options through
 * HeadAdapter. setHeadData resets each entry's check flags and then hands the list to the adapter.
 * setSelectedHead stores the chosen value and enables the confirm button, and confirming forwards
 * that value to MyCenterActivity.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.hw.ov.activity.MyCenterActivity;
import com.hw.ov.adapter.HeadAdapter;
import com.hw.ov.bean.HeadData;
import com.hw.ov.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadSystemDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView ivClose;
    private ListView listView;
    private HeadAdapter adapter;
    private Button btnConfirm;

    /**
     * Value sent on confirm; it stays null until setSelectedHead is called.
     */
    private String head;

    public HeadSystemDialog(@NonNull Context context) {
        super(context, 2131952398);
        this.context = context;

        // The layout must be set before initViews, or its findViewById calls would return null.
        setContentView(2131558806);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        params.height = DensityUtils.getScreenHeight(context);
        getWindow().setAttributes(params);

        // Views are looked up before bindEvents attaches listeners to them.
        initViews();
        bindEvents();

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
    }

    private void bindEvents() {
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initViews() {
        ivClose = (ImageView) findViewById(2131362572);
        listView = (ListView) findViewById(2131363328);
        // The adapter receives this dialog as well as the context.
        adapter = new HeadAdapter(context, this);
        listView.setAdapter(adapter);
        btnConfirm = (Button) findViewById(2131362100);
    }

    public void setHeadData(List<HeadData> headDatas) {
        // Builds one false flag per icon URL, so the checks list lines up with getIcon by index.
        // An entry with three icons gets [false, false, false], which clears any earlier
        // selection.
        for (HeadData headData : headDatas) {
            List<Boolean> checks = new ArrayList<>();
            for (String url : headData.getIcon()) {
                checks.add(false);
            }
            headData.setChecks(checks);
        }
        adapter.setHeads(headDatas);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedHead(String head) {
        this.head = head;
        btnConfirm.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first. Only the confirm button (the id looked up into btnConfirm)
        // goes on to report a selection, and only when the dialog was built with a
        // MyCenterActivity.
        dismiss();
        int id = v.getId();
        if (id == 2131362100) {
            if(context instanceof MyCenterActivity) {
                MyCenterActivity activity = (MyCenterActivity) context;
                activity.updateHead("system", head);
            }
        }
    }
}
