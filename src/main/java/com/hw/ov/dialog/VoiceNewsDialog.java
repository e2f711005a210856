/*
 * Half-screen playlist for the voice panel. It lists news through NewsDetailAdapter; on a tap it
 * moves playback to that index in TtsManager's list and refreshes the parent VoiceDialog. The
 * context is cast to NewsDetailActivity for seeking, cover loading and resuming, so it must be
 * one.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.adapter.NewsDetailAdapter;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DensityUtils;

public class VoiceNewsDialog extends Dialog implements View.OnClickListener {

    public NewsDetailAdapter adapter;
    private TextView closeText;
    private ListView newsList;

    public VoiceNewsDialog(final Context context, final VoiceDialog voiceDialog) {
        super(context, R.style.dialog);
        setContentView(R.layout.view_voice_list);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        // The height is half the screen height by integer division, so a 1920 px screen gives 960.
        params.height = DensityUtils.getScreenHeight(context) / 2;
        this.getWindow().setAttributes(params);

        newsList = (ListView) findViewById(R.id.lv_voice_list);
        adapter = new NewsDetailAdapter(context);
        newsList.setAdapter(adapter);
        closeText = (TextView) findViewById(R.id.tv_list_close);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Tapping the item that is already current only closes the list. Otherwise
                // position is used directly as an index into TtsManager.getNewsList, so the rows
                // must follow that list's order.
                if (position == TtsManager.getCurrentIndex()) {
                    return;
                }
                ((NewsDetailActivity) context).seekAudio(position);
                ((NewsDetailActivity) context).loadHeadImage(((NewsDetailData) TtsManager.getNewsList().get(position)).getHeadImage());
                voiceDialog.updateNewsInfo((NewsDetailData) TtsManager.getNewsList().get(position));
                // As with the parent's next and previous buttons, a player not in mode 1 gets the
                // playing icon through the parent's public ivPlay and is resumed with false.
                if (TtsManager.getPlayMode() != 1) {
                    voiceDialog.ivPlay.setImageResource(R.drawable.audio_play_view);
                    ((NewsDetailActivity) context).resumeAudio(false);
                }
                // The adapter is refreshed only after the seek, so the list is redrawn once the
                // current index has moved.
                adapter.notifyDataSetChanged();
            }
        });

        closeText.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_share);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_list_close) {
            dismiss();
        }
    }
}
