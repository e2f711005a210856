/*
 * Builds a Toast with a custom view inflated from one of several layout resources, filling its
 * text and optional icon. The static make* factories only forward to the matching constructor, and
 * show() displays the result. Each icon variant centres the toast. The string-plus-icon variant
 * also shifts it 100dp below centre. The text-only variants keep the platform's default toast
 * position. setGravity can still override placement after construction, as long as it is called
 * before show.
 */
package com.hw.ov.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.R;
import com.hw.ov.utils.DensityUtils;

public class ToastHelper {
    /**
     * Assigned in each constructor; setGravity and show still check it for null before use.
     */
    private Toast toast;

    /**
     * duration goes straight to Toast.setDuration, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG are
     * the values it expects.
     */
    public static ToastHelper makeText(Context context, int strId, int duration) {
        return new ToastHelper(context, strId, duration);
    }

    public static ToastHelper makeIconText(Context context, int iconId, int strId, int duration) {
        return new ToastHelper(context, iconId, strId, duration);
    }

    public static ToastHelper makeIconStringText(Context context, int iconId, String text, int duration) {
        return new ToastHelper(context, iconId, text, duration);
    }

    public static ToastHelper makeStringText(Context context, String text, int duration) {
        return new ToastHelper(context, text, duration);
    }

    /**
     * Three-part toast: a leading plain string, then an icon, then text from a string resource.
     */
    public static ToastHelper makeStringIconText(Context context, String text1, int iconId, int strId, int duration) {
        return new ToastHelper(context, text1, iconId, strId, duration);
    }

    /**
     * strId is a string resource id; this constructor and the String one share the same layout and
     * text view, differing only in how the text is supplied.
     */
    public ToastHelper(Context context, int strId, int duration) {
        View layout = LayoutInflater.from(context).inflate(2131558980, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_default);
        textView.setText(strId);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    public ToastHelper(Context context, String str, int duration) {
        View layout = LayoutInflater.from(context).inflate(2131558980, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_default);
        textView.setText(str);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    public ToastHelper(Context context, String text1, int iconId, int strId, int duration) {
        View layout = LayoutInflater.from(context).inflate(2131558981, null);
        TextView textView1 = (TextView) layout.findViewById(2131364058);
        ImageView iconImage = (ImageView) layout.findViewById(2131362615);
        TextView textView2 = (TextView) layout.findViewById(2131364059);
        textView1.setText(text1);
        iconImage.setImageResource(iconId);
        textView2.setText(strId);
        toast = new Toast(context);
        // Must follow the Toast assignment, because setGravity silently does nothing while toast
        // is still null.
        setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    public ToastHelper(Context context, int iconId, int strId, int duration) {
        View layout = LayoutInflater.from(context).inflate(2131558983, null);
        ImageView iconImage = (ImageView) layout.findViewById(2131362785);
        TextView textView = (TextView) layout.findViewById(2131364355);
        iconImage.setImageResource(iconId);
        textView.setText(strId);
        toast = new Toast(context);
        setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    /**
     * The image comes from the iconId drawable resource, and the message is a plain string instead
     * of a resource id.
     */
    public ToastHelper(Context context, int iconId, String str, int duration) {
        View layout = LayoutInflater.from(context).inflate(2131558982, null);
        ImageView chooseImage = (ImageView) layout.findViewById(2131362639);
        TextView textView = (TextView) layout.findViewById(2131364107);
        chooseImage.setImageResource(iconId);
        textView.setText(str);
        toast = new Toast(context);
        // The offset is converted from 100dp to pixels, so the toast sits the same physical
        // distance below centre on any screen density.
        setGravity(Gravity.CENTER, 0, DensityUtils.dp2px(context, 100.0F));
        toast.setDuration(duration);
        toast.setView(layout);
    }

    /**
     * Forwards to Toast.setGravity; it only affects placement if called before show.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
