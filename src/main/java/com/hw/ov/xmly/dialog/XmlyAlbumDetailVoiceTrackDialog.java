/*
 * Half-height bottom sheet listing the player's current play list. Tapping a row closes the dialog
 * and, unless that row is the track already playing, starts the same list again at that row.
 * Reaching the end of the list posts message 951 to the caller's handler. refreshList redraws the
 * list and sets its loading state, while updateList only redraws.
 */
package com.hw.ov.xmly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.adapter2.PlayingTrackAdapter;
import com.hw.ov.utils.DensityUtils;
import com.hw.view.view.AutoListView;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * @描述 :声音详情-选集框
 *
 */
public class XmlyAlbumDetailVoiceTrackDialog extends Dialog implements View.OnClickListener {

    private AutoListView listView;
    public PlayingTrackAdapter adapter;
    private TextView closeButton;

    private XmPlayerManager playerManager;


    public XmlyAlbumDetailVoiceTrackDialog(Context context, final Handler handler) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_xmly_album_detail_voice_tracks);

        playerManager = XmPlayerManager.getInstance(context);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        // Half the screen height at full screen width.
        lp.height = DensityUtils.getScreenHeight(context) / 2;
        getWindow().setAttributes(lp);

        listView = (AutoListView) findViewById(R.id.al_tracks);
        adapter = new PlayingTrackAdapter(context);
        listView.setAdapter(adapter);

        closeButton = (TextView) findViewById(R.id.tv_cancel);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();

                // Tapping the current track leaves both playback and the list untouched.
                if (position == playerManager.getCurrentIndex()) {
                    return;
                }

                // Replays the player's own list from the tapped index, so the adapter rows must
                // stay aligned with the play list positions.
                playerManager.playList(playerManager.getPlayList(), position);
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The dialog fetches nothing itself; it only posts 951 to the handler it was
                // given.
                handler.sendEmptyMessage(951);
            }
        });

        closeButton.setOnClickListener(this);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.CustomBottomDialogAnim);

    }

    /**
     * state is passed to the list's loading flag, then the adapter takes the latest play list from
     * the player manager.
     */
    public void refreshList(boolean state) {
        listView.setLoadingState(state);
        listView.resetLoading();
        adapter.setTracks(playerManager.getPlayList());
        adapter.notifyDataSetChanged();
    }

    public void scrollToCurrent() {
        // Selects the row before the current track so that the current one appears second from the
        // top.
        listView.setSelection(playerManager.getCurrentIndex() - 1);
    }

    /**
     * Redraws from the player's play list without touching the list's loading state.
     */
    public void updateList() {
        adapter.setTracks(playerManager.getPlayList());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
