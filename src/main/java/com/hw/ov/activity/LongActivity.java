/*
 * Edits a long post made of a title and an ordered list of text and media items. The post can be
 * new, an existing draft, or a BP post whose content arrives as Base64 JSON. The items are shown
 * in a drag-sort list below two header views. The adapter posts handler messages to open the
 * insert menu or to edit an item, and the shared position field records where the next result
 * goes. Text comes back from LongEditActivity and photos from the photo chooser. A recorded video
 * comes back through onNewIntent after the draft was cached. Submitting opens a preview, and its
 * OK result is passed back to the caller.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.svideo.editor.crop.MediaActivity;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.LongVideoAdapter;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BpData;
import com.hw.ov.bean.LongData;
import com.hw.ov.bean.SpotVideoData;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.PopupMenuWindow;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.view.dslv.DragSortListView;
import com.hw.view.dslv.DragSortController;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 发帖模式，1-发长贴，2-发布长视频
     */
    private int mode = 1;

    private ImageView backButton, addButton;
    private TextView submitButton;
    private EditText titleEdit;
    private DragSortListView dragListView;
    private DragSortController floatController;
    private LongVideoAdapter adapter;

    private String title;
    private BpData bpData;
    private long feedId;
    private String content;
    /**
     * Insertion or edit index into longDatas for the next text, media or video result. It is set
     * by the add button, message 101 or an edit message, then read in onActivityResult and
     * onNewIntent.
     */
    private int position;
    /**
     * 帖子内容列表
     */
    private List<LongData> longDatas;
    /**
     * 草稿ID
     */
    private int draftId;
    /**
     * 是否正在进行编辑
     */
    private boolean editingItem;

    private PopupMenuWindow popupWindow;
    private CustomDialog exitDialog;

    /**
     * 是否可以提交
     */
    private boolean canSubmit() {
        // Needs both a non-empty title and at least one item. It assumes longDatas is non-null,
        // which initViews guarantees.
        return !StringUtil.isEmpty(title) && longDatas.size() > 0;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LongActivity.class);
    }

    /**
     * BP entry point: initViews decodes the BP content into the item list, and feedId is later
     * passed to the preview.
     */
    public static Intent newIntentWithBpData(Context context, String title, BpData bpData, long feedId) {
        Intent intent = new Intent(context, LongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("bpData", bpData);
        bundle.putLong("feedId", feedId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Draft entry point: the list travels as a Serializable extra, and a positive draftId makes a
     * later save replace that draft instead of adding one.
     */
    public static Intent newIntentWithDraft(Context context, String title, List<LongData> datas, int draftId) {
        Intent intent = new Intent(context, LongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("longDatas", (Serializable) datas);
        bundle.putInt("draftId", draftId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 是否有编辑内容
     */
    private boolean hasLongDatas() {
        return longDatas != null && longDatas.size() > 0;
    }

    /**
     * 是否有标题
     */
    private boolean hasTitle() {
        return !StringUtil.isEmpty(title);
    }

    /**
     * 申请发布长视频权限并保存草稿
     */
    private void cacheAndRequestVideo() {
        // Mode 2 tells permissionCallback10 to start the video crop rather than the photo chooser
        // once the permission for request code 124 is granted.
        mode = 2;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback10);

        // 缓存草稿
        if (!StringUtil.isEmpty(title)) {
            // The title and items are stored because onNewIntent restores them from these keys
            // before it inserts the recorded video, and then deletes both.
            OkmApplication.getPreferences().putString("sp_long_post_video_title", title);
        }
        CacheManager.getInstance(this).putCache("cache_long_post_video_content", longDatas, true, true, -1L);
    }

    /**
     * 显示加号图标的弹出窗口
     */
    private void showPopupMenu(View view, int position) {
        if (popupWindow == null) {
            popupWindow = new PopupMenuWindow(this, handler);
        }
        popupWindow.setPosition(position);
        // The menu has not been laid out yet, so it is measured without constraints first to get a
        // width for centring.
        popupWindow.getMenuView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupWindow.getMenuView().getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the menu under the anchor and lifts it by 10dp. With the anchor at x=100, 40
        // wide, and a menu 200 wide, x = 100 + 20 − 100 = 20. y is the anchor's bottom edge minus
        // 10dp.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2, location[1] + view.getHeight() - DensityUtils.dp2px(this, 10.0F));
    }

    /**
     * 确认退出，且保存/不保存草稿
     */
    private void confirmExit() {
        // With neither a title nor items there is nothing to save, so the screen closes without
        // asking.
        if (!hasTitle() && !hasLongDatas()) {
            finish();
            return;
        }
        // The dialog is built once. Its save listener reads title, longDatas and draftId at click
        // time, so edits made after the first show are still saved.
        if (exitDialog == null) {
            exitDialog = new CustomDialog(this);
            exitDialog.setTitleText("是否保存草稿?");
            exitDialog.setFirstButton("不保存", null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });

            exitDialog.setSecondButton("保存草稿", null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    // draftId stays 0 unless the screen was opened from a draft. A positive id
                    // therefore replaces that draft, and anything else adds a new one.
                    if (draftId > 0) {
                        // 已经存在草稿，替换草稿
                        OkmApplication.getLocalStorageDao().replaceLongDraft(LongActivity.this, title, 6,
                                longDatas, draftId);
                    } else {
                        // 需要新增草稿
                        OkmApplication.getLocalStorageDao().saveLongDraft(LongActivity.this, title, 6, longDatas);
                    }
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // confirmExit decides whether to finish directly or to ask about saving a draft first.
        confirmExit();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_long);
        // 记录视频上传类型
        OkmApplication.getPreferences().putInt("sp_video_upload_type", 2);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // 在当前项之后添加
                position = msg.arg1 + 1;
                View addView = (View) msg.obj;
                showPopupMenu(addView, position);
                break;
            case 102:
                // 申请相册或录制视频权限
                requestStoragePermission();
                break;
            case 103:
                // 添加文字
                startActivityForResult(LongEditActivity.newIntent(this, null), 1006);
                break;
            case 104:
                // 申请发布长视频权限，并缓存草稿
                cacheAndRequestVideo();
                break;
            case 105:
                // 请求编辑媒体内容
                position = msg.arg1;
                editingItem = true;
                requestStoragePermission();
                break;
            case 106:
                // 请求编辑文字内容
                position = msg.arg1;
                // The current text is sent so LongEditActivity opens with it prefilled.
                content = (String) msg.obj;
                editingItem = true;
                startActivityForResult(LongEditActivity.newIntent(this, content), 1006);
                break;
        }
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            bpData = (BpData) bundle.getSerializable("bpData");
            // A BP post takes precedence: the draft extras are not read, and draftId stays 0.
            if (bpData != null) {
                // 调用BP帖子
                feedId = bundle.getLong("feedId");
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String json = null;
                try {
                    // Decodes the Base64 content (NO_WRAP) and reads the bytes as UTF-8 JSON. Gson
                    // fills only the fields marked with @Expose.
                    json = new String(Base64.decode(bpData.getContentJson().getBytes("utf-8"), Base64.NO_WRAP),
                            "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If decoding produced nothing, longDatas stays null and is replaced by the empty
                // list below.
                if (!StringUtil.isEmpty(json)) {
                    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                    // that drop, remove and insert can change.
                    longDatas = new ArrayList<LongData>(
                            Arrays.asList(gson.fromJson(json, LongData[].class)));
                }
            } else {
                longDatas = (List<LongData>) bundle.getSerializable("longDatas");
                // 草稿ID
                draftId = bundle.getInt("draftId");
            }
        }
        // Guarantees a modifiable, non-null list for the adapter, canSubmit and the listeners on
        // every entry path.
        if (longDatas == null) {
            // 初始化内容列表
            longDatas = new ArrayList<>();
        }
    }

    @Override
    public void initState() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is stored trimmed, so leading and trailing spaces never count, and the
                // submit state is recomputed on every change.
                title = s.toString().trim();
                if (canSubmit()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 在第一个位置添加
                position = 0;
                showPopupMenu(v, position);
            }
        });
        // Both listeners update the adapter that setListeners created, and they change longDatas
        // directly.
        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
    }

    @Override
    public void setListeners() {
        // The back button's id comes from the com.aliyun.demo resources, and onClick compares
        // against that same id.
        backButton = findViewById(com.aliyun.demo.R.id.iv_left);
        submitButton = findViewById(R.id.tv_right);
        dragListView = findViewById(R.id.drag_list);
        floatController = createFloatController(dragListView);
        dragListView.setFloatViewManager(floatController);
        dragListView.setOnTouchListener(floatController);
        dragListView.setDragEnabled(true);
        View titleHeaderView = LayoutInflater.from(this).inflate(R.layout.header_view_long_title, null);
        titleEdit = titleHeaderView.findViewById(R.id.et_long_title);
        // The title editor and the add button are header rows. They scroll with the items but are
        // not entries in longDatas.
        dragListView.addHeaderView(titleHeaderView);
        View addHeaderView = LayoutInflater.from(this).inflate(R.layout.header_view_long_add, null);
        addButton = addHeaderView.findViewById(R.id.iv_long_add);
        dragListView.addHeaderView(addHeaderView);
        // The adapter holds longDatas itself and posts its messages to handler. Every later change
        // mutates this same list and then calls notifyDataSetChanged.
        adapter = new LongVideoAdapter(this, longDatas, handler);
        dragListView.setAdapter(adapter);

        // Prefills a title from a draft or BP post and puts the cursor at its end.
        if (!StringUtil.isEmpty(title)) {
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        }
        // A draft or BP post may already be submittable; otherwise the button is left as it is
        // here.
        if (canSubmit()) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.aliyun.demo.R.id.iv_left) {
            confirmExit();
        } else if (id == R.id.tv_right) {
            if (StringUtil.isEmpty(title)) {
                showToastText("标题不能为空");
                return;
            }
            // BP posts pass their template and text order to the preview, and other posts pass 1
            // and 0. The preview's result returns under request code 1007.
            if (bpData != null) {
                startActivityForResult(
                        LongPreviewActivity.newIntent(this, title, longDatas, bpData.getTemplate(),
                                bpData.getTextOrder(), feedId, draftId),
                        1007);
            } else {
                startActivityForResult(
                        LongPreviewActivity.newIntent(this, title, longDatas, 1, 0, feedId, draftId),
                        1007);
            }
        }
    }

    /**
     * 动态拖动控制器
     */
    public DragSortController createFloatController(DragSortListView lv) {
        DragSortController controller = new DragSortController(lv);
        // Dragging starts on touch down on an item's drag handle, and a swipe removes an item. The
        // card view is set as the click-remove id.
        controller.setDragHandleId(R.id.iv_drag_handle);
        controller.setClickRemoveId(R.id.tv_long_card);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(DragSortController.DRAG_ON_DOWN);
        controller.setRemoveMode(DragSortController.REMOVE_ON_SWIPE);
        return controller;
    }

    /**
     * Drop监听
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Moves a single item. With [A, B, C], drop(0, 2) removes A to give [B, C], then
            // inserts it at 2, giving [B, C, A].
            if (from != to) {
                LongData item = longDatas.get(from);
                longDatas.remove(from);
                longDatas.add(to, item);
                // 刷新页面
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Remove监听
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

        @Override
        public void remove(int which) {
            // 删除数据
            longDatas.remove(which);
            // 刷新页面
            adapter.notifyDataSetChanged();
            // 判断发布按钮是否能用
            if (longDatas.size() == 0) {
                // Emptying the list disables submit; a list that still has items leaves the button
                // unchanged.
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * 处理文字编辑、相册选择和预览的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled result also drops a pending edit, so the next result is treated as an
        // insertion.
        if (resultCode != RESULT_OK) {
            editingItem = false;
            return;
        }
        if (requestCode == 1006) {
            // 添加文字
            content = data.getStringExtra("content");
            LongData longData;
            // An edit replaces the text of the item at position in place, while a new text item is
            // created with a null photo path.
            if (editingItem) {
                // 编辑文字
                longDatas.get(position).setContent(content);
                editingItem = false;
            } else {
                // 添加文字
                longData = new LongData(null, content);
                longDatas.add(position, longData);
            }
            adapter.notifyDataSetChanged();
            if (canSubmit()) {
                submitButton.setEnabled(true);
            }
        } else if (requestCode == 1002) {
            // 添加图片或视频
            Bundle extras = data.getExtras();
            if (extras != null) {
                @SuppressWarnings("unchecked")
                List<PhotoModel> selectPhotos = (ArrayList<PhotoModel>) extras.getSerializable("key_jump_album");
                LongData longData;
                if (selectPhotos != null && selectPhotos.size() > 0) {
                    // Only the first chosen photo is used for an edit, and the item's URL is
                    // cleared so only the new local path remains.
                    if (editingItem) {
                        // 编辑图片或视频
                        editingItem = false;
                        longData = longDatas.get(position);
                        longData.setPhotoPath(selectPhotos.get(0).getOriginalPath());
                        longData.setPhotoUrl(null);
                    } else {
                        // 添加图片或视频
                        ArrayList<LongData> list = new ArrayList<>();
                        for (PhotoModel photo : selectPhotos) {
                            longData = new LongData(photo.getOriginalPath(), null);
                            list.add(longData);
                        }
                        // Insertion keeps the chooser's order: with [A, B], position 1 and chosen
                        // P and Q, the list becomes [A, P, Q, B].
                        longDatas.addAll(position, list);
                    }
                }
                adapter.notifyDataSetChanged();
                if (canSubmit()) {
                    submitButton.setEnabled(true);
                }
            }
        } else if (requestCode == 1007) {
            // 预览完成
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private PermissionUtil.PermissionCallback permissionCallback10 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // Both flows share request code 124 and this one callback, so mode decides which
            // screen opens.
            if (requestCode == 124) {
                if (mode == 1) {
                    // 相册
                    if (editingItem) {
                        // While editing, the chooser is limited to one photo, matching the single
                        // item being replaced.
                        startActivityForResult(PhotoChooseActivity.newIntentWithLimit(LongActivity.this, null, 1),
                                1002);
                    } else {
                        startActivityForResult(PhotoChooseActivity.newIntent(LongActivity.this, null),
                                1002);
                    }
                } else if (mode == 2) {
                    // 视频录制
                    startVideoCrop();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the upload type that initData stored.
        OkmApplication.getPreferences().remove("sp_video_upload_type");
    }

    /**
     * 开始编辑视频
     */
    private void startVideoCrop() {
        // Builds the parameters for the media crop screen. An intent that later arrives with a
        // videoId extra is merged in by onNewIntent.
        AliyunSnapVideoParam mVideoParam = new AliyunSnapVideoParam.Builder()
                .setFrameRate(30)
                .setGop(250)
                .setFilterList(null)
                .setVideoQuality(VideoQuality.HD)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .setResolutionMode(3)
                .setRatioMode(2)
                .setCropMode(VideoDisplayMode.FILL)
                .setNeedRecord(false)
                .setMinVideoDuration(2000)
                .setMaxVideoDuration(60 * 1000000)
                .setMinCropDuration(3000)
                .setSortMode(0)
                .build();
        MediaActivity.startCrop(this, mVideoParam);
    }

    /**
     * 请求向相册添加内容，用于所有模式的插入
     */
    private void requestStoragePermission() {
        mode = 1;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents that carry a videoId are handled; any other intent leaves the screen
        // unchanged.
        if (intent.hasExtra("videoId")) {
            String videoId = intent.getStringExtra("videoId");
            String coverUrl = intent.getStringExtra("imageUrl");
            String mediaPath = intent.getStringExtra("videoPath");

            // title is assigned from preferences even when the stored value is empty, but the
            // editor is filled only when it is not empty.
            if (!StringUtil.isEmpty(title = OkmApplication.getPreferences().getString("sp_long_post_video_title"))) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());
            }

            // The content list restored from the cache replaces the contents of longDatas, which
            // the adapter created earlier also holds.
            List<LongData> cachedDatas = new ArrayList<>(
                    (List<LongData>) CacheManager.getInstance(this).getCache("cache_long_post_video_content"));
            longDatas.clear();
            longDatas.addAll(cachedDatas);
            SpotVideoData spotVideoData = new SpotVideoData(videoId, coverUrl);
            LongData longData = new LongData(mediaPath, spotVideoData, null);
            // The video goes in at the position recorded before leaving, with its local path and a
            // SpotVideoData built from the video id and cover URL.
            longDatas.add(position, longData);
            adapter.notifyDataSetChanged();
            if (canSubmit()) {
                submitButton.setEnabled(true);
            }

            // 清空缓存信息
            OkmApplication.getPreferences().remove("sp_long_post_video_title");
            // Clearing both keys stops a later video return from restoring this draft a second
            // time.
            CacheManager.getInstance(this).clear("cache_long_post_video_content");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to PermissionUtil with the same callback, so a grant for code 124 resumes
        // whichever flow mode selected.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback10);
    }

}
