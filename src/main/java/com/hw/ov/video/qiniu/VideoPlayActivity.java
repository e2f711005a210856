package com.hw.ov.video.qiniu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hw.ov.R;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * Full-screen player for one video, a local path or a URL; it loops, a tap pauses or resumes, and
 * the close button leaves.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {

    private PLVideoView videoView;

    public static Intent newIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("videoPath", videoPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout starts without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.pl_video_play);
        videoView.setLooping(true);
        // Options are applied before setVideoPath so they take effect for the prepare.
        videoView.setAVOptions(PlayerOptionsFactory.create());
        videoView.setOnClickListener(this);
        findViewById(R.id.iv_video_play_close).setOnClickListener(this);

        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_video_play_close) {
            finish();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing restarts playback in onResume; after coming back the video stays paused until
        // tapped.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen goes away.
        videoView.stopPlayback();
    }
}
