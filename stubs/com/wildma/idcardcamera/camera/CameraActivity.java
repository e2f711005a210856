// Stand-in for IDCardCamera's capture screen: there is no camera picture, so it closes as cancelled,
// unless a test handed one in through IDCardCamera.handIn.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = IDCardCamera.handedIn;
        IDCardCamera.handedIn = null;
        if (path != null) {
            Intent data = new Intent();
            data.putExtra(IDCardCamera.IMAGE_PATH, path);
            setResult(IDCardCamera.RESULT_CODE, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Closes at once; the library's screen waits for a photo.
        finish();
    }
}
