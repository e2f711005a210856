/*
 * Pages through the list passed in the "selected" extra, shows the page as "n/total" in the title,
 * and lets the user delete the shown photo. The list is changed in place. On leaving, the
 * shortened list is returned as the result only if at least one photo was deleted.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.hw.ov.adapter.PhotoPagerAdapter;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PhotoPreviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<PhotoModel> photos;
    private ViewPager viewPager;
    private int position;

    /**
     * Set on the first delete; without it exitPreview sets no result, so the caller gets the
     * default canceled result.
     */
    private boolean changed;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Shared by the back key, the left button, and deleting the last photo.
     */
    private void exitPreview() {
        if (changed) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_jump_album", (Serializable) photos);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static Intent newIntent(Context context, List<PhotoModel> selectedPhotos, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("selected", (Serializable) selectedPhotos);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public void loadData() {
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(position);

    }

    @Override
    public void initFields() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            photos = (List<PhotoModel>) bundle.get("selected");
            position = bundle.getInt("position");
            // A missing or null extra becomes an empty list, so later size calls have a list to
            // read.
            if (photos == null) {
                photos = new ArrayList<>();
            }
        }
    }

    @Override
    public void parseIntent() {
        setContentView(2131558493);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Titles are one-based: page index 2 of 5 photos shows "3/5".
            PhotoPreviewActivity.this.position = position;
            titleText.setText((PhotoPreviewActivity.this.position + 1) + "/" + photos.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void initView() {
        leftImage = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        // Sets the title for the start page, before the pager reports any page change.
        titleText.setText((position + 1) + "/" + photos.size());
        viewPager = (ViewPager) findViewById(R.id.vp_preview);

        pagerAdapter = new PhotoPagerAdapter(this, photos);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPreview();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Removes the photo at the tracked position and refreshes the pager and title; deleting the
     * last remaining photo leaves at once with the empty list as the result.
     */
    private void deleteCurrentPhoto() {
        changed = true;
        photos.remove(position);
        if (photos.size() == 0) {
            exitPreview();
        } else {
            pagerAdapter.notifyDataSetChanged();
            titleText.setText((position + 1) + "/" + photos.size());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                exitPreview();
                break;

            case R.id.iv_right:
                deleteCurrentPhoto();
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {

    }


}
