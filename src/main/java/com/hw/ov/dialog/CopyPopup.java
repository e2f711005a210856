/*
 * A small wrap-content popup with a single copy action. The caller stores text with setCopyText
 * and shows the popup; a tap on the copy view puts that stored text on the clipboard, shows a
 * short toast and dismisses. getPopupView hands out the inflated content view.
 */
package com.hw.ov.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.ov.R;

/**
 * 复制文本的popupwindow
 */
public class CopyPopup extends PopupWindow {

    private Context context;
    private View contentView;
    /**
     * Stays null until setCopyText is called, and whatever value was set last is what a tap
     * copies.
     */
    private String text;

    private TextView copyView;

    public CopyPopup(Context context) {
        this.context = context;
        initView();
        initWindow();
    }

    /**
     * Uses the system clipboard service's setText, so the value is copied as plain text; the toast
     * then confirms with the text_copied string.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        ToastHelper.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show();
    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        //弹窗之外不可触摸
        setOutsideTouchable(false);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_copy_popup_window, null);

        copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文本复制到剪贴板上
                copyToClipboard(text);
                //关闭popup
                dismiss();
            }
        });
    }

    public View getPopupView() {
        return contentView;
    }

    public void setCopyText(String text) {
        this.text = text;
    }
}
