/*
 * Bottom sheet for choosing a playback sleep timer of 10, 20, 30 or 60 minutes, or turning it off.
 * The choice lives in the static timingMinutes, which every instance shares, so a newly built
 * dialog marks the last choice; setTimingMinutes lets other code change that value. Each option
 * hides the previous choice's check mark, shows its own and asks the player manager to pause at
 * the current time plus the chosen span. The off option passes 0 instead of a future time.
 */
package com.hw.ov.xmly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * @描述 : 声音详情-定时选择框
 *
 */
public class XmlyAlbumDetailVoiceTimingDialog extends Dialog implements View.OnClickListener {

    private LinearLayout layout60;
    private ImageView check60;

    private LinearLayout layout30;
    private ImageView check30;

    private LinearLayout layout20;
    private ImageView check20;

    private LinearLayout layout10;
    private ImageView check10;

    private LinearLayout layoutCancel;
    private ImageView checkCancel;

    private TextView cancelButton;

    /**
     * Minutes of the active timer, where 0 means none; only 0, 10, 20, 30 and 60 have a check
     * mark, so any other value leaves every mark hidden.
     */
    private static int timingMinutes = 0;

    private Context context;

    /**
     * Changes only the remembered value; the marks of a dialog that is already built stay as they
     * are.
     */
    public static void setTimingMinutes(int minutes) {
        timingMinutes = minutes;
    }

    public XmlyAlbumDetailVoiceTimingDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_xmly_album_detail_voice_timing);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog to the full screen width, while the layout decides its height.
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);


        layout60 = (LinearLayout) findViewById(R.id.ll_60);
        check60 = (ImageView) findViewById(R.id.iv_60);

        layout30 = (LinearLayout) findViewById(R.id.ll_30);
        check30 = (ImageView) findViewById(R.id.iv_30);

        layout20 = (LinearLayout) findViewById(R.id.ll_20);
        check20 = (ImageView) findViewById(R.id.iv_20);

        layout10 = (LinearLayout) findViewById(R.id.ll_10);
        check10 = (ImageView) findViewById(R.id.iv_10);

        layoutCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        checkCancel = (ImageView) findViewById(R.id.iv_cancel);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);


        // Marks the remembered choice when the dialog is built.
        switch (timingMinutes) {
            case 0:
                checkCancel.setVisibility(View.VISIBLE);
                break;
            case 10:
                check10.setVisibility(View.VISIBLE);
                break;
            case 20:
                check20.setVisibility(View.VISIBLE);
                break;
            case 30:
                check30.setVisibility(View.VISIBLE);
                break;
            case 60:
                check60.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        layout60.setOnClickListener(this);
        layout30.setOnClickListener(this);
        layout20.setOnClickListener(this);
        layout10.setOnClickListener(this);
        layoutCancel.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Anchors the sheet to the bottom of the screen and applies the bottom-sheet animation
        // style.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.CustomBottomDialogAnim);

    }

    @Override
    public void onClick(View view) {

        // Every click closes the dialog before anything else runs, including the close button and
        // the off option when no timer is active.
        dismiss();
        switch (view.getId()) {
            case R.id.ll_60:

                // 重复选择同一项时只重新计时
                if (timingMinutes != 60) {
                    // Hides the mark of the option that was active; 60 has no case here because
                    // this branch is skipped when 60 was already chosen.
                    switch (timingMinutes) {
                        case 0:
                            checkCancel.setVisibility(View.GONE);
                            break;
                        case 10:
                            check10.setVisibility(View.GONE);
                            break;
                        case 20:
                            check20.setVisibility(View.GONE);
                            break;
                        case 30:
                            check30.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    // The remembered choice is updated, so later dialogs open with 60 marked.
                    timingMinutes = 60;
                    check60.setVisibility(View.VISIBLE);
                }

                // The argument is an absolute wall-clock time: for 60 minutes, 1000 * 60 * 60 =
                // 3,600,000 ms is added to the current time, and the int product fits easily
                // before it widens to long.
                XmPlayerManager.getInstance(context).pausePlayInMillis(System.currentTimeMillis() + 1000 * 60 * 60);


                break;

            case R.id.ll_30:
                if (timingMinutes != 30) {
                    // Same swap as in the 60 case, with 30 now being the value this switch skips.
                    switch (timingMinutes) {
                        case 0:
                            checkCancel.setVisibility(View.GONE);
                            break;
                        case 10:
                            check10.setVisibility(View.GONE);
                            break;
                        case 20:
                            check20.setVisibility(View.GONE);
                            break;
                        case 60:
                            check60.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    timingMinutes = 30;
                    check30.setVisibility(View.VISIBLE);
                }

                // For 30 minutes this adds 1,800,000 ms to the current time.
                XmPlayerManager.getInstance(context).pausePlayInMillis(System.currentTimeMillis() + 1000 * 60 * 30);

                break;

            case R.id.ll_20:

                if (timingMinutes != 20) {
                    // Hides the previous mark, skipping 20 for the same reason as above.
                    switch (timingMinutes) {
                        case 0:
                            checkCancel.setVisibility(View.GONE);
                            break;
                        case 10:
                            check10.setVisibility(View.GONE);
                            break;
                        case 30:
                            check30.setVisibility(View.GONE);
                            break;
                        case 60:
                            check60.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    timingMinutes = 20;
                    check20.setVisibility(View.VISIBLE);
                }

                // For 20 minutes this adds 1,200,000 ms.
                XmPlayerManager.getInstance(context).pausePlayInMillis(System.currentTimeMillis() + 1000 * 60 * 20);

                break;

            case R.id.ll_10:
                if (timingMinutes != 10) {
                    // Hides the previous mark, skipping 10.
                    switch (timingMinutes) {
                        case 0:
                            checkCancel.setVisibility(View.GONE);
                            break;
                        case 20:
                            check20.setVisibility(View.GONE);
                            break;
                        case 30:
                            check30.setVisibility(View.GONE);
                            break;
                        case 60:
                            check60.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    timingMinutes = 10;
                    check10.setVisibility(View.VISIBLE);
                }

                // For 10 minutes this adds 600,000 ms.
                XmPlayerManager.getInstance(context).pausePlayInMillis(System.currentTimeMillis() + 1000 * 60 * 10);

                break;

            case R.id.ll_cancel:

                // With no timer active there is nothing to clear, so the player is not called.
                if (timingMinutes == 0) {
                    return;
                }

                switch (timingMinutes) {
                    case 10:
                        check10.setVisibility(View.GONE);
                        break;
                    case 20:
                        check20.setVisibility(View.GONE);
                        break;
                    case 30:
                        check30.setVisibility(View.GONE);
                        break;
                    case 60:
                        check60.setVisibility(View.GONE);
                        break;
                    default:
                        break;

                }
                timingMinutes = 0;
                checkCancel.setVisibility(View.VISIBLE);

                // The off option passes 0 rather than a future time.
                XmPlayerManager.getInstance(context).pausePlayInMillis(0L);

                break;
            // The close button lands here; the dialog was already dismissed above.
            default:
                break;
        }
    }
}
