package com.hw.ov.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback screen (its name and package are fixed by WeChat). The screen that sent the
 * request registers itself first with setRequestingActivity. A share result goes to that screen's
 * share callbacks. An authorization code logs in (the reply is handed to the asking screen as a
 * login reply, 4113 or 4114) or, with a user already logged in, binds WeChat to the account; this
 * screen stays until the bind reply has updated the session, so the asking screen reads the new
 * binding when it comes back.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so the screen sending the request can register before WeChat starts this activity. It
     * is read and cleared once per response.
     */
    private static Activity requestingActivity;

    /**
     * A per-instance copy, so the login reply still reaches the asking screen after the static
     * reference is cleared.
     */
    private Activity requester;

    public static void setRequestingActivity(Activity activity) {
        requestingActivity = activity;
    }

    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply is passed on only to a BaseActivity that is not finishing. The obj is a
            // UserInfoPack for 4113, and anything else, such as null, for 4114.
            if (requester instanceof BaseActivity && !requester.isFinishing()) {
                Message reply = Message.obtain();
                reply.what = msg.obj instanceof UserInfoPack ? 4113 : 4114;
                reply.obj = msg.obj;
                ((BaseActivity) requester).handleCallbackMessage(reply);
            }
            // Closes after every login reply, whether or not it was delivered.
            finish();
        }
    };

    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof UserInfoPack) {
                UserInfoPack pack = (UserInfoPack) msg.obj;
                // "A00000" is the only error value treated as success; the session is updated
                // before this screen closes.
                if ("A00000".equals(pack.getError())) {
                    UserSession.setUserInfo(pack.getData());
                    ToastHelper.makeIconText(WXEntryActivity.this, R.drawable.toast_success, R.string.str_operation_success, Toast.LENGTH_SHORT).show();
                } else {
                    ToastHelper.makeStringText(WXEntryActivity.this, ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any reply that is not a UserInfoPack is shown as a network failure.
                ToastHelper.makeStringText(WXEntryActivity.this, "当前无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent when the activity is reused.
        setIntent(intent);
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        // handleIntent returns false for intents that are not WeChat's; the screen then closes at
        // once.
        if (!OkmApplication.getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        requester = requestingActivity;
        // Cleared so that a later response cannot reach a screen registered for an earlier
        // request.
        requestingActivity = null;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;
                if (UserSession.isLogin()) {
                    OkmApplication.getApiClient().bindWechat(UserSession.getUserInfo().getUserCookie(), code, bindHandler);
                } else {
                    OkmApplication.getApiClient().loginByWechat(code, loginHandler);
                }
                // The screen stays open; the login or bind handler closes it when the reply
                // arrives.
                return;
            }
            // Every authorization error code, not just a user cancel, shows the cancel message.
            ToastHelper.makeText(this, R.string.str_authorize_cancel, Toast.LENGTH_SHORT).show();
        } else if (requester instanceof WbShareCallback) {
            WbShareCallback callback = (WbShareCallback) requester;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onComplete();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(resp.errCode, resp.errStr, null));
            }
        }
        finish();
    }
}
