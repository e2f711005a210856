/*
 * Collects an organization's verification form (industry text, a category picked from a server
 * list, up to three images, operator name, phone and SMS code) and sends it through the shared API
 * client. Every request replies with a Message on the base class handler, and
 * handleCallbackMessage dispatches it by msg.what. On submit, any image whose path does not start
 * with "http" is uploaded first. Each upload reply swaps a local path in imagePaths for its URL,
 * and once none are left the URLs go back into the three path fields and submitAuth runs. In alter
 * mode the form is prefilled from the saved record, whose images are already URLs and are not
 * uploaded again.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthAssortBean;
import com.hw.ov.bean.AuthInfoBean;
import com.hw.ov.bean.AuthInfoData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.bean.VerifyBean;
import com.hw.ov.dialog.AuthOccupationDialog;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AuthCompanyWriteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to PermissionUtil and switched on in permissionCallback3 to choose
     * between camera, gallery and saving the sample form, so the three values must stay distinct.
     */
    private static final int READ_PERMISSION = 124;
    private static final int WRITE_PERMISSION = 125;
    private static final int CAMERA_PERMISSION = 126;

    /**
     * With alterMode true, setListeners fetches the saved record and handleAuthInfo prefills the
     * form from it.
     */
    public static Intent newIntent(Context context, boolean alterMode) {
        Intent intent = new Intent(context, AuthCompanyWriteActivity.class);
        intent.putExtra("isAlter", alterMode);
        return intent;
    }

    private EditText industryEdit;
    private LinearLayout occupationLayout;
    private TextView occupationText;
    private ImageView licenseImage;
    private ImageView authImage;
    private TextView protocolText;
    private TextView sampleLink;
    private ImageView otherImage;
    private EditText operatorNameEdit;
    private EditText operatorPhoneEdit;
    private TextView sendCodeText;
    private EditText smsCodeEdit;
    private Button submitButton;

    private String industryInfo;
    private String industryCategory;
    /**
     * Each image field holds either a local file path set in onActivityResult or a URL from the
     * saved record or from an upload; the "http" prefix is the only test used to tell the two
     * apart.
     */
    private String companyImgPath;
    private String officeImgPath;
    private String otherImgPath;

    private String operatorName;
    private String operatorPhone;
    private String smsCode;

    private AuthOccupationDialog occupationDialog;
    private PhotoDialog photoDialog;

    // 当前选择的图片：1为营业执照；2为认证申请公函；3为其他图片
    private int pickTarget;

    private SmsCountDownTimer countDownTimer;

    private boolean alterMode;
    /**
     * Working list for one upload round, filled by uploadAndSubmit with local paths only, in the
     * order license, office, other, and rewritten in place as URLs come back.
     */
    private List<String> imagePaths;
    /**
     * Stays null until a successful token reply arrives, and is passed to uploadImages as it
     * stands at submit time.
     */
    private String uploadToken;
    /**
     * Parent and sub category parsed from the saved record in alter mode; handleAssortResult uses
     * them to preselect entries in the category dialog.
     */
    private String parentCategory;
    private String subCategory;

    @Override
    public void initData() {
        setContentView(R.layout.activity_auth_company_write);
        alterMode = getIntent().getBooleanExtra("isAlter", false);
        imagePaths = new ArrayList<>();

        // The upload token is requested when the screen starts; the reply reaches
        // handleCallbackMessage, which stores it in uploadToken.
        OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), 1, handler);
    }

    @Override
    public void initViews() {
        initTitleBar(1);
        titleText.setText("填写认证信息");
        rightText.setText("常见问题");

        industryEdit = (EditText) findViewById(R.id.et_industry);
        occupationLayout = (LinearLayout) findViewById(R.id.ll_occupation);
        occupationText = (TextView) findViewById(R.id.tv_occupation);
        licenseImage = (ImageView) findViewById(R.id.iv_license);
        authImage = (ImageView) findViewById(R.id.iv_auth);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(getString(R.string.auth_protocol_text));
        // Tapping the linked text requests storage permission under WRITE_PERMISSION;
        // permissionCallback3 then saves the sample form image to a file and toasts its path.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 保存公函示例图片到本地
                PermissionUtil.requestPermission(AuthCompanyWriteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_PERMISSION, permissionCallback3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline so that only the color span marks the
                // clickable text.
                ds.setUnderlineText(false);
            }
        };
        // Both spans cover characters 2 to 11 (end index 12 is exclusive), so the clickable range
        // and the colored range are the same ten characters.
        strBuilder.setSpan(clickableSpan, 2, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.master));
        strBuilder.setSpan(foregroundColorSpan, 2, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setBackgroundResource(R.drawable.selector_transparent_touch);
        // LinkMovementMethod is what lets a ClickableSpan receive taps at all; the transparent
        // highlight hides the tint drawn on the pressed span.
        protocolText.setHighlightColor(getResources().getColor(R.color.transparent));
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(strBuilder);

        sampleLink = (TextView) findViewById(R.id.tv_sample_link);
        otherImage = (ImageView) findViewById(R.id.iv_other);
        operatorNameEdit = (EditText) findViewById(R.id.et_operator_name);
        operatorPhoneEdit = (EditText) findViewById(R.id.et_operator_phone);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }


    @Override
    public void setListeners() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        authImage.setOnClickListener(this);
        sampleLink.setOnClickListener(this);
        otherImage.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (alterMode) {
            // 有实名认证信息就要加载后台的信息
            OkmApplication.getApiClient().getAuthInfo(UserSession.getUserInfo().getUserCookie(), handler);
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        // 上传token及图片上传结果
        switch (msg.what) {
            // Only a non-null pack with error "A00000" and non-null data sets uploadToken; any
            // other reply leaves the previous value in place.
            case 24592:
                UploadTokenPack tokenPack = (UploadTokenPack) msg.obj;
                if (tokenPack != null && "A00000".equals(tokenPack.getError())) {
                    if (tokenPack.getData() != null) {
                        uploadToken = tokenPack.getData().getUploadToken();
                    }
                }
                break;
            case 24594:
                SpotImgPack imgPack = (SpotImgPack) msg.obj;
                handleSpotImgResult(imgPack);
                break;
            // This code passes null, which handleSpotImgResult treats like an error reply and so
            // ends the whole submit.
            case 24595:
                handleSpotImgResult(null);
                break;
        }

        // In each pair below, the first code passes the parsed bean and the second passes null to
        // the same handler, so every handler covers both the no-network case and the server-error
        // case.
        switch (msg.what) {
            case 8444:
                AuthAssortBean assortBean = (AuthAssortBean) msg.obj;
                handleAssortResult(assortBean);
                break;
            case 8445:
                handleAssortResult(null);
                break;

            case 4099:
                VerifyBean verifyBean = (VerifyBean) msg.obj;
                handleSmsResult(verifyBean);
                break;
            case 4100:
                handleSmsResult(null);
                break;

            case 8344:
                BaseBean authBean = (BaseBean) msg.obj;
                handleSubmitResult(authBean);
                break;
            case 8345:
                handleSubmitResult(null);
                break;

            case 8342:
                AuthInfoBean authInfoBean = (AuthInfoBean) msg.obj;
                handleAuthInfo(authInfoBean);
                break;
            case 8343:
                handleAuthInfo(null);
                break;
        }
    }

    /**
     * Runs once per uploaded image. Any failure (null pack, an error other than "A00000", or no
     * data) ends the submit through showSubmitFailed. URLs already put into imagePaths are not
     * copied to the path fields, so the next submit rebuilds the list and uploads every local
     * image again.
     */
    private void handleSpotImgResult(SpotImgPack imgPack) {
        if (imgPack == null
                || !"A00000".equals(imgPack.getError())
                || imgPack.getData() == null) {
            showSubmitFailed();
            return;
        }

        // 用上传后的地址替换对应的本地路径
        for (int i = 0; i < imagePaths.size(); i++) {
            // The reply carries the local path the image was uploaded from; the first entry equal
            // to it is replaced by the URL.
            if (imagePaths.get(i).equals(imgPack.getData().getImgLocalPath())) {
                imagePaths.set(i, imgPack.getData().getUrl());
                break;
            }
        }

        // Earlier replies only update the list; the mapping back to fields and the submit run on
        // the reply that leaves no local path in it.
        if (!hasLocalImage()) {
            // 图片全部上传完成，把地址写回对应字段后提交
            if (imagePaths.size() == 3) {
                companyImgPath = imagePaths.get(0);
                officeImgPath = imagePaths.get(1);
                otherImgPath = imagePaths.get(2);
            } else if (imagePaths.size() == 2) {
                //其中一张图片已是网络地址
                if (companyImgPath.startsWith("http")) {
                    //营业执照已是网络地址
                    officeImgPath = imagePaths.get(0);
                    otherImgPath = imagePaths.get(1);
                } else if (officeImgPath.startsWith("http")) {
                    //认证申请已是网络地址
                    companyImgPath = imagePaths.get(0);
                    otherImgPath = imagePaths.get(1);
                } else {
                    //其他图片已是网络地址或未选择
                    companyImgPath = imagePaths.get(0);
                    officeImgPath = imagePaths.get(1);
                }
            } else if (imagePaths.size() == 1) {
                //只有一张本地图片
                if (!companyImgPath.startsWith("http")) {
                    //营业执照为本地图片
                    companyImgPath = imagePaths.get(0);
                } else if (!officeImgPath.startsWith("http")) {
                    //认证申请为本地图片
                    officeImgPath = imagePaths.get(0);
                } else if (!otherImgPath.startsWith("http")) {
                    //其他图片为本地图片
                    otherImgPath = imagePaths.get(0);
                }
            }

            submitAuth();
        }
    }

    /**
     * Returns true if any entry lacks the "http" prefix; an empty list returns false.
     */
    private boolean hasLocalImage() {
        for (String path : imagePaths) {
            if (!path.startsWith("http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The license and office images count whenever they are not URLs, and the other image counts
     * only when it is set. These are the same tests uploadAndSubmit uses to build its list, so the
     * list has at least one entry whenever this returns true.
     */
    private boolean hasUnuploadedImage(boolean b) {
        return (!companyImgPath.startsWith("http")
                || !officeImgPath.startsWith("http")
                || !StringUtil.isEmpty(otherImgPath) && !otherImgPath.startsWith("http"));
    }

    /**
     * The MediaStore entry the camera writes into; onActivityResult gets the photo path from this
     * field rather than from the returned intent.
     */
    private Uri cameraUri;

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // Titles the new MediaStore row with the current time in milliseconds.
        values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1001);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and keeps whatever image the target already had.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 1001 && requestCode != 1002) {
            return;
        }

        String filePath = null;
        switch (requestCode) {
            case 1001:
                filePath = FileUtils.getPathFromUri(this, cameraUri);
                break;
            case 1002:
                filePath = FileUtils.getPathFromUri(this, data.getData());
                break;
        }

        // pickTarget was set by the tapped image in onClick. The chosen field gets a local path
        // with no "http" prefix, so that image is uploaded on the next submit.
        switch (pickTarget) {
            case 1:
                companyImgPath = filePath;
                ImageLoader.loadImage(this, "file://" + companyImgPath, licenseImage);
                break;
            case 2:
                officeImgPath = filePath;
                ImageLoader.loadImage(this, "file://" + officeImgPath, authImage);
                break;
            case 3:
                otherImgPath = filePath;
                ImageLoader.loadImage(this, "file://" + otherImgPath, otherImage);
                break;
        }
    }

    /**
     * Reached directly from onClick when no image needs uploading, or from handleSpotImgResult
     * after the last upload. The text values are the ones read during the submit checks in
     * onClick.
     */
    private void submitAuth() {
        OkmApplication.getApiClient().submitCompanyAuth(UserSession.getUserInfo().getUserCookie(), industryInfo, industryCategory, companyImgPath, officeImgPath, otherImgPath, operatorName, operatorPhone, smsCode, handler);
    }

    private void handleAssortResult(AuthAssortBean assortBean) {
        if (assortBean == null || assortBean.getData() == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(assortBean.getError())) {
                if (occupationDialog != null) {
                    // With no saved category, the dialog lists the first parent's sub items.
                    // Otherwise the parent whose title matches is selected, and its sub items are
                    // shown with subCategory selected.
                    if (StringUtil.isEmpty(parentCategory) || StringUtil.isEmpty(subCategory)) {
                        occupationDialog.setAssortItems(assortBean.getData());
                        occupationDialog.setSubItems(assortBean.getData().get(0).getSub());
                    } else {
                        int posit = occupationDialog.selectAssortByTitle(assortBean.getData(), parentCategory);
                        occupationDialog.setSubItemsAndSelect(assortBean.getData().get(posit).getSub(), subCategory);
                    }
                }
            } else {
                // Server errors are turned into user text by ErrorMessages from the error code and
                // the server message.
                String errorTip = ErrorMessages.resolveMessage(assortBean.getError(), assortBean.getMsg());
                showToastText(errorTip);
            }
        }
    }

    private void handleAuthInfo(AuthInfoBean authInfoBean) {
        if (authInfoBean == null || authInfoBean.getData() == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(authInfoBean.getError())) {
                AuthInfoData authInfoData = authInfoBean.getData();
                industryEdit.setText(authInfoData.getIndustryInfo());
                industryEdit.setSelection(authInfoData.getIndustryInfo().length());
                // Splits only when a space appears after the first character, e.g. "A B" gives
                // parent "A" and sub "B". setIndustry then joins the two back into
                // industryCategory, which the submit check requires.
                if (!StringUtil.isEmpty(authInfoData.getIndustry()) && authInfoData.getIndustry().indexOf(" ") > 0) {
                    String[] categoryArray = authInfoData.getIndustry().split(" ");
                    parentCategory = categoryArray[0];
                    subCategory = categoryArray[1];
                }
                setIndustry(parentCategory, subCategory);

                // The saved images are URLs, so hasUnuploadedImage skips them unless the user
                // picks a new local file. The other image field is set only when the record has
                // one.
                companyImgPath = authInfoData.getCompanyImg();
                ImageLoader.loadImage(this, authInfoData.getCompanyImg(), licenseImage);
                officeImgPath = authInfoData.getOfficeImg();
                ImageLoader.loadImage(this, authInfoData.getOfficeImg(), authImage);
                if (!StringUtil.isEmpty(authInfoData.getOtherImg())) {
                    otherImgPath = authInfoData.getOtherImg();
                    ImageLoader.loadImage(this, authInfoData.getOtherImg(), otherImage);
                }
                operatorNameEdit.setText(authInfoData.getOperatorName());
                operatorPhoneEdit.setText(authInfoData.getOperatorTel());
            } else {
                String errorTip = ErrorMessages.resolveMessage(authInfoBean.getError(), authInfoBean.getMsg());
                showToastText(errorTip);
            }
        }
    }

    /**
     * On success the status screen opens and the button stays disabled. On a network or server
     * failure the progress is dismissed and the button is enabled again so the user can retry.
     */
    private void handleSubmitResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            dismissProgress();
            submitButton.setEnabled(true);
        } else {
            if ("A00000".equals(baseBean.getError())) {
                // 认证申请提交成功
                startActivity(AuthStatusActivity.createIntent(this, 0, 3));
            } else {
                String errorTip = ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg());
                showToastText(errorTip);
                dismissProgress();
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * This only shows a toast: the countdown started in onClick keeps running even when sending
     * fails.
     */
    private void handleSmsResult(VerifyBean verifyBean) {
        if (verifyBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(verifyBean.getError())) {
                // 验证码已发送
                ToastHelper.makeIconStringText(AuthCompanyWriteActivity.this, R.drawable.ic_comm_success, "已发送", Toast.LENGTH_SHORT).show();
            } else {
                // 验证码发送错误
                String errorTip = ErrorMessages.resolveMessage(verifyBean.getError(), verifyBean.getMsg());
                showToastText(errorTip);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.tv_right:
                startActivity(WebActivity.newIntent(this, "https://www.app.example/help/"));
                break;
            case R.id.ll_occupation:
                showOccupationDialog();
                break;
            case R.id.tv_send_code:
                // 发送验证码
                operatorPhone = operatorPhoneEdit.getText().toString();
                // Only emptiness and an exact length of 11 characters are checked here.
                if (StringUtil.isEmpty(operatorPhone) || operatorPhone.length() != 11) {
                    showToastText("请输入正确的手机号码");
                    break;
                }
                OkmApplication.getApiClient().sendSmsCode(operatorPhone, 2, handler);
                // A 60 s timer ticking every second. Its ticks make the send text unclickable
                // until onFinish restores it, so taps during the countdown do nothing.
                countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
                break;
            case R.id.iv_license:
                // pickTarget records which image the photo dialog result goes to, and
                // onActivityResult reads it later.
                pickTarget = 1;
                showPhotoDialog();
                break;
            case R.id.iv_auth:
                pickTarget = 2;
                showPhotoDialog();
                break;
            case R.id.iv_other:
                pickTarget = 3;
                showPhotoDialog();
                break;
            case R.id.tv_sample_link:
                startActivity(ImageActivity.createImageResIntent(this, R.drawable.ic_auth_sample));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.btn_submit:
                // 验证输入框完整性
                industryInfo = industryEdit.getText().toString();
                if (StringUtil.isEmpty(industryInfo)) {
                    showToastText("请填写认证信息");
                    break;
                }
                if (StringUtil.isEmpty(industryCategory)) {
                    showToastText("请选择行业分类");
                    break;
                }
                if (StringUtil.isEmpty(companyImgPath)) {
                    showToastText("请上传企业营业执照");
                    break;
                }
                if (StringUtil.isEmpty(officeImgPath)) {
                    showToastText("请上传认证申请公函");
                    break;
                }
                operatorName = operatorNameEdit.getText().toString();
                if (StringUtil.isEmpty(operatorName)) {
                    showToastText("请填写运营者姓名");
                    break;
                }
                operatorPhone = operatorPhoneEdit.getText().toString();
                if (StringUtil.isEmpty(operatorPhone)) {
                    showToastText("请填写运营者手机号码");
                    break;
                }
                smsCode = smsCodeEdit.getText().toString();
                if (StringUtil.isEmpty(smsCode)) {
                    showToastText("请填写手机验证码");
                    break;
                }

                // 通过上述检测，说明输入框填写完毕，可以请求服务了
                submitButton.setEnabled(false);

                if (hasUnuploadedImage(false)) {
                    // 先更新图片
                    uploadAndSubmit();
                } else {
                    // 直接提交认证
                    submitAuth();
                }
                break;
        }
    }

    private void showOccupationDialog() {
        // The category list is requested only when the dialog is first created. handleAssortResult
        // fills the dialog even if it was closed before the response came back.
        if (occupationDialog == null) {
            occupationDialog = new AuthOccupationDialog(this);
            OkmApplication.getApiClient().getAuthAssort("business", handler);
        }
        occupationDialog.show();
    }

    /**
     * Created once and reused. The first option requests camera permission and the second storage
     * read permission, and permissionCallback3 then opens the camera or the gallery.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(AuthCompanyWriteActivity.this, Manifest.permission.CAMERA, CAMERA_PERMISSION, permissionCallback3);
                    photoDialog.dismiss();
                }
            });
            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(AuthCompanyWriteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, READ_PERMISSION, permissionCallback3);
                    photoDialog.dismiss();
                }
            });
        }

        photoDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls, which would otherwise update
        // sendCodeText after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to PermissionUtil together with the same callback used for the
        // requests, so each granted code reaches onResult.
        PermissionUtil.onPermissionsResult(AuthCompanyWriteActivity.this, requestCode, permissions, grantResults, permissionCallback3);
    }

    private PermissionUtil.PermissionCallback permissionCallback3 = new PermissionUtil.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case CAMERA_PERMISSION:
                    openCamera();
                    break;
                case READ_PERMISSION:
                    openGallery();
                    break;
                case WRITE_PERMISSION:
                    // Writes the raw sample image to a .jpg file under the given name and shows
                    // the returned path in a toast.
                    String filePath = FileUtils.saveResourceToFile(AuthCompanyWriteActivity.this, R.raw.ic_auth_form_demo, "示例官方认证申请公函", ".jpg");
                    showToastText("该图片已经保存到" + filePath);
                    break;
            }
        }
    };

    /**
     * Inner (non-static) class, because its callbacks change the activity's send-code text view.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重新发送");
            sendCodeText.setTextColor(getResources().getColor(R.color.master));
            sendCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division, so 59999 ms left shows 59.
            sendCodeText.setText(millisUntilFinished / 1000 + "秒后重新发送");
            sendCodeText.setTextColor(getResources().getColor(R.color.auth_light_text));
            sendCodeText.setClickable(false);
        }
    }

    /**
     * The fixed order (license, office, other), minus skipped URLs, is what lets
     * handleSpotImgResult map the results back by list size. The progress message stays up until a
     * submit result or showSubmitFailed dismisses it.
     */
    private void uploadAndSubmit() {
        imagePaths.clear();
        if (!companyImgPath.startsWith("http")) {
            imagePaths.add(companyImgPath);
        }
        if (!officeImgPath.startsWith("http")) {
            imagePaths.add(officeImgPath);
        }
        if (!StringUtil.isEmpty(otherImgPath) && !otherImgPath.startsWith("http")) {
            imagePaths.add(otherImgPath);
        }
        showProgressMessage("正在提交");
        OkmApplication.getApiClient().uploadImages(this, UserSession.getUserInfo().getUserCookie(), imagePaths, uploadToken, handler);
    }

    /**
     * Joins the two parts with a single space, the same format handleAuthInfo splits a saved
     * industry on; the result is the category value that gets submitted.
     */
    public void setIndustry(String category, String subCategory) {
        industryCategory = category + " " + subCategory;
        occupationText.setText(industryCategory);
        occupationText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Undoes the in-progress state set by the submit flow so the user can try again.
     */
    private void showSubmitFailed() {
        dismissProgress();
        showToastText("提交失败，请重试");
        submitButton.setEnabled(true);
    }

    @Override
    public void initState() {
    }
}
