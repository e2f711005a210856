package com.hw.ov.video.gsy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List and detail video player: adds a "more" button at the top right, and switches between the
 * inline look (no title, no back button) and the fullscreen look (title and back button shown).
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    /**
     * Added after the parent constructor has built its views, so as the last child it draws above
     * them.
     */
    private ImageView moreButton;

    public LandLayoutVideo(Context context) {
        super(context);
        initMoreButton(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMoreButton(context);
    }

    private void initMoreButton(Context context) {
        moreButton = new ImageView(context);
        moreButton.setImageResource(android.R.drawable.ic_menu_more);
        // The three-argument LayoutParams carries the gravity that places the button in the top
        // right corner.
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * The button is created in both constructors and is never null. Callers attach its click
     * handling.
     */
    public View getMoreButton() {
        return moreButton;
    }

    public void showFullscreenLayout() {
        getBackButton().setVisibility(View.VISIBLE);
        getTitleTextView().setVisibility(View.VISIBLE);
    }

    public void showNormalLayout() {
        // GONE rather than INVISIBLE, so the inline look gives their space back to the player.
        getBackButton().setVisibility(View.GONE);
        getTitleTextView().setVisibility(View.GONE);
    }
}
