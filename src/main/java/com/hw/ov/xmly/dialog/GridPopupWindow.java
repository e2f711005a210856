/*
 * Full-width popup showing a grid of page ranges from a PageRangeAdapter built for the given item
 * type. Tapping a cell closes the popup and posts message 950, with the cell position in arg1, to
 * the caller's handler, which decides what that position means. The constructor's steps run in a
 * fixed order: views are inflated first because both the click binding and the popup setup use
 * them.
 */
package com.hw.ov.xmly.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.aliyun.demo.R;
import com.hw.ov.adapter2.PageRangeAdapter;

/**
 * @desc : 页码选择
 */

public class GridPopupWindow extends PopupWindow {

    private GridView gridView;
    private PageRangeAdapter adapter;

    private Context context;
    private Handler handler;

    /**
     * Passed on to the adapter unchanged.
     */
    private int itemType;

    private View contentView;

    public GridPopupWindow(Context context, int itemType, Handler handler) {
        this.context = context;
        this.itemType = itemType;
        this.handler = handler;
        initViews();
        bindItemClick();
        configurePopup();
    }

    private void bindItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                Message message = new Message();
                // The receiver matches on 950 and reads the chosen cell index from arg1; a null
                // handler would throw here, after the popup has already closed.
                message.what = 950;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    private void configurePopup() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);

    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_xmly_page_range, null);
        gridView = (GridView) contentView.findViewById(R.id.gv_page_range);
        adapter = new PageRangeAdapter(context, itemType);
        gridView.setAdapter(adapter);
    }

    /**
     * Gives the caller access to the adapter that feeds the grid.
     */
    public PageRangeAdapter getAdapter() {
        return adapter;
    }
}
