/*
 * Feeds a list view with a mixed social feed: an optional single header row, then pinned spots,
 * then the main spots with ad rows slotted in at positions the ads define. getCount,
 * getItemViewType and getView map a list position the same way, stripping the header, then the
 * pinned block, then earlier ads, so each bind method gets an index into pinnedSpots, ads or
 * spots. Each row type inflates its layout once, caches a holder in the view tag and is fully
 * rebound on every getView call because rows are recycled. User actions go to the shared Handler
 * as Message codes carrying the index and a pinned flag, while navigation starts activities
 * directly from the context.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteView;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.AdDetailActivity;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.FollowActivity;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MapActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.JoinVoteData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicSpotBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.qiniu.VideoDetailActivity;
import com.hw.ov.video.qiniu.VideoPlayActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.view.expandtv.ExpandTextView;
import com.hw.view.horizontalrefresh.HorizontalRefreshView;
import com.hw.view.view.NoScrollGridView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The adapter stores the caller's list references rather than copies, so changes the caller makes
 * to them appear after notifyDataSetChanged. Several click paths cast the context to Activity to
 * call overridePendingTransition, so it must be an Activity.
 */
public class SpotAdapter3 extends BaseAdapter {

    /**
     * Used for inflation, resources, image loading and every startActivity call; an application
     * context would fail with a ClassCastException in the listeners that cast it to Activity.
     */
    Context context;

    /**
     * Main feed entries; an index into this list is what remains of a list position after the
     * header, the pinned block and earlier ads are removed.
     */
    private List<SpotData> spots;
    /**
     * Pinned spots shown right after the header; their count shifts every later position, and
     * their rows are bound with isPinned true.
     */
    private List<SpotData> pinnedSpots;
    /**
     * Users for the recommended-users header; any non-null value, even an empty list, makes that
     * header row exist unless topicSpot is also set.
     */
    private List<UserData> users;
    /**
     * Ads placed by their own position field, which counts in the space left after the header and
     * pinned rows are removed; null or empty means no ad rows.
     */
    private List<AdData> ads;
    /**
     * Feed mode where the value 2 suppresses the pretty badge for unpinned spots in bindFeed and
     * bindFollowUser; it is 0 until setFeedMode runs.
     */
    private int feedMode;
    /**
     * Source of the hot-topics header; when non-null it takes the header slot ahead of users and
     * topic.
     */
    private TopicSpotBean topicSpot;
    /**
     * Topic shown in the topic header when neither topicSpot nor users is set; bindFeed also reads
     * it to give the topic's creator the owner-style more icon.
     */
    TopicData topic;

    // 关键词
    private String keyword;

    /**
     * Receiver for every row action posted as a Message; it is also passed to the nested adapters
     * and to ExpandAnimator.hideSlideWithView.
     */
    Handler handler;

    /**
     * Only spots and the handler are set here; ads, pinned spots, header sources and keyword stay
     * null until their setters run. spots must be non-null once rows exist past the header and
     * pinned block, because getItemViewType indexes it directly.
     */
    public SpotAdapter3(Context context, List<SpotData> spots, Handler handler) {
        this.context = context;
        this.spots = spots;
        this.handler = handler;
    }

    /**
     * View cache for the topic header row, covering the creator line, the two-sided PK bar and the
     * single-choice VoteView; getTopicHeaderView shows the layout that matches the topic's vote
     * type.
     */
    class TopicHeaderHolder {
        RelativeLayout root;
        ImageView icon;
        TextView titleText;
        TextView viewCountText;
        TextView joinCountText;
        LinearLayout userLayout;
        ImageView userAvatar;
        TextView userName;
        TextView contentText;
        LinearLayout pkLayout;
        View pkBar;
        TextView leftCountText;
        TextView rightCountText;
        TextView leftTitleText;
        ImageView leftIcon;
        TextView rightTitleText;
        ImageView rightIcon;
        TextView pkStatusText;
        LinearLayout voteLayout;
        VoteView voteView;
        TextView voteStatusText;

        public TopicHeaderHolder(View view) {
            root = view.findViewById(2131363649);

            // Top padding equals the status bar height, so the header's content starts below the
            // status bar, with 12dp on the left and right.
            int statusHeight = DensityUtils.getStatusBarHeight(context);
            root.setPadding(DensityUtils.dp2px(context, 12), statusHeight,
                    DensityUtils.dp2px(context, 12), 0);

            icon = view.findViewById(R.id.icon_image);
            titleText = view.findViewById(2131364459);
            viewCountText = view.findViewById(2131364461);
            joinCountText = view.findViewById(R.id.join_count_text);
            userLayout = view.findViewById(R.id.user_layout);
            userAvatar = view.findViewById(2131362874);
            userName = view.findViewById(2131364460);
            contentText = view.findViewById(2131364452);
            pkLayout = view.findViewById(R.id.pk_layout);
            pkBar = view.findViewById(R.id.left_bar);
            leftCountText = view.findViewById(R.id.left_count_text);
            rightCountText = view.findViewById(R.id.right_count_text);
            leftTitleText = view.findViewById(R.id.item_title_text1);
            leftIcon = view.findViewById(R.id.pk_icon1);
            rightTitleText = view.findViewById(R.id.item_title_text2);
            rightIcon = view.findViewById(R.id.pk_icon2);
            pkStatusText = view.findViewById(R.id.vote_status_text);
            voteLayout = view.findViewById(R.id.vote_layout);
            voteView = view.findViewById(2131364706);
            voteStatusText = view.findViewById(R.id.vs_status_text);
        }
    }

    /**
     * Hot-topics header cache; topics is the same list given to TopicListAdapter2, so binding
     * clears and refills it in place and then notifies the adapter.
     */
    private class HotTopicsHolder {
        LinearLayout header;
        RecyclerView topicList;
        List<TopicData> topics;
        TopicListAdapter2 adapter;

        public HotTopicsHolder(View view) {
            header = view.findViewById(2131363234);
            topicList = view.findViewById(R.id.topic_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicList.setLayoutManager(layoutManager);

            topics = new ArrayList<TopicData>();
            adapter = new TopicListAdapter2(context, topics);
            topicList.setAdapter(adapter);
        }
    }

    /**
     * Recommended-users header cache; the FollowUserAdapter receives the users list on every bind
     * rather than at construction.
     */
    private class HotUsersHolder {
        RecyclerView userList;
        FollowUserAdapter adapter;

        public HotUsersHolder(View view) {
            userList = view.findViewById(R.id.user_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userList.setLayoutManager(layoutManager);

            adapter = new FollowUserAdapter(context);

            userList.setAdapter(adapter);
        }
    }

    /**
     * Shared view cache for every spot row type: the user line, the follow and recommendation row,
     * the action tip, the joined-vote block, the expandable text, the location and the comment,
     * like and share bar. Subclasses add the views of their own layout.
     */
    private class FeedHolder {
        // 根布局
        View root;
        // 用户信息
        ImageView avatar;   // 头像
        ImageView vipIcon;  // 大v
        ImageView subVipIcon;   //其他大v
        TextView nickname;  // 昵称
        TextView timeText;  // 发布时间
        ImageView prettyIcon;   // 精、置顶图标
        // 关注推荐
        LinearLayout followLayout;  // 关注行
        TextView followText;    // 已关注、+关注
        ImageView followIcon;   // 关注箭头
        LinearLayout recommendLayout;   // 用户推荐行
        View recommendDivider;  // 底部分割条
        TextView moreFollowText;// 更多
        RecyclerView recommendList; // 推荐列表
        UserFollowAdapter recommendAdapter; // 推荐列表adapter
        // 处理按钮
        TextView actionText;    // 处理表态按钮
        ImageView moreIcon;     // 关注线-更多图标
        // 参与投票(原作者参与的投票)
        LinearLayout voteTagLayout; // 有参与的投票
        TextView voteTagText;   // 支持了、投票给了
        TextView voteItemTitle; // 投票Item标题
        LinearLayout joinVoteLayout;    // 投票入口
        ImageView voteIcon;     // 投票图标
        TextView voteTitle;     // 投票标题
        LinearLayout voteClickArea; // 可点击区域
        TextView voteActionText;    // 去PK、去投票
        ImageView voteActionIcon;   // 箭头
        // 内容：文本、图片、视频
        ExpandTextView contentView; // 文本内容
        // 位置信息
        LinearLayout locationLayout;    // 位置行
        TextView locationText;  // 位置文本
        // 操作（评论、点赞、分享）
        LinearLayout commentLayout;     //评论
        LinearLayout likeLayout;        // 点赞
        ImageView likeIcon;             // 点赞图标
        TextView likeCountText;         // 点赞数量
        LinearLayout shareLayout;       // 分享点击
        TextView commentCountText;      // 评论数量

        /**
         * Every view a bind method touches must exist in the layout inflated for the subclass. The
         * horizontal recommendation list gets its UserFollowAdapter once here; later binds only
         * change its data.
         */
        public FeedHolder(View view) {
            root = view;
            // 用户信息
            avatar = view.findViewById(2131362839);
            vipIcon = view.findViewById(R.id.vip_icon);
            nickname = view.findViewById(2131364413);
            timeText = view.findViewById(R.id.time_text);
            subVipIcon = view.findViewById(R.id.sub_vip_icon);
            prettyIcon = view.findViewById(R.id.pretty_icon);
            // 关注推荐
            followLayout = view.findViewById(R.id.follow_layout);
            followText = view.findViewById(R.id.follow_text);
            followIcon = view.findViewById(R.id.follow_icon);
            recommendLayout = view.findViewById(R.id.recommend_layout);
            recommendDivider = view.findViewById(R.id.recommend_divider);
            moreFollowText = view.findViewById(R.id.more_follow_text);
            recommendList = view.findViewById(R.id.follow_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendList.setLayoutManager(layoutManager);
            // The handler is passed in so follow actions inside the recommendation strip reach the
            // same receiver as the row's own actions.
            recommendAdapter = new UserFollowAdapter(context, handler);
            recommendList.setAdapter(recommendAdapter);
            // 处理按钮
            actionText = view.findViewById(2131363774);
            moreIcon = view.findViewById(R.id.more_icon);
            // 参与过的投票
            voteTagLayout = view.findViewById(R.id.vote_tag_layout);
            voteTagText = view.findViewById(R.id.vote_tag_text);
            voteItemTitle = view.findViewById(R.id.vote_item_title);
            joinVoteLayout = view.findViewById(R.id.join_vote_layout);
            voteIcon = view.findViewById(R.id.vote_icon);
            voteTitle = view.findViewById(2131364390);
            voteClickArea = view.findViewById(R.id.vote_click_area);
            voteActionText = view.findViewById(R.id.vote_action_text);
            voteActionIcon = view.findViewById(R.id.vote_action_icon);
            // 文本内容
            contentView = view.findViewById(2131364371);
            // 位置
            locationLayout = view.findViewById(R.id.location_layout);
            locationText = view.findViewById(R.id.location_text);
            // 操作数量
            commentLayout = view.findViewById(R.id.comment_layout);
            likeLayout = view.findViewById(R.id.like_layout);
            likeIcon = view.findViewById(R.id.like_icon);
            likeCountText = view.findViewById(R.id.like_count_text);
            shareLayout = view.findViewById(R.id.share_layout);
            commentCountText = view.findViewById(R.id.comment_count_text);
        }
    }

