/*
 * Shows the device's photos in a grid so the user can pick up to a cap, switch album folders,
 * shoot a new photo, or open a preview screen, and returns the picked list under "key_jump_album".
 * The newIntent helpers set the static cap in PhotoGridAdapter and pack any preselected photos.
 * initViews builds the lists, setListeners looks up views and builds the grid adapter from those
 * lists, and initState wires clicks and starts loading, so they must run in that order.
 * MediaLoader callbacks refill allPhotos and albumList. Selection counts go through the handler as
 * message 20481 to handleCallbackMessage, which updates the confirm and preview buttons.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.hw.ov.album.AlbumFolder;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.album.adapter.PhotoGridAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.dialog.AlbumListPopup;
import com.hw.ov.loader.AlbumListListener;
import com.hw.ov.loader.MediaLoader;
import com.hw.ov.loader.PhotoListListener;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PermissionUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片界面
 */
public class PhotoChooseActivity extends BaseActivity implements PhotoGridAdapter.SelectionListener, PhotoListListener, AlbumListListener,
        View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a return from
     * PhotoEditActivity.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;//拍照
    private static final int REQUEST_PREVIEW = 1011;

    /**
     * Delivers photo and album lists to this activity's onPhotosLoaded and onAlbumsLoaded
     * callbacks; created in initViews and asked to cancel in onDestroy.
     */
    private MediaLoader choosePresenter;
    /**
     * Content Uri of the media entry the camera writes into; it is kept in the saved state so
     * onActivityResult can still resolve the file if the activity is recreated while the camera is
     * open.
     */
    private Uri cameraUri;

    /**
     * Static so PhotoEditActivity can read the full list through getAllPhotos without passing it
     * in an Intent; it is created once and then cleared and refilled in place on each load.
     */
    private static List<PhotoModel> allPhotos;
    /**
     * Photos currently picked; it is filled from the "selected" extra, changed by the camera and
     * preview results, and returned on confirm.
     */
    private List<PhotoModel> selectedPhotos;
    private PhotoGridAdapter photoGridAdapter;
    /**
     * Folder list for the album popup; the click handler treats index 0 as the all-photos entry.
     */
    private List<AlbumFolder> albumList;
    private LinearLayout albumAnchor;
    private TextView tvAlbumHint;
    private AlbumListPopup albumPopup;
    private View maskView;
    private GridView photoGrid;
    private TextView tvPreview;
    private TextView tvConfirm;


    /**
     * Resets the shared static cap to 9 for every later screen that reads
     * PhotoGridAdapter.maxCount, even if an earlier caller set a different limit.
     */
    public static Intent newIntent(Context context, List<PhotoModel> selectImages) {
        PhotoGridAdapter.maxCount = 9;
        Intent intent = new Intent(context, PhotoChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected", (Serializable) selectImages);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as newIntent but with a caller-chosen cap; passing 1 puts the camera path into replace
     * mode, where a new shot replaces the current selection.
     */
    public static Intent newIntentWithLimit(Context context, List<PhotoModel> selectImages, int maxCount) {
        PhotoGridAdapter.maxCount = maxCount;
        Intent intent = new Intent(context, PhotoChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected", (Serializable) selectImages);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Returns the same static list object this activity refills, so readers see later loads.
     */
    public static List<PhotoModel> getAllPhotos() {
        return allPhotos;
    }


    /**
     * 开启照相界面
     */
    //-----拍照-----------
    private PermissionUtil.PermissionCallback permissionCallback16 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // 126 is the request code initState passes when the camera cell is tapped, so only
            // that grant opens the camera.
            if (requestCode == 126) {
                openCamera();
            }
        }
    };

    /**
     * Inserts a new, empty image row into the external media store, titled with the current time,
     * and passes its Uri as EXTRA_OUTPUT so the camera app writes the full image there;
     * onActivityResult then reads the file path back from cameraUri.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // 照片保存到媒体库中新插入的条目
        ContentValues value = new ContentValues();
        value.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, cameraUri would be null after the activity is recreated and the taken
        // photo could not be found.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps a Uri that is already set and only falls back to the saved one.
        if (cameraUri == null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }


    /**
     * Builds the popup only once and reuses it; it gets the albumList object, which onAlbumsLoaded
     * refills in place, so albums that arrive later still appear.
     */
    private void showAlbumPopup() {
        if (albumPopup == null) {
            albumPopup = new AlbumListPopup(this, albumList);
            albumPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = null;
                    // Marks only the tapped folder as selected and remembers its name for the
                    // title and the bucket query.
                    for (int i = 0; i < albumList.size(); i++) {
                        if (i == position) {
                            albumList.get(i).setSelected(true);
                            name = albumList.get(i).getName();
                        } else {
                            albumList.get(i).setSelected(false);
                        }
                    }
                    albumPopup.getAlbumAdapter().notifyDataSetChanged();
                    titleText.setText(name);
                    // Index 0 reloads every photo; any other index loads only the bucket with the
                    // tapped folder's name.
                    if (position == 0) {
                        choosePresenter.getAllPhotos(PhotoChooseActivity.this);
                    } else {
                        choosePresenter.getPhotosInBucket(name, PhotoChooseActivity.this);
                    }
                    albumPopup.dismiss();
                }
            });
            // Any way the popup closes, including a tap outside, resets the hint arrow and hides
            // the mask.
            albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateAlbumHint(false);
                }
            });
        }
        albumPopup.showAsDropDown(albumAnchor);
        updateAlbumHint(true);
    }

    /**
     * When up is true, shows the collapse hint with its arrow and the dimming mask; when false,
     * shows the change-album hint and hides the mask.
     */
    private void updateAlbumHint(boolean up) {
        if (up) {
            Drawable openDrawable = getResources().getDrawable(2131231989);
            openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
            tvAlbumHint.setCompoundDrawables(null, null, openDrawable, null);
            tvAlbumHint.setText("轻触这里收起");
            maskView.setVisibility(View.VISIBLE);
        } else {
            Drawable openDrawable = getResources().getDrawable(2131231988);
            openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
            tvAlbumHint.setCompoundDrawables(null, null, openDrawable, null);
            tvAlbumHint.setText("轻触更改相册");
            maskView.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        setContentView(2131558491);
    }

    @Override
    public void handleCallbackMessage(Message message) {
        // Message 20481 carries the selection count; above zero, the confirm text is formatted
        // with it (for example 3 picked gives the string filled with 3) and both buttons are
        // enabled; at zero, the plain text is shown and both are disabled.
        if (message.what == 20481) {
            int count = (int) message.obj;
            if (count > 0) {
                tvConfirm.setText(String.format(getString(2131886929), count));
                tvConfirm.setEnabled(true);
                tvPreview.setEnabled(true);
            } else {
                tvConfirm.setText(2131886928);
                tvConfirm.setEnabled(false);
                tvPreview.setEnabled(false);
            }
        }
    }

    /**
     * Posts the count through the handler instead of touching views directly, so every count
     * change takes the same path as the initial one in initState.
     */
    @Override
    public void onSelectionChanged(int selectionCount) {
        Message message = new Message();
        message.obj = selectionCount;
        message.what = 20481;
        handler.sendMessage(message);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumFolder> list) {
        // Clears and refills in place so the list object already held by the popup stays the same
        // one.
        albumList.clear();
        albumList.addAll(list);
        if (albumPopup != null) {
            albumPopup.getAlbumAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotosLoaded(List<PhotoModel> list) {
        // Drops entries whose file no longer exists on disk; the i-- makes the loop check again
        // the element that moved into slot i. For [a, missing b, c], removing at i=1 moves c to
        // index 1, i goes back to 0, then forward to 1 and checks c.
        for (int i = 0; i < list.size(); i++) {
            if (!new File(list.get(i).getOriginalPath()).exists()) {
                list.remove(i);
                i--;
            }
        }
        // Clears and refills the existing static list instead of assigning a new one, so the
        // adapter built from it and getAllPhotos keep seeing the same list object.
        allPhotos.clear();
        allPhotos.addAll(list);
        photoGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results leave the screen and the selection as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            String filePaths = FileUtils.getPathFromUri(getApplicationContext(), cameraUri);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // With a cap of 1, a new shot replaces the current pick; otherwise it is appended only
            // while below the cap, and the screen returns the selection either way, so a full
            // selection comes back without the new shot.
            if (PhotoGridAdapter.maxCount == 1) {
                selectedPhotos.clear();
            }
            if (selectedPhotos.size() < PhotoGridAdapter.maxCount) {
                selectedPhotos.add(new PhotoModel(filePaths));
            }
            bundle.putSerializable("key_jump_album", (Serializable) selectedPhotos);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_PREVIEW) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            boolean isNext = bundle.getBoolean("isNext");
            // isNext true means the user confirmed in the edit screen, so its list is passed
            // straight on as this screen's result; false means the user went back, so that list
            // becomes the current selection and the grid is redrawn.
            if (isNext) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("key_jump_album", bundle.getSerializable("key_jump_album"));
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                selectedPhotos.clear();
                selectedPhotos.addAll((ArrayList<PhotoModel>) bundle.getSerializable("key_jump_album"));
                photoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_album_anchor:
                showAlbumPopup();
                break;
            case R.id.tv_preview:
                // Passes the selection as both the selected and the photos lists, so the pager
                // pages through only the picked photos, starting at the first.
                startActivityForResult(PhotoEditActivity.newIntent(this, selectedPhotos, selectedPhotos, 0), REQUEST_PREVIEW);
                overridePendingTransition(2130771980, 2130771981);
                break;

            case R.id.tv_confirm:
                // Returns the current selection to the caller and closes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_jump_album", (Serializable) selectedPhotos);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the loader to cancel the photo load started in initState once the screen is going
        // away.
        choosePresenter.cancelPhotoLoad();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission outcome to PermissionUtil, which reports back through
        // permissionCallback16; that callback opens the camera for code 126.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback16);
    }

    @Override
    public void initState() {

        // Needs the views and adapter that setListeners creates, so it must run after it.
        leftText.setOnClickListener(this);
        albumAnchor.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        photoGridAdapter.setSelectionListener(this);

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the camera entry, so photo cells are shifted by one: cell 5 opens
                // allPhotos index 4. Passing null for photos makes PhotoEditActivity read the
                // static list.
                if (position == 0) {
                    PermissionUtil.requestPermission(PhotoChooseActivity.this, Manifest.permission.CAMERA, 126, permissionCallback16);
                } else {
                    startActivityForResult(PhotoEditActivity.newIntent(PhotoChooseActivity.this, selectedPhotos, null, position - 1), REQUEST_PREVIEW);
                    overridePendingTransition(2130771980, 2130771981);
                }
            }
        });

        // Sets the button state for photos preselected by the caller; with none, the buttons keep
        // their layout defaults.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            Message message = new Message();
            message.obj = selectedPhotos.size();
            message.what = 20481;
            handler.sendMessage(message);
        }

        // Starts both loads; their results arrive in onPhotosLoaded and onAlbumsLoaded.
        choosePresenter.getAllPhotos(this);
        choosePresenter.getAlbums(this);

    }

    @Override
    public void initViews() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Takes the caller's preselected list, falling back to an empty list when the extra is
            // missing or null.
            selectedPhotos = (List<PhotoModel>) getIntent().getExtras().get("selected");
        }
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        // allPhotos is created only by the first instance; later instances reuse it and its old
        // contents until onPhotosLoaded refills it.
        if (allPhotos == null) {
            allPhotos = new ArrayList<>();
        }
        albumList = new ArrayList<>();
        choosePresenter = new MediaLoader(getApplicationContext());
    }

    @Override
    public void setListeners() {
        // Despite the method name, it looks up views and builds the grid adapter from allPhotos
        // and selectedPhotos, so initViews must already have created those lists.
        leftText = (TextView) findViewById(R.id.tv_left);
        albumAnchor = (LinearLayout) findViewById(R.id.ll_album_anchor);
        titleText = (TextView) findViewById(R.id.tv_title);
        tvAlbumHint = (TextView) findViewById(R.id.tv_album_hint);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        photoGrid = (GridView) findViewById(R.id.grid_photo);
        photoGridAdapter = new PhotoGridAdapter(this, allPhotos, selectedPhotos);
        photoGrid.setAdapter(photoGridAdapter);
        maskView = findViewById(R.id.mask);
        tvPreview = (TextView) findViewById(R.id.tv_preview);

    }
}
