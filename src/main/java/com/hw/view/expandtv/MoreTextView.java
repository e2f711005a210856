/*
 * Stacks a text view and, when the text seems longer than trimLines, a toggle label below it,
 * aligned right. Length is estimated, not measured: setTextByLength compares the character count
 * with charsPerLine times trimLines and counts newlines. The toggle switches the content between
 * trimLines lines and unlimited and swaps its label between expandedText and collapsedText.
 */
package com.hw.view.expandtv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.view.R;

/**
 * 超过指定行数显示更多控件，点击后展开
 */
public class MoreTextView extends LinearLayout {
    /**
     * While true, the content is limited to trimLines and the label shows expandedText; the toggle
     * flips it.
     */
    private boolean expanded = true;
    private TextViewFixTouchConsume contentView;
    private TextView moreButton;
    private String expandedText;
    private String collapsedText;
    private int moreTextColor;
    private int textSize;
    private int trimLines;

    /**
     * Vertical padding of the toggle in dp; the horizontal padding is twice this.
     */
    private int buttonPaddingDp = 4;
    //每行的fixed character size
    private int charsPerLine = 24;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Counts newlines and returns true once the count reaches trimLines. With trimLines 3, a text
     * with three '\n' (four lines) returns true. Text without a newline returns false at once;
     * with trimLines 0, any newline gives true.
     */
    private boolean exceedsTrimLines(String sourceText) {
        if(sourceText.indexOf('\n')==-1) {
            return false;
        }
        int matchCount = 0;
        int sourceTextLength = sourceText.length();
        for (int i = 0; i < sourceTextLength; ++i) {
            Character c = sourceText.charAt(i);
            if (c.charValue() == '\n') {
                matchCount = matchCount + 1;
            }
            if (matchCount >= trimLines) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把dp值转为px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 4dp at density 2.625
        // gives 10.5+0.5, which becomes 11.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Context context, AttributeSet attrs) {
        contentView = new TextViewFixTouchConsume(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.RIGHT);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextView);
        moreTextColor = typedArray.getColor(R.styleable.MoreTextView_moreTextColor, Color.GRAY);
        // The fallback 14 is in pixels, matching the COMPLEX_UNIT_PX used when the size is applied
        // below.
        textSize = typedArray.getDimensionPixelSize(R.styleable.MoreTextView_moreTextSize, 14);
        expandedText = typedArray.getString(R.styleable.MoreTextView_expandedText);
        if (TextUtils.isEmpty(expandedText)) {
            expandedText = context.getString(R.string.expanded);
        }
        collapsedText = typedArray.getString(R.styleable.MoreTextView_collapsedText);
        if (TextUtils.isEmpty(collapsedText)) {
            collapsedText = context.getString(R.string.collapsed);
        }
        // Defaults to 0 when the attribute is absent.
        trimLines = typedArray.getInt(R.styleable.MoreTextView_trimLines, 0);
        typedArray.recycle();

        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(moreTextColor);
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView);
    }

    public TextView getShowTextView() {
        return contentView;
    }

    public void setText(CharSequence text){
        contentView.setText(text);
    }

    //绑定文本
    public void setTextByLength(CharSequence text) {
        contentView.setText(text);
        // No toggle is shown when the text has at most charsPerLine*trimLines characters (72 for
        // trimLines 3) and fewer than trimLines newlines. An existing toggle is hidden, not
        // removed.
        if(text.toString().length() <= charsPerLine*trimLines && !exceedsTrimLines(text.toString())){
            if(null != moreButton) {
                moreButton.setVisibility(View.GONE);
            }
            return;
        }
        // Any earlier toggle is removed and a fresh one created, so at most one is attached.
        if(null != moreButton) {
            removeView(moreButton);
            moreButton = null;
        }
        moreButton = new TextView(getContext());
        // setTextSize(float) is in sp, unlike the content's pixel size.
        moreButton.setTextSize(14);
        moreButton.setTextColor(getResources().getColor(R.color.more_text));
        moreButton.setText(expandedText);
        int px = dpToPx(getContext(),buttonPaddingDp);
        moreButton.setPadding(px * 2, px, px * 2, px);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreButton.setLayoutParams(layoutParam);
        moreButton.setOnClickListener(toggleListener);
        addView(moreButton);
        // The new toggle takes on the current expanded state, so calling this again keeps the
        // state the user last chose.
        moreButton.setText(expanded ? expandedText : collapsedText);
        if (expanded) {
            contentView.setMaxLines(trimLines);
        } else {
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (expanded) {
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                contentView.setMaxLines(trimLines);
            }
            v.setEnabled(true);
            // The flag flips after the line limit changes, and the label is then updated from the
            // new value.
            expanded = !expanded;
            moreButton.setText(expanded ? expandedText : collapsedText);
        }
    };

}
