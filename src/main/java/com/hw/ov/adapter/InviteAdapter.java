/*
 * Feeds a list whose first row is a header with the user's own invite code, an input for someone
 * else's code and a count text, followed by one row per invite record. The owner passes the record
 * list and a Handler at construction and may later call setInvite. When that InviteBean is set,
 * the header shows its code and count. Otherwise it falls back to a code stored in preferences
 * under a key built from the current user's uid. Submitting a non-empty code sends message 103
 * with the text to the Handler, and a long press on the code copies it to the clipboard.
 */
package com.hw.ov.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.bean.InviteBean;
import com.hw.ov.bean.InviteData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.UserSession;

import java.util.List;

/**
 * 邀请码及邀请记录适配器
 */
public class InviteAdapter extends BaseAdapter {
    private Context context;
    private List<InviteData> inviteList;
    /**
     * Receives the submit message built in the header; the adapter only sends to it.
     */
    private Handler handler;
    /**
     * Header data; it stays null until setInvite is called, and null selects the preferences
     * fallback in getView.
     */
    private InviteBean invite;

    public InviteAdapter(Context context, List<InviteData> inviteList, Handler handler) {
        this.context = context;
        this.inviteList = inviteList;
        this.handler = handler;
    }

    /**
     * Only stores the bean; the caller must refresh the list, for example with
     * notifyDataSetChanged, for the header to show it.
     */
    public void setInvite(InviteBean invite) {
        this.invite = invite;
    }

    @Override
    public int getCount() {
        // The count is the record list size plus one for the header, so a null or empty list still
        // yields the header alone; with 3 records it returns 4.
        if (null == inviteList) {
            return 1;
        }
        return inviteList.size() + 1;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0) and every other position is a record row (type 1),
        // matching the two types declared above.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        InviteItemHolder inviteItemHolder;
        // ListView offers a recycled view only of the same type, so the tagged holder already has
        // the fields that type needs.
        if (null == convertView) {
            inviteItemHolder = new InviteItemHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_header_invite, null);
                inviteItemHolder.banner = convertView.findViewById(R.id.banner);
                // The banner height is set in code from DensityUtils; the cast requires the
                // banner's parent in item_header_invite to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inviteItemHolder.banner.getLayoutParams();
                layoutParams.height = DensityUtils.getBannerHeight(context);
                inviteItemHolder.banner.setLayoutParams(layoutParams);
                inviteItemHolder.codeText = convertView.findViewById(R.id.codeText);
                inviteItemHolder.inviteInput = convertView.findViewById(R.id.inviteInput);
                inviteItemHolder.submitButton = convertView.findViewById(R.id.submitButton);
                inviteItemHolder.countText = convertView.findViewById(R.id.countText);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_invite, null);
                inviteItemHolder.remarkText = convertView.findViewById(R.id.remarkText);
                inviteItemHolder.timeText = convertView.findViewById(R.id.timeText);
                inviteItemHolder.divider = convertView.findViewById(R.id.divider);
            }
            convertView.setTag(inviteItemHolder);
        } else {
            inviteItemHolder = (InviteItemHolder) convertView.getTag();
        }

        if (type == 0) {
            final InviteItemHolder finalInviteItemHolder = inviteItemHolder;
            // The listener reads the input at click time, so it sends whatever was typed when the
            // button is pressed.
            inviteItemHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = finalInviteItemHolder.inviteInput.getText().toString();
                    // Empty input only shows a toast; no message goes to the Handler.
                    if (TextUtils.isEmpty(content)) {
                        ToastHelper.makeStringText(context, "不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Message message = new Message();
                    message.what = 103;
                    message.obj = content;
                    handler.sendMessage(message);
                }
            });
            final String codeCopy;
            // With a bean, its validity decides whether the input and button accept use, and an
            // invalid bean's message becomes the input hint. Without one, only the stored code is
            // shown and the enabled state is left as it was.
            if (null != invite) {
                codeCopy = invite.getCode();
                inviteItemHolder.countText.setText(invite.getCountStr());
                if (invite.isValid()) {
                    finalInviteItemHolder.inviteInput.setEnabled(true);
                    finalInviteItemHolder.submitButton.setEnabled(true);
                } else {
                    finalInviteItemHolder.inviteInput.setHint(invite.getMsg());
                    finalInviteItemHolder.inviteInput.setEnabled(false);
                    finalInviteItemHolder.submitButton.setEnabled(false);
                }
            } else {
                // The key is PrefKeys.inviteMy followed by the uid, so each user's stored code is
                // kept separately.
                codeCopy = OkmApplication.getPreferences().getString(PrefKeys.inviteMy + UserSession.getUserInfo().getUid());
            }
            inviteItemHolder.codeText.setText(codeCopy);
            // The listener captures codeCopy, so a long press copies the code shown at the last
            // bind; returning true consumes the long click.
            inviteItemHolder.codeText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(codeCopy);
                    ToastHelper.makeText(context, R.string.has_copied, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else if (type == 1) {
            // Record rows are shifted by one for the header: position 1 shows index 0, and with 3
            // records position 3 shows index 2.
            InviteData inviteInfo = inviteList.get(position - 1);
            inviteItemHolder.remarkText.setText(inviteInfo.getRemark());
            inviteItemHolder.timeText.setText(DateUtil.formatYmdHm(inviteInfo.getCreateTime()));
            // Only the last row hides its divider; with 3 records getCount is 4, so position 3
            // hides it.
            if (position == getCount() - 1) {
                inviteItemHolder.divider.setVisibility(View.GONE);
            } else {
                inviteItemHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Shared holder for both row types; only the fields of the inflated type are set and the
     * others stay null.
     */
    class InviteItemHolder {
        // header
        ImageView banner;
        TextView codeText;
        EditText inviteInput;
        TextView submitButton;
        TextView countText;
        // 内容
        TextView remarkText;
        TextView timeText;
        View divider;
    }

}
