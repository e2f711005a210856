/*
 * Lets the user pick a local video and sends the first selected one to the crop screen.
 * MediaLoader delivers the device's videos through onVideosLoaded. The adapter shares videoList
 * and selectedList with this activity and reports the selection size through onSelectionChanged.
 * That size is posted to the handler as message 20481, and handleCallbackMessage sets the confirm
 * button's label and enabled state. initViews creates the lists, setListeners builds the adapter
 * on them and initState starts the load, so that order must hold.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aliyun.svideo.editor.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.hw.ov.R;
import com.hw.ov.adapter.VideoSelectAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.VideoData;
import com.hw.ov.loader.MediaLoader;
import com.hw.ov.loader.VideoListListener;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseActivity extends BaseActivity implements View.OnClickListener, VideoListListener, VideoSelectAdapter.SelectionListener {

    private MediaLoader videoLoader;//视频加载器
    private List<VideoData> videoList;//视频数据集合
    private List<VideoData> selectedList;//选择视频数据集合
    private TextView backView;
    private TextView confirmView;
    private GridView gridView;
    private VideoSelectAdapter adapter;

    @Override
    public void initData() {
        setContentView(2131558521);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // A count above 0 fills the formatted label, e.g. 2 gives the label with 2, and enables
        // confirm. A count of 0 restores the plain label and disables it.
        if (msg.what == 20481) {
            int videoNum = (int) msg.obj;
            if (videoNum > 0) {
                confirmView.setText(String.format(getString(2131886929), videoNum));
                confirmView.setEnabled(true);
            } else {
                confirmView.setText(2131886928);
                confirmView.setEnabled(false);
            }
        }
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        // The count is passed through the handler as message 20481 instead of changing the button
        // directly, so handleCallbackMessage is the only place the button state is set.
        Message message = new Message();
        message.obj = selectedCount;
        message.what = 20481;
        handler.sendMessage(message);
    }

    /**
     * 视频数据回调
     */
    @Override
    public void onVideosLoaded(List<VideoData> videoList) {
        // The adapter holds this same list object, so the list is refilled in place rather than
        // replaced.
        this.videoList.clear();
        this.videoList.addAll(videoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            Intent intent = new Intent(this, AliyunVideoCropActivity.class);
            // Only the first selected video is forwarded. The remaining extras are fixed crop and
            // encoding settings read by AliyunVideoCropActivity.
            intent.putExtra("video_path", selectedList.get(0).getPath());
            intent.putExtra("video_resolution", 3);
            intent.putExtra("crop_mode", AliyunVideoCropActivity.SCALE_CROP);
            intent.putExtra("video_quality", VideoQuality.HD);
            intent.putExtra("video_gop", 250);
            intent.putExtra("video_bitrate", 0);
            intent.putExtra("video_framerate", 30);
            intent.putExtra("video_ratio", 2);
            intent.putExtra("min_crop_duration", 3000);
            intent.putExtra("action", 0);
            intent.putExtra("video_codec", VideoCodecs.H264_HARDWARE);
            intent.putExtra("crop_use_gpu", false);
            startActivity(intent);
        } else if (id == com.aliyun.demo.R.id.tv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止获取视频
        videoLoader.cancelVideoLoad();
    }

    @Override
    public void initState() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        adapter.setSelectionListener(this);
        //加载视频数据
        videoLoader.getVideos(this);
    }

    @Override
    public void initViews() {
        videoLoader = new MediaLoader(getApplicationContext());
        videoList = new ArrayList<>();
        selectedList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        backView = findViewById(com.aliyun.demo.R.id.tv_left);
        confirmView = findViewById(R.id.tv_next);
        gridView = findViewById(R.id.gridview);
        // The adapter gets the activity's own list objects, so selections it records in
        // selectedList are what onClick reads.
        adapter = new VideoSelectAdapter(this, videoList, selectedList);
        gridView.setAdapter(adapter);
    }
}
