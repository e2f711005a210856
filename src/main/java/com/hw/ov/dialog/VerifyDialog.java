/*
 * Dialog subclass with only a protected no-argument constructor and no behavior.
 */
package com.hw.ov.dialog;

import android.app.Dialog;

public class VerifyDialog extends Dialog {

    protected VerifyDialog() {
        super(null);

    }
}
