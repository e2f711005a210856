package com.hw.view.like;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap on the view it is set on; a single tap is reported only
 * once no second tap followed.
 */
public class GestureTouchListener implements View.OnTouchListener {
    private final GestureCallback callback;
    private GestureDetector detector;

    public GestureTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Created on the first touch, since the context comes from the view.
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // True on the down makes onTouch return true, so the view keeps getting the
                    // rest of the gesture.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    callback.onSingleTap();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    callback.onDoubleTap();
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }

    public interface GestureCallback {
        void onSingleTap();

        void onDoubleTap();
    }
}
