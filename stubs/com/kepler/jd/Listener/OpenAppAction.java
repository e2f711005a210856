// Stand-in for JD Kepler's Listener.OpenAppAction (status 3 = no JD app, fall back to the H5 page).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_result_NoJDAPP = 3;

    void onStatus(int status, String url);
}
