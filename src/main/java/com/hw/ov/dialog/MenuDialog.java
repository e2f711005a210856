/*
 * Handles taps for a menu with collect, like, a third action and a close control. Collect and like
 * need a logged-in session: without one they send the user to login and leave the dialog open, and
 * with one they call the matching toggle on the hosting share activity and dismiss. The third
 * action posts empty message 103 to the handler, and the close control just dismisses.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.utils.UserSession;

public class MenuDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Handler handler;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131363085:
                // When not logged in, this opens login through UserSession and skips dismiss, so
                // the menu stays open.
                if(!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                } else {
                    // The two base activities name the same actions differently,
                    // toggleCollect/toggleFavorite and toggleLike/toggleLike; any other
                    // context is only dismissed.
                    if(context instanceof BaseShareActivity) {
                        ((BaseShareActivity) context).toggleCollect();
                    } else if(context instanceof BaseShareAppCompatActivity) {
                        ((BaseShareAppCompatActivity) context).toggleFavorite();
                    }
                    dismiss();
                }
                break;

            case 2131363087:
                if(!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                } else {
                    if(context instanceof BaseShareActivity) {
                        ((BaseShareActivity) context).toggleLike();
                    } else if(context instanceof BaseShareAppCompatActivity) {
                        ((BaseShareAppCompatActivity) context).toggleLike();
                    }
                    dismiss();
                }
                break;

            case 2131363086:
                // Posts without a login check, unlike the two cases above.
                handler.sendEmptyMessage(103);
                dismiss();
                break;

            // Only dismisses; no message is sent and nothing is toggled.
            case 2131364131:
                dismiss();
                break;

            default:
                break;
        }
    }

    protected MenuDialog() {
        super(null);
    }
}
