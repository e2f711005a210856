/*
 * Dialog subclass whose only member is a protected constructor that passes a null context to
 * Dialog.
 */
package com.hw.ov.dialog;

import android.app.Dialog;

public class BonusDialog extends Dialog {

    protected BonusDialog() {
        super(null);
    }



}
