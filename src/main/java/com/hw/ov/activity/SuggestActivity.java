/*
 * Lets a logged-in user send feedback text with at most one optional photo. Pressing send reads
 * the text and disables the send button, then either submits directly or first uploads the photo.
 * For an upload, a cached token is reused or a new one is fetched and cached, the image is
 * uploaded, and its returned URL is sent with the text. Each network step answers through handler,
 * and handleCallbackMessage routes each success and failure message to a handler that either
 * advances the chain or re-enables send and reports the outcome.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
    private ImageView photoButton;
    private ImageView clearPhotoButton;
    private EditText contentInput;

    private String contentText;
    private String imagePath;
    private String uploadToken;

    /**
     * Sent with getUploadToken; no code here changes it from 1.
     */
    private int uploadType = 1;
    /**
     * Request code 124 opens the photo chooser with a limit of one picture, which answers in
     * onActivityResult under request code 1002.
     */
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 124: // storage permission
                    startActivityForResult(PhotoChooseActivity.newIntentWithLimit(SuggestActivity.this, null, 1), 1002);
                    break;
            }
        }
    };

    /**
     * Only an "A00000" code with data counts as an uploaded image, and its URL is then submitted
     * with the stored contentText; a null pack, as passed for message 24599, or any other code
     * ends the attempt through onSubmitFailed.
     */
    private void handleSpotImgResult(SpotImgPack spotImgPack) {
        if (spotImgPack != null && "A00000".equals(spotImgPack.getError()) && spotImgPack.getData() != null) {
            submitWithImage(spotImgPack.getData().getUrl());
        } else {
            onSubmitFailed();
        }
    }

    /**
     * Ends every submit attempt by closing progress and making send clickable again. Null, from
     * message 8395, means no network; "A00000" shows a success toast and closes the screen; any
     * other code shows the text ErrorMessages resolves from the code and server message.
     */
    private void handleSubmitResult(BaseBean baseBean) {
        dismissProgress();
        rightText.setClickable(true);
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            showToast(2131887041);
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * A good token is kept in uploadToken for the upload that follows and is also saved through
     * SpotTokenUtil, so later calls to beginUpload skip the token request.
     */
    private void handleUploadTokenResult(UploadTokenPack uploadTokenPack) {
        if (uploadTokenPack != null && "A00000".equals(uploadTokenPack.getError()) && uploadTokenPack.getData() != null) {
            uploadToken = uploadTokenPack.getData().getUploadToken();
            SpotTokenUtil.saveSpotPostToken(uploadToken);
            submitWithUploadToken();
        } else {
            onSubmitFailed();
        }
    }

    private void setImagePath(String path) {
        if (StringUtil.isEmpty(path)) {
            imagePath = null;
            photoButton.setImageResource(2131231532);
            clearPhotoButton.setVisibility(View.GONE);
        } else {
            imagePath = path;
            ImageLoader.loadImage(this, "file://" + imagePath, photoButton);
            clearPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared failure exit for the token and image steps, restoring the send button as
     * handleSubmitResult does.
     */
    private void onSubmitFailed() {
        dismissProgress();
        rightText.setClickable(true);
        showToastText("提交失败，请重试");
    }

    /**
     * Called with null when there is no photo, or with the uploaded URL; the reply arrives as
     * message 8394 or 8395.
     */
    private void submitWithImage(String imageUrl) {
        OkmApplication.getApiClient().submitSuggestion(UserSession.getUserInfo().getUserCookie(), contentText, imageUrl, handler);
    }

    private void beginUpload() {
        showProgressMessage("正在上传");
        // A stored token skips the token request; an empty one triggers getUploadToken, whose
        // reply arrives as 24592 or 24593.
        uploadToken = SpotTokenUtil.getSpotPostToken();
        if (StringUtil.isEmpty(uploadToken)) {
            OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), uploadType, handler);
        } else {
            submitWithUploadToken();
        }
    }

    private void submitWithUploadToken() {
        // Needs uploadToken and imagePath already set; the reply comes back as 24598 or 24599.
        OkmApplication.getApiClient().uploadImage(this, UserSession.getUserInfo().getUserCookie(), imagePath, uploadToken, handler);
    }

    private void requestStoragePermission() {
        PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 124, permissionCallback);
    }

    @Override
    public void initData() {
        setContentView(2131558507);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        switch (msg.what) {
            case 8394:
                handleSubmitResult((BaseBean) msg.obj);
                break;
            case 8395:
                handleSubmitResult(null);
                break;
            case 24592:
                handleUploadTokenResult((UploadTokenPack) msg.obj);
                break;
            case 24593:
                handleUploadTokenResult(null);
                break;
            case 24598:
                handleSpotImgResult((SpotImgPack) msg.obj);
                break;
            case 24599:
                handleSpotImgResult(null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current photo stays.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Only the first chosen photo is used, by its original path; an empty or
                    // missing list leaves the photo unchanged.
                    ArrayList<PhotoModel> array = (ArrayList<PhotoModel>) bundle.getSerializable("key_jump_album");
                    if (array != null && array.size() > 0) {
                        PhotoModel photoModel = array.get(0);
                        String path = photoModel.getOriginalPath();
                        setImagePath(path);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            case R.id.tv_right:
                // The text is captured here because the later steps run after the asynchronous
                // upload and submit contentText instead of reading the field again.
                contentText = contentInput.getText().toString();
                if (StringUtil.isEmpty(contentText)) {
                    showToastText("内容不能为空");
                } else {
                    // Send stays disabled until handleSubmitResult or onSubmitFailed turns it back
                    // on, which blocks duplicate submissions while a request is running.
                    rightText.setClickable(false);
                    if (StringUtil.isEmpty(imagePath)) {
                        submitWithImage(null);
                    } else {
                        beginUpload();
                    }
                }
                break;
            case R.id.photoButton:
                requestStoragePermission();
                break;
            case R.id.clearPhotoButton:
                setImagePath(null);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    public void initState() {
        // photoButton and clearPhotoButton are looked up in setListeners; if that has not run
        // first, these calls throw NullPointerException.
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        clearPhotoButton.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        initTitleBar(1);

        titleText.setText("意见反馈");
        rightText.setText("发送");

        contentInput = (EditText) findViewById(R.id.enter_content);
        photoButton = (ImageView) findViewById(R.id.photoButton);
        clearPhotoButton = (ImageView) findViewById(R.id.clearPhotoButton);
    }

    @Override
    public void initViews() {

    }
}
