/*
 * Sends one form-encoded POST to the news home endpoint on a background thread and shows the
 * outcome in a single text view. The worker thread never touches views; it puts the URL and either
 * the body, the HTTP status or the exception text in a Message, and the Handler built in onCreate
 * writes it with a prefix of 200 for success, 201 for another status or 202 for an error.
 */
package com.hw.ov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.constant.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class TestActivity extends Activity {

    private TextView resultView;

    private Handler handler;

    /**
     * Built once when the activity is created, through ApiConfig, from a fixed path.
     */
    private String newsUrl = ApiConfig.buildUrl("/apis/news/home.action");

    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        resultView = findViewById(R.id.test_value);
        // Created on the main thread in onCreate, so handleMessage runs there and may set the text
        // view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 200) {
                    String value = (String) msg.obj;
                    resultView.setText("200\n" + value);
                } else if(msg.what == 201) {
                    String value = (String) msg.obj;
                    resultView.setText("201\n" + value);
                } else if(msg.what == 202) {
                    String value = (String) msg.obj;
                    resultView.setText("202\n" + value);
                }
            }
        };

        // Fixed form fields sent as the request body; since a HashMap is used, their order in the
        // body is not defined.
        params = new HashMap<>();
        params.put("clientType", "3");
        params.put("deviceId", "860000000000001");
        params.put("location", "110105");
        params.put("page", "1");
        params.put("size", "20");

        // The request runs off the main thread, where Android does not allow network calls.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                HttpClient httpClient = new DefaultHttpClient();
                // Connect and socket read timeouts are both 6000 ms, so a stalled server ends in
                // the 202 branch.
                httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Integer.valueOf(6000));
                httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(6000));

                try {
                    List<NameValuePair> pairs = new ArrayList<>();
                    // Each map entry becomes one name-value pair for the UTF-8 form entity.
                    for (String key : params.keySet()) {
                        pairs.add(new BasicNameValuePair(key, params.get(key)));
                    }
                    HttpPost post = new HttpPost(newsUrl);
                    post.setHeader("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
                    post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                    HttpResponse response = httpClient.execute(post);
                    // Only status 200 reads the body; any other status sends just the code under
                    // 201.
                    if(response != null && response.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        Message message = new Message();
                        message.what = 200;
                        message.obj = newsUrl + "\n" + result;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 201;
                        message.obj = newsUrl + "\n" + response.getStatusLine().getStatusCode();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception, including encoding or connection failures, is reported on
                    // screen under 202 along with the URL.
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 202;
                    message.obj = newsUrl + "\n" + e.toString();
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }
}
