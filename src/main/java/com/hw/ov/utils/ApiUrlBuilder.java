package com.hw.ov.utils;

import com.hw.ov.constant.ApiConfig;

public class ApiUrlBuilder {

    public static String buildRequestUrl(String urlMethod) {
        StringBuilder builder = new StringBuilder();
        builder.append(urlMethod);
        builder.append("?userCookie=" + UserSession.getUserInfo().getUserCookie());
        builder.append("&location=" + LocationUtils.getLocation());
        builder.append("&deviceId=" + ApiConfig.deviceId);
        builder.append("&clientType=3");
        // Only the base url is logged; the query carries the session cookie
        LogUtils.debug("", urlMethod);
        return builder.toString();
    }

}
