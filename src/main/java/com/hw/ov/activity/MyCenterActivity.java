/*
 * Lets the signed-in user edit their avatar, name, description, gender and birthday. The avatar
 * path is a chain through the handler: a HeadDialog choice (818, 819, 820) asks for a permission,
 * the callback opens the camera or gallery, onActivityResult crops to a 400x400 JPEG, and the crop
 * is uploaded. The upload either uses a cached token or fetches one first, and the returned URL is
 * then sent as the new head, whose result updates preferences, the session and the image. Gender
 * and birthday change the screen first, call the server, and on success write the value to
 * UserSession and preferences. onResume calls refreshProfile, so edits made in EditUserActivity
 * show on return.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.ChangeHeadBean;
import com.hw.ov.bean.HeadBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.HeadDialog;
import com.hw.ov.dialog.HeadSystemDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.Calendar;

/**
 * description：修改个人信息
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout avatarRow;
    private ImageView avatarImage;
    private LinearLayout nameRow;
    private TextView nameText;
    private LinearLayout descriptionRow;
    private TextView descriptionText;
    private LinearLayout genderRow;
    private TextView genderText;
    private LinearLayout birthdayRow;
    private TextView birthdayText;

    private HeadDialog headDialog;
    private HeadSystemDialog systemHeadDialog;
    /**
     * Content URI made in takePhoto for the camera to write to; onActivityResult reads it for
     * request 1001 because the camera result does not carry the image here.
     */
    private Uri cameraUri;
    /**
     * File URI of the crop output, set in cropImage and read by uploadCroppedHead.
     */
    private Uri cropUri;
    // 上传图片的token
    private String uploadToken;
    // 图片路径
    private String headFilePath;
    /**
     * Passed to getUploadToken when no cached token exists.
     */
    private int headType = 1;
    /**
     * Encoded 0 unset, 1 and 2 for the two dialog choices; also the baseline for skipping a
     * same-value update.
     */
    private int gender;
    private AlertDialog.Builder genderDialogBuilder;
    private DatePickerDialog birthdayPicker;
    /**
     * Held as yyyy-MM-dd text; compared with the picked date so an unchanged date sends no
     * request.
     */
    private String birthday;
    private Calendar calendar;

    /**
     * Request codes here must match those in handleCallbackMessage: 126 for the camera, 124 for
     * the gallery.
     */
    private PermissionUtil.PermissionCallback permissionCallback12 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 124:
                    pickPhoto();
                    break;
                case 126:
                    takePhoto();
                    break;
            }
        }
    };

    /**
     * 上传图片
     */
    private void uploadHead() {
        // The progress shown here is dismissed only in handleHeadResult or showUploadFailure, so
        // it stays up through the token, upload and head-update steps.
        showProgressMessage("\u6b63\u5728\u4e0a\u4f20");
        uploadToken = SpotTokenUtil.getSpotPostToken();
        // An empty cached token costs one extra round trip; handleUploadToken caches the new one
        // and resumes the upload.
        if (StringUtil.isEmpty(uploadToken)) {
            // 没有token，获取token
            OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), headType, handler);
        } else {
            // token已存在，直接用token上传图片
            uploadHeadWithToken();
        }
    }

    /**
     * 有token时用token上传图片
     */
    private void uploadHeadWithToken() {
        OkmApplication.getApiClient().uploadImage(MyCenterActivity.this, UserSession.getUserInfo().getUserCookie(), headFilePath, uploadToken, handler);
    }

    /**
     * 上传图片
     */
    private void handleSpotImgResult(SpotImgPack result) {
        // All three checks must pass; a null result (message 24599) or a missing data payload both
        // count as failure.
        if (result != null && "A00000".equals(result.getError()) && result.getData() != null) {
            // 图片上传成功
            updateHead(null, result.getData().getUrl());
        } else {
            showUploadFailure();
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri         图片路径
     * @param requestCode 请求码
     */
    private void cropImage(Uri uri, int requestCode) {
        // Asks an external crop activity for a square 400x400 JPEG; the result comes back to
        // onActivityResult under requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 可裁剪
        intent.putExtra("crop", "true");

        // x:y=1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // The output always goes to the cache file named head.jpg, so each crop overwrites the
        // last.
        cropUri = Uri.parse("file://" + FileUtils.getCacheFile(MyCenterActivity.this, "head.jpg").getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 用uri保存拍照后的图片
        ContentValues values = new ContentValues();
        // The current time is used as the title only so the new MediaStore row has a value.
        values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Result arrives as request 1001 in onActivityResult.
        startActivityForResult(takeIntent, 1001);
    }

    /**
     * 相册中选择图片
     */
    private void pickPhoto() {
        Intent mediaIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Result arrives as request 1002, with the picked image's URI in the returned intent.
        startActivityForResult(mediaIntent, 1002);
    }

    /**
     * 生日
     */
    private void handleBirthdayResult(BaseBean result) {
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u4fee\u6539\u6210\u529f");
            // The birthday field was already set before the request, so success only needs to
            // persist it to the session and preferences.
            UserSession.getUserData().setBirthday(birthday);
            OkmApplication.getPreferences().putString(PrefKeys.userBirthday, birthday);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * 性别
     */
    private void handleGenderResult(BaseBean result) {
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u4fee\u6539\u6210\u529f");
            // gender already holds the new value from showGenderDialog; success stores it in the
            // session and preferences.
            UserSession.getUserData().setGender(gender);
            OkmApplication.getPreferences().putInt(PrefKeys.userGender, gender);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * 头像
     */
    private void handleHeadResult(ChangeHeadBean result) {
        // Ends the upload progress from uploadHead on every outcome, including null.
        dismissProgress();
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // 操作成功
            if (!StringUtil.isEmpty(result.getMsg())) {
                showToastText(result.getMsg());
            }
            // result.getData() holds the new icon URL; it is written to preferences, the session
            // and the avatar view together so all three stay in step.
            OkmApplication.getPreferences().putString(PrefKeys.userIcon, result.getData());
            UserSession.getUserInfo().getData().setIcon(result.getData());
            ImageLoader.loadImage(MyCenterActivity.this, result.getData(), avatarImage);
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * 获取系统头像
     */
    private void handleSystemHeadResult(HeadBean result) {
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if (!"A00000".equals(result.getError())) {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            return;
        }
        // The dialog is shown before the request in case 820, so the list is normally filled into
        // an open dialog.
        if (systemHeadDialog != null) {
            systemHeadDialog.setHeadData(result.getData());
        }
    }

    /**
     * 修改头像
     */
    private void uploadCroppedHead() {
        // Turns the crop file URI back into a path, because uploadImage takes a file path.
        headFilePath = FileUtils.getPathFromUri(this, cropUri);
        uploadHead();
    }

    /**
     * 上传token
     */
    private void handleUploadToken(UploadTokenPack result) {
        // A null pack, a non-"A00000" code or a missing payload all end the upload with the
        // failure toast.
        if (result == null || !"A00000".equals(result.getError()) || result.getData() == null) {
            showUploadFailure();
            return;
        }
        uploadToken = result.getData().getUploadToken();
        // Cached so the next uploadHead goes straight to uploadHeadWithToken.
        SpotTokenUtil.saveSpotPostToken(uploadToken);
        uploadHeadWithToken();
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            // Built once with the calendar date at that moment; later openings reuse the same
            // dialog.
            birthdayPicker = new DatePickerDialog(MyCenterActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar's month, e.g. (1990, 0, 5) formats
                    // to "1990-01-05".
                    calendar.set(year, monthOfYear, dayOfMonth);
                    // 格式化成yyyy-MM-dd
                    String temp = DateFormat.format("yyyy-MM-dd", calendar).toString();
                    if (temp.equals(birthday)) {
                        return;
                    }
                    birthday = temp;
                    birthdayText.setText(birthday);
                    // The text turns from the placeholder colour to the normal one before the
                    // server answers.
                    birthdayText.setTextColor(getResources().getColor(R.color.mine_shaft));
                    // 修改生日
                    OkmApplication.getApiClient().updateBirthday(UserSession.getUserInfo().getUserCookie(), birthday, handler);
                }
            }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        birthdayPicker.show();
    }

    /**
     * 选择性别
     */
    private void showGenderDialog() {
        if (genderDialogBuilder == null) {
            genderDialogBuilder = new AlertDialog.Builder(this);
            genderDialogBuilder.setItems(new String[]{"\u7537", "\u5973"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Maps list index 0/1 to the stored codes 1/2, matching refreshProfile.
                    int temp = which + 1;
                    if (temp == gender) {
                        // 相同，不需要修改
                        return;
                    }
                    gender = temp;
                    // The label changes at once; handleGenderResult only persists the value if the
                    // server accepts it.
                    genderText.setText(gender == 1 ? "\u7537" : "\u5973");
                    OkmApplication.getApiClient().updateGender(UserSession.getUserInfo().getUserCookie(), temp, handler);
                }
            });
        }
        genderDialogBuilder.show();
    }

    /**
     * 选择照片
     */
    private void showHeadDialog() {
        if (headDialog == null) {
            // The handler is passed in so the dialog's choices arrive as messages 818, 819 and
            // 820.
            headDialog = new HeadDialog(this, handler);
        }
        headDialog.show();
    }

    /**
     * 显示系统头像
     */
    private void showSystemHeadDialog() {
        if (systemHeadDialog == null) {
            systemHeadDialog = new HeadSystemDialog(MyCenterActivity.this);
        }
        systemHeadDialog.show();
    }

    /**
     * 图片上传失败
     */
    private void showUploadFailure() {
        dismissProgress();
        showToastText("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
    }

    /**
     * 刷新用户信息显示
     */
    private void refreshProfile() {
        // An empty icon falls back to the bundled default head image.
        if (TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
            ImageLoader.loadResource(this, R.drawable.default_head_125x125, avatarImage);
        } else {
            ImageLoader.loadImage(this, UserSession.getUserInfo().getData().getIcon(), avatarImage);
        }
        nameText.setText(UserSession.getUserInfo().getData().getName());
        descriptionText.setText(UserSession.getUserInfo().getData().getDescription());
        // Resets gender and birthday from the session, so the same-value checks compare against
        // stored data and not against an edit the server rejected.
        gender = UserSession.getUserData().getGender();
        // 0未设置，1男，2女
        if (gender == 0) {
            genderText.setVisibility(View.GONE);
        } else {
            genderText.setVisibility(View.VISIBLE);
            genderText.setText(gender == 1 ? "\u7537" : "\u5973");
        }
        birthday = UserSession.getUserData().getBirthday();
        // An empty birthday shows placeholder text in the master colour instead of a date.
        if (StringUtil.isEmpty(birthday)) {
            birthdayText.setText("\u5f85\u5b8c\u5584");
            birthdayText.setTextColor(getResources().getColor(R.color.master));
        } else {
            birthdayText.setText(birthday);
            birthdayText.setTextColor(getResources().getColor(R.color.mine_shaft));
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_setting_center);
    }

    @Override
    public void initViews() {
        // Must exist before showBirthdayPicker reads it; it starts at the current date.
        calendar = Calendar.getInstance();
    }

    @Override
    public void setListeners() {
        // 标题栏
        initTitleBar(0);
        titleText.setText("\u7f16\u8f91\u8d44\u6599");
        // 头像栏
        avatarRow = (LinearLayout) findViewById(R.id.ll_setting_center_head_);
        avatarImage = (ImageView) findViewById(R.id.iv_setting_center_head_);
        // 昵称栏
        nameRow = (LinearLayout) findViewById(R.id.ll_setting_center_nick_);
        nameText = (TextView) findViewById(R.id.tv_setting_center_nick_);
        // 签名栏
        descriptionRow = (LinearLayout) findViewById(R.id.ll_setting_center_sign_);
        descriptionText = (TextView) findViewById(R.id.tv_setting_center_sign_);
        // 性别栏
        genderRow = (LinearLayout) findViewById(R.id.ll_setting_center_sex_);
        genderText = (TextView) findViewById(R.id.tv_setting_center_sex_);
        // 生日栏
        birthdayRow = (LinearLayout) findViewById(R.id.ll_setting_center_age_);
        birthdayText = (TextView) findViewById(R.id.tv_setting_center_age_);
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        descriptionRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 818:
                // 打开相机
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 126, permissionCallback12);
                break;
            case 819:
                // 打开相册
                PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback12);
                break;
            case 820:
                // 展示系统头像修改
                showSystemHeadDialog();
                // The dialog opens first and is filled when 8446 arrives; failure (8447) only
                // shows a toast.
                OkmApplication.getApiClient().getSystemHeads(handler);
                break;
            case 8446:
                // 获取系统头像成功
                handleSystemHeadResult((HeadBean) msg.obj);
                break;
            case 8447:
                // 获取系统头像失败
                handleSystemHeadResult(null);
                break;
            case 4103:
                // 修改头像成功
                handleHeadResult((ChangeHeadBean) msg.obj);
                break;
            case 4104:
                // 修改头像失败
                handleHeadResult(null);
                break;
            case 24592:
                // 上传图片token成功
                handleUploadToken((UploadTokenPack) msg.obj);
                break;
            case 24593:
                // 上传图片token失败
                handleUploadToken(null);
                break;
            case 24598:
                // 上传图片成功
                handleSpotImgResult((SpotImgPack) msg.obj);
                break;
            case 24599:
                // 上传图片失败
                handleSpotImgResult(null);
                break;
            case 4133:
                // 修改性别
                handleGenderResult((BaseBean) msg.obj);
                break;
            case 4134:
                // 修改性别失败
                handleGenderResult(null);
                break;
            case 4135:
                // 修改生日
                handleBirthdayResult((BaseBean) msg.obj);
                break;
            // Failure case for the birthday update.
            case 4136:
                handleBirthdayResult(null);
                break;
        }
    }

    /**
     * 修改头像
     */
    public void updateHead(String filePath, String imgUrl) {
        // Used with a null filePath after an image upload; the result arrives as 4103 or 4104.
        OkmApplication.getApiClient().updateHead(UserSession.getUserInfo().getUserCookie(), filePath, imgUrl, handler);
    }

    /**
     * 选择照片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // intent:相册、相机等返回数据
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result stops the avatar chain at that step.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            // 拍照
            cropImage(cameraUri, 101);
        } else if (requestCode == 1002) {
            // 相册
            cropImage(data.getData(), 101);
        } else if (requestCode == 101) {
            // 修改图像
            uploadCroppedHead();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                // 关闭页面
                finish();
                break;
            case R.id.ll_setting_center_head_:
                // 修改头像
                showHeadDialog();
                break;
            case R.id.ll_setting_center_nick_:
                // 修改昵称
                startActivity(EditUserActivity.newIntent(MyCenterActivity.this, 0, UserSession.getUserInfo().getData().getName()));
                break;
            case R.id.ll_setting_center_sign_:
                // 修改签名
                startActivity(EditUserActivity.newIntent(MyCenterActivity.this, 1, UserSession.getUserInfo().getData().getDescription()));
                break;
            case R.id.ll_setting_center_sex_:
                // 选择性别
                showGenderDialog();
                break;
            case R.id.ll_setting_center_age_:
                // 选择生日
                showBirthdayPicker();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards grant results to PermissionUtil with the same callback, so a grant continues to
        // takePhoto or pickPhoto.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed in other screens are shown again.
        refreshProfile();
    }
}
