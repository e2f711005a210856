/*
 * Bottom share sheet whose actions are carried out by the hosting Context rather than by the
 * dialog itself. Each handler dismisses the sheet, then calls the matching method on whichever of
 * three base share activity types the context is, and does nothing if it is none of them. The
 * share, reward and input entries first require a logged-in session and otherwise start login
 * instead. Callers configure the sheet through setItemInfo, setChannel and setRewardState before
 * show(), which hides the reward row when no item id was set and scrolls the option row back to
 * its first item.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.adapter.IconMenuAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.lang.reflect.Method;

public class ShareDialog extends Dialog {

    /**
     * Kept as the target of every action: the instanceof chains in the listeners pick the host
     * method from its runtime type. It is also used to launch the login screen.
     */
    private Context context;
    private LinearLayout rewardLayout;
    private TextView shareButton;
    private EditText inputField;

    private ImageView coverImage;
    private TextView titleView;

    private RecyclerView optionsList;
    private IconMenuAdapter optionAdapter;

    private TextView cancelView;

    /**
     * itemId is only tested against 0 in show(). channel and balance together decide how list
     * positions map to actions.
     */
    private long itemId;
    private String channel;
    private long balance;

    public ShareDialog(Context context) {
        super(context, R.style.AppDialog);

        setContentView(R.layout.dialog_share);
        // Tapping outside the sheet closes it without any action.
        this.setCanceledOnTouchOutside(true);
        this.context = context;

        // initViews must run first because it creates optionAdapter and finds the views that
        // bindListeners attaches to, which would otherwise still be null.
        initViews();
        bindListeners();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AppDialogAnimation);
    }

    private void bindListeners() {
        // Dismiss comes before the login check, so the sheet closes whether the action proceeds or
        // the login screen opens.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).openForward();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).forwardNews();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).openForward();
                }
            }
        });
        // Needs login like the share button; a logged-in tap asks the host to open its reward
        // dialog.
        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).showRewardDialog();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).onRewardClick();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).showRewardDialog();
                }
            }
        });
        // The input field is treated as a button: with the soft keyboard disabled in initViews, a
        // tap runs the same reward path as the reward row.
        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                if (context instanceof BaseShareActivity) {
                    ((BaseShareActivity) context).showRewardDialog();
                } else if (context instanceof BaseShareFragmentActivity) {
                    ((BaseShareFragmentActivity) context).onRewardClick();
                } else if (context instanceof BaseShareAppCompatActivity) {
                    ((BaseShareAppCompatActivity) context).showRewardDialog();
                }
            }
        });
        optionAdapter.setOnItemClickListener(new IconMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();

                // an extra leading item is shown when a channel or a balance is set
                int nativePosition;
                // For example, with channel empty and balance 0, position 0 maps to case 0 (WeChat
                // with 0). With a channel set, position 0 maps to -1 and position 1 maps to case
                // 0.
                if (StringUtil.isEmpty(channel) && balance <= 0) {
                    nativePosition = position;
                } else {
                    nativePosition = position - 1;
                }
                // Any other value, such as 10 or above, matches no case, and the tap only
                // dismisses the sheet.
                switch (nativePosition) {
                    case -1: {
                        // A non-empty channel takes priority over a positive balance for the
                        // leading item. The balance action exists only on
                        // BaseShareAppCompatActivity hosts.
                        if (!StringUtil.isEmpty(channel)) {
                            if (context instanceof BaseShareActivity) {
                                ((BaseShareActivity) context).sharePoster();
                            } else if (context instanceof BaseShareFragmentActivity) {
                                ((BaseShareFragmentActivity) context).openPosterShare();
                            } else if (context instanceof BaseShareAppCompatActivity) {
                                ((BaseShareAppCompatActivity) context).showPosterShare();
                            }
                        } else if (balance > 0) {
                            if (context instanceof BaseShareAppCompatActivity) {
                                ((BaseShareAppCompatActivity) context).onBalanceClick();
                            }
                        }
                        break;
                    }
                    // Cases 0 and 1 call the same host method and differ only in the int passed
                    // through.
                    case 0: {
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareWebpageToWeixin(0);
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareWebToWeChat(0);
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareWebpageToWeChat(0);
                        }
                        break;
                    }
                    case 1: {
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareWebpageToWeixin(1);
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareWebToWeChat(1);
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareWebpageToWeChat(1);
                        }
                        break;
                    }
                    case 2:
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareQQFriend();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareWebToQq();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareWebpageToQq();
                        }
                        break;
                    case 3: {
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareQzone();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareWebToQzone();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareWebpageToQzone();
                        }
                        break;
                    }
                    case 4: {
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareWeiboWeb();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareWebToWeibo();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareTextAndWebpageToWeibo();
                        }
                        break;
                    }
                    // Cases 5 to 7 copy the link, open in a browser and share as text, each under
                    // a host-specific method name.
                    case 5:
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).copyLink();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).copyLink();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).copyShareLink();
                        }
                        break;
                    case 6:
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).openInBrowser();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).openInBrowser();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).openInBrowser();
                        }
                        break;
                    case 7:
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).shareBySystem();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).shareText();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).shareAsText();
                        }
                        break;
                    // On a BaseShareFragmentActivity host this calls the ad report method, while
                    // the other two host types use showReportDialog.
                    case 8:
                        if (context instanceof BaseShareActivity) {
                            ((BaseShareActivity) context).showReportDialog();
                        } else if (context instanceof BaseShareFragmentActivity) {
                            ((BaseShareFragmentActivity) context).showReportAdDialog();
                        } else if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).showReportDialog();
                        }
                        break;
                    case 9:
                        // Only BaseShareAppCompatActivity hosts handle this position; with any
                        // other host the tap just closes the sheet.
                        if (context instanceof BaseShareAppCompatActivity) {
                            ((BaseShareAppCompatActivity) context).showMoreDialog(0);
                        }
                        break;
                }
            }
        });
        // Cancel only dismisses and posts nothing to the host.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initViews() {
        rewardLayout = findViewById(R.id.ll_reward);
        shareButton = findViewById(R.id.tv_share);
        inputField = findViewById(R.id.et_comment);
        // Called right after inputField is found, since disableSoftInput works on that field.
        disableSoftInput();

        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);

        optionsList = findViewById(R.id.rv_options);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the options out as one row that scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        optionsList.setLayoutManager(layoutManager);
        optionAdapter = new IconMenuAdapter(context);
        optionsList.setAdapter(optionAdapter);

        cancelView = findViewById(R.id.tv_share_cancel);
    }

    /**
     * Calls setShowSoftInputOnFocus(false) on inputField through reflection, so focusing the field
     * does not raise the on-screen keyboard. getMethod also finds this public method when it is
     * inherited from TextView. Any failure, for instance if the method cannot be found, is printed
     * and ignored, and the keyboard behaviour stays unchanged.
     */
    public void disableSoftInput() {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(inputField, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores itemId for show() and fills the header. An empty logo hides the cover instead of
     * loading it, and the null checks skip any header view that findViewById did not find.
     */
    public void setItemInfo(long itemId, String logo, String title) {
        this.itemId = itemId;
        if (coverImage != null) {
            if (StringUtil.isEmpty(logo)) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(logo, coverImage);
            }
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Besides refreshing the adapter's entries for the keyword, a non-empty stored channel shifts
     * list positions by one and routes the leading item to poster sharing.
     */
    public void setChannel(String channel) {
        this.channel = channel;
        optionAdapter.refreshByKeyword(channel);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * hasReward goes only to the adapter's setShowAll. balance is kept for the listener, where a
     * positive value shifts positions by one and, without a channel, makes the leading item the
     * balance action.
     */
    public void setRewardState(boolean hasReward, long balance) {
        this.balance = balance;
        optionAdapter.setShowAll(hasReward);
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the reward row is reset on every showing from the current
        // itemId.
        if (itemId == 0) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
        }
        // scrollToPosition(0) returns the option row to its start, so scrolling from an earlier
        // showing does not carry over.
        optionsList.scrollToPosition(0);
    }
}