    // 转发
    private class FollowUserHolder extends FeedHolder {
        /**
         * Forward rows add a clickable header previewing the forwarded item. Its actionText hides
         * the FeedHolder field of the same name, so code typed as FeedHolder and code typed as
         * FollowUserHolder reach different views.
         */
        LinearLayout headerLayout;  // 转发内容点击区域
        TextView titleText; // 转发标题
        ImageView arrowIcon;    // 转发图片
        TextView actionText;    // 文章、身边

        public FollowUserHolder(View view) {
            super(view);

            headerLayout = view.findViewById(2131363221);
            titleText = view.findViewById(2131364386);
            arrowIcon = view.findViewById(R.id.arrow_icon);
            actionText = view.findViewById(2131364387);
        }
    }

    // 图集(可以是单图)
    private class ImageGridHolder extends FeedHolder {
        /**
         * Grid and adapter share the pics list, which bindImageGrid refills in place before
         * notifying.
         */
        NoScrollGridView gridView;   // 多图时图片展示gridview
        List<SpotPicData> pics; // 图片集合
        SpotPicAdapter adapter;   // 图片默认adapter

        public ImageGridHolder(View view) {
            super(view);

            gridView = view.findViewById(R.id.spot_grid_view);
            pics = new ArrayList<SpotPicData>();
            adapter = new SpotPicAdapter(context, pics);
            gridView.setAdapter(adapter);
        }
    }

    // 单图
    private class SingleImageHolder extends FeedHolder {
        /**
         * Single-image rows; tagText is shown only for images that FileUtils.isLongImage accepts.
         */
        ImageView picture;  // 图片
        TextView tagText;   // 标签

        public SingleImageHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.picture_image);
            tagText = view.findViewById(R.id.tag_text);
        }
    }

    // 文本
    private class TextFeedHolder extends FeedHolder {
        /**
         * Text-only rows need nothing beyond FeedHolder; the type dispatch in bindFeed has no
         * branch for them.
         */
        public TextFeedHolder(View view) {
            super(view);
        }
    }

    // 视频
    private class VideoFeedHolder extends FeedHolder {
        /**
         * Video rows: the cover container opens the video detail screen, and durationText shows
         * the formatted length.
         */
        RelativeLayout container;   // 容器，点击
        ImageView coverImage;   // 封面
        TextView durationText;  // 时长

        public VideoFeedHolder(View view) {
            super(view);

            container = view.findViewById(R.id.cover_layout);
            coverImage = view.findViewById(2131362844);
            durationText = view.findViewById(2131364415);
        }
    }

    // 投票
    class VoteHolder extends FeedHolder {
        /**
         * Vote rows; the holder itself is passed to SpotVoteClickCallback together with the spot,
         * index and pinned flag.
         */
        TextView voteTitle; // 标题
        VoteView voteView;  // 投票
        TextView participantCount;  //参与次数
        TextView statusText;    // 开始、进行中，已结束
        TextView viewCount; // 被围观

        public VoteHolder(View view) {
            super(view);

            voteTitle = view.findViewById(2131364419);
            voteView = view.findViewById(2131364705);
            participantCount = view.findViewById(R.id.participant_count_text);
            statusText = view.findViewById(R.id.status_text);
            viewCount = view.findViewById(2131364420);
        }
    }

    // 文章
    private class NewsHolder extends FeedHolder {
        /**
         * Article-style rows used both by bindTextSpot, which takes the spot's own text as the
         * title, and by bindNews, which reads the spot's news object; bindFeed skips its
         * joined-vote and text blocks for this holder.
         */
        ImageView coverImage;   // 左侧图片
        TextView titleText; // 标题
        TextView labelText; // 圈点标签
        TextView subtitleText;  // 暂空
        TextView countText; // 浏览数量
        TextView durationText;  // 视频时间

        public NewsHolder(View view) {
            super(view);
            coverImage = view.findViewById(2131362723);
            titleText = view.findViewById(2131364248);
            labelText = view.findViewById(R.id.label_text);
            subtitleText = view.findViewById(R.id.subtitle_text);
            countText = view.findViewById(2131364260);
            durationText = view.findViewById(2131364233);
        }
    }

    /**
     * Horizontal strip of feeds inside a HorizontalRefreshView; its SpotAdapter gets the same
     * handler, so nested rows post to the same receiver.
     */
    private class FeedsHolder {
        HorizontalRefreshView refreshView;
        RecyclerView feedList;
        SpotAdapter adapter;

        public FeedsHolder(View view) {
            refreshView = view.findViewById(R.id.refresh_view);
            feedList = view.findViewById(R.id.feed_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            feedList.setLayoutManager(layoutManager);
            adapter = new SpotAdapter(context, handler);
            feedList.setAdapter(adapter);
        }
    }

    /**
     * Cache for the four non-native ad layouts. Only the view matching the construction viewType
     * is looked up, so singleImage, imageGrid and videoCover stay null for the other types, and
     * text ads have none of them.
     */
    private class AdCardHolder {
        View root;
        ImageView icon;
        TextView sourceText;
        ExpandTextView contentText;
        ImageView singleImage;
        NoScrollGridView imageGrid;
        List<SpotPicData> pics;
        SpotPicAdapter gridAdapter;
        ImageView videoCover;

        /**
         * viewType must be the one getAdCardView used to choose the layout; a view recycled for a
         * type always comes back with the holder built for that same type.
         */
        public AdCardHolder(View view, int viewType) {
            root = view;
            icon = view.findViewById(2131362484);
            sourceText = view.findViewById(R.id.source_text);
            contentText = view.findViewById(2131363905);

            if (viewType == AD_SINGLE_IMAGE) {
                singleImage = view.findViewById(R.id.ad_image);
            } else if (viewType == AD_IMAGE_GRID) {
                imageGrid = view.findViewById(R.id.ad_grid_view);
                pics = new ArrayList<SpotPicData>();
                gridAdapter = new SpotPicAdapter(context, pics);
                imageGrid.setAdapter(gridAdapter);
            } else if (viewType == AD_VIDEO) {
                videoCover = view.findViewById(R.id.ad_cover_image);
            }
        }
    }

    /**
     * Native ad cache: the ad view is placed in adContainer, and the placeholder stays visible
     * until an ad is bound for the row's position.
     */
    private class NativeAdHolder {
        LinearLayout adContainer;
        View placeholderView;
        View contentLayout;

        public NativeAdHolder(View view) {
            adContainer = view.findViewById(R.id.ad_container);
            placeholderView = view.findViewById(R.id.view_placeholder);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }

