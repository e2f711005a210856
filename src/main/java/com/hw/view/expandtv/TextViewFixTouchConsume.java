/*
 * Lets a tap on a ClickableSpan in the text fire its onClick without the TextView taking focus or
 * consuming unrelated touches. A touch listener hit-tests down and up events against the spans and
 * handles taps over a span itself. Other touches reach onTouchEvent, which runs the movement
 * method by hand while it is detached.
 */
package com.hw.view.expandtv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 自行分发ClickableSpan点击事件的TextView
 */
@SuppressLint("AppCompatCustomView")
public class TextViewFixTouchConsume extends TextView{

    public TextViewFixTouchConsume(Context context) {
        super(context);
        setupTouchListener();
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchListener();
    }

    /**
     * Reports no focusable content, so containers that check hasFocusable treat this view as not
     * focusable.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                TextView widget = (TextView) view;
                CharSequence text = widget.getText();
                // Wraps the current text as a Spannable so its spans can be queried.
                Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);

                int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();

                    // Removes padding and adds scroll to get layout coordinates, which are then
                    // mapped to a line and a character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // A down over a span is consumed so the matching up follows, and onClick fires
                    // on that up. Returning true also keeps onTouchEvent from running for the
                    // event.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when the touch listener returned false: no span at the touch point, or an
        // action other than down or up.
        if(getMovementMethod() == null){
            return super.onTouchEvent(event);
        }
        MovementMethod m = getMovementMethod();
        // Detached so that super.onTouchEvent does not run the movement method a second time.
        setMovementMethod(null);
        // The cast needs the text to be a Spannable; any other text type throws
        // ClassCastException.
        boolean res = m.onTouchEvent(this, (Spannable)getText(), event);
        // A consumed down is replayed as an up, so the method's up handling, such as
        // LinkMovementMethod's click, runs on the press. The action is then restored before the
        // event goes on.
        if(res && event.getAction() == MotionEvent.ACTION_DOWN){
            event.setAction(MotionEvent.ACTION_UP);
            res = m.onTouchEvent(this, (Spannable)getText(), event);
            event.setAction(MotionEvent.ACTION_DOWN);
        }
        res = super.onTouchEvent(event) || res;
        // Reattaching a movement method makes the TextView focusable again, so focus is turned off
        // right after.
        setMovementMethod(m);
        setFocusable(false);
        return res;
    }
}
