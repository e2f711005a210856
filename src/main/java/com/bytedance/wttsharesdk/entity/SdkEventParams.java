/*
 * Builds a JSON object of SDK event fields: a fixed version, the source, the app key and optional
 * extra info. It reports whether the required fields are present and usable, and toString
 * serializes the object.
 */
package com.bytedance.wttsharesdk.entity;

import android.text.TextUtils;

import com.bytedance.wttsharesdk.TTSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEventParams {
    private JSONObject params;
    
    public SdkEventParams(String sdkSource, String appKey, String eventInfo) {
        params = new JSONObject();
        
        try {
            params.put("sdk_version", "2.0.0");
            // A null source or app key makes put remove the key instead of storing it, so isValid
            // then returns false at its has checks.
            params.put("sdk_source", sdkSource);
            params.put("sdk_app_key", appKey);
            // An empty or null eventInfo leaves event_extra out entirely.
            if (!TextUtils.isEmpty(eventInfo)) {
                params.put("event_extra", eventInfo);
            }
        } catch (JSONException je) {
        }
    }
    
    public String getParam(String key) {
        try {
            // getString throws for a missing key, and null is returned in that case.
            return params.getString(key);
        } catch (JSONException je) {
        }
        return null;
    }
    
    public boolean isValid() {
        // The key checks run before the value checks, so a missing key short-circuits to false
        // before the app key is validated.
        return params.has("sdk_version")
                && params.has("sdk_source")
                && params.has("sdk_app_key")
                && !TextUtils.isEmpty(getParam("sdk_source"))
                && TTSDKUtils.isAppKeyValid(getParam("sdk_app_key"));
    }
    
    @Override
    public String toString() {
        return params.toString();
    }
}
