/*
 * Backs a ListView for one post's detail screen. Position 0 is a header that renders the post held
 * in spot. Position 1 is a two-tab bar. Every later position shows either a comment or a user,
 * depending on tabType. tabType is shared state read by getCount, getItemViewType and getView, so
 * changing it must be followed by notifyDataSetChanged. The header and tab rows are only bound
 * after setSpot supplies a post. User actions are never carried out here: each click posts a
 * numeric message code, often with a list index in arg1, to the Handler given at construction, and
 * that handler decides what happens.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteView;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MapActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentReplyData;
import com.hw.ov.bean.JoinVoteData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.CopyPopup;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.qiniu.VideoDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The row layout is fixed at two leading rows plus one row per list element. Any index sent to the
 * handler is already shifted back by two, so it addresses comments or users directly.
 */
public class SpotCommentAdapter extends BaseAdapter {

    /**
     * Used for inflating layouts, loading resources and starting activities. Several click
     * handlers cast it to Activity to set transitions, so it must be an Activity whenever those
     * rows are clicked.
     */
    private Context context;
    /**
     * Null until setSpot is called. While it is null, getView returns the header and tab rows
     * inflated but with no data bound.
     */
    private SpotData spot;
    /**
     * 当前显示在哪一个tab：1:评论，2:点赞
     */
    private int tabType = 1;

    /**
     * Held by reference, so later changes made by the caller show up on the next refresh. The
     * caller must call notifyDataSetChanged after changing it, because getCount reads its size
     * directly.
     */
    private List<CommentData> comments;
    /**
     * Read only while tabType is not 1. Like comments, it is held by reference and may be null,
     * which counts as empty.
     */
    private List<UserData> users;
    /**
     * Receives every message code this adapter emits: 109/110 for tab switches, 111 for the like
     * area, 214/215 for voting, 301 to 304 for comment actions and 402 for follow.
     */
    private Handler handler;

    /**
     * Reassigned each time a header row is inflated from scratch, so it points at the adapter of
     * the most recently created header view.
     */
    private UserFollowAdapter upAdapter;

