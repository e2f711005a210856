package com.hw.ov.utils;

import com.hw.ov.api.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;

import java.net.URLEncoder;
import java.util.Map;

/**
 * POST to an API gateway: the headers carry the authorization (APPCODE), the queries go into the
 * URL and the body is sent as is.
 */
public class RequestSender {

    /**
     * headers must not be null; querys and body may be null.
     */
    public static HttpResponse doPost(String host, String path, String method,
                                      Map<String, String> headers,
                                      Map<String, String> querys,
                                      String body) throws Exception {
        HttpClient httpClient = HttpUtils.createHttpClient();
        // Connecting gives up after 5 s; waiting for data on the socket gives up after 30 s.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

        HttpPost request = new HttpPost(buildUrl(host, path, querys));
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        if (!StringUtil.isEmpty(body)) {
            // A null or empty body sends the POST with no entity.
            request.setEntity(new StringEntity(body, "utf-8"));
        }
        // The caller owns the response and must consume or release its entity.
        return httpClient.execute(request);
    }

    private static String buildUrl(String host, String path, Map<String, String> querys) throws Exception {
        StringBuilder sbUrl = new StringBuilder();
        // Host and path are joined without a separator, so together they must already form the
        // URL.
        sbUrl.append(host);
        if (!StringUtil.isEmpty(path)) {
            sbUrl.append(path);
        }
        if (null != querys && !querys.isEmpty()) {
            StringBuilder sbQuery = new StringBuilder();
            for (Map.Entry<String, String> query : querys.entrySet()) {
                if (sbQuery.length() > 0) {
                    sbQuery.append("&");
                }
                sbQuery.append(URLEncoder.encode(query.getKey(), "utf-8"));
                // A key with a null or empty value is sent bare: {a="", b="1"} gives "a&b=1".
                // Parameter order follows the map's iteration order.
                if (!StringUtil.isEmpty(query.getValue())) {
                    sbQuery.append("=");
                    sbQuery.append(URLEncoder.encode(query.getValue(), "utf-8"));
                }
            }
            sbUrl.append("?").append(sbQuery);
        }
        return sbUrl.toString();
    }
}
