/*
 * Lets the user photograph or pick the front and back of an ID card, uploads each image, sends the
 * uploaded URL for recognition and shows a success or failure mark for each side. A click on a
 * side's pick or retake view sets the shared side field and opens PhotoDialog. The dialog requests
 * a permission, then opens the camera or the gallery. onActivityResult stores the chosen path and
 * calls checkIdCardImage, which gets a cached or fresh upload token and uploads the image. The
 * upload response starts recognition, and the recognition response ends in showCardResult. Once
 * both sides hold a recognized card, submit passes both to the verify screen.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.IdCardBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.wildma.idcardcamera.camera.IDCardCamera;

/**
 * 身份认证页面
 */

public class AuthIdentifyUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pick views start the flow for a side. The retake views only get a click listener after
     * showCardResult has shown a result for that side, and the layouts hold the preview shown at
     * that point.
     */
    private ImageView frontPickView, backPickView, frontRetakeView, backRetakeView, frontPreview, backPreview;
    private ImageView frontStatusIcon, backStatusIcon;
    private Button submitButton;
    private RelativeLayout frontLayout, backLayout;
    private TextView agreementText;

    private PhotoDialog photoDialog;
    /**
     * 1 means front and 2 means back. onClick sets it before the dialog opens, and every later
     * asynchronous step reads it to decide which face a response belongs to. Any other value makes
     * those steps skip their side-specific work.
     */
    private int side;
    private String frontPath;
    private String backPath;
    /**
     * URLs taken from the upload response. showCardResult attaches them to the recognized cards so
     * the verify screen receives them.
     */
    private String frontUrl;
    private String backUrl;
    /**
     * A failed recognition resets that side to null. submit is enabled only when both are
     * non-null.
     */
    private IdCardBean frontCard;
    private IdCardBean backCard;
    private int verifyType = 1;
    /**
     * Filled from the SpotTokenUtil cache or from the token response. uploadIdCard always sends
     * the current value.
     */
    private String uploadToken;

    /**
     * Both requestPermission and onRequestPermissionsResult hand this callback to PermissionUtil.
     * The request code tells it which dialog choice the user made.
     */
    private PermissionUtil.PermissionCallback permissionCallback4 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 126:// 相机权限
                    openCamera();
                    break;
                case 124:// 存储权限
                    openGallery();
                    break;
            }
        }
    };

    /**
     * Passes side as the IDCardCamera request code, so onActivityResult gets requestCode 1 for the
     * front and 2 for the back.
     */
    private void openCamera() {

        if (side == 1) {
            IDCardCamera.create(this).openCamera(1);
        } else if (side == 2) {
            IDCardCamera.create(this).openCamera(2);
        }

    }

    /**
     * Request code 1002 does not encode the side, so the gallery result relies on side still
     * holding the value set when the dialog opened.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_auth_identify_upload);

    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // Each pair of codes is a response and its failure: the failure code passes null, so the
        // token, image and card-result handlers take their error branch.
        if (msg.what == 24592) {
            UploadTokenPack pack = (UploadTokenPack) msg.obj;
            handleUploadToken(pack);
        } else if (msg.what == 24593) {
            handleUploadToken(null);
        } else if (msg.what == 24598) {
            SpotImgPack pack = (SpotImgPack) msg.obj;
            handleSpotImgResult(pack);
        } else if (msg.what == 24599) {
            handleSpotImgResult(null);
        } else if (msg.what == 28677) {
            // 验证结果
            IdCardBean card = (IdCardBean) msg.obj;
            showCardResult(card);
        } else if (msg.what == 28678) {
            showCardResult(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: result code of the ID card camera
        if (resultCode == 17) {
            String path = IDCardCamera.getImagePath(data);
            // An empty path stops here, before any upload starts. requestCode is the side that
            // openCamera passed.
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == 1) {
                    frontPath = path;
                } else if (requestCode == 2) {
                    backPath = path;
                }
                checkIdCardImage();
            }
        }
        // The camera's 17 differs from RESULT_OK, which is -1, so a camera result has already been
        // handled above and returns here. Only gallery picks reach the switch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002: {
                // Turns the picked content URI into a file path, and side decides whether it
                // replaces the front or the back path.
                String imagePath = FileUtils.getPathFromUri(this, data.getData());
                if (side == 1) {
                    frontPath = imagePath;
                } else if (side == 2) {
                    backPath = imagePath;
                }
                checkIdCardImage();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.submit_button:
                // showCardResult enables this button only once both frontCard and backCard are
                // set.
                Intent intent = AuthIdentifyVerifyActivity.buildVerifyIntent(this, frontCard, backCard);
                startActivity(intent);
                break;
            case R.id.front_upload:// 第一次上传
            case R.id.front_camera:// 重拍
                // First upload and retake share one flow. side must be set before the dialog opens
                // because all later callbacks read it.
                side = 1;
                showPhotoDialog();
                break;
            case R.id.back_upload:// 第一次上传
            case R.id.back_camera:// 重拍
                side = 2;
                showPhotoDialog();
                break;
            case R.id.agreement:
                Intent webIntent = WebActivity.newIntent(this, "https://www.portal.example/privacy.html?v=1");
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback4);
    }

    @Override
    public void initState() {
        // Uses views that setListeners assigns, so setListeners must run first. The retake views
        // are left out here because showCardResult registers them.
        titleBar.setOnClickListener(this);
        frontPickView.setOnClickListener(this);
        backPickView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {
        // Binds every view field despite the method's name, and initState depends on these fields.
        initTitleBar(0);
        titleText.setText("上传身份证");
        frontPickView = findViewById(R.id.front_upload);
        frontLayout = findViewById(R.id.front_layout);
        frontPreview = findViewById(R.id.front_preview);
        frontRetakeView = findViewById(R.id.front_camera);
        frontStatusIcon = findViewById(R.id.oval_front);
        backPickView = findViewById(R.id.back_upload);
        backLayout = findViewById(R.id.back_layout);
        backPreview = findViewById(R.id.back_preview);
        backRetakeView = findViewById(R.id.back_camera);
        backStatusIcon = findViewById(R.id.oval_back);
        submitButton = findViewById(R.id.submit_button);
        agreementText = findViewById(R.id.agreement);
    }

    /**
     * Uploads the selected image, requesting an upload token first if none is cached.
     */
    private void checkIdCardImage() {
        showProgressMessage("验证中，请稍后");
        // The dialog can't be cancelled. Every response branch ends in showCardResult or
        // showUploadError, and both call dismissProgress.
        progressDialog.setCancelable(false);
        uploadToken = SpotTokenUtil.getSpotPostToken();
        // With no cached token, the token response goes to handleUploadToken, which calls
        // uploadIdCard. Otherwise the cached token is reused for each picture.
        if (StringUtil.isEmpty(uploadToken)) {
            OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(),
                    verifyType, handler);
        } else {
            uploadIdCard();
        }
    }

    private void uploadIdCard() {
        String path = side == 1 ? frontPath : backPath;
        OkmApplication.getApiClient().uploadImage(this, UserSession.getUserInfo().getUserCookie(), path, uploadToken,
                handler);
    }

    /**
     * Always shows the preview for the current side and moves its click handling from the pick
     * view to the retake view. A null card sets the failure icon, clears that side's card and
     * disables submit. A successful card is stored with its uploaded URL, and submit is enabled
     * once both are set. Example: front succeeds and back returns null, so submit is disabled; a
     * successful back retake then enables it.
     */
    private void showCardResult(IdCardBean card) {
        dismissProgress();
        if (side == 1) {
            frontLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, "file://" + frontPath, frontPreview, 10);
            frontPickView.setOnClickListener(null);
            frontRetakeView.setOnClickListener(this);
        } else if (side == 2) {
            backLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, "file://" + backPath, backPreview, 10);
            backPickView.setOnClickListener(null);
            backRetakeView.setOnClickListener(this);
        }
        if (card == null) {
            if (side == 1) {
                frontStatusIcon.setImageResource(R.drawable.ic_img_failure);
                frontCard = null;
            } else if (side == 2) {
                backStatusIcon.setImageResource(R.drawable.ic_img_failure);
                backCard = null;
            }
            if (frontCard == null || backCard == null) {
                submitButton.setEnabled(false);
            }
        } else if (card.isSuccess()) {
            if (side == 1) {
                frontStatusIcon.setImageResource(R.drawable.ic_img_success);
                frontCard = card;
                frontCard.setUrl(frontUrl);
            } else if (side == 2) {
                backStatusIcon.setImageResource(R.drawable.ic_img_success);
                backCard = card;
                backCard.setUrl(backUrl);
            }
            if (frontCard != null && backCard != null) {
                submitButton.setEnabled(true);
            }
        }
    }

    private void handleUploadToken(UploadTokenPack pack) {
        // "A00000" is the success code, as in handleSpotImgResult and the verify screen. The saved
        // token lets later picks skip the token request.
        if (pack != null && "A00000".equals(pack.getError()) && pack.getData() != null) {
            uploadToken = pack.getData().getUploadToken();
            SpotTokenUtil.saveSpotPostToken(uploadToken);
            uploadIdCard();
        } else {
            showUploadError();
        }
    }

    private void handleSpotImgResult(SpotImgPack pack) {
        if (pack != null && "A00000".equals(pack.getError()) && pack.getData() != null) {
            if (side == 1) {
                frontUrl = pack.getData().getUrl();
            } else if (side == 2) {
                backUrl = pack.getData().getUrl();
            }
            // The response, code 28677 or 28678, ends in showCardResult for the same side.
            OkmApplication.getApiClient().recognizeIdCard(this, side, pack.getData().getUrl(), handler);
        } else {
            showUploadError();
        }
    }

    private void showPhotoDialog() {
        // Built once and reused for both sides. The listeners don't capture side, because side is
        // read only later, when the result arrives.
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 126 and 124 must match the cases in permissionCallback4.
                    PermissionUtil.requestPermission(AuthIdentifyUploadActivity.this, Manifest.permission.CAMERA,
                            126, permissionCallback4);
                    photoDialog.dismiss();
                }
            });
            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(AuthIdentifyUploadActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            124, permissionCallback4);
                    photoDialog.dismiss();
                }

            });
        }
        photoDialog.show();
    }

    /**
     * Dismisses the non-cancellable progress dialog. Paths and cards stay as they were, so the
     * user can retry by picking again.
     */
    private void showUploadError() {
        dismissProgress();
        showToastText("提交失败，请重试");
    }
}