    // 绑定
    // 绑定图片spot
    private void bindImageGrid(final ImageGridHolder holder, final SpotData spot) {
        // Grid rows are produced only for spots with two or more images, so picCount is that count
        // and setGridSize sizes the grid from it.
        int picCount = 0;
        if (spot.getImgs() != null) {
            picCount = spot.getImgs().size();
            DensityUtils.setGridSize(context, holder.gridView, picCount);
        }
        // Cleared before refilling because the holder is reused; without it a recycled row would
        // keep the previous spot's images ahead of the new ones.
        holder.pics.clear();
        if (spot.getImgs() != null) {
            holder.pics.addAll(spot.getImgs());
        }
        holder.adapter.notifyDataSetChanged();
        // Posts a further notifyDataSetChanged so the grid refreshes after resizeGrid's layout
        // change has been applied.
        holder.gridView.post(new Runnable() {
            @Override
            public void run() {
                holder.adapter.notifyDataSetChanged();
            }
        });

        // 图片点击事件
        // 查看图片
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer at the tapped index over the spot's full image list, then
                // applies custom transition animations, which needs the context to be an Activity.
                context.startActivity(ImagesActivity.newIntentWithData(context,
                        position,
                        spot.getImgs(),
                        false));
                ((Activity) context).overridePendingTransition(2130771980, 2130771981);
            }
        });
        // 点击空白区域，查看动态详情
        holder.gridView.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                // Taps on empty grid space open the spot detail, but only for a feed id above zero
                // and a spot with status 1; any other status shows a toast and stays on the list.
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, 2131886586, 0).show();
                        return;
                    }
                    // 再跳到动态详情
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
                }
            }
        });
    }

    // 绑定单图
    private void bindSingleImage(final SingleImageHolder holder, final SpotData spot) {
        // The viewer opens at index 0 because this layout shows only the first image.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ImagesActivity.newIntentWithData(context, 0, spot.getImgs(), false));
                ((Activity) context).overridePendingTransition(2130771980, 2130771981);
            }
        });

        // Single-image rows are produced only when imgs has exactly one entry, so get(0) exists;
        // the element check covers a null entry.
        if (spot.getImgs() != null && spot.getImgs().get(0) != null) {
            DensityUtils.setImageSize(context, holder.picture, spot.getImgs().get(0).getSize());
            // Long images load the small URL and show the tag; others load the full URL and hide
            // the tag, which must be reset here because a recycled row may still show it.
            if (FileUtils.isLongImage(spot.getImgs().get(0).getSize())) {
                ImageLoader.loadImage(context, spot.getImgs().get(0).getSmallUrl(), holder.picture, 5);
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(2131886829);
            } else {
                ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), holder.picture, 5);
                holder.tagText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds everything common to spot rows, then dispatches to the subtype binder. position
     * indexes pinnedSpots when isPinned is true and spots otherwise, and that same pair goes into
     * arg1 and arg2 of each message so the handler can locate the spot again.
     */
    private void bindFeed(int position, final FeedHolder holder, final boolean isPinned) {
        final SpotData spot = isPinned ? pinnedSpots.get(position) : spots.get(position);

        // spot.getUser() must be non-null; every field of the user line below reads it.
        ImageLoader.loadAvatar(context, spot.getUser().getIcon(),
                holder.avatar);

        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIcon);
        VipBadgeUtils.setVipLevelIcon(context, spot.getUser().getSubVip(), holder.subVipIcon);

        holder.nickname.setText(spot.getUser().getName());
        // With an empty VIP description the time line shows only the formatted time; otherwise the
        // time and description are joined by a middle dot.
        if (StringUtil.isEmpty(spot.getUser().getVipDesc())) {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()));
        } else {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()) + "·" + spot.getUser().getVipDesc());
        }

        // 精的显示
        if (isPinned) {
            // Pinned rows always show the pinned badge; their pretty flag and isIstop are ignored.
            holder.prettyIcon.setVisibility(View.VISIBLE);
            holder.prettyIcon.setImageResource(2131231953);
        } else {
            // For unpinned rows pretty == 1 wins over isIstop, except in feed mode 2, where pretty
            // is skipped and an isIstop spot still gets its badge.
            if (spot.getPretty() == 1 && feedMode != 2) {
                holder.prettyIcon.setVisibility(View.VISIBLE);
                holder.prettyIcon.setImageResource(2131231954);
            } else if (spot.isIstop()) {
                holder.prettyIcon.setVisibility(View.VISIBLE);
                holder.prettyIcon.setImageResource(2131231955);
            } else {
                holder.prettyIcon.setVisibility(View.GONE);
            }
        }

        // 已关注，或者是自己：不显示关注
        if (spot.getFollowRecommendType() == 0 && (spot.getUser().getUid() == UserSession.getUserInfo().getUid()
                || spot.isFollow())) {
            // The follow row is hidden only while followRecommendType is still 0 and the author is
            // the viewer or already followed. Once a tap sets the type to 1 or 2, the row stays
            // visible on later binds, so a user who has just followed still sees the
            // recommendations and the button.
            holder.followLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
        } else {
            // Clickability is restored on every bind because a tap disables it, which keeps
            // repeated taps from posting duplicate follow messages until the row is bound again.
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setClickable(true);
            // Reaching here with isFollow true means followRecommendType is not 0, since type 0
            // with a follow took the hidden branch above.
            if (spot.isFollow()) {
                holder.followText.setText("已关注");
                holder.followText.setTextColor(context.getResources().getColor(2131099958));
                holder.followIcon.setVisibility(View.VISIBLE);
                // 状态0是初始，1是展开，2是关闭
                if (spot.getFollowRecommendType() == 1) {
                    // Expanded state: the strip is filled from the spot's recommended users, with
                    // -2 as the second argument to setUsers, and the arrow shows the open icon.
                    holder.recommendLayout.setVisibility(View.VISIBLE);
                    holder.recommendAdapter.setUsers(spot.getFollowRecommendUsers(), -2);
                    holder.recommendAdapter.notifyDataSetChanged();
                    holder.followIcon.setImageResource(2131231748);
                } else if (spot.getFollowRecommendType() == 2) {
                    holder.recommendLayout.setVisibility(View.GONE);
                    holder.followIcon.setImageResource(2131231747);
                }
            } else {
                holder.recommendLayout.setVisibility(View.GONE);
                holder.followText.setText("+ 关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                holder.followIcon.setVisibility(View.GONE);
            }
            // 已关注、关注点击
            holder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out taps go to the login screen and post nothing.
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    holder.followLayout.setClickable(false);

                    // Message 203 carries the index in arg1 and 1 or 0 in arg2 for pinned or not.
                    // sendMessage only queues it, so spot.isFollow() just below still holds the
                    // state before the handler acts, and the UI flips from that state right away.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = position;
                    msg.arg2 = isPinned ? 1 : 0;
                    msg.what = 203;
                    handler.sendMessage(msg);

                    // 关注状态变化
                    if (spot.isFollow()) {
                        // Unfollow path: the strip slides shut, the button returns to the follow
                        // style and the type becomes 2, which keeps the row visible on later
                        // binds.
                        ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                handler);
                        holder.followText.setText("+ 关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                        holder.followIcon.setVisibility(View.GONE);
                        spot.setFollowRecommendType(2);
                    } else {
                        // Follow path: the strip slides open and the type becomes 1, so a later
                        // bind that sees the spot followed shows the strip expanded with the
                        // recommended users.
                        ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                        holder.followText.setText("已关注");
                        holder.followText.setTextColor(context.getResources().getColor(2131099958));
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.followIcon.setImageResource(2131231748);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            // 关注展开更多推荐
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the strip by its current visibility and records the choice in
                    // followRecommendType, so the expanded or collapsed state survives recycling.
                    if (holder.recommendLayout.getVisibility() == View.VISIBLE) {
                        ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                handler);
                        holder.followIcon.setImageResource(2131231747);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                        holder.followIcon.setImageResource(2131231748);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            // 更多关注用户
            holder.moreFollowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });
        }

        // tip状态
        if (spot.getFeedId() < 0) {
            // Negative feed ids get an enabled action; tapping it posts code 206 with the index
            // boxed in obj instead of arg1, and with no pinned flag.
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(2131887096);
            holder.actionText.setTextColor(context.getResources().getColor(R.color.master));
            holder.actionText.setEnabled(true);

            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.what = 206;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
        } else if (spot.getFeedId() == 0) {
            // A zero feed id shows a disabled label in another color; ids above zero with status 0
            // show a different disabled label; every other spot hides the action view.
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(2131887097);
            holder.actionText.setTextColor(context.getResources().getColor(2131099958));
            holder.actionText.setEnabled(false);
        } else if (spot.getStatus() == 0) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(2131887094);
            holder.actionText.setTextColor(context.getResources().getColor(R.color.master));
            holder.actionText.setEnabled(false);
        } else {
            holder.actionText.setVisibility(View.GONE);
        }

        // 权限
        if (spot.getFeedId() > 0 && !isPinned) {
            // 更多关注线
            holder.moreIcon.setVisibility(View.VISIBLE);
            // The owner-style icon goes to the spot's author and to the creator of the current
            // topic; everyone else gets the other icon. The tap below decides only by spot
            // authorship.
            if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                holder.moreIcon.setImageResource(2131231956);
            } else {
                if (topic != null && topic.getUser() != null
                        && topic.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    holder.moreIcon.setImageResource(2131231956);
                } else {
                    holder.moreIcon.setImageResource(2131231978);
                }
            }
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author's own spot posts code 810 with just the index; anyone else's
                    // posts 205 with the index and pinned flag.
                    if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {      // 自己动态更多
                        Message msg = handler.obtainMessage();
                        msg.what = 810;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    } else {        // 其他人的动态更多
                        Message msg = handler.obtainMessage();
                        msg.what = 205;
                        msg.arg1 = position;
                        msg.arg2 = isPinned ? 1 : 0;
                        handler.sendMessage(msg);
                    }
                }
            });
            // With the more icon shown the follow row gets no margin; when the icon is hidden the
            // else branch gives it a 12dp right margin. Both branches set the margin so a recycled
            // row does not keep the other case's value.
            if (holder.followLayout != null && holder.followLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.followLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                holder.followLayout.setLayoutParams(params);
            }
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            if (holder.followLayout != null && holder.followLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.followLayout.getLayoutParams();
                params.setMargins(0, 0, DensityUtils.dp2px(context, 12), 0);
                holder.followLayout.setLayoutParams(params);
            }
        }

        // 投票
        if (!(holder instanceof NewsHolder)) {
            // A spot tied to a joined vote shows a tag naming the chosen item when that title is
            // non-empty, and an entry to the vote unless the current screen is a
            // TopicDetailActivity.
            if (spot.getJoinedVote() != null) {
                final JoinVoteData vote = spot.getJoinedVote();
                if (StringUtil.isEmpty(vote.getVoteItemTitle())) {
                    holder.voteTagLayout.setVisibility(View.GONE);
                } else {
                    holder.voteTagLayout.setVisibility(View.VISIBLE);

                    // Vote type 1 is the PK style with its own background and wording; every other
                    // type uses the poll style.
                    if (vote.getVoteType() == 1) {
                        holder.voteTagText.setBackgroundResource(2131231449);
                        holder.voteTagText.setText("支持了");
                    } else {
                        holder.voteTagText.setBackgroundResource(2131231450);
                        holder.voteTagText.setText("投票给了");
                    }
                    holder.voteItemTitle.setText(vote.getVoteItemTitle());
                }
                // 如果当前页是话题就不展示
                if (context instanceof TopicDetailActivity) {
                    holder.joinVoteLayout.setVisibility(View.GONE);
                } else {
                    // 相关投票样式
                    holder.joinVoteLayout.setVisibility(View.VISIBLE);
                    if (vote.getVoteType() == 1) {
                        holder.voteIcon.setImageResource(2131232073);
                        holder.voteActionText.setTextColor(context.getResources().getColor(2131100175));
                        holder.voteActionText.setText("去PK");
                        holder.voteActionIcon.setImageResource(2131231950);
                    } else {
                        holder.voteIcon.setImageResource(2131232081);
                        holder.voteActionText.setTextColor(context.getResources().getColor(2131100177));
                        holder.voteActionText.setText("去投票");
                        holder.voteActionIcon.setImageResource(2131231951);
                    }
                    holder.voteTitle.setText(vote.getVoteTitle());
                    // 跳到话题
                    holder.voteClickArea.setOnClickListener(new View.OnClickListener() {
                        // Opens the topic that owns the vote, not the spot.
                        @Override
                        public void onClick(View v) {
                            context.startActivity(TopicDetailActivity.createIntent(context,
                                    vote.getTopicId(), false));
                        }
                    });
                }
            } else {
                // Both vote views are hidden when there is no joined vote, clearing what a
                // recycled row showed.
                holder.voteTagLayout.setVisibility(View.GONE);
                holder.joinVoteLayout.setVisibility(View.GONE);
            }
        }

        // 文本
        if (holder instanceof NewsHolder) {     //  文章不显示
        } else {
            // 再填充内容
            holder.contentView.clearClickSpan();
            // clearClickSpan runs first because the ExpandTextView is reused, and spans from the
            // previous spot would otherwise carry over.
            if (!StringUtil.isEmpty(spot.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                String content = spot.getContent();

                // 话题前缀
                if (spot.getTopic() != null && !StringUtil.isEmpty(spot.getTopic().getTopicId())
                        && !StringUtil.isEmpty(spot.getTopic().getTitle())) {
                    // Only a topic with both an id and a title gets the prefix. Example: title
                    // "abc" and content "hi" give "#abc#hi", and the click span runs from 0 to 5,
                    // covering the title and both hash signs.
                    content = "#" + spot.getTopic().getTitle() + "#" + content;

                    holder.contentView.setClickSpan(0, spot.getTopic().getTitle().length() + 2,
                            new SpannableTextUtils.TopicSpan(context,
                                    spot.getTopic().getTopicId()));
                }
                // 高亮关键字
                if (!StringUtil.isEmpty(keyword)) {
                    // The topic span and keyword span are registered before setCloseText, which
                    // receives the final text including the prefix.
                    holder.contentView.setKeywordSpan(keyword);
                }

                holder.contentView.setCloseText(content);
            } else {
                // Empty text with a topic still shows a line, rendered by
                // SpannableTextUtils.renderSpot; with neither text nor topic the view is hidden.
                if (spot.getTopic() != null) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    SpannableTextUtils.renderSpot(context, holder.contentView, spot);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
            }
        }

        // 位置展示
        if (StringUtil.isEmpty(spot.getAddr())) {
            // No address hides the row; otherwise the row opens the map at the spot's latitude and
            // longitude with the address as its label.
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationText.setText(spot.getAddr());
            // 位置点击
            holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(MapActivity.createIntent(context,
                            spot.getLat(), spot.getLng(), spot.getAddr()));
                }
            });
        }

        // 点赞转发
        holder.likeCountText.setText(spot.getUpCount() > 0 ? spot.getUpCount() + "" : "点赞");
        // Zero counts show the label words instead of a number.
        holder.commentCountText.setText(spot.getCommentCount() > 0 ?
                spot.getCommentCount() + "" : "评论");
        // The like state is set both ways because a recycled row may show the other state.
        if (spot.isUp()) {      // 已赞
            holder.likeIcon.setImageResource(2131231977);
            holder.likeCountText.setSelected(true);
        } else {
            holder.likeIcon.setImageResource(2131231976);
            holder.likeCountText.setSelected(false);
        }

        // These holder classes are siblings, so at most one branch matches; a TextFeedHolder
        // matches none and keeps only the shared binding above.
        if (holder instanceof SingleImageHolder) {
            bindSingleImage((SingleImageHolder) holder, spot);
        } else if (holder instanceof ImageGridHolder) {
            bindImageGrid((ImageGridHolder) holder, spot);
        } else if (holder instanceof VideoFeedHolder) {
            bindVideo((VideoFeedHolder) holder, spot);
        } else if (holder instanceof NewsHolder) {
            bindTextSpot((NewsHolder) holder, spot);
        } else if (holder instanceof VoteHolder) {
            bindVote((VoteHolder) holder, spot, position, isPinned);
        }


        // 评论点击
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs status 1, otherwise a toast and no message. Message 204 is
                // built with new Message rather than obtainMessage and carries the index and
                // pinned flag.
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = position;
                msg.arg2 = isPinned ? 1 : 0;

                handler.sendMessage(msg);
            }
        });

        // 点赞点击
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is checked before login, so a spot without status 1 shows the toast even
                // to a logged-out user.
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                // Only feed ids above zero post anything. The count on screen changes at once
                // without touching spot: liking shows upCount + 1, unliking shows upCount - 1, or
                // the label when that reaches 0. Example: upCount 1 and liked, a tap shows the
                // label and posts 202; upCount 5 and not liked, a tap shows 6 and posts 201.
                if (spot.getFeedId() > 0) {
                    Message msg = handler.obtainMessage();
                    if (spot.isUp()) {      // 取消点赞
                        holder.likeCountText.setText(spot.getUpCount() - 1 > 0 ?
                                (spot.getUpCount() - 1 + "") : "点赞");

                        holder.likeIcon.setImageResource(2131231976);
                        holder.likeCountText.setSelected(false);

                        msg.what = 202;
                    } else {    // 点赞
                        holder.likeCountText.setText((spot.getUpCount() + 1) + "");

                        holder.likeIcon.setImageResource(2131231977);
                        holder.likeCountText.setSelected(true);

                        msg.what = 201;
                    }

                    msg.arg1 = position;
                    msg.arg2 = isPinned ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });

        // 分享点击
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share opens the comment list for feed types 6 and 15, the H5 page when an H5 URL
                // exists, and otherwise the spot detail with its flag true; ids of zero or less do
                // nothing.
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, 2131886586, 0).show();
                        return;
                    }
                    // 类型6、15跳到评论列表，其他跳到动态详情
                    if (spot.getFeedType() == 6 || spot.getFeedType() == 15) {
                        context.startActivity(CommentActivity.intentForSpot(context, spot));
                    } else {
                        // 跳到动态H5
                        if (!StringUtil.isEmpty(spot.getH5Url())) {
                            context.startActivity(WebActivity.newIntent(context, spot.getH5Url()));
                        } else {
                            // 跳到动态详情
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context,
                                    spot.getFeedId(), true));
                        }
                    }
                }
            }
        });

        // 用户头像点击
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile by uid.
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
            }
        });

        // 点击根布局，跳到动态详情
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row itself opens the article screen for feed types 6 and 15, else the H5
                // page if present, else the spot detail with its flag false; the same status gate
                // and toast apply.
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, 2131886586, 0).show();
                        return;
                    }

                    // 类型6、15跳到文章页，其他跳到动态详情
                    if (spot.getFeedType() == 6 || spot.getFeedType() == 15) {
                        context.startActivity(NewsLinkActivity.createIntentWithLongId(context,
                                spot.getFeedId()));
                    } else {
                        // 跳到动态H5
                        if (!StringUtil.isEmpty(spot.getH5Url())) {
                            context.startActivity(WebActivity.newIntent(context, spot.getH5Url()));
                        } else {
                            // 跳到动态详情
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context,
                                    spot.getFeedId(), false));
                        }
                    }
                }
            }
        });
    }

    // 绑定文章样式的动态
    private void bindTextSpot(final NewsHolder holder, final SpotData spot) {
        // Spot-based article rows take the spot's own content as the title, show a fixed label,
        // hide subtitle and duration, and fill the count from the spot's view-count string.
        holder.titleText.setText(spot.getContent());
        holder.labelText.setVisibility(View.VISIBLE);
        holder.labelText.setBackgroundResource(2131231430);
        holder.labelText.setTextColor(context.getResources().getColor(R.color.master));
        holder.labelText.setText(2131887083);
        holder.subtitleText.setVisibility(View.GONE);
        holder.countText.setText(String.format(context.getString(2131886927),
                spot.getVcStr()));
        holder.durationText.setVisibility(View.GONE);

        // The cover uses the full URL of the first image.
        if (spot.getImgs() != null && spot.getImgs().size() > 0) {
            ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(),
                    holder.coverImage, 2);
        }
    }

    // 绑定投票
    private void bindVote(final VoteHolder holder, final SpotData spot, final int postion, final boolean isPinned) {
        // 标题
        holder.voteTitle.setText(spot.getVote().getVoteTitle());
        // 绑定投票
        LinkedHashMap<String, Integer> info = new LinkedHashMap<String, Integer>();
        // LinkedHashMap keeps the items in order, so VoteView children line up with voteItem
        // indices for getChildAt below. An item repeating an earlier title replaces that entry's
        // count but keeps its original slot.
        for (VoteItemData item : spot.getVote().getVoteItem()) {
            info.put(item.getItemTitle(), item.getItemCount());
        }
        holder.voteView.setVoteData(info);
        // 持续时间
        holder.voteView.setAnimationRate(600L);      // 持续时间
        // -1 means the viewer has not voted; the value is handed to SpotVoteClickCallback.
        int selectIndex = -1;
        // 判断开始和结束时间
        if (System.currentTimeMillis() / 1000 < spot.getVote().getStartTime()) {       // 未开始
            // Times are compared in seconds since the epoch: before startTime the vote takes no
            // input, from startTime through endTime inclusive it is open, and after endTime it
            // shows results.
            holder.statusText.setText("未开始");
            // 有开始时间，暂不能投票
            holder.voteView.setVoteListener(null);
        } else if (System.currentTimeMillis() / 1000 <= spot.getVote().getEndTime()) {      // 进行中
            // 判断是否已投票，如果有选中的记录下标
            for (int i = 0; i < spot.getVote().getVoteItem().size(); i++) {
                VoteItemData item = spot.getVote().getVoteItem().get(i);
                // Only the first voted item is used. isAnim is a one-shot flag: the first bind
                // after it is set highlights with animation and clears it, so later rebinds while
                // scrolling highlight without replaying the animation.
                if (item.isVote()) {
                    selectIndex = i;
                    if (spot.getVote().isAnim()) {      // 正在刷新
                        spot.getVote().setAnim(false);  // 执行后取反
                        holder.voteView.highlightItem(holder.voteView.getChildAt(selectIndex), true,
                                true);
                    } else {
                        holder.voteView.highlightItem(holder.voteView.getChildAt(selectIndex), true,
                                false);
                    }
                    break;
                }
            }

            // 展示剩余时间
            holder.statusText.setText("还有" + DateUtil.formatCountdown(spot.getVote().getEndTime()) + "结束");
            // 设置点击事件
            holder.voteView.setVoteListener(new SpotVoteClickCallback(this,
                    selectIndex, holder, postion, isPinned, spot));
        } else {  // 已结束
            // Finished votes show results and drop the listener, so taps are ignored.
            holder.voteView.showResult();
            holder.statusText.setText("已结束");
            holder.voteView.setVoteListener(null);
        }

        // Participation and view counts are filled in every state through format strings.
        holder.participantCount.setText(String.format(context.getString(2131887123),
                spot.getVote().getVoteCount()));
        // 浏览数量
        holder.viewCount.setText(String.format(context.getString(2131887126),
                spot.getVcStr()));
    }

    // 绑定视频
    private void bindVideo(final VideoFeedHolder holder, final SpotData spot) {
        // Casts the context to Activity for the transition animation.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(VideoDetailActivity.newIntent(context, spot));
                ((Activity) context).overridePendingTransition(2130771980, 2130771981);
            }
        });

        // The video row type is chosen only when getVideo() is non-null, so this check passes for
        // every row built by getVideoFeedView.
        if (spot.getVideo() != null) {
            // 封面
            DensityUtils.setImageSize(context, holder.coverImage,
                    spot.getVideo().getCoverSize());
            ImageLoader.loadImage(context, spot.getVideo().getCoverUrl(),
                    holder.coverImage, 5);

            holder.durationText.setText(StringUtil.formatDurationHms(spot.getVideo().getDuration()));
        }
    }

    // 绑定转发
    private void bindFollowUser(final int position, final FollowUserHolder holder, final boolean isPinned) {
        // Same structure as bindFeed for the user line, badges and follow row, but forward rows
        // have no action tip or joined-vote block, and the share and row taps always go to the
        // spot detail.
        final SpotData spot = isPinned ? pinnedSpots.get(position) : spots.get(position);

        ImageLoader.loadAvatar(context, spot.getUser().getIcon(),
                holder.avatar);

        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIcon);
        VipBadgeUtils.setVipLevelIcon(context, spot.getUser().getSubVip(), holder.subVipIcon);

        holder.nickname.setText(spot.getUser().getName());
        if (StringUtil.isEmpty(spot.getUser().getVipDesc())) {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()));
        } else {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()) + "·" + spot.getUser().getVipDesc());
        }

        // 精的显示
        if (isPinned) {
            holder.prettyIcon.setVisibility(View.VISIBLE);
            holder.prettyIcon.setImageResource(2131231953);
        } else {
            if (spot.getPretty() == 1 && feedMode != 2) {
                holder.prettyIcon.setVisibility(View.VISIBLE);
                holder.prettyIcon.setImageResource(2131231954);
            } else if (spot.isIstop()) {
                holder.prettyIcon.setVisibility(View.VISIBLE);
                holder.prettyIcon.setImageResource(2131231955);
            } else {
                holder.prettyIcon.setVisibility(View.GONE);
            }
        }

        // 已关注，或者是自己：不显示关注
        if (spot.getFollowRecommendType() == 0 && (spot.getUser().getUid() == UserSession.getUserInfo().getUid()
                || spot.isFollow())) {
            holder.followLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setClickable(true);
            if (spot.isFollow()) {
                holder.followText.setText("已关注");
                holder.followText.setTextColor(context.getResources().getColor(2131099958));
                holder.followIcon.setVisibility(View.VISIBLE);
                // 状态0是初始，1是展开，2是关闭
                if (spot.getFollowRecommendType() == 1) {
                    holder.recommendLayout.setVisibility(View.VISIBLE);
                    holder.recommendAdapter.setUsers(spot.getFollowRecommendUsers(), -2);
                    holder.recommendAdapter.notifyDataSetChanged();
                    holder.followIcon.setImageResource(2131231748);
                } else if (spot.getFollowRecommendType() == 2) {
                    holder.recommendLayout.setVisibility(View.GONE);
                    holder.followIcon.setImageResource(2131231747);
                }
            } else {
                holder.recommendLayout.setVisibility(View.GONE);
                holder.followText.setText("+ 关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                holder.followIcon.setVisibility(View.GONE);
            }
            // 已关注、关注点击
            holder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    holder.followLayout.setClickable(false);

                    Message msg = handler.obtainMessage();
                    msg.arg1 = position;
                    msg.arg2 = isPinned ? 1 : 0;
                    msg.what = 203;
                    handler.sendMessage(msg);

                    // 关注状态变化
                    if (spot.isFollow()) {
                        ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                handler);
                        holder.followText.setText("+ 关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                        holder.followIcon.setVisibility(View.GONE);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                        holder.followText.setText("已关注");
                        holder.followText.setTextColor(context.getResources().getColor(2131099958));
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.followIcon.setImageResource(2131231748);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            // 关注展开更多推荐
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.recommendLayout.getVisibility() == View.VISIBLE) {
                        ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                handler);
                        holder.followIcon.setImageResource(2131231747);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                        holder.followIcon.setImageResource(2131231748);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            // 更多关注用户
            holder.moreFollowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });
        }

        // 权限
        if (!isPinned) {
            // Forward rows show the more icon whenever unpinned, without the feed-id test or the
            // topic-creator icon case used in bindFeed.
            holder.moreIcon.setVisibility(View.VISIBLE);
            if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                holder.moreIcon.setImageResource(2131231956);
            } else {
                holder.moreIcon.setImageResource(2131231978);
            }
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {      // 自己动态更多
                        Message msg = handler.obtainMessage();
                        msg.what = 810;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    } else {        // 其他人的动态更多
                        Message msg = handler.obtainMessage();
                        msg.what = 205;
                        msg.arg1 = position;
                        msg.arg2 = isPinned ? 1 : 0;
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            // With the icon hidden the follow row gets a 12dp right margin.
            holder.moreIcon.setVisibility(View.GONE);
            if (holder.followLayout != null && holder.followLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.followLayout.getLayoutParams();
                params.setMargins(0, 0, DensityUtils.dp2px(context, 12), 0);
                holder.followLayout.setLayoutParams(params);
            }
        }

        // 文本
        holder.contentView.clearClickSpan();
        // Text binding matches bindFeed, including the hash-wrapped topic prefix, its click span
        // and keyword highlighting.
        if (!StringUtil.isEmpty(spot.getContent())) {
            holder.contentView.setVisibility(View.VISIBLE);
            String content = spot.getContent();

            // 话题前缀
            if (spot.getTopic() != null && !StringUtil.isEmpty(spot.getTopic().getTopicId())
                    && !StringUtil.isEmpty(spot.getTopic().getTitle())) {
                content = "#" + spot.getTopic().getTitle() + "#" + content;

                holder.contentView.setClickSpan(0, spot.getTopic().getTitle().length() + 2,
                        new SpannableTextUtils.TopicSpan(context,
                                spot.getTopic().getTopicId()));
            }
            // 高亮关键字
            if (!StringUtil.isEmpty(keyword)) {
                holder.contentView.setKeywordSpan(keyword);
            }

            holder.contentView.setCloseText(content);
        } else {
            if (spot.getTopic() != null) {
                holder.contentView.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderSpot(context, holder.contentView, spot);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
        }

        // 点赞转发
        holder.likeCountText.setText(spot.getUpCount() > 0 ? spot.getUpCount() + "" : "点赞");
        holder.commentCountText.setText(spot.getCommentCount() > 0 ?
                spot.getCommentCount() + "" : "评论");
        if (spot.isUp()) {      // 已赞
            holder.likeIcon.setImageResource(2131231977);
            holder.likeCountText.setSelected(true);
        } else {
            holder.likeIcon.setImageResource(2131231976);
            holder.likeCountText.setSelected(false);
        }

        // 转发内容
        if (spot.getForward() != null) {
            // The preview title is a mention built from the forwarded author's uid and name plus
            // the forwarded title, and the forwarded image loads into arrowIcon.
            SpannableTextUtils.renderMention(context, holder.titleText, spot.getForward().getUid(),
                    spot.getForward().getUserName(), spot.getForward().getTitle());
            ImageLoader.loadImage(context, spot.getForward().getImage(), holder.arrowIcon, 2);
        }
        // This is the subclass's actionText, not the tip view of FeedHolder: feed type 11 gets one
        // label, every other type the other.
        if (spot.getFeedType() == 11) {
            holder.actionText.setText("文章");
        } else {
            holder.actionText.setText("身边");
        }

        // 评论点击
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = position;
                msg.arg2 = isPinned ? 1 : 0;

                handler.sendMessage(msg);
            }
        });

        // 点赞点击
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                if (spot.getFeedId() > 0) {
                    Message msg = handler.obtainMessage();
                    if (spot.isUp()) {      // 取消点赞
                        holder.likeCountText.setText(spot.getUpCount() - 1 > 0 ?
                                (spot.getUpCount() - 1 + "") : "点赞");

                        holder.likeIcon.setImageResource(2131231976);
                        holder.likeCountText.setSelected(false);

                        msg.what = 202;
                    } else {    // 点赞
                        holder.likeCountText.setText((spot.getUpCount() + 1) + "");

                        holder.likeIcon.setImageResource(2131231977);
                        holder.likeCountText.setSelected(true);

                        msg.what = 201;
                    }

                    msg.arg1 = position;
                    msg.arg2 = isPinned ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });

        // 分享点击
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and row taps here check only status, not the feed id, before opening the
                // spot detail.
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), true));
            }
        });

        // 用户头像点击
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
            }
        });

        // 转发内容点击，按类型跳转
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forwarded item opens by its newsType: 4 as a spot detail, 11 as a news link,
                // 21 as an album detail keyed by its album id, and anything else through the
                // generic share-news intent with id and type.
                if (spot.getForward() == null) {
                    return;
                }
                if (spot.getForward().getNewsType() == 4) {
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context,
                            spot.getForward().getNewsId(), false));
                } else if (spot.getForward().getNewsType() == 11) {
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context,
                            spot.getForward().getNewsId()));
                } else if (spot.getForward().getNewsType() == 21) {
                    context.startActivity(XmlyAlbumDetailActivity.buildIntent(context,
                            spot.getForward().getXmAlbumId()));
                } else {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context,
                            spot.getForward().getNewsId(), spot.getForward().getNewsType()));
                }
            }
        });

        // 点击根布局，跳到动态详情
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
            }
        });
    }

    // 绑定文章
    private void bindNews(final NewsHolder holder, final SpotData spot) {
        // spot.getNews() must be non-null; only NEWS rows reach here, and getItemViewType picks
        // that type exactly when getNews() is non-null.
        holder.titleText.setText(spot.getNews().getTitle());
        holder.labelText.setVisibility(View.VISIBLE);
        holder.labelText.setBackgroundResource(2131231430);
        holder.labelText.setTextColor(context.getResources().getColor(R.color.master));
        // 底部显示类型
        if (spot.getNews().getLabel() == 1) {
            // Labels 1, 2, 3, 6 and 7 map to string resources; any other value falls back to the
            // literal label.
            holder.labelText.setText(2131886916);
        } else if (spot.getNews().getLabel() == 2) {
            holder.labelText.setText(2131886911);
        } else if (spot.getNews().getLabel() == 3) {
            holder.labelText.setText(2131886913);
        } else if (spot.getNews().getLabel() == 6) {
            holder.labelText.setText(2131886918);
        } else if (spot.getNews().getLabel() == 7) {
            holder.labelText.setText(2131886915);
        } else {
            holder.labelText.setText("资讯");
        }

        holder.subtitleText.setVisibility(View.GONE);
        // A non-empty video time picks the video count format and shows the duration; otherwise
        // the plain count format is used and the duration is hidden.
        if (!StringUtil.isEmpty(spot.getNews().getVideoTime())) {
            holder.countText.setText(String.format(context.getString(2131886926),
                    spot.getNews().getVcStr()));
        } else {
            holder.countText.setText(String.format(context.getString(2131886927),
                    spot.getNews().getVcStr()));
        }

        // 显示视频时间
        if (StringUtil.isEmpty(spot.getNews().getVideoTime())) {
            holder.durationText.setVisibility(View.GONE);
        } else {
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(spot.getNews().getVideoTime());
        }

        if (spot.getNews().getImages() != null && spot.getNews().getImages().size() > 0) {
            ImageLoader.loadImage(context, spot.getNews().getImages().get(0),
                    holder.coverImage, 2);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous cover.
            holder.coverImage.setImageDrawable(null);
        }
    }

    /**
     * position has had the header and pinned rows removed, which is the space AdData.getPosition()
     * uses; the scan takes the first ad at that position. With no match nothing is bound.
     */
    private void bindAdCard(int position, final AdCardHolder holder, int viewType) {
        AdData ad = null;
        for (int i = 0; i < ads.size(); i++) {      // 找到当前广告
            if (ads.get(i).getPosition() == position) {
                ad = ads.get(i);
                break;
            }
        }
        if (ad != null) {
            final AdData finalAd = ad;
            ImageLoader.loadAvatar(context, ad.getIcon(), holder.icon);
            holder.sourceText.setText(ad.getSource());
            holder.contentText.setCloseText(ad.getContent());

            // Single-image and video ads read get(0), so the ad must carry at least one image URL.
            if (viewType == AD_SINGLE_IMAGE) {
                DensityUtils.setImageSize(context, holder.singleImage, ad.getImageSize());
                ImageLoader.loadImage(context, ad.getImages().get(0),
                        holder.singleImage, 5);
            } else if (viewType == AD_IMAGE_GRID) {
                // Each image URL is wrapped in a SpotPicData so the shared SpotPicAdapter can show
                // it; the list is cleared first because the holder is reused.
                int picCount = ad.getImages().size();
                DensityUtils.setGridSize(context, holder.imageGrid, picCount);
                holder.pics.clear();

                for (String url : ad.getImages()) {
                    holder.pics.add(new SpotPicData(url));
                }
                holder.gridAdapter.notifyDataSetChanged();
                // Same second refresh as in bindImageGrid, posted so it runs after the grid's size
                // change takes effect.
                holder.imageGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.gridAdapter.notifyDataSetChanged();
                    }
                });
            } else if (viewType == AD_VIDEO) {
                DensityUtils.setImageSize(context, holder.videoCover, ad.getImageSize());
                ImageLoader.loadImage(context, ad.getImages().get(0),
                        holder.videoCover, 5);

                holder.videoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(VideoPlayActivity.newIntent(context, finalAd.getVideoUrl()));
                        ((Activity) context).overridePendingTransition(2130771980, 2130771981);
                    }
                });
            }

            // 文章广告跳到文章，其他跳到广告详情
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-zero news id reports the click through the API client with the user's
                    // cookie and the ad id, then opens that article; otherwise the ad detail opens
                    // only when a link exists.
                    if (finalAd.getAdNewsId() != 0) {       // 跳转到文章，记录广告点击
                        OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(),
                                finalAd.getAdId());
                        // 跳转到文章
                        context.startActivity(BaseShareNewsActivity.createNewsIntent(context,
                                finalAd.getAdNewsId(), finalAd.getAdNewsType()));
                    } else {        // 调到原生广告详情
                        if (StringUtil.isEmpty(finalAd.getLink())) {
                            return;
                        }
                        context.startActivity(AdDetailActivity.newIntent(context, finalAd));
                    }
                }
            });
        }
    }

    // 显示原生广告视图，按位置显示
    private void bindNativeAd(int position, NativeAdHolder holder) {
        // Finds the ad with the same position rule as bindAdCard.
        AdData ad = null;
        for (int i = 0; i < ads.size(); i++) {      // 找到当前广告
            if (ads.get(i).getPosition() == position) {
                ad = ads.get(i);
                break;
            }
        }

        if (ad != null) {
            // The native view lives on the AdData, so one view instance can move between recycled
            // containers; when this container already holds it as its first child, nothing is
            // re-added or re-rendered.
            NativeExpressADView adView = ad.getNativeExpressADView();

            // 如果ad中包含childView且保持不变，则不重复绑定
            if (holder.adContainer.getChildCount() > 0 && holder.adContainer.getChildAt(0) == adView) {

            } else {
                // A view can have only one parent, and addView throws IllegalStateException when
                // it already has one, so the container is emptied and the view detached from any
                // former parent before it is added and rendered.
                if (holder.adContainer.getChildCount() > 0) {
                    holder.adContainer.removeAllViews();
                }

                // 先从原父布局移除
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                holder.adContainer.addView(adView);
                adView.render();
            }

            // With an ad bound the placeholder hides and the content layout shows.
            holder.placeholderView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    // 绑定关注的用户列表
    private void bindRecommendList(int position, final FeedsHolder holder) {
        // Feed strips read spots directly; getView has already removed the header, pinned and ad
        // offsets.
        final SpotData spot = spots.get(position);

        // The strip adapter receives the spot's feed list together with the outer index.
        holder.adapter.setData(spot.getFeeds(), position);
        holder.adapter.notifyDataSetChanged();

        // 进入关注列表
        holder.refreshView.setOnHorizontalRefresh(new HorizontalRefreshView.OnHorizontalRefreshListener() {
            @Override
            public void onLeftRefresh(HorizontalRefreshView view) {
            }

            @Override
            public void onRightRefresh(HorizontalRefreshView view) {
                // Pulling past the right end opens the follow list; the left pull does nothing.
                context.startActivity(FollowActivity.newIntent(context));
            }
        });
    }

    // 视图

    private View getTextFeedView(int position, View convertView, boolean isPinned) {
        // Pattern shared by every get*View method: with no recycled view, inflate the layout and
        // store a new holder in its tag; otherwise reuse that holder. The cast holds because the
        // list recycles a view only into a position of the same view type, and each type always
        // gets the same holder class.
        FeedHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root attributes are not resolved
            // against a parent here.
            convertView = LayoutInflater.from(context).inflate(2131558619, null);
            holder = new TextFeedHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    private View getHotTopicsView(int position, View convertView) {
        HotTopicsHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558625, null);
            holder = new HotTopicsHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (HotTopicsHolder) convertView.getTag();
        }

        // Every item of topicSpot is copied into the list the topic adapter already holds.
        holder.topics.clear();
        holder.topics.addAll(topicSpot.getItems());
        holder.adapter.notifyDataSetChanged();

        // The header line linking to the full topic list appears only when isRemaining is true; it
        // opens TopicActivity with argument 0.
        if (topicSpot.isRemaining()) {  // 如果剩余有话题
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(TopicActivity.createIntent(context, 0));
                }
            });
        } else {
            holder.header.setVisibility(View.GONE);
        }

        return convertView;
    }

    private View getHotUsersView(int position, View convertView) {
        HotUsersHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558626, null);
            holder = new HotUsersHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotUsersHolder) convertView.getTag();
        }
        // The whole users list is handed to the adapter on each bind.
        holder.adapter.setUsers(users);
        holder.adapter.notifyDataSetChanged();

        return convertView;
    }

    /**
     * This row type is chosen only when topic is non-null, so the guard below passes for every row
     * built here.
     */
    private View getTopicHeaderView(int position, View convertView) {
        TopicHeaderHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558633, null);
            holder = new TopicHeaderHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (TopicHeaderHolder) convertView.getTag();
        }

        if (topic != null) {
            // The title is wrapped in hash signs, and the view and join counts go through format
            // strings.
            ImageLoader.loadImage(context, topic.getIcon(), holder.icon, 5);
            holder.titleText.setText("#" + topic.getTitle() + "#");
            holder.viewCountText.setText(String.format(context.getString(2131887126),
                    topic.getVcStr()));
            holder.joinCountText.setText(String.format(context.getString(2131887123),
                    topic.getJoinCount()));

            // Without a creator the user row hides; with one it shows the avatar and name and
            // opens that user's profile.
            if (topic.getUser() == null) {
                holder.userLayout.setVisibility(View.GONE);
            } else {
                holder.userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(context, topic.getUser().getIcon(), holder.userAvatar);
                holder.userName.setText(topic.getUser().getName());

                holder.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(UserActivity.buildIntentByUid(context,
                                topic.getUser().getUid()));
                    }
                });
            }

            // 是自己的话题
            boolean self = false;
            // self marks the viewer as the topic's creator; it lets renderEditable treat the
            // content as the viewer's own and makes icon taps post code 101 instead of opening the
            // image.
            if (topic.getUser() != null && topic.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                self = true;
            }
            SpannableTextUtils.renderEditable(context, holder.contentText, topic.getContent(), self);

            // 是否有投票
            if (topic.getVote() != null) {
                // Vote type 1 is a two-sided PK reading items 0 and 1, so the vote must hold at
                // least two items; type 2 uses the VoteView; other types show neither layout.
                if (topic.getVote().getVoteType() == 1) {      // pk
                    holder.pkLayout.setVisibility(View.VISIBLE);

                    // The left bar's width is the left item's share of the screen width minus
                    // 30dp, clamped to 10%–90%. Example with 990px available: 30 of 100 votes
                    // gives 30 * 990 / 100 = 297; 5 of 100 clamps to 990 / 10 = 99; 95 of 100
                    // clamps to 990 / 10 * 9 = 891; no votes gives 990 / 2 = 495.
                    int totalWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30);
                    int percent = topic.getVote().getVoteItem().get(0).getItemCount();
                    int totalPercent = topic.getVote().getVoteCount();

                    int splitWidth = 0;
                    if (totalPercent == 0) {   // 左边比例为0.5
                        splitWidth = totalWidth / 2;
                    } else {    // 限制左右比例在0.1-0.9之间
                        // The ratio is floating point only for the clamp tests; the unclamped
                        // width uses integer arithmetic and truncates.
                        double ratio = (float) percent / totalPercent;
                        if (ratio < 0.1) {
                            splitWidth = totalWidth / 10;
                        } else if (ratio > 0.9) {
                            splitWidth = totalWidth / 10 * 9;
                        } else {
                            splitWidth = percent * totalWidth / totalPercent;
                        }
                    }
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.pkBar.getLayoutParams();
                    param.width = splitWidth;
                    holder.pkBar.setLayoutParams(param);

                    // Counts get a trailing person suffix, and the titles come from the first two
                    // items.
                    holder.leftCountText.setText(topic.getVote().getVoteItem().get(0).getItemCount() + "人");
                    holder.rightCountText.setText(topic.getVote().getVoteItem().get(1).getItemCount() + "人");
                    holder.leftTitleText.setText(topic.getVote().getVoteItem().get(0).getItemTitle());
                    holder.rightTitleText.setText(topic.getVote().getVoteItem().get(1).getItemTitle());

                    // Before start both sides show the neutral icon and taps are cleared; after
                    // endTime the voted side, if any, shows the selected icon and taps are
                    // cleared; in between, sides show their tappable icons and the countdown.
                    if (System.currentTimeMillis() / 1000 < topic.getVote().getStartTime()) {
                        // 未开始
                        holder.leftIcon.setImageResource(2131232079);
                        holder.rightIcon.setImageResource(2131232079);

                        holder.leftIcon.setOnClickListener(null);
                        holder.rightIcon.setOnClickListener(null);
                        holder.pkStatusText.setText("未开始");
                    } else if (System.currentTimeMillis() / 1000 > topic.getVote().getEndTime()) {
                        // 已结束
                        if (topic.getVote().getVoteItem().get(0).isVote()) {
                            holder.leftIcon.setImageResource(2131232080);
                            holder.rightIcon.setImageResource(2131232079);
                        } else if (topic.getVote().getVoteItem().get(1).isVote()) {
                            holder.leftIcon.setImageResource(2131232079);
                            holder.rightIcon.setImageResource(2131232080);
                        } else {
                            holder.leftIcon.setImageResource(2131232079);
                            holder.rightIcon.setImageResource(2131232079);
                        }

                        holder.leftIcon.setOnClickListener(null);
                        holder.rightIcon.setOnClickListener(null);
                        holder.pkStatusText.setText("已结束");
                    } else {
                        // 进行中
                        if (topic.getVote().getVoteItem().get(0).isVote()) {
                            holder.leftIcon.setImageResource(2131232080);
                            holder.rightIcon.setImageResource(2131232079);
                        } else if (topic.getVote().getVoteItem().get(1).isVote()) {
                            holder.leftIcon.setImageResource(2131232079);
                            holder.rightIcon.setImageResource(2131232080);
                        } else {
                            holder.leftIcon.setImageResource(2131232077);
                            holder.rightIcon.setImageResource(2131232078);
                        }
                        holder.pkStatusText.setText("还有" + DateUtil.formatCountdown(topic.getVote().getEndTime()) + "结束");

                        holder.leftIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the side already voted for does nothing; otherwise code
                                // 210 is posted with arg1 0 for the left side or 1 for the right.
                                if (topic.getVote().getVoteItem().get(0).isVote()) {      // 已经投票,点击无效
                                    return;
                                }

                                Message msg = new Message();
                                msg.arg1 = 0;
                                msg.what = 210;
                                handler.sendMessage(msg);
                            }
                        });
                        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topic.getVote().getVoteItem().get(1).isVote()) {      // 已经投票,点击无效
                                    return;
                                }

                                Message msg = new Message();
                                msg.arg1 = 1;
                                msg.what = 210;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                } else if (topic.getVote().getVoteType() == 2) {    // 单选投票
                    holder.voteLayout.setVisibility(View.VISIBLE);

                    // Same flow as bindVote, but selectIndex is set after the highlight and the
                    // listener is VoteClickCallback.TopicHeader with the holder and list position.
                    int selectIndex = -1;
                    //绑定投票
                    LinkedHashMap<String, Integer> info = new LinkedHashMap<String, Integer>();
                    for (VoteItemData item : topic.getVote().getVoteItem()) {
                        info.put(item.getItemTitle(), item.getItemCount());
                    }
                    holder.voteView.setVoteData(info);
                    //持续时间
                    holder.voteView.setAnimationRate(600L);

                    // 判断开始和结束时间
                    if (System.currentTimeMillis() / 1000 < topic.getVote().getStartTime()) {       // 未开始
                        holder.voteStatusText.setText("未开始");
                        // 有开始时间，暂不能投票
                        holder.voteView.setVoteListener(null);
                    } else if (System.currentTimeMillis() / 1000 <= topic.getVote().getEndTime()) {
                        // 判断是否已投票，如果有选中的记录下标
                        for (int i = 0; i < topic.getVote().getVoteItem().size(); i++) {
                            VoteItemData item = topic.getVote().getVoteItem().get(i);
                            if (item.isVote()) {
                                // Same one-shot rule as bindVote: only the first voted item is
                                // highlighted, with animation only while isAnim is set, which is
                                // then cleared.
                                if (topic.getVote().isAnim()) {
                                    topic.getVote().setAnim(false);
                                    holder.voteView.highlightItem(holder.voteView.getChildAt(i), true,
                                            true);
                                } else {
                                    holder.voteView.highlightItem(holder.voteView.getChildAt(i), true,
                                            false);
                                }
                                selectIndex = i;

                                break;
                            }
                        }

                        holder.voteStatusText.setText("还有" + DateUtil.formatCountdown(topic.getVote().getEndTime()) + "结束");
                        holder.voteView.setVoteListener(new VoteClickCallback.TopicHeader(this,
                                selectIndex, holder, position));
                    } else {  // 已结束
                        // Finished votes show results and take no taps.
                        holder.voteView.showResult();
                        holder.voteStatusText.setText("已结束");
                        holder.voteView.setVoteListener(null);
                    }
                }
            }

            // A final copy is needed because self is reassigned above, and the anonymous listener
            // can capture only effectively final locals.
            final boolean isSelf = self;
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelf) {
                        handler.sendEmptyMessage(101);
                    } else {
                        context.startActivity(ImageActivity.createImageUrlIntent(context, topic.getIcon()));
                        ((Activity) context).overridePendingTransition(2130771980, 2130771981);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Feed-strip rows; position arrives from getView with all offsets removed.
     */
    private View getRecommendListView(int position, View convertView) {
        FeedsHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558622, null);
            holder = new FeedsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedsHolder) convertView.getTag();
        }
        bindRecommendList(position, holder);
        return convertView;
    }

    /**
     * Pinned and unpinned single-image rows share this layout and holder; isPinned only decides
     * which list bindFeed reads.
     */
    private View getSingleImageView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558620, null);
            holder = new SingleImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Pinned and unpinned grid rows share this layout; isPinned selects the source list in
     * bindFeed.
     */
    private View getImageGridView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558617, null);
            holder = new ImageGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Pinned and unpinned video rows share this layout; isPinned selects the source list in
     * bindFeed.
     */
    private View getVideoFeedView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558628, null);
            holder = new VideoFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Pinned and unpinned vote rows share this layout; isPinned selects the source list in
     * bindFeed and is passed on to bindVote.
     */
    private View getVoteView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558629, null);
            holder = new VoteHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Serves pinned feed-type-6 spots and unpinned NEWS_CARD rows, both bound through bindFeed, so
     * bindTextSpot fills the article fields from the spot itself.
     */
    private View getNewsView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558616, null);
            holder = new NewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Serves unpinned NEWS rows, whose spot carries a news object; it inflates a different layout
     * from getNewsView and binds through bindNewsFeed.
     */
    private View getNewsCardView(int position, View convertView, boolean isPinned) {
        FeedHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558618, null);
            holder = new NewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        bindNewsFeed(position, holder, isPinned);

        return convertView;
    }

    /**
     * Reads spots regardless of isPinned, which is false on every call here. Every field comes
     * from spot.getNews(); when the news has no user, the user line, follow row, more icon and
     * like counts are skipped.
     */
    private void bindNewsFeed(int position, final FeedHolder holder, final boolean isPinned) {
        final SpotData spot = spots.get(position);

        if (spot.getNews().getUser() != null) {
            ImageLoader.loadAvatar(context, spot.getNews().getUser().getIcon(),
                    holder.avatar);

            VipBadgeUtils.loadVipIcon(context, spot.getNews().getUser().getVip(), holder.vipIcon);
            VipBadgeUtils.setVipLevelIcon(context, spot.getNews().getUser().getSubVip(), holder.subVipIcon);

            holder.nickname.setText(spot.getNews().getUser().getName());
            if (StringUtil.isEmpty(spot.getNews().getUser().getVipDesc())) {
                holder.timeText.setText(DateUtil.formatTime(spot.getNews().getCreateTime()));
            } else {
                holder.timeText.setText(DateUtil.formatTime(spot.getNews().getCreateTime()) + "·" + spot.getNews().getUser().getVipDesc());
            }

            // 已关注，或者是自己：不显示关注
            if (spot.getFollowRecommendType() == 0 && (spot.getNews().getUser().getUid() == UserSession.getUserInfo().getUid()
                    || spot.getNews().getUser().isFollow())) {
                // Same follow-row rules as bindFeed, but the followed state comes from the news
                // author rather than the spot.
                holder.followLayout.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.GONE);
            } else {
                holder.followLayout.setVisibility(View.VISIBLE);
                holder.followLayout.setClickable(true);
                if (spot.getNews().getUser().isFollow()) {
                    holder.followText.setText("已关注");
                    holder.followText.setTextColor(context.getResources().getColor(2131099958));
                    holder.followIcon.setVisibility(View.VISIBLE);
                    // 状态0是初始，1是展开，2是关闭
                    if (spot.getFollowRecommendType() == 1) {
                        holder.recommendLayout.setVisibility(View.VISIBLE);
                        holder.recommendAdapter.setUsers(spot.getFollowRecommendUsers(), -2);
                        holder.recommendAdapter.notifyDataSetChanged();
                        holder.followIcon.setImageResource(2131231748);
                    } else if (spot.getFollowRecommendType() == 2) {
                        holder.recommendLayout.setVisibility(View.GONE);
                        holder.followIcon.setImageResource(2131231747);
                    }
                } else {
                    holder.recommendLayout.setVisibility(View.GONE);
                    holder.followText.setText("+ 关注");
                    holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                    holder.followIcon.setVisibility(View.GONE);
                }
                // 已关注、关注点击
                holder.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.isLogin()) {
                            UserSession.startLoginActivity(context);
                            return;
                        }
                        holder.followLayout.setClickable(false);

                        Message msg = handler.obtainMessage();
                        msg.arg1 = position;
                        msg.arg2 = isPinned ? 1 : 0;
                        msg.what = 203;
                        handler.sendMessage(msg);

                        // 关注状态变化
                        if (spot.getNews().getUser().isFollow()) {
                            ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                    handler);
                            holder.followText.setText("+ 关注");
                            holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                            holder.followIcon.setVisibility(View.GONE);
                            spot.setFollowRecommendType(2);
                        } else {
                            ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                            holder.followText.setText("已关注");
                            holder.followText.setTextColor(context.getResources().getColor(2131099958));
                            holder.followIcon.setVisibility(View.VISIBLE);
                            holder.followIcon.setImageResource(2131231748);
                            spot.setFollowRecommendType(1);
                        }
                    }
                });
                // 关注展开更多推荐
                holder.followIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.recommendLayout.getVisibility() == View.VISIBLE) {
                            ExpandAnimator.hideSlideWithView(holder.recommendLayout, holder.recommendDivider,
                                    handler);
                            holder.followIcon.setImageResource(2131231747);
                            spot.setFollowRecommendType(2);
                        } else {
                            ExpandAnimator.showSlideWithView(holder.recommendLayout, holder.recommendDivider);
                            holder.followIcon.setImageResource(2131231748);
                            spot.setFollowRecommendType(1);
                        }
                    }
                });
                // 更多关注用户
                holder.moreFollowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(FollowActivity.newIntent(context));
                    }
                });
            }

            // 权限
            if (spot.getNews().getUser().getUid() == UserSession.getUserInfo().getUid()) {
                // The viewer's own article hides the more icon; other articles post 205 with the
                // index and no pinned flag.
                holder.moreIcon.setVisibility(View.GONE);
            } else {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = handler.obtainMessage();
                        msg.what = 205;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                });
            }

            // 点赞转发
            holder.likeCountText.setText(spot.getNews().getUpCount() > 0 ? spot.getNews().getUpCount() + "" : "点赞");
            holder.commentCountText.setText(spot.getNews().getCommentCount() > 0 ?
                    spot.getNews().getCommentCount() + "" : "评论");
            if (spot.getNews().isUp()) {      // 已赞
                holder.likeIcon.setImageResource(2131231977);
                holder.likeCountText.setSelected(true);
            } else {
                holder.likeIcon.setImageResource(2131231976);
                holder.likeCountText.setSelected(false);
            }
        }

        // Article fields are filled whether or not the news has a user.
        bindNews((NewsHolder) holder, spot);

        // 评论点击
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting depends on the news status, not the spot's; message 204 carries only
                // the index.
                if (spot.getNews().getStatus() != 1) {
                    ToastHelper.makeText(context, 2131886586, 0).show();
                    return;
                }
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = position;

                handler.sendMessage(msg);
            }
        });

        // 点赞点击
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // News likes skip the status check and change no count on screen; the handler gets
                // 208 to unlike or 207 to like, with the index in arg1.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                Message msg = handler.obtainMessage();
                if (spot.getNews().isUp()) {      // 取消点赞
                    msg.what = 208;
                } else {    // 点赞
                    msg.what = 207;
                }

                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        // 分享点击
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            // Share opens the comment list for the news id.
            @Override
            public void onClick(View v) {
                // 跳到评论列表
                context.startActivity(CommentActivity.intentForNews(context, spot.getNews().getNewsId()));
            }
        });

        // 用户头像点击
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news user may be null, so the tap does nothing then.
                if (spot.getNews().getUser() == null) {
                    return;
                }
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getNews().getUser().getUid()));
            }
        });

        // 点击根布局，进入文章
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the article through the generic share-news intent with its id and type.
                context.startActivity(BaseShareNewsActivity.createNewsIntent(context, spot.getNews().getNewsId(),
                        spot.getNews().getNewsType()));
            }
        });
    }

    /**
     * Pinned and unpinned forward rows share this layout; the tag cast is to FollowUserHolder so
     * its own views are reachable.
     */
    private View getFollowUserView(int position, View convertView, boolean isPinned) {
        FollowUserHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558614, null);
            holder = new FollowUserHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FollowUserHolder) convertView.getTag();
        }

        bindFollowUser(position, holder, isPinned);

        return convertView;
    }

    /**
     * The layout is chosen by ad type; getView calls this only with the four card ad types, so one
     * branch always inflates.
     */
    private View getAdCardView(int position, View convertView, int viewType) {
        AdCardHolder holder = null;
        if (convertView == null) {
            if (viewType == AD_TEXT) {
                convertView = LayoutInflater.from(context).inflate(2131558531, null);
            } else if (viewType == AD_SINGLE_IMAGE) {
                convertView = LayoutInflater.from(context).inflate(2131558532, null);
            } else if (viewType == AD_IMAGE_GRID) {
                convertView = LayoutInflater.from(context).inflate(2131558530, null);
            } else if (viewType == AD_VIDEO) {
                convertView = LayoutInflater.from(context).inflate(2131558533, null);
            }

            // The holder is built with the same viewType so it looks up the matching ad view.
            holder = new AdCardHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            holder = (AdCardHolder) convertView.getTag();
        }

        bindAdCard(position, holder, viewType);

        return convertView;
    }

    /**
     * Native ad rows share one layout; the ad view itself is attached in bindNativeAd.
     */
    private View getAdView(int position, View convertView) {
        NativeAdHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558534, null);

            holder = new NativeAdHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (NativeAdHolder) convertView.getTag();
        }

        bindNativeAd(position, holder);

        return convertView;
    }

    // 经过插入的广告影响后的位置
    private int adAdjustedPosition(int position) {
        // Subtracts the number of ads placed before position. Example: ads at 3 and 7 with
        // position 8 give 8 - 2 = 6 as the index into spots. Callers first rule out an ad at
        // exactly this position.
        int offsetCnt = 0;
        if (ads != null && ads.size() > 0) {
            for (AdData ad : ads) {
                if (ad.getPosition() < position) {
                    offsetCnt++;
                }
            }
            position -= offsetCnt;
        }
        return position;
    }

    // 经过置顶影响后的位置
    private int pinnedOffset(int position) {
        // Pinned rows come right after the header, so their count is subtracted; null means no
        // pinned rows.
        int pos = position;
        if (pinnedSpots != null) {
            pos -= pinnedSpots.size();
        }
        return pos;
    }

    // 去掉头部后的位置
    private int headerAdjustedPosition(int position) {
        int pos = position;

        // One header row exists when any of topicSpot, users or topic is set, matching getCount
        // and getItemViewType.
        if (topicSpot != null || users != null || topic != null) {
            pos -= 1;
        }
        return pos;
    }

    // 数据设置
    public void setAds(List<AdData> ads) {
        // None of the setters refresh the list; the caller must call notifyDataSetChanged
        // afterwards.
        this.ads = ads;
    }

    /**
     * Highlighted in spot text through setKeywordSpan; null or empty turns highlighting off.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sets the hot-topics header and replaces the pinned list in one call; the header row exists
     * whenever topicSpot is non-null.
     */
    public void setTopicSpot(TopicSpotBean topicSpot, List<SpotData> pSpots) {
        this.topicSpot = topicSpot;
        this.pinnedSpots = pSpots;
    }

    /**
     * A non-null topic adds the topic header only when topicSpot and users are both null, but
     * bindFeed reads it for the more icon either way.
     */
    public void setTopic(TopicData topic) {
        this.topic = topic;
    }

    /**
     * Replaces the pinned block; every later position moves by the change in its size.
     */
    public void setPinnedSpots(List<SpotData> pinnedSpots) {
        this.pinnedSpots = pinnedSpots;
    }

    /**
     * Read during binding only, so a change shows on the next rebind.
     */
    public void setFeedMode(int feedMode) {
        this.feedMode = feedMode;
    }

    /**
     * A non-null list, even an empty one, adds the users header unless topicSpot is set.
     */
    public void setUsers(List<UserData> users) {
        this.users = users;
    }

    /**
     * Counts spots, then each ad whose position falls inside the growing total, then pinned spots
     * and one header. The result depends on ad order: with 10 spots and ads at 3 then 10, the
     * first raises the size to 11 so the second fits too, giving 12; listed as 10 then 3, the ad
     * at 10 is not counted and the total is 11.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (spots != null) {
            size += spots.size();
        }
        if (ads != null && ads.size() > 0) {
            for (AdData ad : ads) {
                if (ad.getPosition() < size) {
                    size++;
                }
            }
        }
        if (pinnedSpots != null) {
            size += pinnedSpots.size();
        }
        if (topicSpot != null || users != null || topic != null) {
            size += 1;
        }

        return size;
    }

    /**
     * Rows are bound from the adapter's own lists, so no item object is returned.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Ids are the raw list positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each value is a view type reported to the list; pinned spot types are 1 to 7 and their
     * unpinned counterparts 8 to 15.
     */
    private final static int SPOT_HOT_TOPIC = 0;
    private final static int TEXT_FOLLOW_TOP = 1;
    private final static int SINGLE_IMAGE_FOLLOW_TOP = 2;
    private final static int IMAGE_GRID_FOLLOW_TOP = 3;
    private final static int VIDEO_FOLLOW_TOP = 4;
    private final static int NEWS_FOLLOW_TOP = 5;
    private final static int VOTE_FOLLOW_TOP = 6;
    private final static int RECOMMEND_FOLLOW_TOP = 7;
    private final static int TEXT = 8;
    private final static int SINGLE_IMAGE = 9;
    private final static int IMAGE_GRID = 10;
    private final static int VIDEO = 11;
    private final static int NEWS = 12;
    private final static int NEWS_CARD = 13;
    private final static int VOTE = 14;
    private final static int RECOMMEND_FOLLOW = 15;

    /**
     * Ad types 19 to 23; the four card types share getAdCardView, the native type uses getAdView.
     */
    private final static int AD_VIDEO = 23;
    private final static int AD_IMAGE_GRID = 22;
    private final static int AD_NATIVE = 19;
    private final static int AD_SINGLE_IMAGE = 21;
    private final static int AD_TEXT = 20;

    /**
     * Header types 16 and 17 sit with 0 at position 0; 18 is the feed strip for feed type 14.
     */
    private final static int SPOT_FOLLOW_RECOMMEND_USER = 16;
    private final static int NEWS_FOLLOW_TITLE = 17;
    private final static int FEEDS = 18;

    /**
     * Must exceed the largest type value, 23, because the list requires every type to be below
     * this count.
     */
    @Override
    public int getViewTypeCount() {
        return 24;
    }

    /**
     * Classifies a position in the order header, pinned, ad, spot, using the same offset helpers
     * and order as getView.
     */
    @Override
    public int getItemViewType(int position) {
        // Header precedence at position 0: topicSpot, then users, then topic.
        if (position == 0) {
            if (topicSpot != null) {
                return SPOT_HOT_TOPIC;
            }
            if (users != null) {
                return SPOT_FOLLOW_RECOMMEND_USER;
            }
            if (topic != null) {
                return NEWS_FOLLOW_TITLE;
            }
        }

        // Every later check works on the position with the header removed.
        position = headerAdjustedPosition(position);

        if (pinnedSpots != null && position < pinnedSpots.size()) {
            // Checks run in order, so a pinned spot with a video is a video row even if it also
            // has a vote or images; feed type 6 wins over a vote, and feed types 11 and 12 win
            // over images.
            if (pinnedSpots.get(position).getVideo() != null) {
                return VIDEO_FOLLOW_TOP;
            }
            if (pinnedSpots.get(position).getFeedType() == 6) {
                return NEWS_FOLLOW_TOP;
            }
            if (pinnedSpots.get(position).getVote() != null) {
                return VOTE_FOLLOW_TOP;
            }
            if (pinnedSpots.get(position).getFeedType() == 11 || pinnedSpots.get(position).getFeedType() == 12) {
                return RECOMMEND_FOLLOW_TOP;
            }
            if (pinnedSpots.get(position).getImgs() == null || pinnedSpots.get(position).getImgs().size() <= 0) {
                return TEXT_FOLLOW_TOP;
            }
            if (pinnedSpots.get(position).getImgs().size() == 1) {
                return SINGLE_IMAGE_FOLLOW_TOP;
            }
            return IMAGE_GRID_FOLLOW_TOP;
        }

        // 去掉置顶后的位置
        position = pinnedOffset(position);

        // An ad matches by equality after the header and pinned rows are removed. Without a native
        // view it becomes the video type for ad type 5, else text for no images, single for one
        // and grid for more; with a native view it is always the native type.
        if (ads != null && ads.size() > 0) {     // 检查是否有广告
            for (AdData ad : ads) {
                if (ad.getPosition() == position) {
                    if (ad.getNativeExpressADView() == null) {      // 非混合广告
                        if (ad.getAdType() == 5) {      // 视频广告
                            return AD_VIDEO;
                        }
                        if (ad.getImages() == null || ad.getImages().size() <= 0) {
                            return AD_TEXT;
                        }
                        if (ad.getImages().size() == 1) {
                            return AD_SINGLE_IMAGE;
                        }
                        return AD_IMAGE_GRID;
                    }
                    return AD_NATIVE;
                }
            }
        }

        // 计算positon
        position = adAdjustedPosition(position);

        // Main spot order: video, news object, feed type 6, vote, feed types 11 or 12, feed type
        // 14, then image count: none is text, one is a single image, more is a grid.
        if (spots.get(position).getVideo() != null) {
            return VIDEO;
        }
        if (spots.get(position).getNews() != null) {
            return NEWS;
        }
        if (spots.get(position).getFeedType() == 6) {
            return NEWS_CARD;
        }
        if (spots.get(position).getVote() != null) {
            return VOTE;
        }
        if (spots.get(position).getFeedType() == 11 || spots.get(position).getFeedType() == 12) {
            return RECOMMEND_FOLLOW;
        }
        if (spots.get(position).getFeedType() == 14) {
            return FEEDS;
        }

        if (spots.get(position).getImgs() == null || spots.get(position).getImgs().size() <= 0) {
            return TEXT;
        }
        if (spots.get(position).getImgs().size() == 1) {
            return SINGLE_IMAGE;
        }
        return IMAGE_GRID;
    }

    /**
     * Each branch receives the position reduced exactly as far as its source list needs, so the
     * bind method indexes the right list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed from the raw position before any offset is removed.
        int type = getItemViewType(position);
        if (type == SPOT_HOT_TOPIC) {
            convertView = getHotTopicsView(position, convertView);
        } else if (type == NEWS_FOLLOW_TITLE) {
            convertView = getTopicHeaderView(position, convertView);
        } else if (type == SPOT_FOLLOW_RECOMMEND_USER) {
            convertView = getHotUsersView(position, convertView);
        } else {
            // Header rows above keep the raw position; everything else is reduced step by step in
            // the same order as in getItemViewType.
            position = headerAdjustedPosition(position);
            if (type == TEXT_FOLLOW_TOP) {
                convertView = getTextFeedView(position, convertView, true);
            } else if (type == SINGLE_IMAGE_FOLLOW_TOP) {
                convertView = getSingleImageView(position, convertView, true);
            } else if (type == IMAGE_GRID_FOLLOW_TOP) {
                convertView = getImageGridView(position, convertView, true);
            } else if (type == VIDEO_FOLLOW_TOP) {
                convertView = getVideoFeedView(position, convertView, true);
            } else if (type == NEWS_FOLLOW_TOP) {
                convertView = getNewsView(position, convertView, true);
            } else if (type == VOTE_FOLLOW_TOP) {
                convertView = getVoteView(position, convertView, true);
            } else if (type == RECOMMEND_FOLLOW_TOP) {
                convertView = getFollowUserView(position, convertView, true);
            } else {
                // Ad rows receive the position after header and pinned removal, which is the space
                // AdData positions use.
                position = pinnedOffset(position);
                if (type == AD_TEXT || type == AD_SINGLE_IMAGE || type == AD_IMAGE_GRID || type == AD_VIDEO) {
                    convertView = getAdCardView(position, convertView, type);
                } else if (type == AD_NATIVE) {
                    convertView = getAdView(position, convertView);
                } else {
                    // Spot rows also drop earlier ads to become an index into spots.
                    position = adAdjustedPosition(position);
                    if (type == TEXT) {
                        convertView = getTextFeedView(position, convertView, false);
                    } else if (type == SINGLE_IMAGE) {
                        convertView = getSingleImageView(position, convertView, false);
                    } else if (type == IMAGE_GRID) {
                        convertView = getImageGridView(position, convertView, false);
                    } else if (type == VIDEO) {
                        convertView = getVideoFeedView(position, convertView, false);
                    } else if (type == NEWS) {
                        // NEWS, a spot with a news object, is drawn by getNewsCardView and
                        // bindNewsFeed; NEWS_CARD, feed type 6, by getNewsView and bindFeed.
                        convertView = getNewsCardView(position, convertView, false);
                    } else if (type == NEWS_CARD) {
                        convertView = getNewsView(position, convertView, false);
                    } else if (type == VOTE) {
                        convertView = getVoteView(position, convertView, false);
                    } else if (type == RECOMMEND_FOLLOW) {
                        convertView = getFollowUserView(position, convertView, false);
                    } else if (type == FEEDS) {
                        convertView = getRecommendListView(position, convertView);
                    }
                }
            }
        }

        return convertView;
    }
}
