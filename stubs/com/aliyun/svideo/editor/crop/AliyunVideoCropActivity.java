// Stand-in for the Aliyun short-video editor's crop.AliyunVideoCropActivity. Cropping is native; this
// screen produces no video and closes as cancelled.
package com.aliyun.svideo.editor.crop;

import android.app.Activity;
import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public class AliyunVideoCropActivity extends Activity {

    public static final VideoDisplayMode SCALE_CROP = VideoDisplayMode.SCALE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
