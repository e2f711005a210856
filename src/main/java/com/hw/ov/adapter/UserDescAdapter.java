/*
 * Lists users with an avatar, a VIP badge, a name, a description line, an action button and a
 * divider. The description shows the VIP text when present and otherwise the user's own
 * description. Tapping the button sends message 403 with the row position to the Handler given at
 * construction. Tapping elsewhere on the row opens that user's page by uid. What the button does
 * is decided by whoever handles the message, not here.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * 用户描述信息
 */
public class UserDescAdapter extends BaseAdapter {
    private Context context;
    private List<UserData> items;
    /**
     * Receives the 403 action-button message; the adapter only sends to it.
     */
    private Handler handler;

    public UserDescAdapter(Context context, List<UserData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and gives zero rows.
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserDescItemHolder userDescItemHolder;
        // A row is inflated only when none is recycled; otherwise the tagged holder saves the view
        // lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_desc, null);
            userDescItemHolder = new UserDescItemHolder();
            userDescItemHolder.icon = convertView.findViewById(R.id.icon);
            userDescItemHolder.vipIcon = convertView.findViewById(R.id.vip);
            userDescItemHolder.nameText = convertView.findViewById(R.id.name);
            userDescItemHolder.descText = convertView.findViewById(R.id.description);
            userDescItemHolder.actionButton = convertView.findViewById(R.id.actionButton);
            userDescItemHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(userDescItemHolder);
        } else {
            userDescItemHolder = (UserDescItemHolder) convertView.getTag();
        }

        final UserData data = items.get(position);
        ImageLoader.loadImage(context, data.getIcon(), userDescItemHolder.icon);
        VipBadgeUtils.loadVipIcon(context, data.getVip(), userDescItemHolder.vipIcon);
        userDescItemHolder.nameText.setText(data.getName());
        // A non-empty VIP description takes priority; both branches set the text, so a recycled
        // row never keeps another user's line.
        if (StringUtil.isEmpty(data.getVipDesc())) {
            userDescItemHolder.descText.setText(data.getDescription());
        } else {
            userDescItemHolder.descText.setText(data.getVipDesc());
        }
        // The listener is replaced on every bind, and position is final, so arg1 carries the index
        // into the list given at construction; tapping the third row sends 2.
        userDescItemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a pooled Message that already targets this handler.
                Message message = handler.obtainMessage();
                message.arg1 = position;
                message.what = 403;
                handler.sendMessage(message);
            }
        });
        // data is final, so the row opens the user it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context,data.getUid()));
            }
        });

        // Only the last row hides its divider; with 4 users, position 3 hides it.
        if (position == getCount() - 1) {
            userDescItemHolder.divider.setVisibility(View.GONE);
        } else {
            userDescItemHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class UserDescItemHolder {
        ImageView icon;
        ImageView vipIcon;
        TextView nameText;
        TextView descText;
        TextView actionButton;
        View divider;
    }
}
