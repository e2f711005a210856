/*
 * Shows a bottom sheet where the user picks one of four poster templates for a spot, previews it
 * and hands sharing off to the hosting activity. Clicking an option runs selectOption, which
 * clears the old highlight, tints and checks the new option, stores selectedIndex, and loads the
 * preview from baseUrl plus that option's template id. It also tells the host which index was
 * chosen. setBaseUrl provides the prefix and the option thumbnails after construction and reloads
 * the preview for the current selection. Each share action dismisses the dialog and calls the
 * matching method on whichever of three host activity types the context is.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class SharePosterSpotDialog extends Dialog {

    /**
     * Index of the highlighted option, 0 to 3. It starts at 0 and selects the typeIds entry for
     * the preview url.
     */
    private int selectedIndex;
    // Template ids appended to the base url, one per selectable option
    private static int[] typeIds = new int[]{1, 2, 3, 4};

    /**
     * Preview image, swapped with progressBar by the loading listener while a poster downloads.
     */
    private ImageView posterView;

    /**
     * Each option has a clickable layout, an icon that is tinted while selected, and a check mark
     * shown only for the selected option. The digit in the name is the index given to
     * selectOption.
     */
    private RelativeLayout option0Layout;
    private ImageView option0Icon;
    private ImageView option0Check;

    private RelativeLayout option1Layout;
    private ImageView option1Icon;
    private ImageView option1Check;

    private RelativeLayout option2Layout;
    private ImageView option2Icon;
    private ImageView option2Check;

    private RelativeLayout option3Layout;
    private ImageView option3Icon;
    private ImageView option3Check;

    /**
     * Share targets: 0 and 1 call the host's WeChat method with 0 or 1, 2 calls QQ and 3 calls
     * Weibo.
     */
    private LinearLayout actionLayout0;
    private LinearLayout actionLayout1;
    private LinearLayout actionLayout2;
    private LinearLayout actionLayout3;
    private TextView cancelView;
    private ProgressBar progressBar;

    /**
     * Used for resources and for calls back into the host activity. The instanceof checks on it
     * choose which host API is used.
     */
    private Context context;
    /**
     * Prefix to which a typeIds value is appended directly, with no separator added.
     */
    private String baseUrl;

    public SharePosterSpotDialog(Context context) {
        super(context, R.style.ShareUserDialog);
        setContentView(R.layout.dialog_share_spot);
        setCanceledOnTouchOutside(true);
        this.context = context;
        // Binding must come before setListeners, which attaches handlers and selects option 0.
        // imageLoadListener is already set because field initializers run before the constructor
        // body.
        bindViews();
        setListeners();
        // Makes the window full screen width and docks it at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ShareUserDialogAnimation);
    }

    // On the initial call there is no previous selection to clear
    private void selectOption(int index, boolean init) {
        if (!init) {
            // Re-clicking the selected option returns early, with no reload and no host call.
            if (selectedIndex == index) {
                return;
            }
            // Removes the highlight from the previous option before marking the new one.
            switch (selectedIndex) {
                case 0:
                    option0Icon.setColorFilter(null);
                    option0Check.setVisibility(View.GONE);
                    break;
                case 1:
                    option1Icon.setColorFilter(null);
                    option1Check.setVisibility(View.GONE);
                    break;
                case 2:
                    option2Icon.setColorFilter(null);
                    option2Check.setVisibility(View.GONE);
                    break;
                case 3:
                    option3Icon.setColorFilter(null);
                    option3Check.setVisibility(View.GONE);
                    break;
            }
        }

        // Only indexes 0 to 3 are handled, matching the four entries in typeIds.
        switch (index) {
            case 0:
                option0Icon.setColorFilter(context.getResources().getColor(R.color.theme_green));
                option0Check.setVisibility(View.VISIBLE);
                break;
            case 1:
                option1Icon.setColorFilter(context.getResources().getColor(R.color.theme_green));
                option1Check.setVisibility(View.VISIBLE);
                break;
            case 2:
                option2Icon.setColorFilter(context.getResources().getColor(R.color.theme_green));
                option2Check.setVisibility(View.VISIBLE);
                break;
            case 3:
                option3Icon.setColorFilter(context.getResources().getColor(R.color.theme_green));
                option3Check.setVisibility(View.VISIBLE);
                break;
        }

        // The index is stored before loading so that setBaseUrl later reloads the same option.
        // Here each index i maps to template id i + 1; for example, index 2 loads baseUrl followed
        // by 3.
        selectedIndex = index;
        ImageLoader.loadImage(baseUrl + typeIds[index], posterView, imageLoadListener);

        // Tells the host the chosen index. Only the first matching host type is called, and any
        // other context receives nothing.
        if (context instanceof BaseShareActivity) {
            ((BaseShareActivity) context).setPosterIndex(index);
        } else if (context instanceof BaseShareFragmentActivity) {
            ((BaseShareFragmentActivity) context).setPosterIndex(index);
        } else if (context instanceof BaseShareAppCompatActivity) {
            ((BaseShareAppCompatActivity) context).setPosterIndex(index);
        }
    }

    /**
     * Returns the shared static array itself, so a poster index can be mapped to its template id
     * elsewhere. Changes to it affect every instance.
     */
    public static int[] getTypeIds() {
        return typeIds;
    }

    private void setListeners() {
        // Each option passes its own fixed index with init false, so the old selection is cleared.
        option0Layout.setOnClickListener(view -> selectOption(0, false));

        option1Layout.setOnClickListener(view -> selectOption(1, false));

        option2Layout.setOnClickListener(view -> selectOption(2, false));

        option3Layout.setOnClickListener(view -> selectOption(3, false));

        // Dismisses, then delegates. Each host type uses its own method name for the same WeChat
        // action.
        actionLayout0.setOnClickListener(v -> {
            SharePosterSpotDialog.this.dismiss();
            if (context instanceof BaseShareActivity) {
                ((BaseShareActivity) context).sharePosterToWeixin(0);
            } else if (context instanceof BaseShareFragmentActivity) {
                ((BaseShareFragmentActivity) context).shareImageToWeChat(0);
            } else if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).sharePosterToWeChat(0);
            }
        });

        // Like action 0, but passes 1 to the WeChat method.
        actionLayout1.setOnClickListener(v -> {
            SharePosterSpotDialog.this.dismiss();
            if (context instanceof BaseShareActivity) {
                ((BaseShareActivity) context).sharePosterToWeixin(1);
            } else if (context instanceof BaseShareFragmentActivity) {
                ((BaseShareFragmentActivity) context).shareImageToWeChat(1);
            } else if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).sharePosterToWeChat(1);
            }
        });

        // QQ share, with no argument on any host type.
        actionLayout2.setOnClickListener(view -> {
            SharePosterSpotDialog.this.dismiss();
            if (context instanceof BaseShareActivity) {
                ((BaseShareActivity) context).shareQQLocalImage();
            } else if (context instanceof BaseShareFragmentActivity) {
                ((BaseShareFragmentActivity) context).shareImageToQq();
            } else if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).sharePosterToQq();
            }
        });

        // Weibo share, with no argument on any host type.
        actionLayout3.setOnClickListener(view -> {
            SharePosterSpotDialog.this.dismiss();
            if (context instanceof BaseShareActivity) {
                ((BaseShareActivity) context).shareWeiboImage();
            } else if (context instanceof BaseShareFragmentActivity) {
                ((BaseShareFragmentActivity) context).shareImageToWeibo();
            } else if (context instanceof BaseShareAppCompatActivity) {
                ((BaseShareAppCompatActivity) context).sharePosterToWeibo();
            }
        });

        // Cancel only dismisses the dialog.
        cancelView.setOnClickListener(v -> SharePosterSpotDialog.this.dismiss());

        // Marks option 0 at creation. This call also loads a preview and reports index 0 while
        // baseUrl is not yet set; setBaseUrl loads the preview again afterwards.
        selectOption(0, true);
    }

    /**
     * Every id must exist in dialog_share_spot with the view type cast to here.
     */
    private void bindViews() {
        posterView = (ImageView) findViewById(R.id.iv_poster);
        option0Layout = (RelativeLayout) findViewById(R.id.rl_option_0);
        option0Icon = (ImageView) findViewById(R.id.iv_option_0);
        option0Check = (ImageView) findViewById(R.id.iv_option_0_check);
        option1Layout = (RelativeLayout) findViewById(R.id.rl_option_1);
        option1Icon = (ImageView) findViewById(R.id.iv_option_1);
        option1Check = (ImageView) findViewById(R.id.iv_option_1_check);
        option2Layout = (RelativeLayout) findViewById(R.id.rl_option_2);
        option2Icon = (ImageView) findViewById(R.id.iv_option_2);
        option2Check = (ImageView) findViewById(R.id.iv_option_2_check);
        option3Layout = (RelativeLayout) findViewById(R.id.rl_option_3);
        option3Icon = (ImageView) findViewById(R.id.iv_option_3);
        option3Check = (ImageView) findViewById(R.id.iv_option_3_check);
        actionLayout0 = (LinearLayout) findViewById(R.id.ll_share_action_0);
        actionLayout1 = (LinearLayout) findViewById(R.id.ll_share_action_1);
        actionLayout2 = (LinearLayout) findViewById(R.id.ll_share_action_2);
        actionLayout3 = (LinearLayout) findViewById(R.id.ll_share_action_3);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);
    }

    /**
     * Sets the prefix and the four thumbnails, then reloads the preview for whichever option is
     * currently selected.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Thumbnails are set in option order, pairing with typeIds entries 1 to 4.
        option0Icon.setImageResource(R.drawable.drawable_poster_spot_background_simple);
        option1Icon.setImageResource(R.drawable.drawable_poster_spot_background_classic);
        option2Icon.setImageResource(R.drawable.drawable_poster_spot_background_zeiss);
        option3Icon.setImageResource(R.drawable.drawable_poster_spot_background_celestion);
        ImageLoader.loadImage(baseUrl + typeIds[selectedIndex], posterView, imageLoadListener);
    }

    /**
     * One listener serves every load in this dialog. Its view is the posterView passed to
     * loadImage, and progressBar is shown or hidden opposite to it.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Failure restores the poster view and hides the bar, the same as completion.
            progressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            // The poster is hidden while loading and shown again on completion or failure.
            // Cancellation does nothing, so the progress bar stays visible after it.
            progressBar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Hides the bar and shows the poster once the bitmap is set.
            progressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };
}
