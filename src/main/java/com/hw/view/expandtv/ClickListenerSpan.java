package com.hw.view.expandtv;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * ClickableSpan that forwards clicks to a listener and draws its text in the given color
 */
public class ClickListenerSpan extends ClickableSpan{

    /**
     * A colour resource id, resolved on every draw.
     */
    private int colorRes;                   //颜色
    private Context context;
    View.OnClickListener listener;             //原始span的接收事件listener

    public ClickListenerSpan(Context context, View.OnClickListener l, int color) {
        this.context = context;
        this.listener = l;
        this.colorRes = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the link colour fully; the underline is removed as well.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }
}
