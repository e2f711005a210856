/*
 * Lets the user fill in an occupation verification form: occupation, company, position, extra
 * notes, display style and proof photos, with a live preview of how the title will read. On start
 * it requests the saved info to prefill the form. Server replies arrive as Messages in
 * handleCallbackMessage, which routes each result code to an on… handler. Submission has two
 * phases: local photos are uploaded first with the token kept from an earlier reply, and each
 * reply swaps a local path for its returned URL. Only when no local path remains does submitAuth
 * send the form. The photos list is shared by the grid adapter, the picker and preview screens,
 * the upload and the submission.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hw.ov.OkmApplication;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthAssortBean;
import com.hw.ov.bean.AuthInfoBean;
import com.hw.ov.bean.AuthInfoData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.dialog.AuthOccupationDialog;
import com.hw.ov.dialog.AuthOccupationShowDialog;
import com.hw.ov.drag.DragImgGrid;
import com.hw.ov.drag.PhotoDragAdapter;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业认证填写
 */
public class AuthOccupationWriteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoDragAdapter.OnPhotoActionListener {

    private LinearLayout occupationLayout;
    private TextView vocationText;
    private EditText companyEdit;
    private EditText positionEdit;
    private EditText additionalEdit;
    private LinearLayout showLayout;
    private TextView displayText;
    private ImageView iconImage;
    private ImageView vipImage;
    private TextView nameText;
    private TextView previewText;
    private DragImgGrid photoGrid;
    private TextView vocationDescText;
    private Button submitButton;

    /**
     * Live text of the company and position fields, kept so the preview can be rebuilt when either
     * field or the display style changes; both start as empty strings in initViews so the first
     * concatenation never shows null.
     */
    private String companyPreview;
    /**
     * Chosen occupation in the form "main sub", written only by setVocation; submit is refused
     * while it is empty.
     */
    private String vocation;
    private String positionPreview;
    /**
     * Field values captured by the submit click and sent by submitAuth.
     */
    private String company;
    private String position;
    private String additional;
    /**
     * 显示样式类型：0：显示单位/组织+职位/称号(默认)；其他：显示职位/称号
     */
    private int displayType;

    /**
     * Proof photos, shared with the grid adapter; each path is either local or starts with "http",
     * and that prefix alone decides whether it still needs uploading.
     */
    private List<PhotoModel> photos;
    private PhotoDragAdapter photoAdapter;

    /**
     * Local paths collected for the current upload batch; rebuilt from scratch on every upload.
     */
    private List<String> uploadPaths;
    /**
     * Token from the reply with code 24592; passed to uploadImages, and left unchanged when that
     * reply is missing or has another error code.
     */
    private String uploadToken;

    /**
     * Description of the chosen occupation from setVocation, shown under it and sent with the
     * form.
     */
    private String description;
    /**
     * Both dialogs are created on first open and reused afterwards, so their selections persist
     * between openings.
     */
    private AuthOccupationDialog occupationDialog;
    private AuthOccupationShowDialog showDialog;

    /**
     * Saved occupation split into its two parts by onAuthInfoLoaded; when both are set,
     * onAssortLoaded preselects them in the occupation dialog.
     */
    private String vocationMain;
    private String vocationSub;

    /**
     * Read from the "isAlter" extra; when true, initState requests the saved info in addition to
     * the request initViews always makes.
     */
    private boolean isAlter;

    @Override
    public void initData() {
        setContentView(2131558440);
    }

    /**
     * The base handler sees every message first; the two switches use separate codes, so at most
     * one branch runs per message. Each code pair routes the reply object, or null for the second
     * code, to the same handler, which treats null as no network or, for images, as a failed
     * upload.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 24592:
                UploadTokenPack tokenPack = (UploadTokenPack) msg.obj;
                if (tokenPack != null && "A00000".equals(tokenPack.getError()) && tokenPack.getData() != null) {
                    uploadToken = tokenPack.getData().getUploadToken();
                }
                break;
            case 24594:
                handleSpotImgResult((SpotImgPack) msg.obj);
                break;
            case 24595:
                handleSpotImgResult(null);
                break;
        }
        switch (msg.what) {
            case 8444:
                onAssortLoaded((AuthAssortBean) msg.obj);
                break;
            case 8445:
                onAssortLoaded(null);
                break;

            case 8344:
                onSubmitResult((BaseBean) msg.obj);
                break;
            case 8345:
                onSubmitResult(null);
                break;

            case 8342:
                onAuthInfoLoaded((AuthInfoBean) msg.obj);
                break;
            case 8343:
                onAuthInfoLoaded(null);
                break;
        }
    }

    /**
     * Handles one uploaded image per call. Any failed image aborts the whole submission; otherwise
     * the first photo whose path equals the returned local path takes the remote URL instead. The
     * form is sent only after the last local path is replaced: with two local photos, the first
     * reply only swaps a path and the second triggers submitAuth.
     */
    private void handleSpotImgResult(SpotImgPack spotImg) {
        if (spotImg == null || !"A00000".equals(spotImg.getError()) || spotImg.getData() == null) {
            onSubmitFailed();
            return;
        }
        for (PhotoModel m : photos) {
            if (m.getOriginalPath().equals(spotImg.getData().getImgLocalPath())) {
                m.setOriginalPath(spotImg.getData().getUrl());
                break;
            }
        }
        if (!hasLocalPhotos()) {
            submitAuth();
        }
    }

