// Stand-in for the Aliyun short-video editor's crop.MediaActivity (pick a video to crop). The cropper
// is native; this screen picks nothing and closes as cancelled.
package com.aliyun.svideo.editor.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

public class MediaActivity extends Activity {

    public static final String KEY_PARAM = "param";

    public static void startCrop(Context context, AliyunSnapVideoParam param) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
