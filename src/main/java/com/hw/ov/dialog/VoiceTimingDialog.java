/*
 * Bottom sheet for picking a listening timer: 60, 10, 20 or 30 minutes, or off (0). The
 * constructor reads the current minutes from TtsManager, ticks the matching row and keeps the
 * value in voiceType. A tap dismisses the sheet, moves the tick to the chosen row, updates
 * voiceType and passes the minutes to the activity's setAudioProgress. VoiceDialog keeps and
 * reshows this same instance, so voiceType and the ticks carry over between showings rather than
 * being read again. The context must be a NewsDetailActivity.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DensityUtils;

public class VoiceTimingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Rows A to E stand for 60, 10, 20, 30 and 0 minutes in that order, and each has a tick image
     * with the same letter.
     */
    private LinearLayout VoiceTimingLayoutA;
    private ImageView VoiceTimingIvA;
    private LinearLayout VoiceTimingLayoutB;
    private ImageView VoiceTimingIvB;
    private LinearLayout VoiceTimingLayoutC;
    private ImageView VoiceTimingIvC;
    private LinearLayout VoiceTimingLayoutD;
    private ImageView VoiceTimingIvD;
    private LinearLayout VoiceTimingLayoutE;
    private ImageView VoiceTimingIvE;
    private TextView tvCancel;
    /**
     * Set from the value read from TtsManager at construction.
     */
    private int voiceType;

    public VoiceTimingDialog(Context context) {
        super(context, R.style.dialog);

        this.context = context;
        setContentView(R.layout.view_voice_timing);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        this.getWindow().setAttributes(params);
        VoiceTimingLayoutA = (LinearLayout) findViewById(R.id.voice_choice_innovate);
        VoiceTimingIvA = (ImageView) findViewById(R.id.voice_choice_innovate_right);
        VoiceTimingLayoutB = (LinearLayout) findViewById(R.id.voice_classic);
        VoiceTimingIvB = (ImageView) findViewById(R.id.voice_classic_right);
        VoiceTimingLayoutC = (LinearLayout) findViewById(R.id.voice_unchanged);
        VoiceTimingIvC = (ImageView) findViewById(R.id.voice_unchanged_right);
        VoiceTimingLayoutD = (LinearLayout) findViewById(R.id.voice_random);
        VoiceTimingIvD = (ImageView) findViewById(R.id.voice_random_right);
        VoiceTimingLayoutE = (LinearLayout) findViewById(R.id.voice_never);
        VoiceTimingIvE = (ImageView) findViewById(R.id.voice_never_right);
        // The tv_list_close view acts as cancel here; it has no case in onClick.
        tvCancel = (TextView) findViewById(R.id.tv_list_close);

        // A value other than 0, 10, 20, 30 or 60 ticks no row. voiceType still holds that value,
        // so the first pick has no tick to hide. For example, 45 followed by a tap on 60 just
        // shows tick A.
        int timing = TtsManager.getTimerMinutes();
        voiceType = timing;
        switch (timing) {
            case 10:
                VoiceTimingIvB.setVisibility(View.VISIBLE);
                break;
            case 20:
                VoiceTimingIvC.setVisibility(View.VISIBLE);
                break;
            case 30:
                VoiceTimingIvD.setVisibility(View.VISIBLE);
                break;
            case 60:
                VoiceTimingIvA.setVisibility(View.VISIBLE);
                break;
            case 0:
                VoiceTimingIvE.setVisibility(View.VISIBLE);
                break;
        }

        VoiceTimingLayoutA.setOnClickListener(this);
        VoiceTimingLayoutB.setOnClickListener(this);
        VoiceTimingLayoutC.setOnClickListener(this);
        VoiceTimingLayoutD.setOnClickListener(this);
        VoiceTimingLayoutE.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_share);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means any tap closes the sheet, cancel included. The cancel
        // id matches no case, so it changes nothing else.
        dismiss();
        switch (v.getId()) {
            case R.id.voice_choice_innovate:
                // Example: with voiceType 20, a tap on 60 hides tick C, sets voiceType to 60,
                // shows tick A and then calls setAudioProgress(60). If 60 was already selected,
                // the ticks stay as they are but setAudioProgress(60) is still called.
                if (voiceType != 60) {
                    switch (voiceType) {
                        case 10:
                            VoiceTimingIvB.setVisibility(View.GONE);
                            break;
                        case 20:
                            VoiceTimingIvC.setVisibility(View.GONE);
                            break;
                        case 30:
                            VoiceTimingIvD.setVisibility(View.GONE);
                            break;
                        case 0:
                            VoiceTimingIvE.setVisibility(View.GONE);
                            break;
                    }
                    voiceType = 60;
                    VoiceTimingIvA.setVisibility(View.VISIBLE);
                }
                ((NewsDetailActivity) context).setAudioProgress(60);
                break;
            case R.id.voice_classic:
                // Same pattern for 10 minutes: the tick named by the old voiceType is hidden, then
                // tick B is shown.
                if (voiceType != 10) {
                    switch (voiceType) {
                        case 60:
                            VoiceTimingIvA.setVisibility(View.GONE);
                            break;
                        case 20:
                            VoiceTimingIvC.setVisibility(View.GONE);
                            break;
                        case 30:
                            VoiceTimingIvD.setVisibility(View.GONE);
                            break;
                        case 0:
                            VoiceTimingIvE.setVisibility(View.GONE);
                            break;
                    }
                    voiceType = 10;
                    VoiceTimingIvB.setVisibility(View.VISIBLE);
                }
                ((NewsDetailActivity) context).setAudioProgress(10);
                break;
            case R.id.voice_unchanged:
                // Same pattern for 20 minutes, showing tick C.
                if (voiceType != 20) {
                    switch (voiceType) {
                        case 60:
                            VoiceTimingIvA.setVisibility(View.GONE);
                            break;
                        case 10:
                            VoiceTimingIvB.setVisibility(View.GONE);
                            break;
                        case 30:
                            VoiceTimingIvD.setVisibility(View.GONE);
                            break;
                        case 0:
                            VoiceTimingIvE.setVisibility(View.GONE);
                            break;
                    }
                    voiceType = 20;
                    VoiceTimingIvC.setVisibility(View.VISIBLE);
                }
                ((NewsDetailActivity) context).setAudioProgress(20);
                break;
            case R.id.voice_random:
                // Same pattern for 30 minutes, showing tick D.
                if (voiceType != 30) {
                    switch (voiceType) {
                        case 60:
                            VoiceTimingIvA.setVisibility(View.GONE);
                            break;
                        case 10:
                            VoiceTimingIvB.setVisibility(View.GONE);
                            break;
                        case 20:
                            VoiceTimingIvC.setVisibility(View.GONE);
                            break;
                        case 0:
                            VoiceTimingIvE.setVisibility(View.GONE);
                            break;
                    }
                    voiceType = 30;
                    VoiceTimingIvD.setVisibility(View.VISIBLE);
                }
                ((NewsDetailActivity) context).setAudioProgress(30);
                break;
            case R.id.voice_never:
                // Unlike the timed rows, choosing off when it is already selected returns before
                // setAudioProgress, so a repeated 0 is never passed to the activity.
                if (voiceType == 0) {
                    return;
                }
                switch (voiceType) {
                    case 60:
                        VoiceTimingIvA.setVisibility(View.GONE);
                        break;
                    case 10:
                        VoiceTimingIvB.setVisibility(View.GONE);
                        break;
                    case 20:
                        VoiceTimingIvC.setVisibility(View.GONE);
                        break;
                    case 30:
                        VoiceTimingIvD.setVisibility(View.GONE);
                        break;
                }
                // Once voiceType is 0, a later pick of any timed row hides tick E through its case
                // 0 branch.
                voiceType = 0;
                VoiceTimingIvE.setVisibility(View.VISIBLE);
                ((NewsDetailActivity) context).setAudioProgress(0);
                break;
        }
    }

}
