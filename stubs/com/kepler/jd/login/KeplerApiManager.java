// Stand-in for JD Kepler's login.KeplerApiManager. Answers as a phone without the JD app: opening a
// page reports status 3 (no JD app), so the caller falls back to the H5 page.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            if (action != null) {
                action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url);
            }
        }
    }

    private static final WebViewService webViewService = new WebViewService();

    public static WebViewService getWebViewService() {
        return webViewService;
    }
}
