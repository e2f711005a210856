/*
 * Pages through photos full screen with a checkbox that adds or removes the shown photo from the
 * selection, within the cap in PhotoGridAdapter.maxCount. The pages come from the "photos" extra,
 * or from PhotoChooseActivity's static list when that extra is absent. initFields reads the
 * extras, initView sets up views and the pager from them, and loadData wires listeners and jumps
 * to the start page, so they depend on that order. Count changes go through the handler as message
 * 20481 to onMessage. Every exit returns RESULT_OK with the selection and an isNext flag that
 * tells the caller whether the user confirmed.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.hw.ov.adapter.PhotoPagerAdapter;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.album.adapter.PhotoGridAdapter;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.dialog.ToastHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 图片预览，编辑
 *
 */
public class PhotoEditActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Photos shown in the pager; the page index maps straight to this list.
     */
    private List<PhotoModel> allPhotos;
    private List<PhotoModel> selectedPhotos;
    private ViewPager viewPager;
    private TextView tvCount;
    private CheckBox cbSelect;

    /**
     * Index of the shown page; the checkbox handler uses it to know which photo to add or remove.
     */
    private int position;

    /**
     * Matches on original path rather than equals, so a photo counts as selected when any selected
     * entry has the same path.
     */
    private boolean isSelected(PhotoModel photoModel) {
        for (PhotoModel thisPhoto : selectedPhotos) {
            if (thisPhoto.getOriginalPath().equals(photoModel.getOriginalPath())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void loadData() {
        leftImage.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes that did not come from a press, so the setChecked calls in
                // onPageSelected and in the cap branch below do not change the selection again.
                if (!buttonView.isPressed()) return;
                PhotoModel photoModel = allPhotos.get(position);
                if (isChecked) {
                    // Adds only while below the cap; at the cap it unchecks the box and shows a
                    // toast formatted with the cap, for example 9.
                    if (selectedPhotos.size() < PhotoGridAdapter.maxCount) {
                        if (!selectedPhotos.contains(photoModel)) {
                            selectedPhotos.add(photoModel);
                        }
                    } else {
                        buttonView.setChecked(false);
                        String alertFormat = PhotoEditActivity.this.getResources().getString(2131886834);
                        ToastHelper.makeStringText(PhotoEditActivity.this, String.format(alertFormat, PhotoGridAdapter.maxCount), 0).show();
                    }
                } else {
                    if (selectedPhotos.contains(photoModel)) {
                        selectedPhotos.remove(photoModel);
                    }
                }
                // Sends the new count through the handler so the confirm text matches the
                // selection.
                Message message = new Message();
                message.obj = selectedPhotos.size();
                message.what = 20481;
                handler.sendMessage(message);
            }
        });

        viewPager.addOnPageChangeListener(pageChangeListener);
        // Shows the requested start photo; the page change listener then keeps position current.
        viewPager.setCurrentItem(position);

        // Sets the confirm text at start when the screen opens with a selection; with none, it
        // keeps its layout default.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            Message message = new Message();
            message.obj = selectedPhotos.size();
            message.what = 20481;
            handler.sendMessage(message);
        }
    }

    @Override
    public void initFields() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            selectedPhotos = (List<PhotoModel>) bundle.get("selected");
            // The "photos" key is present only when newIntent got a non-null list; otherwise the
            // full list from PhotoChooseActivity is used. position is 0 when the extra is missing.
            if (bundle.containsKey("photos")) {
                allPhotos = (List<PhotoModel>) bundle.get("photos");
            } else {
                allPhotos = PhotoChooseActivity.getAllPhotos();
            }
            position = bundle.getInt("position");
        }
    }

    @Override
    public void parseIntent() {
        setContentView(2131558492);
    }

    @Override
    public void onMessage(Message msg) {
        // Same rule as the picker: a count above zero shows the formatted text and enables
        // confirm, zero shows the plain text and disables it.
        if (msg.what == 20481) {
            int count = (int) msg.obj;
            if (count > 0) {
                tvCount.setText(String.format(getString(2131886929), count));
                tvCount.setEnabled(true);
            } else {
                tvCount.setText(2131886928);
                tvCount.setEnabled(false);
            }
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the new page first, so later checkbox presses act on this photo, then sets
            // the box from whether that photo's path is selected.
            PhotoEditActivity.this.position = position;
            if (isSelected(allPhotos.get(position))) {
                cbSelect.setChecked(true);
            } else {
                cbSelect.setChecked(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Always reports RESULT_OK, so the caller reads isNext to tell confirm (true) from back
     * (false) and takes the selection in both cases.
     */
    private void returnResult(boolean isNext) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNext", isNext);
        bundle.putSerializable("key_jump_album", (Serializable) selectedPhotos);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static Intent newIntent(Context context, List<PhotoModel> selectedPhotos, List<PhotoModel> photos, int position) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("selected", (Serializable) selectedPhotos);
        if (photos != null) {
            bundle.putSerializable("photos", (Serializable) photos);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Applies the transition on every close path, including returnResult.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(2130771980, 2130771981);
    }

    @Override
    public void initView() {
        leftImage = (ImageView) findViewById(R.id.iv_left);
        tvCount = (TextView) findViewById(R.id.tv_confirm);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);

        // Guards against a missing or empty list before reading the photo at position.
        if (allPhotos != null && allPhotos.size() > 0 && isSelected(allPhotos.get(position))) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_photo);

        PhotoPagerAdapter viewPagerAdapter = new PhotoPagerAdapter(this, allPhotos);
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through returnResult(false), so the caller still receives selection
            // changes made here.
            case KeyEvent.KEYCODE_BACK:
                returnResult(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                returnResult(false);
                break;

            case R.id.tv_confirm:
                returnResult(true);
                break;
        }
    }



}
