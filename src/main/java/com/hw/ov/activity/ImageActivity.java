/*
 * Shows one image full screen in a zoomable PhotoView, from a URL or a drawable resource id passed
 * in the intent. A tap closes the screen. A long press opens ImageDialog and tries to decode a QR
 * code in the image; on success it stores the decoded path and shows the dialog's extra options.
 * Messages 815 and 816 on the handler, which is also given to the dialog, start the
 * storage-permission save or send the stored path to resolveQrCode, and its reply (8430 or 8431)
 * opens the screen that matches the decoded link.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.ScanBean;
import com.hw.ov.bean.ScanData;
import com.hw.ov.dialog.ImageDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

/**
 * 显示图片页面
 *
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private PhotoView photoView;
    private TextView saveButton;

    /**
     * Image source; the long-press handler may overwrite it with a local file path, which later
     * saves and scans then use.
     */
    private String imageUrl2;
    /**
     * Used only when there is no URL extra; 0 means none.
     */
    private int imageResId;

    private ImageDialog imageDialog;
    /**
     * File path reported by a successful QR decode; message 816 sends it to resolveQrCode.
     */
    private String savedPath;

    public static Intent createImageUrlIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        return intent;
    }

    public static Intent createImageResIntent(Context context, int imageResId) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("imageRes", imageResId);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(2131558459);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // 815 and 816 arrive on the handler shared with ImageDialog; 8430 and 8431 carry the
        // resolveQrCode reply.
        switch (msg.what) {
            case 815:
                requestStoragePermission3();
                break;
            case 816:
                OkmApplication.getApiClient().resolveQrCode(savedPath, handler);
                break;
            case 8430:// 扫描成功
                ScanBean scanBean = (ScanBean) msg.obj;
                handleScanResult(scanBean);
                break;
            case 8431:// 扫描失败
                handleScanResult(null);
                break;
        }
    }

    //扫码成功后的回调处理
    private void handleScanResult(ScanBean scanBean) {
        // A failed request (null) only shows a toast and keeps the screen open.
        if (scanBean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        // On success the matching screen opens and this one closes, even when data is null; other
        // codes show the resolved error and the screen stays open.
        if ("A00000".equals(scanBean.getError())) { // 扫描处理
            if (scanBean.getData() != null) {
                ScanData data = scanBean.getData();
                if (!StringUtil.isEmpty(data.getUrl())) {
                    // A non-empty url is routed by urlType: 1 opens a web page, and any other
                    // value opens the scan result screen with that type and url.
                    if (data.getUrlType() == 1) {// urlType=1，打开Web页面
                        Intent intent = WebActivity.newIntent(ImageActivity.this, data.getUrl());
                        startActivity(intent);
                    } else { // 否则，进入二维码结果页面
                        Intent intent = ScanResultActivity.newIntent(ImageActivity.this, data.getUrlType(), data.getUrl());
                        startActivity(intent);
                    }
                } else { // url为空时处理逻辑
                    // Without a url, type 3 opens a user page; otherwise newsType picks the detail
                    // screen: 4 spot, 11 link, and any other value the generic news detail.
                    if (data.getType() == 3) {// 用户主页
                        Intent intent = UserActivity.buildIntentByUid(ImageActivity.this, data.getUid());
                        startActivity(intent);
                    } else if (data.getNewsType() == 4) {
                        Intent intent = SpotDetailActivity.createIntentByLongId(ImageActivity.this, data.getNewsId(), false);
                        startActivity(intent);
                    } else if (data.getNewsType() == 11) {
                        Intent intent = NewsLinkActivity.createIntentWithLongId(ImageActivity.this, data.getNewsId());
                        startActivity(intent);
                    } else { // 其他类型详情
                        Intent intent = BaseShareNewsActivity.createNewsIntent(ImageActivity.this, data.getNewsId(), data.getNewsType());
                        startActivity(intent);
                    }
                }
            }
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(scanBean.getError(), scanBean.getMsg()));
        }
    }

    // 请求存储读取权限
    private void requestStoragePermission3() {
        // Request code 124 must match the check in permissionCallback7.
        int request_code = 124;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, request_code, permissionCallback7);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including a tap on the photo, plays this transition pair.
        overridePendingTransition(2130771980, 2130771981);
    }

    // 显示图片操作对话框
    protected void showImageDialog() {
        // The dialog is created once and reused on later long presses.
        if (imageDialog == null) {
            imageDialog = new ImageDialog(this, handler);
        }

        imageDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            requestStoragePermission3();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result on so PermissionUtil can call permissionCallback7 with the
        // request code.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback7);
    }

    private PermissionUtil.PermissionCallback permissionCallback7 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int request_code) {
            // The image is saved only when a URL is known; the toast appends whatever path
            // saveImage returned.
            if (request_code == 124) {
                String saveUrl = null;
                if (!StringUtil.isEmpty(imageUrl2))
                    saveUrl = FileUtils.saveImage(ImageActivity.this, imageUrl2);
                showToastText("\u8be5\u56fe\u7247\u5df2\u7ecf\u4fdd\u5b58\u5230" + saveUrl);
            }
        }
    };

    @Override
    public void initState() {
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog opens first, so it shows even when no URL is set and decoding is
                // skipped.
                showImageDialog();

                if (StringUtil.isEmpty(imageUrl2))
                    return false;

                // 网络图片取磁盘缓存文件的路径，本地图片去掉 file:// 前缀
                if (imageUrl2.startsWith("http")) {
                    File file = com.hw.ov.utils.ImageLoader.getInstance().getDiskCache().get(imageUrl2);
                    if (null != file && file.exists()) {
                        imageUrl2 = com.hw.ov.utils.ImageLoader.getInstance().getDiskCache().get(imageUrl2).getAbsolutePath();
                    }
                } else if (imageUrl2.startsWith("file://")) {
                    imageUrl2 = imageUrl2.substring(7);
                }
                try {
                    // A decoded code records the path and reveals the dialog's extra options; a
                    // failed decode changes nothing.
                    CodeUtils.analyzeBitmap(imageUrl2, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String path) {
                            savedPath = path;
                            if (imageDialog != null) {
                                imageDialog.setOptionsVisible(true);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        saveButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // A URL extra takes precedence over a resource id.
        if (getIntent().hasExtra("imageUrl")) {
            imageUrl2 = getIntent().getStringExtra("imageUrl");
        } else if (getIntent().hasExtra("imageRes")) {
            imageResId = getIntent().getIntExtra("imageRes", 0);
        }
    }

    @Override
    public void setListeners() {
        photoView = (PhotoView) findViewById(R.id.photo_view);

        if (!StringUtil.isEmpty(imageUrl2)) {
            // Loads the URL if there is one, else the resource when its id is positive; with
            // neither, the view stays empty.
            ImageLoader.loadImage(this, imageUrl2, photoView);
        } else {
            if (imageResId > 0)
                photoView.setImageResource(imageResId);
        }

        saveButton = (TextView) findViewById(R.id.tv_save);
    }
}
