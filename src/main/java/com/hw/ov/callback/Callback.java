/*
 * Listener with one success and one failure notification, neither carrying data.
 */
package com.hw.ov.callback;

public interface Callback {
    void onSuccess2();

    void onFailure();
}
