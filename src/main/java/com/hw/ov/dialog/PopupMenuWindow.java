/*
 * A popup menu with three clickable rows, inflated from a layout resource and attached as the
 * window's content. Clicking any row closes the popup and sends a new Message to the supplied
 * handler. Its what field holds a code chosen by the clicked row's id, and its arg1 holds the last
 * value passed to setPosition. The caller should call setPosition before showing the popup so the
 * handler can tell which item the menu was opened for.
 */
package com.hw.ov.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupMenuWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    private Handler handler;
    private int position;

    private LinearLayout firstItem;
    private LinearLayout secondItem;
    private LinearLayout thirdItem;

    /**
     * initViews must run before setupWindow, because setContentView reads contentView, which is
     * only assigned during inflation.
     */
    public PopupMenuWindow(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        initViews();
        setupWindow();
    }

    /**
     * Wrap-content sizing makes the window exactly as large as the inflated layout, and focusable
     * lets the popup take input while it is shown.
     */
    private void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    private void initViews() {
        LayoutInflater inflator = LayoutInflater.from(context);
        contentView = inflator.inflate(2131558951, null);
        firstItem = (LinearLayout) contentView.findViewById(2131363076);
        secondItem = (LinearLayout) contentView.findViewById(2131363077);
        thirdItem = (LinearLayout) contentView.findViewById(2131363078);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
    }


    /**
     * @return 获取 popupWindow的视图
     */
    public View getMenuView() {
        return contentView;
    }

    /**
     * The stored value is copied unchanged into arg1 of every message sent from onClick; it stays
     * 0 if never set.
     */
    public void setPosition(int p) {
        position = p;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on any row click, before the handler is notified.
        dismiss();
        Message message = new Message();
        switch (v.getId()) {
            case 2131363076:
                message.what = 102;
                break;
            case 2131363077:
                message.what = 103;
                break;
            case 2131363078:
                message.what = 104;
                break;
        }
        message.arg1 = position;
        handler.sendMessage(message);
    }
}
