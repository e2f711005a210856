// Stand-in for QQ Connect's tauth.IUiListener (older API, without onWarning).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
