/*
 * Binds a list of topics to five row kinds. The topic ids "-1" and "-2" mark two header rows. The
 * other kinds are a plain topic row, a two-option vote row with a proportional bar, and a
 * multi-option row drawn by VoteView. getItemViewType picks the kind, and getView inflates the
 * matching layout, fills a shared ViewHolder and attaches click listeners. Votes are not applied
 * here: taps post Messages to the Handler given to the constructor, with what 210 to cast or
 * change a vote and 211 to cancel one, arg1 holding the option index and arg2 the row position. A
 * vote's anim flag is set when a change is confirmed and cleared by the next bind that highlights
 * the voted option.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteView;
import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    /**
     * Used for inflating, resources and starting activities. In pick mode it is cast to Activity
     * to return a result, so in that mode it must be an Activity.
     */
    Context context;

    /**
     * When 1, tapping a plain topic row returns its id and title as the activity result instead of
     * opening the topic.
     */
    private int pickMode;
    private List<TopicData> topics;

    /**
     * Receives every vote action as a Message. Apart from the anim flag and the VoteView display,
     * the adapter does not change vote state itself.
     */
    Handler handler;

    /**
     * When non-empty, the first occurrence of this text in a plain row's formatted title is
     * coloured red.
     */
    private String keyword;

    public TopicListAdapter(Context context, List<TopicData> topics, int pickMode, Handler handler) {
        this.context = context;
        this.topics = topics;
        this.pickMode = pickMode;
        this.handler = handler;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        if (topics == null) {
            return 0;
        }

        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 through 4), so recycled views are only
        // handed back to rows of the same kind.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel ids are checked first, so header rows are never treated as vote rows even
        // if they carry a vote. For example, id "7" with vote type 1 gives 1, id "7" with vote
        // type 3 gives 2, and id "7" with no vote gives 0.
        if (topics.get(position).getTopicId().equals("-1")) {
            return 3;
        } else if (topics.get(position).getTopicId().equals("-2")) {
            return 4;
        } else if (topics.get(position).getVote() != null) {
            if (topics.get(position).getVote().getVoteType() == 1) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The type is computed before inflation because it selects both the layout and which
        // holder fields get bound. A reused view came from a row of the same type, so its holder
        // already has those fields.
        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Header rows inflate a layout and bind no data to it.
            if (type == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_section2_item, null);
            } else if (type == 4) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_section1_item, null);
            } else if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.meta = (TextView) convertView.findViewById(R.id.meta);
                holder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                holder.statusBadge = (TextView) convertView.findViewById(R.id.status_badge);
                holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_vote_item, null);

                holder.voteBar = convertView.findViewById(R.id.vote_bar);
                holder.leftCount = (TextView) convertView.findViewById(R.id.left_count);
                holder.rightCount = (TextView) convertView.findViewById(R.id.right_count);
                holder.leftTitle = (TextView) convertView.findViewById(R.id.left_title);
                holder.leftCheck = (ImageView) convertView.findViewById(R.id.left_check);
                holder.rightTitle = (TextView) convertView.findViewById(R.id.right_title);
                holder.rightCheck = (ImageView) convertView.findViewById(R.id.right_check);

                holder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
                holder.meta = (TextView) convertView.findViewById(R.id.meta);
            } else if (type == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_vote_item2, null);

                holder.voteView = (VoteView) convertView.findViewById(R.id.vote_view);

                holder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
                holder.meta = (TextView) convertView.findViewById(R.id.meta);
            }
            // Title is looked up for every kind, including header rows, after the type-specific
            // fields.
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TopicData topic = topics.get(position);
        // Header rows return here with no data and no click listener.
        if (type == 3 || type == 4) {
            return convertView;
        } else if (type == 0) {
            ImageLoader.loadImage(context, topic.getIcon(), holder.icon, 4);

            if (StringUtil.isEmpty(keyword)) {
                holder.title.setText(String.format(context.getString(R.string.topic_title), topic.getTitle()));
            } else {
                String title = String.format(context.getString(R.string.topic_title), topic.getTitle());
                // The search runs on the formatted string, so text added by the topic_title format
                // can also match. If the formatted title were "summer trip" with keyword "trip",
                // index is 7 and end is 11, so characters 7 to 10 turn red. A keyword not found
                // leaves index -1 and plain text.
                int index = title.indexOf(keyword);
                int end = index + keyword.length();
                if (index != -1) {
                    int length = title.length();
                    // Limits the span end to the title length before setSpan is called.
                    if (end > length) {
                        end = length;
                    }
                    SpannableStringBuilder  spanText = new SpannableStringBuilder(title);
                    // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also be
                    // coloured, while text inserted at its start would not.
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red)),
                            index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.title.setText(spanText);
                } else {
                    holder.title.setText(title);
                }
            }
            holder.meta.setText(String.format(context.getString(R.string.topic_meta), topic.getVcStr()));
            holder.joinCount.setText(String.format(context.getString(R.string.join_count), topic.getJoinCount()));

            // Status 1 shows the badge and hides the text. Otherwise the text is shown, with -1
            // and 0 each setting their own string.
            if (topic.getStatus() == 1) {
                holder.statusBadge.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.statusBadge.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);

                if (topic.getStatus() == -1) {
                    holder.statusText.setText(R.string.topic_notstart);
                } else if (topic.getStatus() == 0) {
                    holder.statusText.setText(R.string.topic_finish);
                }
            }

            // The listener is replaced on every bind so a recycled view acts on the topic it now
            // shows, not on the one it last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pick mode the id and title go back as extras keyed "TopicData.topicId"
                    // and "TopicData.title", and the activity finishes. Outside pick mode only
                    // status-1 topics open the detail screen; others show a toast.
                    if (pickMode == 1) {
                        Intent i = new Intent();
                        i.putExtra("TopicData.topicId", topic.getTopicId());
                        i.putExtra("TopicData.title", topic.getTitle());
                        ((Activity) context).setResult(Activity.RESULT_OK, i);
                        ((Activity) context).finish();
                    } else {
                        if (topic.getStatus() == 1) {
                            context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
                        } else {
                            ToastHelper.makeText(context, R.string.topic_inactive, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Vote rows show the raw title without the topic_title format, and their join count
            // comes from the vote's count rather than the topic's.
            holder.title.setText(topic.getTitle());
            holder.joinCount.setText(String.format(context.getString(R.string.join_count), topic.getVote().getVoteCount()));
            // Times are compared in seconds since the epoch, so the vote's start and end times
            // must be epoch seconds. The three branches cover before start, after end, and a
            // running vote whose label includes a countdown to the end.
            if (System.currentTimeMillis() / 1000 < topic.getVote().getStartTime()) {
                holder.timeText.setText("未开始");
            } else if (System.currentTimeMillis() / 1000 > topic.getVote().getEndTime()) {
                holder.timeText.setText("已结束");
            } else {
                holder.timeText.setText("还有" + DateUtil.formatCountdown(topic.getVote().getEndTime()) + "结束");
            }
            holder.meta.setText(String.format(context.getString(R.string.topic_meta), topic.getVcStr()));
            // Vote rows ignore pickMode: a tap opens the detail screen for status-1 topics and
            // shows a toast otherwise.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topic.getStatus() == 1) {
                        context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
                    } else {
                        ToastHelper.makeText(context, R.string.topic_inactive, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (type == 1) {
                // Example: a 1080 px screen with 30 dp equal to 90 px gives a maxWidth of 990.
                int maxWidth = DensityUtils.getScreenWidth(context);
                maxWidth = maxWidth - DensityUtils.dp2px(context, 30);
                // Two-option rows read vote items 0 and 1 directly, so the vote must have at least
                // two items. Item 0 is the left side.
                int leftCount = topic.getVote().getVoteItem().get(0).getItemCount();
                int allCount = topic.getVote().getVoteCount();
                int leftWidth;
                // With no votes at all, the bar takes half the width (495 for a maxWidth of 990).
                if (allCount == 0) {
                    leftWidth = maxWidth / 2;
                } else {
                    // Keeps the left bar between one tenth and nine tenths of the width. With a
                    // maxWidth of 990: 5 of 20 votes gives 5*990/20 = 247, 1 of 20 gives 99, and
                    // 19 of 20 gives 891.
                    double radio = (float) leftCount / (float) allCount;
                    if (radio < 0.1) {
                        leftWidth = maxWidth / 10;
                    } else if (radio > 0.9) {
                        // Divides before multiplying, so the result is truncated first: 990/10 =
                        // 99, then 99*9 = 891.
                        leftWidth = maxWidth / 10 * 9;
                    } else {
                        leftWidth = leftCount * maxWidth / allCount;
                    }
                }
                // The cast requires voteBar's parent in the vote layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.voteBar.getLayoutParams();
                params.width = leftWidth;
                holder.voteBar.setLayoutParams(params);

                holder.leftCount.setText(topic.getVote().getVoteItem().get(0).getItemCount() + "人");
                holder.rightCount.setText(topic.getVote().getVoteItem().get(1).getItemCount() + "人");
                holder.leftTitle.setText(topic.getVote().getVoteItem().get(0).getItemTitle());
                holder.rightTitle.setText(topic.getVote().getVoteItem().get(1).getItemTitle());

                // Before the start time both checks are unchecked, and their listeners are cleared
                // so a recycled row from a running vote cannot send a vote.
                if (System.currentTimeMillis() / 1000 < topic.getVote().getStartTime()) {
                    holder.leftCheck.setImageResource(R.drawable.icon_circle_unchecked);
                    holder.rightCheck.setImageResource(R.drawable.icon_circle_unchecked);

                    holder.leftCheck.setOnClickListener(null);
                    holder.rightCheck.setOnClickListener(null);
                } else if (System.currentTimeMillis() / 1000 > topic.getVote().getEndTime()) {
                    if (topic.getVote().getVoteItem().get(0).isVote()) {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_checked);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_unchecked);
                    } else if (topic.getVote().getVoteItem().get(1).isVote()) {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_unchecked);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_checked);
                    } else {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_unchecked);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_unchecked);
                    }

                    holder.leftCheck.setOnClickListener(null);
                    holder.rightCheck.setOnClickListener(null);
                } else {
                    // While running, a row with no vote yet uses the red unchecked icons on both
                    // sides.
                    if (topic.getVote().getVoteItem().get(0).isVote()) {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_checked);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_unchecked);
                    } else if (topic.getVote().getVoteItem().get(1).isVote()) {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_unchecked);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_checked);
                    } else {
                        holder.leftCheck.setImageResource(R.drawable.icon_circle_unchecked_red);
                        holder.rightCheck.setImageResource(R.drawable.icon_circle_unchecked_red);
                    }

                    // Does nothing when item 0 is already voted. Otherwise, on an active topic, it
                    // posts 210 with arg1 0; the right check does the same with arg1 1.
                    holder.leftCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topic.getStatus() != 1) {
                                ToastHelper.makeText(context, R.string.topic_inactive, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (topic.getVote().getVoteItem().get(0).isVote()) {
                                return;
                            }

                            Message message = new Message();
                            message.arg1 = 0;
                            // position is the final parameter captured at bind time.
                            message.arg2 = position;
                            message.what = 210;
                            handler.sendMessage(message);
                        }
                    });
                    holder.rightCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topic.getStatus() != 1) {
                                ToastHelper.makeText(context, R.string.topic_inactive, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (topic.getVote().getVoteItem().get(1).isVote()) {
                                return;
                            }

                            Message message = new Message();
                            message.arg1 = 1;
                            message.arg2 = position;
                            message.what = 210;
                            handler.sendMessage(message);
                        }
                    });
                }
            } else if (type == 2) {
                // LinkedHashMap keeps item order, so VoteView child i matches vote item i. Items
                // with the same title collapse into one entry that keeps the first one's position
                // and the last one's count.
                LinkedHashMap<String, Integer> voteMap = new LinkedHashMap<>();
                for (VoteItemData voteItemData : topic.getVote().getVoteItem()) {
                    voteMap.put(voteItemData.getItemTitle(), voteItemData.getItemCount());
                }
                holder.voteView.setVoteData(voteMap);
                holder.voteView.setAnimationRate(600);

                // Before the start time taps are disabled. After the end time the result is shown
                // and taps are disabled.
                if (System.currentTimeMillis() / 1000 < topic.getVote().getStartTime()) {
                    holder.voteView.setVoteListener(null);
                } else if (System.currentTimeMillis() / 1000 > topic.getVote().getEndTime()) {
                    holder.voteView.showResult();
                    holder.voteView.setVoteListener(null);
                } else {
                    // Index of the first item the user voted for, or -1 if there is none.
                    int voteItem = -1;
                    for (int i = 0; i < topic.getVote().getVoteItem().size(); i++) {
                        if (topic.getVote().getVoteItem().get(i).isVote()) {
                            voteItem = i;
                            break;
                        }
                    }
                    if (voteItem != -1) {
                        // The flag is consumed once: it is cleared here, so only the first bind
                        // after a confirmed change passes true as the last highlightItem argument,
                        // and later binds pass false.
                        if (topic.getVote().isAnim()) {
                            topic.getVote().setAnim(false);
                            holder.voteView.highlightItem(holder.voteView.getChildAt(voteItem), true, true);
                        } else {
                            holder.voteView.highlightItem(holder.voteView.getChildAt(voteItem), true, false);
                        }
                    }

                    // A new listener on each bind captures the voted index and position seen at
                    // that bind.
                    holder.voteView.setVoteListener(new VoteClickListener(voteItem, holder, position, topic));
                }
            }
        }
        return convertView;
    }

    /**
     * Decides what a tap on a VoteView option does, based on the voted index captured when the row
     * was bound.
     */
    class VoteClickListener implements VoteSelectListener {
        final int votedIndex;
        final ViewHolder holder;
        final int position;
        final TopicData topic;

        VoteClickListener(int votedIndex, ViewHolder holder, int position, TopicData topic) {
            this.votedIndex = votedIndex;
            this.holder = holder;
            this.position = position;
            this.topic = topic;
        }

        @Override
        public boolean onSelect(View voteItemView, int index, boolean isSelected) {
            // The cancel path comes before the status check, so it is offered whatever the topic's
            // status.
            if (!isSelected && votedIndex == index) {
                final CustomDialog dialog = new CustomDialog(context);
                dialog.setTitleText("是否取消投票？");
                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The first button only dismisses the dialog; confirming is handled by
                // CancelVoteListener.
                dialog.setSecondButton("确定", null, new CancelVoteListener(this, dialog, voteItemView, index));
                dialog.show();
            } else {
                if (topic.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.topic_inactive, Toast.LENGTH_SHORT).show();
                    return true;
                }

                if (votedIndex != -1) {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitleText("是否更改投票？");
                    dialog.setFirstButton("取消", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setSecondButton("确定", null, new ChangeVoteListener(this, dialog, index));
                    dialog.show();
                } else {
                    Message message = new Message();
                    message.arg1 = index;
                    message.arg2 = position;
                    message.what = 210;
                    handler.sendMessage(message);
                }
            }
            return true;
        }

        /**
         * On confirm, it resets the VoteView and un-highlights the tapped option at once, then
         * posts 211 with the option index and the row position.
         */
        class CancelVoteListener implements View.OnClickListener {
            final VoteClickListener voteClick;
            final CustomDialog dialog;
            final View view;
            final int index;

            CancelVoteListener(VoteClickListener voteClick, CustomDialog dialog, View view, int index) {
                this.voteClick = voteClick;
                this.dialog = dialog;
                this.view = view;
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reset runs before highlightItem is called with false on the tapped view.
                voteClick.holder.voteView.reset();

                voteClick.holder.voteView.highlightItem(view, false, true);

                Message message = new Message();
                message.arg1 = index;
                message.arg2 = voteClick.position;
                message.what = 211;
                voteClick.adapter().handler.sendMessage(message);
            }
        }

        /**
         * On confirm, it sets the vote's anim flag and posts 210 with the newly chosen index and
         * the row position.
         */
        class ChangeVoteListener implements View.OnClickListener {
            final VoteClickListener voteClick;
            final CustomDialog dialog;
            final int index;

            ChangeVoteListener(VoteClickListener voteClick, CustomDialog dialog, int index) {
                this.voteClick = voteClick;
                this.dialog = dialog;
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Set before the message is sent. getView clears it the next time it finds a voted
                // option for this topic's vote.
                voteClick.topic.getVote().setAnim(true);

                Message message = new Message();
                message.arg1 = index;
                message.arg2 = voteClick.position;
                message.what = 210;
                voteClick.adapter().handler.sendMessage(message);
            }
        }

        /**
         * Gives the nested listeners the outer adapter so they can reach its handler.
         */
        private TopicListAdapter adapter() {
            return TopicListAdapter.this;
        }
    }

    /**
     * One holder class serves all five row kinds. Only the fields for the row's own kind are
     * filled and the rest stay null; title is looked up for every kind.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView meta;
        TextView joinCount;
        TextView statusBadge;
        TextView statusText;

        View voteBar;
        TextView leftCount;
        TextView rightCount;
        TextView leftTitle;
        ImageView leftCheck;
        TextView rightTitle;
        ImageView rightCheck;

        VoteView voteView;

        TextView timeText;
    }
}
