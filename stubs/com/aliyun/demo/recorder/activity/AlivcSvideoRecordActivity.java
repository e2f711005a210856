// Stand-in for the Aliyun short-video demo's recorder screen (recorder.activity.
// AlivcSvideoRecordActivity). The camera is a device this stand-in does not have: the screen
// closes with no recording. A test can hand in one recording with setTestRecording; the next
// recorder screen then delivers it as the recorder's flow does, to MainActivity's onNewIntent
// with the extras videoId, imageUrl and videoPath, and the hook is cleared.
package com.aliyun.demo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.hw.ov.activity.MainActivity;

public class AlivcSvideoRecordActivity extends Activity {

    private static String testVideoId;
    private static String testImageUrl;
    private static String testVideoPath;

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /** Test hook: the recording the next recorder screen returns (uploaded video id, cover, local file). */
    public static void setTestRecording(String videoId, String imageUrl, String videoPath) {
        testVideoId = videoId;
        testImageUrl = imageUrl;
        testVideoPath = videoPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testVideoId != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("videoId", testVideoId);
            intent.putExtra("imageUrl", testImageUrl);
            intent.putExtra("videoPath", testVideoPath);
            testVideoId = null;
            testImageUrl = null;
            testVideoPath = null;
            startActivity(intent);
        }
        finish();
    }
}
