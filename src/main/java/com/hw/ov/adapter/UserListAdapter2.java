/*
 * Shows a list of users that can have ads placed among them at fixed list positions. Each ad takes
 * the list slot equal to its position, so the list position and the user's index differ by the
 * number of ads before that slot. Rows are a user row (type 0) or an ad row (type 1), and each
 * kind has its own layout. A user row can highlight a search keyword, shows a follow button that
 * sends message 401 to the handler, and either returns the user's name to the calling activity
 * (mode 1) or opens the profile.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class UserListAdapter2 extends BaseAdapter {

    private Context context;
    private List<UserData> userList;
    private List<AdData> adList;
    private String keyword;
    /**
     * Only 1 changes behaviour: tapping a user returns the name instead of opening the profile.
     * The constructor without a mode leaves it 0.
     */
    private int mode;
    private boolean hideFollowButton;
    private Handler handler;

    public UserListAdapter2(Context context, List<UserData> userList, int mode, Handler handler) {
        this.context = context;
        this.userList = userList;
        this.mode = mode;
        this.handler = handler;
    }

    public UserListAdapter2(Context context, List<UserData> userList, Handler handler) {
        this.context = context;
        this.userList = userList;
        this.handler = handler;
    }

    // Ads occupy list slots, so skip the ones placed before this position
    private int toDataPosition(int position) {
        // Example: with ads at positions 2 and 5, list position 6 has two ads before it, so it
        // maps to user index 4.
        int dataPosition = position;
        if (adList != null && adList.size() > 0) {
            int count = 0;
            for (AdData adData : adList) {
                if (adData.getPosition() < position) {
                    count ++;
                }
            }
            dataPosition = dataPosition - count;
        }
        return dataPosition;
    }

    /**
     * Only stores the list. The row count and types change the next time the list asks for them.
     */
    public void setAdList(List<AdData> adList) {
        this.adList = adList;
    }

    public void setHideFollow(boolean hideFolloe) {
        this.hideFollowButton = hideFolloe;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Starts from the user count. Each ad then adds a slot if its position falls inside the
        // count so far.
        if (userList != null && userList.size() > 0) {
            count += userList.size();
        }
        if (adList != null && adList.size() > 0) {
            // The result depends on the order of the ads. With 3 users and ads at 1 then 3, the
            // count goes 3, then 4, then 5. In the order 3 then 1, the first check fails (3 < 3),
            // and the total is 4. An ad at or beyond the end is not counted.
            for (AdData adData : adList) {
                if (adData.getPosition() < count) {
                    count ++;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds of rows, matching the 0 and 1 returned by getItemViewType, so the list
        // recycles each kind separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (adList != null && adList.size() > 0) {
            for (AdData adData : adList) {
                // An ad whose position equals this list position turns the row into an ad row.
                // Every other row is a user row.
                if (adData.getPosition() == position) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        int type = getItemViewType(position);
        UserViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new UserViewHolder();
            // Only the fields for the row's kind are filled. The holder class serves both kinds,
            // so the other kind's fields stay null.
            if (type == 0) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
                viewHolder.iconView = contentView.findViewById(R.id.iv_item_user_icon);
                viewHolder.vipView = contentView.findViewById(R.id.iv_item_user_vip);
                viewHolder.subVipView = contentView.findViewById(R.id.iv_item_user_sub_vip);
                viewHolder.nameView = contentView.findViewById(R.id.tv_item_user_name);
                viewHolder.descView = contentView.findViewById(R.id.tv_item_user_desc);
                viewHolder.followButton = contentView.findViewById(R.id.tv_item_user_follow_button);
                viewHolder.divider = contentView.findViewById(R.id.view_item_user_divider);
            } else if (type == 1) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_user_ad, null);
                viewHolder.adContainer = contentView.findViewById(R.id.ll_item_user_ad_container);
            }
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) contentView.getTag();
        }
        if (type == 0) {
            // The user index, not the list position, is kept for the follow message so the
            // receiver can index userList directly.
            final int dataPosition = toDataPosition(position);
            final UserData user = userList.get(dataPosition);
            ImageLoader.loadAvatar(context, user.getIcon(), viewHolder.iconView);
            VipBadgeUtils.loadVipIcon(context, user.getVip(), viewHolder.vipView);
            VipBadgeUtils.setVipLevelIcon(context, user.getSubVip(), viewHolder.subVipView);
            if (StringUtil.isEmpty(keyword)) {
                viewHolder.nameView.setText(user.getName());
            } else {
                String name = user.getName();
                // Same highlighting as for locations: only the first match of the keyword in the
                // name is coloured with the main colour.
                int keywordBegin = name.indexOf(keyword);
                int keywordEnd = keywordBegin + keyword.length();
                if (keywordBegin != -1) {
                    int nameLength = name.length();
                    if (keywordEnd > nameLength) {
                        keywordEnd = nameLength;
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_main));
                    builder.setSpan(span, keywordBegin, keywordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.nameView.setText(builder);
                } else {
                    viewHolder.nameView.setText(name);
                }
            }
            // A non-empty VIP description takes precedence over the user's own description.
            if (StringUtil.isEmpty(user.getVipDesc())) {
                viewHolder.descView.setText(user.getDescription());
            } else {
                viewHolder.descView.setText(user.getVipDesc());
            }
            if (hideFollowButton) {
                viewHolder.followButton.setVisibility(View.GONE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                // Friend is checked before follow, so a user who is both gets the mutual-follow
                // label. Only a user who is neither gets the highlighted follow style.
                if (user.isFriend()) {
                    viewHolder.followButton.setText("互相关注");
                    viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_following_button_background));
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.txt_color_5c6166));
                } else if (user.isFollow()) {
                    viewHolder.followButton.setText("已关注");
                    viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_following_button_background));
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.txt_color_5c6166));
                } else {
                    viewHolder.followButton.setText("关注");
                    viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_follow_button_background));
                    viewHolder.followButton.setTextColor(context.getResources().getColor(com.aliyun.demo.R.color.white));
                }
                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否登录，如果没有登录，跳到登录页面
                        if (!UserSession.isLogin()) {
                            UserSession.startLoginActivity(context);
                            return;
                        }
                        // Message 401 carries the user index in arg1.
                        Message msg = handler.obtainMessage();
                        msg.arg1 = dataPosition;
                        msg.what = 401;
                        handler.sendMessage(msg);
                    }
                });
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 1, the cast means the context must be an Activity. The name is
                    // returned under the extra "UserData.name" with RESULT_OK, and the activity
                    // finishes.
                    if (mode == 1) {
                        Intent data = new Intent();
                        data.putExtra("UserData.name", user.getName());
                        ((Activity) context).setResult(Activity.RESULT_OK, data);
                        ((Activity) context).finish();
                    } else {
                        context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
                    }
                }
            });
            // The user index is compared with the last list position. With 3 users and no ads, the
            // last user has index 2, which equals 3 − 1, so its divider is hidden.
            if (dataPosition == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            AdData needUseAd = null;
            // Finds the first ad placed at exactly this list position. If none is found, the row
            // keeps whatever its container already holds.
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i).getPosition() == position) {
                    needUseAd = adList.get(i);
                    break;
                }
            }
            if (needUseAd != null) {
                NativeExpressADView adView = needUseAd.getNativeExpressADView();
                // If the container already shows this ad's view, the row is returned without
                // removing or rendering the ad again.
                if (viewHolder.adContainer.getChildCount() > 0
                        && viewHolder.adContainer.getChildAt(0) == adView) {
                    return contentView;
                }
                if (viewHolder.adContainer.getChildCount() > 0) {
                    viewHolder.adContainer.removeAllViews();
                }
                // An ad view that still sits in another row's container is detached first, because
                // Android does not allow a view to be added to a second parent.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                viewHolder.adContainer.addView(adView);
                // The ad is rendered only after it is attached to this row's container.
                adView.render();
            }
            return contentView;
        }
        return contentView;
    }

    /**
     * One holder type is shared by user rows and ad rows. The last field is used only by ad rows,
     * and the others only by user rows.
     */
    class UserViewHolder {
        ImageView iconView;
        ImageView vipView;
        ImageView subVipView;
        TextView nameView;
        TextView descView;
        TextView followButton;
        View divider;
        LinearLayout adContainer;
    }
}