    /**
     * True while any photo path lacks the "http" prefix, so both "http" and "https" paths count as
     * already uploaded.
     */
    private boolean hasLocalPhotos() {
        for (PhotoModel m : photos) {
            if (!m.getOriginalPath().startsWith("http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the photo paths with commas: paths a and b give "a,b," and removing the last character
     * leaves "a,b". This needs at least one photo, which the submit click checks before getting
     * here.
     */
    private void submitAuth() {
        StringBuilder sb = new StringBuilder();
        for (PhotoModel m : photos) {
            sb.append(m.getOriginalPath()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        OkmApplication.getApiClient().submitOccupationAuth(UserSession.getUserInfo().getUserCookie(),
                vocation, company, position, additional, displayType, sb.toString(), description, handler);
    }

    /**
     * The list is applied even if the occupation dialog was closed before the response came back,
     * so it is there when the dialog is shown again.
     */
    private void onAssortLoaded(AuthAssortBean assort) {
        // A null reply or missing data is reported as no network before the error code is looked
        // at.
        if (assort == null || assort.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(assort.getError())) {
            if (occupationDialog == null) {
                return;
            }
            // Without a saved occupation the dialog lists all groups and the first group's
            // sub-items, which needs at least one group; otherwise it selects the saved main group
            // by title and the saved sub-item within that group.
            if (StringUtil.isEmpty(vocationMain) || StringUtil.isEmpty(vocationSub)) {
                occupationDialog.setAssortItems(assort.getData());
                occupationDialog.setSubItems(assort.getData().get(0).getSub());
            } else {
                int index = occupationDialog.selectAssortByTitle(assort.getData(), vocationMain);
                occupationDialog.setSubItemsAndSelect(assort.getData().get(index).getSub(), vocationSub);
            }

        } else {
            // Other error codes become a message through ErrorMessages, using the reply's own
            // text.
            String message = ErrorMessages.resolveMessage(assort.getError(), assort.getMsg());
            showToastText(message);
        }
    }

    private void onAuthInfoLoaded(AuthInfoBean info) {
        if (info == null || info.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(info.getError())) {
            AuthInfoData data = info.getData();
            // The saved occupation is split at spaces, matching the "main sub" form setVocation
            // writes: "A B" gives main "A" and sub "B". No space, or a space only at index 0,
            // leaves both parts unset, and anything after a second space is dropped.
            if (!StringUtil.isEmpty(data.getVocation()) && data.getVocation().indexOf(" ") > 0) {
                String[] spl = data.getVocation().split(" ");
                vocationMain = spl[0];
                vocationSub = spl[1];
            }
            if (!StringUtil.isEmpty(vocationMain) && !StringUtil.isEmpty(vocationSub)) {
                setVocation(vocationMain, vocationSub, data.getVocationDesc());
            }

            // Setting the field texts fires the text watchers, which refresh the preview.
            companyEdit.setText(data.getCompany());
            // Moves the cursor to the end of the restored company text.
            companyEdit.setSelection(data.getCompany().length());
            positionEdit.setText(data.getPosition());
            additionalEdit.setText(data.getAdditional());
            // The saved display style sets the label: 0 for company plus position, anything else
            // for position only.
            displayType = data.getDisplay();
            if (displayType == 0) {
                displayText.setText("单位/组织+职位/称号");
            } else {
                displayText.setText("职位/称号");
            }

            // The saved images replace the current photos; each comma-separated entry is kept as
            // given, so entries starting with "http" are not uploaded again on submit.
            photos.clear();
            if (!StringUtil.isEmpty(data.getVocationImg())) {
                String[] imgPaths = data.getVocationImg().split(",");
                for (String path : imgPaths) {
                    photos.add(new PhotoModel(path));
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            String message = ErrorMessages.resolveMessage(info.getError(), info.getMsg());
            showToastText(message);
        }
    }

    /**
     * Success opens the status page with status 0 and type 1, leaving the progress and the
     * disabled button as they are; a null reply or an error code hides the progress and re-enables
     * the button so the user can retry.
     */
    private void onSubmitResult(BaseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            dismissProgress();
            submitButton.setEnabled(true);
        } else if ("A00000".equals(result.getError())) {
            startActivity(AuthStatusActivity.createIntent(this, 0, 1));
        } else {
            String message = ErrorMessages.resolveMessage(result.getError(), result.getMsg());
            showToastText(message);
            dismissProgress();
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void initViews() {
        // setListeners hands the photos list to the adapter, so the lists must be created here
        // first.
        isAlter = getIntent().getBooleanExtra("isAlter", false);

        photos = new ArrayList<>();
        uploadPaths = new ArrayList<>();
        companyPreview = "";
        positionPreview = "";

        OkmApplication.getApiClient().getAuthInfo(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void setListeners() {
        // Binds views and builds the photo adapter over the photos list created in initViews.
        initTitleBar(1);
        titleText.setText("填写认证信息");
        rightText.setText("常见问题");
        occupationLayout = findViewById(2131363011);
        vocationText = findViewById(2131363938);
        companyEdit = findViewById(2131362271);
        positionEdit = findViewById(2131362273);
        additionalEdit = findViewById(2131362272);
        showLayout = findViewById(2131363012);
        displayText = findViewById(2131363939);
        iconImage = findViewById(2131362519);
        vipImage = findViewById(2131362520);
        nameText = findViewById(2131363941);
        previewText = findViewById(2131363940);
        photoGrid = findViewById(2131362207);
        photoAdapter = new PhotoDragAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);
        vocationDescText = findViewById(2131363937);
        submitButton = findViewById(2131362093);

        // The preview header shows the current user's avatar, or a fixed image when the icon is
        // empty, plus the VIP badge and name.
        if (!TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
            ImageLoader.loadImage(this, UserSession.getUserInfo().getData().getIcon(), iconImage);
        } else {
            iconImage.setImageResource(2131231690);
        }
        VipBadgeUtils.loadVipIcon(this, UserSession.getUserData().getVip(), vipImage);
        nameText.setText(UserSession.getUserInfo().getData().getName());
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        showLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Company watcher: it updates the preview only for style 0, which is also assumed before
        // the display dialog exists. With company "X" and position "Y" the preview reads "XY";
        // under the other style the company is not shown, so nothing changes.
        companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                companyPreview = charSequence.toString();
                if (showDialog == null || showDialog.getSelectedType() == 0) {
                    previewText.setText(companyPreview + positionPreview);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Position watcher: it rebuilds the preview for either style, giving "XY" under style 0
        // and just "Y" otherwise.
        positionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                positionPreview = positionEdit.getText().toString();
                if (showDialog == null || showDialog.getSelectedType() == 0) {
                    previewText.setText(companyPreview + positionPreview);
                } else {
                    previewText.setText(positionPreview);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        photoGrid.setOnItemClickListener(this);
        photoAdapter.setListener(this);

        if (isAlter) {
            OkmApplication.getApiClient().getAuthInfo(UserSession.getUserInfo().getUserCookie(), handler);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id: the right title text opens a web page, the two rows open their
        // dialogs, the submit button submits, and the remaining id finishes the screen.
        switch (view.getId()) {
            case com.aliyun.demo.R.id.tv_right:
                startActivity(WebActivity.newIntent(this, "https://www.appsite.example/help/"));
                break;

            case 2131363011:
                showOccupationDialog();
                break;

            case 2131363012:
                showDisplayDialog();
                break;

            case 2131362093:
                // Submit checks, in order, the occupation, company, position and at least one
                // photo, stopping at the first missing one with a toast; the extra notes may be
                // empty.
                if (StringUtil.isEmpty(vocation)) {
                    showToastText("请选择从事职业");
                    return;
                }
                company = companyEdit.getText().toString();
                if (StringUtil.isEmpty(company)) {
                    showToastText("请填写单位/组织");
                    return;
                }
                position = positionEdit.getText().toString();
                if (StringUtil.isEmpty(position)) {
                    showToastText("请填写职位/称号");
                    return;
                }
                additional = additionalEdit.getText().toString();
                // The display style comes from the dialog only if it was ever opened; otherwise
                // the saved or default value is kept.
                if (showDialog != null) {
                    displayType = showDialog.getSelectedType();
                }
                if (photos.size() == 0) {
                    showToastText("请提交上传认证材料");
                    return;
                }
                // The button stays disabled until a failure path re-enables it, so it cannot be
                // pressed again mid-submission. With local photos, the form is sent only after the
                // uploads finish in handleSpotImgResult.
                submitButton.setEnabled(false);
                if (hasLocalPhotos()) {
                    uploadPhotos();
                } else {
                    submitAuth();
                }
                break;

            case 2131363064:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position equal to the photo count is the cell after the last photo; it starts
        // picking after the storage permission check. Any other position opens the preview at that
        // index with request code 500.
        if (i == photos.size()) {
            requestStoragePermission();
        } else {
            startActivityForResult(PhotoPreviewActivity.newIntent(this, photos, i), 500);
        }
    }

    @Override
    public void onOrderChanged() {

    }

    /**
     * Removing the model from the shared list and notifying the adapter is enough to update the
     * grid.
     */
    @Override
    public void onRemoveClick(PhotoModel photoModel) {
        if (photos != null) {
            photos.remove(photoModel);
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void requestStoragePermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback5);
    }

    /**
     * Used both by the permission request and by onRequestPermissionsResult; only request code 124
     * opens the chooser, seeded with the current photos, under request code 1002.
     */
    private PermissionUtil.PermissionCallback permissionCallback5 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                startActivityForResult(PhotoChooseActivity.newIntent(AuthOccupationWriteActivity.this, photos), 1002);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback5);
    }

    /**
     * Stores the occupation as main, a space, then sub, the form onAuthInfoLoaded splits, and
     * shows its description below it.
     */
    public void setVocation(String main, String sub, String desc) {
        vocation = main + " " + sub;
        vocationText.setText(vocation);
        vocationText.setTextColor(getResources().getColor(2131099806));
        this.description = desc;
        vocationDescText.setVisibility(View.VISIBLE);
        vocationDescText.setText(description);
    }

    /**
     * Updates the style label and rebuilds the preview from the display dialog's selected type, so
     * showDialog must already exist when this runs.
     */
    public void setDisplayText(String text) {
        displayText.setText(text);
        if (showDialog.getSelectedType() == 0) {
            previewText.setText(companyPreview + positionPreview);
        } else {
            previewText.setText(positionPreview);
        }
    }

    /**
     * Results from both the preview (500) and the chooser (1002) carry the full edited list under
     * "key_jump_album", which replaces photos entirely. A cancelled result or a missing intent
     * leaves the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 500 || requestCode == 1002) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    //相册点击确定后返回图片列表
                    photos.clear();
                    ArrayList<PhotoModel> bundleList = (ArrayList<PhotoModel>) bundle.getSerializable("key_jump_album");
                    photos.addAll(bundleList);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The category list is requested only when the dialog is first created; onAssortLoaded fills
     * the dialog when the reply comes back.
     */
    private void showOccupationDialog() {
        if (occupationDialog == null) {
            occupationDialog = new AuthOccupationDialog(this);
            OkmApplication.getApiClient().getAuthAssort("vocation", handler);
        }
        occupationDialog.show();
    }

    /**
     * The dialog starts from the current displayType, so a saved style is preselected.
     */
    private void showDisplayDialog() {
        if (showDialog == null) {
            showDialog = new AuthOccupationShowDialog(this, displayType);
        }
        showDialog.show();
    }

    /**
     * Shared failure path for image uploads: it hides the progress and re-enables submit.
     */
    private void onSubmitFailed() {
        dismissProgress();
        showToastText("提交失败，请重试");
        submitButton.setEnabled(true);
    }

    /**
     * Uploads only the paths without the "http" prefix, so remote photos keep their URLs;
     * handleSpotImgResult processes the replies.
     */
    private void uploadPhotos() {
        uploadPaths.clear();
        for (PhotoModel m : photos) {
            if (!m.getOriginalPath().startsWith("http")) {
                uploadPaths.add(m.getOriginalPath());
            }
        }
        showProgressMessage("正在提交");
        OkmApplication.getApiClient().uploadImages(this, UserSession.getUserInfo().getUserCookie(),
                uploadPaths, uploadToken, handler);
    }

    /**
     * The flag is read back as isAlter in initViews.
     */
    public static Intent createIntent(Context context, boolean isAlter) {
        Intent intent = new Intent(context, AuthOccupationWriteActivity.class);
        intent.putExtra("isAlter", isAlter);
        return intent;
    }
}
