package com.hw.view.verification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of six boxes for an SMS code. Digits typed go into the next empty box and the delete key
 * clears the last one; each keystroke reports onContentChanged, and filling the last box reports
 * onInputComplete. A transparent input field over the boxes takes the keyboard.
 */
public class VerificationCodeView extends RelativeLayout {
    /**
     * Both the number of boxes and the longest code; digits beyond it are dropped.
     */
    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText input;
    private final StringBuilder code = new StringBuilder();
    private InputCompleteListener inputCompleteListener;
    private Drawable currentBackground;
    private Drawable otherBackground;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(22);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.leftMargin = params.rightMargin = (int) (4 * density);
            row.addView(boxes[i], params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setBackground(null);
        // The field's own text is invisible and is emptied after each change, so only the boxes
        // show the code.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.clear() below runs this watcher again with empty text; this return ends that
                // inner call.
                if (s.length() == 0) {
                    return;
                }
                String typed = s.toString();
                s.clear();
                // Keeps only digits, up to the free boxes; for example, "12a345678" typed into an
                // empty view keeps 123456.
                for (int i = 0; i < typed.length() && code.length() < CODE_LENGTH; i++) {
                    if (Character.isDigit(typed.charAt(i))) {
                        code.append(typed.charAt(i));
                    }
                }
                // Reported even when no digit was kept, such as a letter or input into a full row;
                // a full row then reports onInputComplete again.
                contentChanged();
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The field itself is always empty, so the delete key is handled here to remove
                // the last digit; with no digits the key passes on.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && code.length() > 0) {
                    code.deleteCharAt(code.length() - 1);
                    contentChanged();
                    return true;
                }
                return false;
            }
        });
        showCode();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    /**
     * Text colour of the digits, the background of the box the next digit goes into, and the
     * background of the other boxes.
     */
    public void setStyle(int textColor, Drawable currentBackground, Drawable otherBackground) {
        this.currentBackground = currentBackground;
        this.otherBackground = otherBackground;
        for (TextView box : boxes) {
            box.setTextColor(textColor);
        }
        showCode();
    }

    public String getInputContent() {
        return code.toString();
    }

    public void clearInputContent() {
        code.setLength(0);
        showCode();
    }

    private void contentChanged() {
        showCode();
        if (inputCompleteListener != null) {
            inputCompleteListener.onContentChanged();
            // Only with a listener set: every change that leaves six digits reports completion.
            if (code.length() == CODE_LENGTH) {
                inputCompleteListener.onInputComplete();
            }
        }
    }

    private void showCode() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // Two boxes may share one drawable; each gets its own copy.
            Drawable background = i == code.length() ? currentBackground : otherBackground;
            boxes[i].setBackground(background == null ? null : background.getConstantState().newDrawable().mutate());
        }
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onContentChanged();
    }
}
