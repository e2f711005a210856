// Stand-in for lib_zxing's activity.CodeUtils. Decodes nothing itself: an image yields a code only if
// a test has handed one in for that path (handIn), otherwise onAnalyzeFailed.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private static final Map<String, String> handedIn = new HashMap<>();

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /** Test hook: the code that the image at this path holds. */
    public static void handIn(String path, String code) {
        handedIn.put(path, code);
    }

    public static void analyzeBitmap(String path, AnalyzeCallback callback) {
        // Only a handed-in path gives a code, unlike the library, which decodes the image.
        String code = path == null ? null : handedIn.get(path);
        if (code == null) {
            callback.onAnalyzeFailed();
            return;
        }
        callback.onAnalyzeSuccess(BitmapFactory.decodeFile(path), code);
    }

    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }
}
