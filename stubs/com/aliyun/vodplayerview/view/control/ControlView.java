// Stand-in for the Aliyun player view's view.control.ControlView: a bar showing the title and a
// "more" button that calls the listener set.
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ControlView extends LinearLayout {

    public interface OnShowMoreClickListener {
        void showMore();
    }

    private final ImageView backView;
    private final TextView titleView;
    private final ImageView moreView;
    private OnShowMoreClickListener showMoreClickListener;
    private boolean fullScreen;

    public ControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        moreView = new ImageView(context);
        moreView.setImageResource(android.R.drawable.ic_menu_more);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreClickListener != null) {
                    showMoreClickListener.showMore();
                }
            }
        });
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void screenModeSmall() {
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        this.showMoreClickListener = listener;
    }
}
