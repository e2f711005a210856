/*
 * Scans QR codes with the camera or from a gallery image, sends the decoded text to the server
 * through the API client, and opens a screen chosen from the reply. Both the camera callback and
 * the gallery callback pass the text to resolveQrCode with the shared handler. The reply comes
 * back through dispatchMessage as message 8430 carrying a ScanBean, or as 8431 with none, and both
 * cases go to handleScanResult. Picking from the gallery first asks for READ_EXTERNAL_STORAGE
 * through PermissionUtil and only then opens the picker.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.ScanBean;
import com.hw.ov.bean.ScanData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Created in initView and placed in the R.id.camera container, where it runs the live camera
     * decoding.
     */
    private CaptureFragment captureFragment;

    /**
     * Opens the system image picker; the chosen image comes back in onActivityResult under request
     * code 1014.
     */
    private void openGallery() {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, 1014);
    }

    /**
     * Receives the live camera result; the reply to resolveQrCode is delivered later through
     * dispatchMessage.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            OkmApplication.getApiClient().resolveQrCode(result, handler);
        }

        @Override
        public void onAnalyzeFailed() {
            showToast("解析失败，请重试");
        }
    };

    /**
     * 处理解析结果
     */
    private void handleScanResult(ScanBean scanBean) {
        // A null bean is what message 8431 passes in, so a failed request shows the no-network
        // toast and leaves the scanner open.
        if (scanBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        // Only the A00000 branch navigates and closes the screen; any other code shows the
        // resolved error message and keeps the camera running so the user can scan again.
        if ("A00000".equals(scanBean.getError())) {
            if (scanBean.getData() != null) {
                ScanData mScanData = scanBean.getData();
                // A non-empty URL wins over the type field. urlType 1 opens the page directly, and
                // every other value goes to ScanResultActivity, which shows the URL only for 2;
                // for example, urlType 3 ends on its error panel.
                if (!StringUtil.isEmpty(mScanData.getUrl())) {
                    if (mScanData.getUrlType() == 1) {
                        startActivity(WebActivity.newIntent(this, mScanData.getUrl()));
                    } else {
                        startActivity(ScanResultActivity.newIntent(this, mScanData.getUrlType(), mScanData
                            .getUrl()));
                    }
                } else {
                    // Without a URL, the type picks the target: 1 is news (newsType 11 uses the
                    // link screen), 2 is spot detail, 3 is a user page by uid, and anything else
                    // just toasts the content.
                    if (mScanData.getType() == 1) {
                        if (mScanData.getNewsType() == 11) {
                            startActivity(NewsLinkActivity.createIntentWithLongId(ScanActivity.this, mScanData.getNewsId()));
                        } else {
                            startActivity(BaseShareNewsActivity.createNewsIntent(ScanActivity.this, mScanData.getNewsId(), mScanData
                                .getNewsType()));
                        }
                    } else if (mScanData.getType() == 2) {
                        startActivity(SpotDetailActivity.createIntentByLongId(this, mScanData.getNewsId(), false));
                    } else if (mScanData.getType() == 3) {
                        startActivity(UserActivity.buildIntentByUid(ScanActivity.this, mScanData.getUid()));
                    } else {
                        showToast(mScanData.getContent());
                    }
                }
            }
            // This runs for every A00000 reply, even when the data is null, so the scanner closes
            // in that case too.
            finish();
        } else {
            showToast(ErrorMessages.resolveMessage(scanBean.getError(), scanBean.getMsg()));
        }
    }

    @Override
    public void initFields() {

    }

    @Override
    public void loadData() {
        // Relies on initView having already assigned leftImage and rightText.
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void parseIntent() {
        // The layout must be set before initView calls findViewById.
        setContentView(R.layout.activity_scan);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 8430:
                handleScanResult((ScanBean) msg.obj);
                break;
            case 8431:
                handleScanResult(null);
                break;
        }
    }

    @Override
    public void initView() {
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        captureFragment = new CaptureFragment();
        // The arguments and the analyze callback are set before the fragment is committed, so the
        // fragment has both when it starts.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.sys_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.camera, captureFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here without a toast.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1014 && data != null) {
            Uri uri = data.getData();
            try {
                // The picked URI is turned into a file path and decoded with the same success and
                // failure handling as the camera. Any exception from resolving the path or
                // decoding is only printed, with no message to the user.
                CodeUtils.analyzeBitmap(FileUtils.getPathFromUri(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                        OkmApplication.getApiClient().resolveQrCode(result, handler);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        showToast("解析失败，请重试");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The gallery is opened only through permissionCallback17 once request 124 is
                // granted.
                PermissionUtil.requestPermission(ScanActivity.this, Manifest.permission
                    .READ_EXTERNAL_STORAGE, 124, permissionCallback17);

                break;
            default:
                break;
        }
    }

    /**
     * Shared by the immediate permission request and the later system result, so openGallery is
     * reached from either path.
     */
    private PermissionUtil.PermissionCallback permissionCallback17 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                openGallery();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the system result to PermissionUtil with the same callback, so a grant that
        // arrives here also opens the gallery.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults,
            permissionCallback17);
    }
}
