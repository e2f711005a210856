/*
 * Dialog subclass whose only constructor is protected and passes a null Context to Dialog.
 */
package com.hw.ov.dialog;

import android.app.Dialog;

public class ShareMoneyDialog extends Dialog {
    protected ShareMoneyDialog() {
        super(null);
    }
}