    /**
     * Each list may be null, since getCount treats null as an empty list. The handler must not be
     * null, because many click paths send to it without a check.
     */
    public SpotCommentAdapter(Context context, List<CommentData> comments, List<UserData> users, Handler handler) {
        this.context = context;
        this.comments = comments;
        this.users = users;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Two fixed rows are always counted, so the list never has fewer than two items. For
        // example, the comment tab with 5 comments gives 7, and a null users list on the like tab
        // gives 2.
        int count = 0;
        // Any tabType other than 1 falls to the users branch, not just 2.
        if (tabType == 1) {
            if (comments == null)
                count = 2;
            else
                count = 2 + comments.size();
        } else {
            if (users == null)
                count = 2;
            else
                count = 2 + users.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items. getView reads comments or users directly at position
        // minus two.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids are not available to the list.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the post header and type 1 is the tab bar, whatever tab is active.
        if (position == 0)
            return 0;
        if (position == 1)
            return 1;
        // For position 2 and beyond, the type follows the current tab. Position 5 is type 2 (a
        // comment row) when tabType is 1, and type 3 (a user row) otherwise.
        if (tabType == 1)
            return 2;
        else
            return 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the full range 0 to 3 returned by getItemViewType. The list then recycles a
        // convertView only into a row of the same type, which is what makes the tag cast in
        // getView valid.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // Maps a list position onto the backing list. Position 2 becomes index 0. The value is
        // only meaningful for row types 2 and 3.
        final int index = position - 2;
        int type = getItemViewType(position);
        // A fresh row inflates its layout and looks up its views once. The holder is stored as the
        // view's tag so that recycled rows can skip the lookups.
        if (view == null) {
            holder = new ViewHolder();
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.view_spot_comment_header_layout, null);
                holder.avatarIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_face_iv);
                holder.vipIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_vip_iv);
                holder.subVipIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_subvip_iv);
                holder.nameTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_name_tv);
                holder.timeTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_time_tv);
                holder.topIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_top_iv);
                holder.followStatusLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_follow_status_ll);
                holder.followText = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_follow_status_tv);
                holder.followIcon = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_follow_icon_iv);
                holder.followPanel = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_follow_ll);
                holder.followPanelDivider = view.findViewById(R.id.view_spot_comment_header_layout_follow_divider_v);
                TextView followHint = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_hint_tv);
                // The horizontal avatar strip gets a new UserFollowAdapter, which also replaces
                // the upAdapter field exposed by getUpAdapter.
                holder.upAvatarRv = (RecyclerView) view.findViewById(R.id.view_spot_comment_header_layout_upavatar_rv);
                //设置水平显示
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.upAvatarRv.setLayoutManager(manager);
                upAdapter = new UserFollowAdapter(context, handler);
                holder.upAvatarRv.setAdapter(upAdapter);
                holder.voteResultLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_vote_result_ll);
                holder.voteTypeTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_type_tv);
                holder.voteHintTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_hint_tv);
                holder.voteLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_vote_ll);
                holder.voteBgIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_vote_bg_iv);
                holder.voteTitleTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_title_tv);
                holder.voteActionLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_vote_action_ll);
                holder.voteActionTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_action_tv);
                holder.voteActionIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_vote_action_iv);
                holder.contentTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_spot_content_tv);
                holder.singlePicLayout = (RelativeLayout) view.findViewById(R.id.view_spot_comment_header_layout_spot_1pic_rl);
                holder.singlePicIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_spot_1pic_iv);
                holder.singlePicFlagTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_spot_1pic_gif_tv);
                holder.gridPicLayout = (RelativeLayout) view.findViewById(R.id.view_spot_comment_header_layout_spot_ngridpic_rl);
                holder.picGridView = (GridView) view.findViewById(R.id.view_spot_comment_header_layout_spot_ngridpic_gv);
                // The grid reads from this holder-owned list. Binding later clears and refills it
                // and then notifies the grid adapter, so the same list instance must be kept.
                holder.picList = new ArrayList<>();
                holder.picGridAdapter = new SpotPicAdapter(context, holder.picList);
                holder.picGridView.setAdapter(holder.picGridAdapter);
                holder.videoLayout = (RelativeLayout) view.findViewById(R.id.view_spot_comment_header_layout_spot_video_rl);
                holder.videoCoverIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_spot_video_iv);
                holder.videoDurationTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_spot_video_duration_tv);
                holder.voteMoreLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_ll);
                holder.voteMoreTitleTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_title_tv);
                holder.voteView = (VoteView) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_vv);
                holder.voteCountTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_count_tv);
                holder.voteEndTimeTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_endtime_tv);
                holder.voteJoinCountTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_vote_more_join_count_tv);
                holder.forwardLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_forward_ll);
                holder.forwardContentTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_forward_content_tv);
                holder.forwardIv = (ImageView) view.findViewById(R.id.view_spot_comment_header_layout_forward_iv);
                holder.forwardTitleTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_forward_title_tv);
                holder.locationLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_location_ll);
                holder.locationTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_location_tv);
                holder.likeCountTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_like_count_tv);
                holder.likeLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_like_with_phone_ll);
                holder.phoneLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_phone_ll);
                holder.rewardLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_reward_ll);
                holder.rewardTotalTv = (TextView) view.findViewById(R.id.view_spot_comment_header_layout_reward_total_tv);
                holder.rewardAvatarRv = (RecyclerView) view.findViewById(R.id.view_spot_comment_header_layout_reward_avatar_rv);
                LinearLayoutManager usermanager = new LinearLayoutManager(context);
                usermanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rewardAvatarRv.setLayoutManager(usermanager);
                // The reward avatar strip follows the same pattern: a holder-owned list filled at
                // bind time and announced to RewardUserAdapter.
                holder.rewardUsers = new ArrayList<>();
                holder.rewardUserAdapter = new RewardUserAdapter(context, holder.rewardUsers);
                holder.rewardAvatarRv.setAdapter(holder.rewardUserAdapter);
                holder.topicLayout = (LinearLayout) view.findViewById(R.id.view_spot_comment_header_layout_topic_ll);
                holder.topicPager = (ViewPager) view.findViewById(R.id.view_spot_comment_header_layout_topic_vp);
                // Topics for the ViewPager are likewise kept in a list owned by the holder and
                // handed to TopicPagerAdapter.
                holder.topics = new ArrayList<>();
                holder.topicPagerAdapter = new TopicPagerAdapter(context, holder.topics);
                holder.topicPager.setAdapter(holder.topicPagerAdapter);

            } else if (type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.view_spot_comment_layout, null);
                holder.commentTabLayout = (RelativeLayout) view.findViewById(R.id.view_spot_comment_tab_comment_ll);
                holder.commentTabTv = (TextView) view.findViewById(R.id.view_spot_comment_tab_comment_tv);
                holder.commentTabIndicator = view.findViewById(R.id.view_spot_comment_tab_comment_iv);
                holder.likeTabLayout = (RelativeLayout) view.findViewById(R.id.view_spot_comment_tab_like_ll);
                holder.likeTabTv = (TextView) view.findViewById(R.id.view_spot_comment_tab_like_tv);
                holder.likeTabIndicator = view.findViewById(R.id.view_spot_comment_tab_like_iv);
                holder.likeAvatarIv = (ImageView) view.findViewById(R.id.view_spot_comment_tab_like_face_iv);
                holder.likeVipIv = (ImageView) view.findViewById(R.id.view_spot_comment_tab_like_vip_iv);
            } else if (type == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.view_comment_reply_item_layout, null);
                holder.commentAvatarIv = (ImageView) view.findViewById(R.id.view_comment_reply_item_layout_face_iv);
                holder.commentVipIv = (ImageView) view.findViewById(R.id.view_comment_reply_item_layout_vip_iv);
                holder.commentNameTv = (TextView) view.findViewById(R.id.view_comment_reply_name_item_layout_tv);
                holder.commentContentTv = (TextView) view.findViewById(R.id.view_comment_reply_content_item_layout_tv);
                holder.commentPicIv = (ImageView) view.findViewById(R.id.view_comment_reply_item_layout_pic_iv);
                holder.commentTimeTv = (TextView) view.findViewById(R.id.view_comment_reply_time_item_layout_tv);
                holder.replyCountTv = (TextView) view.findViewById(R.id.view_comment_reply_count_item_layout_tv);
                holder.deleteTv = (TextView) view.findViewById(R.id.view_comment_reply_delete_item_layout_tv);
                holder.agreeLayout = (LinearLayout) view.findViewById(R.id.view_comment_reply_like_item_layout_ll);
                holder.agreeIv = (ImageView) view.findViewById(R.id.view_comment_reply_like_item_layout_iv);
                holder.agreeCountTv = (TextView) view.findViewById(R.id.view_comment_reply_like_item_layout_tv);
                holder.replyListLayout = (LinearLayout) view.findViewById(R.id.view_comment_reply_list_item_layout_ll);
                holder.replyFirstTv = (TextView) view.findViewById(R.id.view_comment_reply_list_item_layout_tv1);
                holder.replySecondTv = (TextView) view.findViewById(R.id.view_comment_reply_list_item_layout_tv2);
                holder.replyMoreTv = (TextView) view.findViewById(R.id.view_comment_reply_list_item_layout_tvmore);
                holder.commentDivider = view.findViewById(R.id.view_comment_reply_item_layout_divider_v);
            } else if (type == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.view_comment_like_item_layout, null);
                holder.userAvatarIv = (ImageView) view.findViewById(R.id.view_comment_like_item_layout_face_iv);
                holder.userVipIv = (ImageView) view.findViewById(R.id.view_comment_like_item_layout_vip_iv);
                holder.userNameTv = (TextView) view.findViewById(R.id.view_comment_like_item_layout_name_tv);
                holder.userDivider = view.findViewById(R.id.view_comment_like_item_layout_divider_v);
            }
            // Tagging the view with its holder lets a recycled convertView skip the layout and
            // lookup work above.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding happens only when a post has been set. With spot still null, control falls
        // through every branch to the final return and the inflated view is shown empty.
        if (type == 0 && spot != null) {
            ImageLoader.loadAvatar(context, spot.getUser().getIcon(), holder.avatarIv);
            VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIv);
            VipBadgeUtils.setVipLevelIcon(context, spot.getUser().getSubVip(), holder.subVipIv);
            holder.nameTv.setText(spot.getUser().getName());
            if (StringUtil.isEmpty(spot.getUser().getVipDesc())) {
                // The subtitle is the post's relative time. When the author has a vip description,
                // it is appended after a middle dot.
                holder.timeTv.setText(DateUtil.formatRelativeDate(spot.getCreateTime()));
            } else {
                holder.timeTv.setText(DateUtil.formatRelativeDate(spot.getCreateTime()) + "·" + spot.getUser().getVipDesc());
            }
            // A pretty value of 1 takes precedence over the top flag. If both are set, only the
            // hot tag is shown.
            if (spot.getPretty() == 1) {
                holder.topIv.setVisibility(View.VISIBLE);
                holder.topIv.setImageResource(R.mipmap.comment_tag_hot);
            } else if (spot.isIstop()) {
                holder.topIv.setVisibility(View.VISIBLE);
                holder.topIv.setImageResource(R.mipmap.comment_tag_top);
            } else {
                holder.topIv.setVisibility(View.GONE);
            }
            //不是自己发布的内容，显示关注按钮
            if (spot.getUser().getUid() != UserSession.getUserInfo().getUid()) {
                // The initial label reflects spot.isFollow() at bind time.
                holder.followStatusLayout.setVisibility(View.VISIBLE);
                if (spot.isFollow()) {
                    holder.followText.setText("已关注");
                    holder.followText.setTextColor(context.getResources().getColor(R.color.third_text_color));
                } else {
                    holder.followText.setText("+ 关注");
                    holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                }

                // The listeners need a final reference, because holder is reassigned inside
                // getView.
                final ViewHolder holderRef = holder;
                holder.followStatusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user is sent to login and no follow message is posted.
                        if (!UserSession.isLogin()) {
                            UserSession.startLoginActivity(context);
                        } else {
                            //通知处理关注和取消关注，同时更改界面状态
                            handler.sendEmptyMessage(402);
                            // Message 402 is only queued, so isFollow() here still returns the
                            // state before the handler acts. true means the user was following,
                            // and the UI switches to the unfollowed look.
                            if (spot.isFollow()) {
                                ExpandAnimator.hideSlideWithView(holderRef.followPanel, holderRef.followPanelDivider, handler);
                                holderRef.followText.setText("+ 关注");
                                holderRef.followText.setTextColor(context.getResources().getColor(R.color.master));
                                holderRef.followIcon.setVisibility(View.GONE);
                            } else {
                                // Following reveals the follow panel and shows the arrow pointing
                                // up, which marks the panel as expanded.
                                ExpandAnimator.showSlideWithView(holderRef.followPanel, holderRef.followPanelDivider);
                                holderRef.followText.setText("已关注");
                                holderRef.followText.setTextColor(context.getResources().getColor(R.color.third_text_color));
                                holderRef.followIcon.setVisibility(View.VISIBLE);
                                //设置向上的箭头图标
                                holderRef.followIcon.setImageResource(R.mipmap.close_up);
                            }
                        }
                    }
                });
                // The arrow only expands or collapses the panel. It sends no message and leaves
                // the follow state unchanged.
                holder.followIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击箭头时，切换关注面板的显示，同时更改箭头图标
                        if (holderRef.followPanel.getVisibility() == View.VISIBLE) {
                            ExpandAnimator.hideSlideWithView(holderRef.followPanel, holderRef.followPanelDivider, handler);
                            holderRef.followIcon.setImageResource(R.mipmap.close_down);
                        } else {
                            ExpandAnimator.showSlideWithView(holderRef.followPanel, holderRef.followPanelDivider);
                            holderRef.followIcon.setImageResource(R.mipmap.close_up);
                        }
                    }
                });
            } else {
                holder.followStatusLayout.setVisibility(View.GONE);
            }
            // A joined vote adds a result line and a shortcut to its topic. Without one, both are
            // hidden.
            if (spot.getJoinedVote() != null) {
                final JoinVoteData joinedVote = spot.getJoinedVote();
                // The result line needs the title of the chosen item. An empty title hides it even
                // when a joined vote exists.
                if (!StringUtil.isEmpty(joinedVote.getVoteItemTitle())) {
                    holder.voteResultLayout.setVisibility(View.VISIBLE);
                    // A vote type of 1 uses the crown styling and "支持了" wording. Every other value
                    // is rendered as an ordinary vote.
                    if (joinedVote.getVoteType() == 1) {
                        holder.voteTypeTv.setBackgroundResource(R.drawable.crown_text_bg);
                        holder.voteTypeTv.setText("支持了");
                    } else {
                        holder.voteTypeTv.setBackgroundResource(R.drawable.vote_text_bg);
                        holder.voteTypeTv.setText("投票给了");
                    }
                    holder.voteHintTv.setText(joinedVote.getVoteItemTitle());
                } else {
                    holder.voteResultLayout.setVisibility(View.GONE);
                }
                //如果当前页面已经在专题页面，就不需要返回专题页面
                if (context instanceof TopicDetailActivity) {
                    holder.voteLayout.setVisibility(View.GONE);
                } else {
                    holder.voteLayout.setVisibility(View.VISIBLE);
                    // The shortcut banner uses the same split: type 1 gets the PK art and text,
                    // and every other type gets the vote art.
                    if (joinedVote.getVoteType() == 1) {
                        holder.voteBgIv.setImageResource(R.mipmap.fight_bg);
                        holder.voteActionTv.setTextColor(context.getResources().getColor(R.color.topic_pk_start_color));
                        holder.voteActionTv.setText("去PK");
                        holder.voteActionIv.setImageResource(R.mipmap.fight_arrow);
                    } else {
                        holder.voteBgIv.setImageResource(R.mipmap.vote_bg);
                        holder.voteActionTv.setTextColor(context.getResources().getColor(R.color.topic_vote_end_color));
                        holder.voteActionTv.setText("去投票");
                        holder.voteActionIv.setImageResource(R.mipmap.vote_arrow);
                    }
                    holder.voteTitleTv.setText(joinedVote.getVoteTitle());
                    holder.voteActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the topic identified by the joined vote, not by the post
                            // itself.
                            context.startActivity(TopicDetailActivity.createIntent(context, joinedVote.getTopicId(), false));
                        }
                    });
                }
            } else {
                holder.voteResultLayout.setVisibility(View.GONE);
                holder.voteLayout.setVisibility(View.GONE);
            }
            if (StringUtil.isEmpty(spot.getContent())) {
                //内容为空时，有专题标签就显示，否则不显示
                if (spot.getTopic() != null) {
                    // renderSpot runs even when content is empty, because the text view is then
                    // used for the topic label.
                    holder.contentTv.setVisibility(View.VISIBLE);
                    SpannableTextUtils.renderSpot(context, holder.contentTv, spot);
                } else {
                    holder.contentTv.setVisibility(View.GONE);
                }
            } else {
                holder.contentTv.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderSpot(context, holder.contentTv, spot);
            }
            //长按复制功能
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup gets the raw content string, not the rendered spannable text.
                    // Returning true consumes the long press, so no click follows it.
                    showTextPopup(v, spot.getContent());
                    return true;
                }
            });
            // Attached media is picked in a fixed order: video, then vote, then forward, then
            // images. Only the first present kind is made visible by this chain.
            if (spot.getVideo() != null) {
                //是视频news，就显示
                holder.videoLayout.setVisibility(View.VISIBLE);
                // The cover view is sized from the reported cover size before the image loads, so
                // the layout does not jump.
                DensityUtils.setImageSize(context, holder.videoCoverIv, spot.getVideo().getCoverSize());
                ImageLoader.loadImage(context, spot.getVideo().getCoverUrl(), holder.videoCoverIv, 5);
                holder.videoDurationTv.setText(StringUtil.formatMinutes(spot.getVideo().getDuration()));
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video screen receives the whole post object rather than an id.
                        context.startActivity(VideoDetailActivity.newIntent(context, spot));
                        ((Activity) context).overridePendingTransition(R.anim.push_in,R.anim.push_out);
                    }
                });
            } else if (spot.getVote() != null) {
                holder.voteMoreLayout.setVisibility(View.VISIBLE);
                holder.voteMoreTitleTv.setText(spot.getVote().getVoteTitle());
                // A LinkedHashMap keeps the options in the order the post lists them. Options that
                // share a title collapse into one entry, and the later count replaces the earlier
                // one.
                LinkedHashMap<String, Integer> maps = new LinkedHashMap<>();
                for (VoteItemData item : spot.getVote().getVoteItem()) {
                    maps.put(item.getItemTitle(), item.getItemCount());
                }
                holder.voteView.setVoteData(maps);
                // The animation rate is set on every bind, because the VoteView may come from a
                // recycled header.
                holder.voteView.setAnimationRate(600);
                // -1 means no item is marked as voted. It stays -1 unless the in-progress branch
                // below finds a voted item.
                int selectedIndex = -1;
                // The current time is divided down to seconds to compare with the start and end
                // times. For example, 1,000,000,500 ms becomes 1,000,000 s. Before the start, taps
                // are disabled by clearing the listener.
                if (System.currentTimeMillis() / 1000 < spot.getVote().getStartTime()) {
                    holder.voteEndTimeTv.setText("未开始");
                    holder.voteView.setVoteListener(null);
                } else if (System.currentTimeMillis() / 1000 <= spot.getVote().getEndTime()) {
                    // Only the first item whose isVote is true is highlighted, and the scan stops
                    // there.
                    for (int i = 0; i < spot.getVote().getVoteItem().size(); i++) {
                        if (spot.getVote().getVoteItem().get(i).isVote()) {
                            //设置当前已投选项的选中状态
                            if (spot.getVote().isAnim()) {
                                // Clearing the anim flag means the highlight animates only on the
                                // first bind after a vote. The flag is set to true again just
                                // before message 214 is sent.
                                spot.getVote().setAnim(false);
                                holder.voteView.highlightItem(holder.voteView.getChildAt(i), true, true);
                            } else {
                                holder.voteView.highlightItem(holder.voteView.getChildAt(i), true, false);
                            }
                            selectedIndex = i;
                            break;
                        }
                    }
                    // The end time is inclusive, so a vote whose end second equals now is still
                    // shown as running with a countdown.
                    holder.voteEndTimeTv.setText("还有" + DateUtil.formatCountdown(spot.getVote().getEndTime()) + "结束");
                    // The listener needs final copies of the selected index and the holder to
                    // refer back to this bind.
                    final int selected = selectedIndex;
                    final ViewHolder holderCopy = holder;
                    holder.voteView.setVoteListener(new com.telroro.library.vote.VoteSelectListener() {
                        @Override
                        public boolean onSelect(final View view, final int index, boolean voted) {
                            // The listener reports voted as false and the tapped index matches the
                            // current selection. The tap is then treated as a request to withdraw
                            // that vote, and a confirmation dialog is shown.
                            if (!voted && selected == index) {
                                //点击取消投票
                                final CustomDialog dialog = new CustomDialog(context);
                                dialog.setTitleText("是否取消投票？");

                                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setSecondButton("确定", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The view is reset and the item un-highlighted first. The
                                        // withdrawal message 215 is sent afterwards, with the
                                        // tapped index in arg1.
                                        holderCopy.voteView.reset();
                                        holderCopy.voteView.highlightItem(view, false, true);

                                        //通知取消当前的投票
                                        Message message = new Message();
                                        message.arg1 = index;
                                        message.what = 215;
                                        handler.sendMessage(message);
                                    }
                                });
                                dialog.show();
                            } else {
                                // Votes are only accepted while the post status is 1. Any other
                                // status shows the already_closed toast and sends nothing.
                                if (spot.getStatus() == 1) {
                                    // An earlier choice exists, so changing it goes through a
                                    // confirmation dialog. A first vote sends message 214 at once.
                                    if (selected != -1) {
                                        //选择更换投票
                                        CustomDialog dialog = new CustomDialog(context);
                                        dialog.setTitleText("是否更改投票？");
                                        dialog.setFirstButton("取消", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.setSecondButton("确定", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                                //选择投票
                                                spot.getVote().setAnim(true);
                                                Message message = new Message();
                                                message.arg1 = index;
                                                message.what = 214;
                                                handler.sendMessage(message);
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // Same ordering as the change path: arm the animation,
                                        // then send 214 with the tapped index.
                                        spot.getVote().setAnim(true);
                                        //选择投票
                                        Message message = new Message();
                                        message.arg1 = index;
                                        message.what = 214;
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    ToastHelper.makeText(context, R.string.already_closed, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                            }
                            // Every path returns true, whatever the dialogs or the status check
                            // decide.
                            return true;
                        }
                    });
                } else {
                    //已经结束
                    holder.voteView.showResult();
                    // Once the end time has passed, the results are shown and the listener is
                    // removed, so taps do nothing.
                    holder.voteEndTimeTv.setText("已结束");
                    holder.voteView.setVoteListener(null);
                }
                // The vote count is formatted through a string resource. The join count on the
                // next line uses the post's vc string.
                holder.voteCountTv.setText(String.format(context.getString(R.string.vote_count), spot.getVote().getVoteCount()));
                holder.voteJoinCountTv.setText(String.format(context.getString(R.string.vote_join_count), spot.getVcStr()));
            } else if (spot.getForward() != null) {
                // A forwarded item is shown as a mention-style text line plus a thumbnail.
                holder.forwardLayout.setVisibility(View.VISIBLE);
                //设置内容
                SpannableTextUtils.renderMention(context, holder.forwardContentTv, spot.getForward().getUid(), spot.getForward().getUserName(), spot.getForward().getTitle());
                ImageLoader.loadImage(context, spot.getForward().getImage(), holder.forwardIv, 2);
                //设置标题
                if (spot.getFeedType() == 11)
                    holder.forwardTitleTv.setText("文章");
                else
                    holder.forwardTitleTv.setText("身边");
                //设置点击事件，按转发内容的类型进入对应的详情页
                holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routing follows the forwarded item's news type: 4 opens a spot detail,
                        // 11 a link page, and 21 an album by its album id. Any other type goes to
                        // the generic share-news screen with type and id.
                        if (spot.getForward().getNewsType() == 4) {
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getForward().getNewsId(), false));
                        } else if (spot.getForward().getNewsType() == 11) {
                            context.startActivity(NewsLinkActivity.createIntentWithLongId(context, spot.getForward().getNewsId()));
                        } else if (spot.getForward().getNewsType() == 21) {
                            context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, spot.getForward().getXmAlbumId()));
                        } else {
                            context.startActivity(BaseShareNewsActivity.createNewsIntent(context, spot.getForward().getNewsId(), spot.getForward().getNewsType()));
                        }
                    }
                });
            } else if (spot.getImgs() != null && spot.getImgs().size() > 0) {
                // Exactly one image uses the single-picture layout. Two or more use the grid.
                if (spot.getImgs().size() == 1) {
                    holder.singlePicLayout.setVisibility(View.VISIBLE);
                    holder.singlePicIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer opens at index 0 with the post's full image list.
                            context.startActivity(ImagesActivity.newIntentWithData(context, 0, spot.getImgs(), false));
                            ((Activity) context).overridePendingTransition(R.anim.push_in,R.anim.push_out);
                        }
                    });
                    DensityUtils.setImageSize(context, holder.singlePicIv, spot.getImgs().get(0).getSize());
                    // Images judged long by their size load the small url and show the gif_flag
                    // label. All others load the full url and hide the label.
                    if (FileUtils.isLongImage(spot.getImgs().get(0).getSize())) {
                        ImageLoader.loadImage(context, spot.getImgs().get(0).getSmallUrl(), holder.singlePicIv, 5);
                        holder.singlePicFlagTv.setVisibility(View.VISIBLE);
                        holder.singlePicFlagTv.setText(R.string.gif_flag);
                    } else {
                        ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), holder.singlePicIv, 5);
                        holder.singlePicFlagTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.gridPicLayout.setVisibility(View.VISIBLE);
                    // The grid is sized from the image count before its backing list is refilled
                    // and the adapter notified.
                    DensityUtils.setGridSize(context, holder.picGridView, spot.getImgs().size());
                    holder.picList.clear();
                    holder.picList.addAll(spot.getImgs());
                    holder.picGridAdapter.notifyDataSetChanged();
                    holder.picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped cell's position becomes the start index in the viewer.
                            // For example, tapping the third cell opens at 2.
                            context.startActivity(ImagesActivity.newIntentWithData(context, position, spot.getImgs(), false));
                            ((Activity) context).overridePendingTransition(R.anim.push_in,R.anim.push_out);
                        }
                    });
                }
            }
            //显示地址信息
            if (StringUtil.isEmpty(spot.getAddr())) {
                // An empty or missing address hides the location row entirely.
                holder.locationLayout.setVisibility(View.GONE);
            } else {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationTv.setText(spot.getAddr());
                holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map screen gets the post's coordinates together with the address
                        // text for display.
                        context.startActivity(MapActivity.createIntent(context, spot.getLat(), spot.getLng(), spot.getAddr()));
                    }
                });
            }
            //点赞数量
            holder.likeCountTv.setText(String.format(context.getString(R.string.like_share_upcount), spot.getVcStr()));
            // The reward strip is filled only when at least one reward exists. Its users are
            // copied into the holder list and announced to the strip's adapter.
            if (spot.getRewardCount() > 0) {
                holder.rewardLayout.setVisibility(View.VISIBLE);
                //设置用户
                holder.rewardUsers.clear();
                holder.rewardUsers.addAll(spot.getRewardUser());
                holder.rewardUserAdapter.notifyDataSetChanged();

                // The total shown is the post's reward count, not the size of the reward user
                // list.
                holder.rewardTotalTv.setText(String.format(context.getString(R.string.spot_like_total), spot.getRewardCount()));
            }

            // A null or empty topic list hides the topic pager.
            if (spot.getTopics() != null && spot.getTopics().size() != 0) {
                holder.topicLayout.setVisibility(View.VISIBLE);
                //设置数据
                holder.topics.clear();
                holder.topics.addAll(spot.getTopics());
                holder.topicPagerAdapter.notifyDataSetChanged();
            } else {
                holder.topicLayout.setVisibility(View.GONE);
            }

            // When a phone number exists, the like area gets a 15dp right margin (converted to
            // pixels) and the phone button appears beside it.
            if (!StringUtil.isEmpty(spot.getMobile())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.likeLayout.getLayoutParams();
                params.setMargins(0, 0, DensityUtils.dp2px(context, 15), 0);
                holder.likeLayout.setLayoutParams(params);
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is given the "tel:" prefix before it is handed to the dialing
                        // helper.
                        PhoneUtil.dialNumber(context, "tel:" + spot.getMobile());
                    }
                });
            }

            holder.avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the author's avatar opens their profile by uid.
                    context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
                }
            });

            //点击点赞区域，交给handler处理
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the like area is reported as message 111, with no login check here.
                    handler.sendEmptyMessage(111);
                }
            });

            // The header returns here, so none of the later row branches run for it.
            return view;
        } else if (type == 1 && spot != null) {
            //显示第二个tabview
            if (tabType == 1) {
                // Tab styling is applied from tabType on every bind, which corrects recycled tab
                // bars.
                selectCommentTab(holder);
            } else if (tabType == 2) {
                selectLikeTab(holder);
            }
            // Both tab labels show counts taken from the post, not the sizes of the local lists.
            holder.commentTabTv.setText(String.format(context.getString(R.string.spot_comment_comment), spot.getCommentCount()));
            holder.likeTabTv.setText(String.format(context.getString(R.string.spot_comment_up), spot.getUpCount()));

            // When the post is liked, the like tab shows the current user's own avatar and vip
            // badge. Otherwise both views are hidden.
            if (spot.isUp()) {
                holder.likeAvatarIv.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(context, UserSession.getUserInfo().getData().getIcon(), holder.likeAvatarIv);
                VipBadgeUtils.loadVipIcon(context, UserSession.getUserData().getVip(), holder.likeVipIv);
            } else {
                holder.likeAvatarIv.setVisibility(View.GONE);
                holder.likeVipIv.setVisibility(View.GONE);
            }

            holder.commentTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tab that is already active does nothing. This avoids a redundant
                    // refresh and message.
                    if (tabType == 1)
                        return;
                    tabType = 1;
                    // The refresh must follow the tabType change. It makes getCount and
                    // getItemViewType switch to the users list before message 109 asks the handler
                    // to react.
                    notifyDataSetChanged();
                    Message message = handler.obtainMessage();
                    message.what = 109;
                    handler.sendMessage(message);
                }
            });
            holder.likeTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabType == 2)
                        return;
                    tabType = 2;
                    // Same ordering for the like tab: set tabType to 2, refresh the rows, then
                    // send 110.
                    notifyDataSetChanged();
                    Message message = handler.obtainMessage();
                    message.what = 110;
                    handler.sendMessage(message);
                }
            });
            return view;
        } else if (type == 2) {
            // The comments list must still contain this index. It is read without a bounds check,
            // so the list must not shrink without a notifyDataSetChanged.
            final CommentData comment = comments.get(index);
            ImageLoader.loadAvatar(context, comment.getUser().getIcon(), holder.commentAvatarIv);
            VipBadgeUtils.loadVipIcon(context, comment.getUser().getVip(), holder.commentVipIv);
            holder.commentNameTv.setText(comment.getUser().getName());

            // The content line is hidden only when the text is empty and there is no quoted reply.
            // Otherwise renderCommentWithReply builds it.
            if (StringUtil.isEmpty(comment.getContent()) && comment.getReplyComment() == null) {
                holder.commentContentTv.setVisibility(View.GONE);
            } else {
                holder.commentContentTv.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderCommentWithReply(context, holder.commentContentTv, comment);
            }

            // A comment carries at most one image object. A null object hides the picture view.
            if (comment.getImgs() == null) {
                holder.commentPicIv.setVisibility(View.GONE);
            } else {
                holder.commentPicIv.setVisibility(View.VISIBLE);
                DensityUtils.setImageSize(context, holder.commentPicIv, comment.getImgs().getSize());
                ImageLoader.loadImage(context, comment.getImgs().getUrl(), holder.commentPicIv, 5);
                holder.commentPicIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(ImageActivity.createImageUrlIntent(context, comment.getImgs().getUrl()));
                        ((Activity) context).overridePendingTransition(R.anim.push_in,R.anim.push_out);
                    }
                });
            }
            // With no replies, the time line uses the no-reply suffix and the count label is
            // hidden. Otherwise it uses the reply suffix and shows, for example, "3回复".
            if (comment.getReplyCount() == 0) {
                holder.commentTimeTv.setText(DateUtil.formatRelativeDate(comment.getCreateTime()) + context.getString(R.string.comment_no_reply));
                holder.replyCountTv.setVisibility(View.GONE);
            } else {
                holder.commentTimeTv.setText(DateUtil.formatRelativeDate(comment.getCreateTime()) + context.getString(R.string.comment_reply));
                holder.replyCountTv.setVisibility(View.VISIBLE);
                holder.replyCountTv.setText(comment.getReplyCount() + "回复");
            }
            // The icon and text colour reflect whether the current user has agreed. They are set
            // on every bind, because rows are recycled.
            if (comment.getAgree()) {
                holder.agreeIv.setImageResource(R.mipmap.spot_comment_like);
                holder.agreeCountTv.setTextColor(context.getResources().getColor(R.color.master));
            } else {
                holder.agreeIv.setImageResource(R.mipmap.comment_content_list_icon_ha);
                holder.agreeCountTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }
            if (comment.getAgreeCount() == 0) {
                holder.agreeCountTv.setVisibility(View.GONE);
            } else {
                holder.agreeCountTv.setVisibility(View.VISIBLE);
                // The display is capped: 999 shows "999", while 1000 or more shows "999+". Zero is
                // hidden by the branch above.
                holder.agreeCountTv.setText(comment.getAgreeCount() > 999 ? "999+" : "" + comment.getAgreeCount());
            }

            // Up to two replies are previewed. One reply fills the first line only. Two replies
            // fill both lines. Three or more show the first line plus a "more" line.
            if (comment.getReplys() == null || comment.getReplys().size() == 0) {
                holder.replyListLayout.setVisibility(View.GONE);
            } else {
                holder.replyListLayout.setVisibility(View.VISIBLE);
                if (comment.getReplys().size() == 1) {
                    holder.replyFirstTv.setVisibility(View.VISIBLE);
                    holder.replySecondTv.setVisibility(View.GONE);
                    holder.replyMoreTv.setVisibility(View.GONE);
                    CommentReplyData reply = comment.getReplys().get(0);
                    SpannableTextUtils.renderReply(context, holder.replyFirstTv, reply);
                } else if (comment.getReplys().size() == 2) {
                    holder.replyFirstTv.setVisibility(View.VISIBLE);
                    holder.replySecondTv.setVisibility(View.VISIBLE);
                    holder.replyMoreTv.setVisibility(View.GONE);
                    CommentReplyData reply = comment.getReplys().get(0);
                    SpannableTextUtils.renderReply(context, holder.replyFirstTv, reply);
                    reply = comment.getReplys().get(1);
                    SpannableTextUtils.renderReply(context, holder.replySecondTv, reply);
                } else {
                    holder.replyFirstTv.setVisibility(View.VISIBLE);
                    holder.replySecondTv.setVisibility(View.GONE);
                    holder.replyMoreTv.setVisibility(View.VISIBLE);
                    CommentReplyData reply = comment.getReplys().get(0);
                    SpannableTextUtils.renderReply(context, holder.replyFirstTv, reply);
                    // The "more" text uses the comment's total reply count, not the size of the
                    // preview list. For example, 2 previewed replies with a count of 15 format 15.
                    holder.replyMoreTv.setText(String.format(context.getString(R.string.comment_reply_more), comment.getReplyCount()));
                }
            }
            // The last element sits at index size minus one, and getCount is size plus two, so
            // that index equals getCount() - 3. For example, with 4 comments getCount is 6 and the
            // last index is 3. Its divider is hidden.
            if (index == getCount() - 3) {
                holder.commentDivider.setVisibility(View.GONE);
            } else {
                holder.commentDivider.setVisibility(View.VISIBLE);
            }
            // The delete action appears only when the comment's author uid matches the current
            // user. It sends 304 with the comment index.
            if (comment.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                holder.deleteTv.setVisibility(View.VISIBLE);
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = handler.obtainMessage();
                        message.what = 304;
                        message.arg1 = index;
                        handler.sendMessage(message);
                    }
                });
            } else {
                holder.deleteTv.setVisibility(View.GONE);
            }
            holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Agreeing requires login. Once logged in, 303 is sent if the comment is
                    // already agreed and 302 if not, each with the index.
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                    } else {
                        Message message = handler.obtainMessage();
                        if (comment.getAgree()) {
                            message.what = 303;
                        } else {
                            message.what = 302;
                        }
                        message.arg1 = index;
                        handler.sendMessage(message);
                    }
                }
            });
            holder.commentAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a commenter's avatar opens their profile instead of firing the row
                    // click.
                    context.startActivity(UserActivity.buildIntentByUid(context, comment.getUser().getUid()));
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere else on the row sends 301 with the comment index.
                    Message message = handler.obtainMessage();
                    message.what = 301;
                    message.arg1 = index;
                    handler.sendMessage(message);
                }
            });
            return view;
        } else if (type == 3) {
            // Same indexing rule as comment rows, applied to the users list on the like tab.
            final UserData user = users.get(index);
            ImageLoader.loadAvatar(context, user.getIcon(), holder.userAvatarIv);
            VipBadgeUtils.loadVipIcon(context, user.getVip(), holder.userVipIv);
            holder.userNameTv.setText(user.getName());
            // The last user row hides its divider, using the same getCount() - 3 rule as comments.
            if (index == getCount() - 3) {
                holder.userDivider.setVisibility(View.GONE);
            } else {
                holder.userDivider.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a user row opens that user's profile by uid.
                    context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
                }
            });
            return view;
        }
        // Reached for header and tab rows while spot is null, returning the inflated but unbound
        // view.
        return view;
    }

    /**
     * Holds the view references for all four row types. Only the group for a row's own type is
     * filled in; the rest stay null for that row.
     */
    class ViewHolder {
        //视图0
        ImageView avatarIv, vipIv, subVipIv;
        TextView nameTv, timeTv;
        ImageView topIv;
        LinearLayout followStatusLayout;
        TextView followText;
        ImageView followIcon;
        LinearLayout followPanel;
        View followPanelDivider;
        RecyclerView upAvatarRv;
        LinearLayout voteResultLayout;
        TextView voteTypeTv;
        TextView voteHintTv;
        LinearLayout voteLayout;
        ImageView voteBgIv;
        TextView voteTitleTv;
        LinearLayout voteActionLayout;
        TextView voteActionTv;
        ImageView voteActionIv;
        TextView contentTv;
        RelativeLayout singlePicLayout;
        ImageView singlePicIv;
        TextView singlePicFlagTv;
        RelativeLayout gridPicLayout;
        GridView picGridView;
        /**
         * Owned by the holder and shared by reference with picGridAdapter, so it is refilled in
         * place rather than replaced.
         */
        List<SpotPicData> picList;
        SpotPicAdapter picGridAdapter;

        RelativeLayout videoLayout;
        ImageView videoCoverIv;
        TextView videoDurationTv;
        LinearLayout voteMoreLayout;
        TextView voteMoreTitleTv;
        VoteView voteView;
        TextView voteCountTv, voteEndTimeTv, voteJoinCountTv;
        LinearLayout forwardLayout;
        TextView forwardContentTv;
        ImageView forwardIv;
        TextView forwardTitleTv;
        LinearLayout locationLayout;
        TextView locationTv;
        TextView likeCountTv;
        LinearLayout likeLayout, phoneLayout, rewardLayout;
        TextView rewardTotalTv;
        RecyclerView rewardAvatarRv;
        /**
         * Owned by the holder and shared by reference with rewardUserAdapter, so it is updated in
         * place.
         */
        List<UserData> rewardUsers;
        RewardUserAdapter rewardUserAdapter;

        LinearLayout topicLayout;
        ViewPager topicPager;
        TopicPagerAdapter topicPagerAdapter;
        /**
         * Owned by the holder and shared by reference with topicPagerAdapter, so it is updated in
         * place.
         */
        List<TopicData> topics;


        //视图1
        RelativeLayout commentTabLayout, likeTabLayout;
        TextView commentTabTv, likeTabTv;
        View commentTabIndicator, likeTabIndicator;
        ImageView likeAvatarIv, likeVipIv;
        //视图2
        ImageView commentAvatarIv, commentVipIv;
        TextView commentNameTv, commentContentTv;
        ImageView commentPicIv;
        TextView commentTimeTv, replyCountTv, deleteTv;
        LinearLayout agreeLayout;
        ImageView agreeIv;
        TextView agreeCountTv;
        LinearLayout replyListLayout;
        TextView replyFirstTv, replySecondTv, replyMoreTv;
        View commentDivider;
        //视图3
        ImageView userAvatarIv, userVipIv;
        TextView userNameTv;
        View userDivider;
    }

    /**
     * Reuses a single CopyPopup for the whole adapter. The dismiss listener is attached only when
     * the popup is first created, so it clears the background of the view passed on that first
     * call.
     */
    private void showTextPopup(final View textView, final String string) {
        if (popup == null) {
            popup = new CopyPopup(context);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textView.setBackground(null);
                }
            });
        }
        popup.setCopyText(string);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // placement below needs.
        popup.getPopupView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        int popupWidth = popup.getPopupView().getMeasuredWidth();
        int popupHeight = popup.getPopupView().getMeasuredHeight();

        int[] locates = new int[2];
        textView.getLocationOnScreen(locates);
        // Centres the popup horizontally over the text and places its bottom edge at the text's
        // top. For example, a view at x 100 and width 400 with a popup 200 wide gives x = 100 +
        // 200 - 100 = 200. A view top of 500 with popup height 80 gives y = 420.
        int x = locates[0] + textView.getWidth() / 2 - popupWidth / 2;
        int y = locates[1] - popupHeight;

        // NO_GRAVITY makes x and y absolute screen coordinates, matching getLocationOnScreen.
        popup.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);

        // The overlay colour marks the pressed text while the popup is open. The dismiss listener
        // removes it.
        textView.setBackgroundColor(context.getResources().getColor(R.color.longclick_overlay));
    }

    /**
     * Null until the first long press creates the popup.
     */
    private CopyPopup popup;

    /**
     * Highlights the comment tab and shows its indicator, and dims the like tab. The two methods
     * are mirror images and always set both tabs.
     */
    private void selectCommentTab(ViewHolder holder) {
        holder.commentTabTv.setTextColor(context.getResources().getColor(R.color.master));
        holder.commentTabIndicator.setVisibility(View.VISIBLE);

        holder.likeTabTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        holder.likeTabIndicator.setVisibility(View.GONE);
    }

    /**
     * Highlights the like tab and hides the comment indicator. Both tabs are set, so a recycled
     * tab bar cannot keep stale styling.
     */
    private void selectLikeTab(ViewHolder holder) {
        holder.commentTabTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        holder.commentTabIndicator.setVisibility(View.GONE);

        holder.likeTabTv.setTextColor(context.getResources().getColor(R.color.master));
        holder.likeTabIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null until a header row has been inflated. After that it returns the adapter of the
     * latest header.
     */
    public UserFollowAdapter getUpAdapter() {
        return upAdapter;
    }

    /**
     * Storing the post and refreshing is what lets the header and tab rows bind their data.
     */
    public void setSpot(SpotData spot) {
        this.spot = spot;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged afterwards for the
     * change to appear.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
