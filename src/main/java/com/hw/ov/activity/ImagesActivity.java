/*
 * Shows a swipeable full-screen gallery of images passed in an Intent, either as a URL list or as
 * SpotPicData items whose URLs are extracted. Each page is a PhotoView, wrapped in a ScrollView
 * when the image counts as long. Tapping a page closes the screen; long-pressing opens an
 * ImageDialog and tries to read a QR code from the image. Messages on the shared handler drive two
 * things: saving the current image after a storage permission request, and resolving a decoded QR
 * result through the API client, whose answer routes to another screen.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.ScanBean;
import com.hw.ov.bean.ScanData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.dialog.ImageDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.ImageLoader;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display list for the pager. When built from imageData it holds one URL per item in the same
     * order, so a page position indexes both lists.
     */
    private List<String> imageUrls;
    /**
     * Only set when the screen was opened with SpotPicData. Its size values let the adapter pick
     * the long-image layout without reading the file.
     */
    private List<SpotPicData> imageData;
    /**
     * Starts as the intent's position and is kept in step with the selected page, so saving uses
     * the image now on screen.
     */
    private int currentPosition;
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private TextView saveButton;
    private TextView pageIndicator;
    private ImageDialog imageDialog;
    /**
     * Text decoded from a QR code on the last long-pressed image; message 816 sends it to the API
     * client.
     */
    private String savedPath;

    /**
     * Called by PermissionUtil with the request code. Only code 124, the one used in
     * requestStoragePermission4, saves the current page's URL through FileUtils and shows the
     * returned path.
     */
    private PermissionUtil.PermissionCallback permissionCallback8 = new PermissionUtil.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 124:
                    String path = FileUtils.saveImage(ImagesActivity.this, imageUrls.get(currentPosition));
                    showToastText("该图片已经保存到" + path);
                    break;
            }
        }
    };

    /**
     * Builds the launch intent for a plain URL list. The list is stored as a Serializable extra,
     * so the caller's List must be serializable.
     */
    public static Intent newIntentWithUrls(Context context, int position, List<String> urls) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("imagesPosition", position);
        intent.putExtra("imagesUrl", (Serializable) urls);
        return intent;
    }

    /**
     * Builds the launch intent for SpotPicData items; initViews extracts their URLs and keeps the
     * items for size checks.
     */
    public static Intent newIntentWithData(Context context, int position, List<SpotPicData> dataList, boolean flag) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("imagesPosition", position);
        intent.putExtra("imagesData", (Serializable) dataList);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_images);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionUtil, which calls permissionCallback8 with the
        // request code.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback8);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // The ImageDialog is built with this handler, and the API client reports to it too. 8430
        // carries a ScanBean, and 8431 is handled as a failed request with no bean.
        switch (msg.what) {
            case 815:
                requestStoragePermission4();
                break;
            case 816:
                OkmApplication.getApiClient().resolveQrCode(savedPath, handler);
                break;
            case 8430:
                handleScanResult((ScanBean) msg.obj);
                break;
            case 8431:
                handleScanResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a resolved QR code. A null bean shows a no-network toast. The success code A00000
     * opens a screen chosen from the data and then closes this one. Any other code shows the
     * resolved error message.
     */
    private void handleScanResult(ScanBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(bean.getError())) {
            if (bean.getData() != null) {
                ScanData data = bean.getData();
                // A non-empty URL wins over the other fields: urlType 1 opens it in WebActivity,
                // and any other type goes to ScanResultActivity with the type.
                if (!StringUtil.isEmpty(data.getUrl())) {
                    if (data.getUrlType() == 1) {
                        startActivity(WebActivity.newIntent(this, data.getUrl()));
                    } else {
                        startActivity(ScanResultActivity.newIntent(this, data.getUrlType(), data.getUrl()));
                    }
                } else if (data.getType() == 3) {
                    startActivity(UserActivity.buildIntentByUid(this, data.getUid()));
                } else {
                    if (data.getNewsType() == 4) {
                        startActivity(SpotDetailActivity.createIntentByLongId(this, data.getNewsId(), false));
                    } else if (data.getNewsType() == 11) {
                        startActivity(NewsLinkActivity.createIntentWithLongId(this, data.getNewsId()));
                    } else {
                        startActivity(BaseShareNewsActivity.createNewsIntent(this, data.getNewsId(), data.getNewsType()));
                    }
                }
            }

            // Reached on every success, even when data is null, so the viewer closes after any
            // resolved scan.
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    @Override
    public void initState() {
        saveButton.setOnClickListener(this);
        // Keeps the indicator and currentPosition in step with swipes; e.g. selecting position 2
        // of 5 shows 3/5.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + imageUrls.size());
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the start page after setListeners has set the adapter. The indicator is written
        // directly so its first value does not depend on a page-selected event.
        viewPager.setCurrentItem(currentPosition, true);
        pageIndicator.setText((currentPosition + 1) + "/" + imageUrls.size());
    }

    @Override
    public void initViews() {
        // Reads the images from the intent, and a URL list takes precedence over SpotPicData. One
        // of the two extras must be present, since setListeners and the adapter call
        // imageUrls.size().
        if (getIntent().hasExtra("imagesUrl")) {
            imageUrls = (List<String>) getIntent().getSerializableExtra("imagesUrl");
        } else if (getIntent().hasExtra("imagesData")) {
            imageData = (List<SpotPicData>) getIntent().getSerializableExtra("imagesData");
            if (imageData != null) {
                imageUrls = new ArrayList<>();
                List<String> urls2 = extractUrls(imageData);
                imageUrls.addAll(urls2);
            }
        }
        // Defaults to the first page when no position was passed.
        currentPosition = getIntent().getIntExtra("imagesPosition", 0);
    }

    @Override
    public void setListeners() {
        // Uses imageUrls, so the intent must already have been read in initViews. A single image
        // hides the n/m indicator.
        pageIndicator = findViewById(R.id.tv_images_position);
        if (imageUrls.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        saveButton = findViewById(R.id.tv_images_save);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Binding the adapter here, before initState, lets setCurrentItem there move to the
        // requested page.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * Copies each item's URL in order, keeping list positions aligned with imageData; null URLs
     * are kept as entries.
     */
    private List<String> extractUrls(List<SpotPicData> dataList) {
        List<String> urls = new ArrayList<>();
        for (SpotPicData data : dataList) {
            urls.add(data.getUrl());
        }

        return urls;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_images_save:
                requestStoragePermission4();
                break;
        }
    }

    /**
     * Both the save button and message 815 come here. Code 124 is what permissionCallback8 checks
     * for.
     */
    private void requestStoragePermission4() {
        PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE",
                124, permissionCallback8);
    }

    @Override
    public void finish() {
        super.finish();
        // Overridden so every exit path, including a photo tap and a resolved scan, uses the
        // slide-down animation.
        overridePendingTransition(R.anim.anim_null, R.anim.activity_out_down);
    }

    /**
     * Builds one page per URL on demand. The returned view itself is the page key, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = imageUrls.get(position);
            final String originalUrl;
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("file://")) {
                url = "file://" + url;
            }
            PhotoView photoView = new PhotoView(ImagesActivity.this);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            // Captured as a final copy for the long-click listener, since url is reassigned below.
            originalUrl = url;
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog opens at once; its options are only made visible if a QR code is
                    // decoded from the image.
                    showImageDialog();
                    String imageUri = originalUrl;
                    if (imageUri.startsWith("http")) {
                        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                        if (file != null && file.exists()) {
                            imageUri = ImageLoader.getInstance().getDiskCache().get(imageUri).getAbsolutePath();
                        }
                    } else if (imageUri.startsWith("file://")) {
                        imageUri = imageUri.substring("file://".length());
                    }

                    // Try to decode a QR code from the image file
                    try {
                        // Exceptions from the decoder are caught and logged so the long-press
                        // still returns true. A failed decode leaves savedPath and the dialog
                        // options as they were.
                        CodeUtils.analyzeBitmap(imageUri, new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap bmp, String result) {
                                savedPath = result;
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

            // When SpotPicData sizes exist for a long image, the page returns early with the URL
            // as is. Otherwise the URL is first turned into a cache path or plain file path, and
            // then the local file's measured size decides.
            if (imageData != null && imageData.get(position) != null && FileUtils.isLongImage(imageData.get(position).getSize())) {
                ImageLoader.loadImage(url, photoView);
                photoView.setAdjustViewBounds(true);
                // A long image is sized to its width via adjustViewBounds and placed in a
                // ScrollView, which becomes the page object.
                ScrollView scrollView = (ScrollView) LayoutInflater.from(ImagesActivity.this).inflate(R.layout.scrolling_image_container, null);
                scrollView.addView(photoView);
                container.addView(scrollView, 0);
                return scrollView;
            } else if (url.startsWith("http")) {
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                if (file != null && file.exists()) {
                    url = ImageLoader.getInstance().getDiskCache().get(url).getAbsolutePath();
                }
            } else if (url.startsWith("file://")) {
                url = url.substring("file://".length());
            }
            if (!StringUtil.isEmpty(url)) {
                // Reached with a local path, a cached file path, or an uncached http URL;
                // FileUtils reads the size from that value.
                String size = FileUtils.getImageSize(url);
                if (FileUtils.isLongImage(size)) {
                    ImageLoader.loadImage(url, photoView);
                    photoView.setAdjustViewBounds(true);
                    ScrollView scrollView = (ScrollView) LayoutInflater.from(ImagesActivity.this).inflate(R.layout.scrolling_image_container, null);
                    scrollView.addView(photoView);
                    container.addView(scrollView, 0);
                    return scrollView;
                }
            }

            // Default page: the PhotoView alone, added at index 0 like the scroll container.
            ImageLoader.loadImage(ImagesActivity.this, url, photoView);
            container.addView(photoView, 0);
            return photoView;
        }
    }

    /**
     * Creates the dialog once with the shared handler and reuses it, so onAnalyzeSuccess reaches
     * the same instance that was shown.
     */
    protected void showImageDialog() {
        if (imageDialog == null) {
            imageDialog = new ImageDialog(this, handler);
        }
        imageDialog.show();
    }
}
