/*
 * Dialog subclass with no members beyond a protected no-argument constructor.
 */
package com.hw.ov.dialog;

import android.app.Dialog;

public class LongPostDialog extends Dialog {
    protected LongPostDialog() {
        super(null);
    }
}
