/*
 * Feeds a ListView in which row 0 is the profile header and every later row comes from one of
 * three lists picked by fromType: spots for 1, 5, 7 and 9, news for 2, 3, 6 and 8, and topics for
 * any other value. getItemViewType maps each row to one of sixteen type ids. getView hands spot
 * types 6 to 12 to per-layout helpers that recycle a BaseHolder subclass and bind it, and it
 * builds a FeedItemHolder itself for header, news and topic rows. Clicks either start activities
 * or post Messages carrying the list index to the shared handler, which does the follow-up work.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteView;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.AuthActivity;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.FollowActivity;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MapActivity;
import com.hw.ov.activity.MyCenterActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.RelationFansActivity;
import com.hw.ov.activity.RelationFollowActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.UserDetailActivity;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.JoinVoteData;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFromData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.PlaybackProgressStore;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.gsy.LandLayoutVideo;
import com.hw.ov.video.qiniu.VideoDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.view.expandtv.ExpandTextView;
import com.hw.view.view.NoScrollGridView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Row position p maps to list index p - 1 everywhere, because position 0 is reserved for the
 * header. Messages sent to the handler carry that list index, not the row position. The context is
 * cast to Activity in several click paths, so it must be an Activity. Most click paths use the
 * handler without a null check, so it must be set before rows are clicked.
 */
public class FeedAdapter extends BaseAdapter {

    /**
     * Rows for fromType 1, 5, 7 and 9. The constructor keeps the caller's list itself rather than
     * a copy, so the owner's edits appear once notifyDataSetChanged runs.
     */
    private List<SpotData> spots;
    /**
     * Rows for fromType 2, 3, 6 and 8. A news item's showType becomes its row type directly, so it
     * selects which of the news layouts getView inflates.
     */
    private List<NewsData> news;
    /**
     * Rows for every other fromType, including the default 0. Each topic is shown as a plain
     * topic, a two-option vote or a multi-option vote, depending on its vote data.
     */
    private List<TopicData> topics;
    /**
     * Source tabs shown in the header, one tab per entry. setUserAndFroms copies the first entry's
     * from value into fromType, so that tab starts selected.
     */
    private List<UserFromData> userFroms;
    /**
     * Drives the header row. While it is null the header layout is still inflated but none of its
     * views are bound and no listeners are attached.
     */
    private UserData userData;
    /**
     * Selects both the backing list and the highlighted header tab. It changes through
     * setFromType, setUserAndFroms or a tab click, and only the tab click refreshes the list by
     * itself.
     */
    private int fromType;
    /**
     * Set to false only for the length of refreshVisibleItem. That stops a re-bind from reloading
     * avatars and badges and from rebinding the picture, grid, video, text-only and vote parts of
     * spot rows.
     */
    private boolean imageLoadEnabled = true;
    /**
     * Created each time the header layout is inflated and exposed through getAvatarAdapter. It
     * stays null until the header has been inflated once.
     */
    private UserFollowAdapter avatarAdapter;
    Context context;
    Handler handler;
    /**
     * Video container of the player whose start icon was pressed last. On the next start press the
     * previous container is made visible again before this field moves to the new one.
     */
    private LinearLayout playingLayout;
    /**
     * Built in onPrepared for the player that is being prepared. It is null before any player is
     * prepared and after releaseOrientation, so every helper that uses it checks for null first.
     */
    protected OrientationUtils orientationUtils;

    /**
     * Any of the three lists may be null. getCount then reports only the header row for the mode
     * that list serves.
     */
    public FeedAdapter(Context context, List<SpotData> spots, List<NewsData> news, List<TopicData> topics, Handler handler) {
        this.context = context;
        this.spots = spots;
        this.news = news;
        this.topics = topics;
        this.handler = handler;
    }

    /**
     * Called when a player leaves fullscreen. It does nothing until a player has been prepared.
     */
    private void backToPortrait() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Type 7 rows are chosen only when there is exactly one image, so get(0) is present here. A
     * tap opens the image viewer at index 0 with the full image list, followed by a slide
     * transition.
     */
    private void bindSinglePicture(SingleImageHolder singleImageHolder, SpotData spotData) {
        singleImageHolder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ImagesActivity.newIntentWithData(context, 0, spotData.getImgs(), false));
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The view is sized from the image's reported size before the load starts, so the row has
        // its final height while the bitmap is still loading.
        DensityUtils.setImageSize(context, singleImageHolder.singleImage, spotData.getImgs().get(0).getSize());
        // Long images load the small URL and show the tag text. Other images load the full URL and
        // hide the tag. The tag must be hidden explicitly because the holder may come from a
        // long-image row.
        if (FileUtils.isLongImage(spotData.getImgs().get(0).getSize())) {
            ImageLoader.loadImage(context, spotData.getImgs().get(0).getSmallUrl(), singleImageHolder.singleImage, 5);
            singleImageHolder.imageCountText.setVisibility(View.VISIBLE);
            singleImageHolder.imageCountText.setText(R.string.gif_tag);
        } else {
            ImageLoader.loadImage(context, spotData.getImgs().get(0).getUrl(), singleImageHolder.singleImage, 5);
            singleImageHolder.imageCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the orientation helper turn the screen as if its own button had been pressed. It does
     * nothing while no helper exists.
     */
    private void resolveOrientationByClick() {
        if (orientationUtils != null) {
            orientationUtils.resolveByClick();
        }
    }

    /**
     * Rotates through the orientation helper when a player has been prepared, then opens the
     * player in a full window and switches it to its fullscreen layout. The fullscreen buttons of
     * news video rows call this.
     */
    private void enterFullscreen(LandLayoutVideo videoPlayer) {
        if (orientationUtils != null) {
            resolveOrientationByClick();
        }
        videoPlayer.startWindowFullscreen(context, true, true);
        videoPlayer.showFullscreenLayout();
    }

    /**
     * Called after each build of a news video player, so the inline player never shows its back
     * button.
     */
    private void hideBackButton(LandLayoutVideo videoPlayer) {
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * A tap anywhere on the video block opens the video detail screen for the whole spot instead
     * of playing inline. Row type 9 already requires a video, so the cover and duration are
     * normally filled.
     */
    private void bindVideoItem(VideoHolder videoHolder, SpotData spotData) {
        videoHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(VideoDetailActivity.newIntent(context, spotData));
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The cover is sized from its reported size before the load, as single pictures are. The
        // duration is formatted into minutes text by StringUtil.
        if (spotData.getVideo() != null) {
            DensityUtils.setImageSize(context, videoHolder.videoCover, spotData.getVideo().getCoverSize());
            ImageLoader.loadImage(context, spotData.getVideo().getCoverUrl(), videoHolder.videoCover, 5);
            videoHolder.durationText.setText(StringUtil.formatMinutes(spotData.getVideo().getDuration()));
        }
    }

    private void bindVoteItem(VoteHolder voteHolder, SpotData spotData, int index) {
        // The vote title, count and source texts are set on every bind. Only the status text and
        // the listener depend on the time window.
        voteHolder.voteTitleText3.setText(spotData.getVote().getVoteTitle());
        // A LinkedHashMap keeps the server's item order, so child i of the VoteView matches vote
        // item i, which the highlight and callback code rely on. Two items with the same title
        // share one key: the later count replaces the earlier one and the first item's position is
        // kept.
        LinkedHashMap<String, Integer> contentInfos = new LinkedHashMap<>();
        for (VoteItemData voteItemData : spotData.getVote().getVoteItem()) {
            contentInfos.put(voteItemData.getItemTitle(), voteItemData.getItemCount());
        }
        voteHolder.voteView.setVoteData(contentInfos);
        // Animation rate for the VoteView, given as 600. Its unit is whatever VoteView defines.
        voteHolder.voteView.setAnimationRate(600);

        // Start and end times are compared in whole seconds: the current millisecond clock is
        // divided by 1000. With start 100 and end 200, a time of 150 s is open, and so is exactly
        // 200 s, because the end test is strictly greater. The not-started branch is checked
        // first, so it wins if the two ranges overlap.
        if (System.currentTimeMillis() / 1000 < spotData.getVote().getStartTime()) {
            // 投票还未开始
            voteHolder.voteStatusText.setText("未开始");
            // The listener is cleared explicitly in the closed states, because a recycled VoteView
            // may still hold a callback from another row.
            voteHolder.voteView.setVoteListener(null);
        } else if (System.currentTimeMillis() / 1000 > spotData.getVote().getEndTime()) {
            // 投票已结束
            voteHolder.voteView.showResult();
            // Ended votes always show their result bars and accept no further taps.
            voteHolder.voteStatusText.setText("已结束");
            voteHolder.voteView.setVoteListener(null);
        } else {
            // 投票进行中，获得投票项
            int votePosition = -1;
            // Takes the first item flagged as voted and stops there. -1 means the user has not
            // voted on this spot.
            for (int i = 0; i < spotData.getVote().getVoteItem().size(); i++) {
                if (spotData.getVote().getVoteItem().get(i).isVote()) {
                    votePosition = i;
                    break;
                }
            }
            if (votePosition != -1) {
                // The isAnim flag is one-shot: it is cleared before the highlight, so only the
                // first bind after a vote animates. Later binds, such as scrolling back, highlight
                // without animation.
                if (spotData.getVote().isAnim()) {
                    spotData.getVote().setAnim(false);
                    voteHolder.voteView.highlightItem(voteHolder.voteView.getChildAt(votePosition), true, true);
                } else {
                    voteHolder.voteView.highlightItem(voteHolder.voteView.getChildAt(votePosition), true, false);
                }
            }
            // Open votes show the remaining time, formatted by DateUtil from the end time, between
            // the fixed prefix and suffix texts.
            voteHolder.voteStatusText.setText("还有" + DateUtil.formatCountdown(spotData.getVote().getEndTime()) + "结束");
            // A new callback is made on each bind and captures the voted item, the holder and the
            // spot index as they are at this moment.
            voteHolder.voteView.setVoteListener(new VoteCallback(votePosition, voteHolder, index, spotData));
        }
        // Both texts use format strings from resources: the total vote count goes into one and the
        // spot's view-count string into the other.
        voteHolder.voteCountText.setText(String.format(context.getString(R.string.voteCountStringText), spotData.getVote().getVoteCount()));
        voteHolder.voteSourceText.setText(String.format(context.getString(R.string.voteSourceStringText), spotData.getVcStr()));
    }

    /**
     * Handles taps on a spot's VoteView. votePosition is the item that was already voted when the
     * row was bound, or -1. The spot's counts and flags are updated in place before the handler is
     * told, so a later bind of this row shows the new state.
     */
    private class VoteCallback implements VoteView.VoteListener {

        int votePosition;
        VoteHolder voteHolder;
        int index;
        SpotData spotData;

        public VoteCallback(int votePosition, VoteHolder voteHolder, int index, SpotData spotData) {
            this.votePosition = votePosition;
            this.voteHolder = voteHolder;
            this.index = index;
            this.spotData = spotData;
        }

        /**
         * Flow: a guest is sent to login and nothing changes. A tap on the item already voted is
         * ignored. A first vote adds one to the total and to the tapped item. A change moves one
         * count from the old item to the new one and leaves the total alone: counts 3 and 5 with
         * item 0 voted become 2 and 6, with the total still 8. The result flag is not read.
         */
        @Override
        public void onVote(int position, boolean result) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(context);
                return;
            }
            if (votePosition == position) {
                // 点击了已投的项，返回
                return;
            }

            if (votePosition == -1) {
                // 之前没有投，这次投了
                voteHolder.voteView.highlightItem(voteHolder.voteView.getChildAt(position), true, false);
                // Only a first vote raises the total, so the count text is refreshed here and not
                // in the change branch.
                spotData.getVote().setVoteCount(spotData.getVote().getVoteCount() + 1);
                voteHolder.voteCountText.setText(String.format(context.getString(R.string.voteCountStringText), spotData.getVote().getVoteCount()));
                spotData.getVote().getVoteItem().get(position).setItemCount(spotData.getVote().getVoteItem().get(position).getItemCount() + 1);
            } else {
                // 变更
                voteHolder.voteView.highlightItem(voteHolder.voteView.getChildAt(position), true, false);
                spotData.getVote().getVoteItem().get(votePosition).setItemCount(spotData.getVote().getVoteItem().get(votePosition).getItemCount() - 1);
                spotData.getVote().getVoteItem().get(position).setItemCount(spotData.getVote().getVoteItem().get(position).getItemCount() + 1);
            }

            // Clearing every flag and then setting the tapped one leaves exactly one item marked
            // as voted, which is what the next bind's search expects.
            for (VoteItemData voteItemData : spotData.getVote().getVoteItem()) {
                voteItemData.setVote(false);
            }
            spotData.getVote().getVoteItem().get(position).setVote(true);
            // Message 210 carries the tapped item index in arg1 and the spot's list index in arg2.
            // The handler is left to send the vote to the server.
            Message message = new Message();
            message.arg1 = position;
            message.arg2 = index;
            message.what = 210;
            handler.sendMessage(message);
        }
    }

    /**
     * Each tab's tag holds its from value as an Integer, set when the tab was built. The tab whose
     * value equals fromType gets the master color and a visible indicator, and every other tab is
     * greyed and loses its indicator. The three lists run in parallel and must have the same size.
     */
    private void refreshFromTabs(FeedItemHolder feedItemHolder) {
        for (int i = 0; i < feedItemHolder.fromTabViews.size(); i++) {
            // The cast unboxes the Integer tag. A tab without a tag would throw here, so tabs must
            // be built by the header binding code.
            if ((int) feedItemHolder.fromTabViews.get(i).getTag() == fromType) {
                feedItemHolder.fromTabTexts.get(i).setTextColor(context.getResources().getColor(R.color.master));
                feedItemHolder.fromTabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                feedItemHolder.fromTabTexts.get(i).setTextColor(context.getResources().getColor(R.color.greyish_brown));
                feedItemHolder.fromTabIndicators.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setUserData, this does not refresh the list. The caller must call
     * notifyDataSetChanged for the count and the row types to follow the new mode.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Replaces the header data and rebinds every row. fromType and the tab list stay as they are.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
        notifyDataSetChanged();
    }

    /**
     * ListView only passes back a convertView of the same view type, so a recycled view here
     * always carries an ArticleHolder in its tag. That is why each layout has its own view type
     * id.
     */
    private View getArticleView(final int index, View convertView, boolean hideFollow) {
        ArticleHolder articleHolder;
        // The row is inflated without a parent, so the list supplies the layout params. The holder
        // is stored as the tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_article, null);
            articleHolder = new ArticleHolder(convertView);
            convertView.setTag(articleHolder);
        } else {
            articleHolder = (ArticleHolder) convertView.getTag();
        }

        bindArticleItem(index, articleHolder, hideFollow);
        return convertView;
    }

    /**
     * View for row type 10, spots of feedType 6. It uses a TextOnlyHolder and the shared
     * bindFeedItem, which skips the vote and content parts for this holder.
     */
    private View getTextOnlyView(final int index, View convertView, boolean hideFollow) {
        BaseHolder baseHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_text_only, null);
            baseHolder = new TextOnlyHolder(convertView);
            convertView.setTag(baseHolder);
        } else {
            baseHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, baseHolder, hideFollow);
        return convertView;
    }

    /**
     * Reuses the news-style ids of its layout under its own field names: the title id holds the
     * spot text, the label id the fixed tag, and the source and duration ids are hidden on every
     * bind.
     */
    private class TextOnlyHolder extends BaseHolder {

        ImageView coverImage;
        TextView contentText3;
        TextView tagText;
        TextView extraText;
        TextView countText;
        TextView labelText;

        public TextOnlyHolder(View convertView) {
            super(convertView);
            coverImage = (ImageView) convertView.findViewById(R.id.image_1);
            contentText3 = (TextView) convertView.findViewById(R.id.title_text);
            tagText = (TextView) convertView.findViewById(R.id.label_text);
            extraText = (TextView) convertView.findViewById(R.id.source_text);
            countText = (TextView) convertView.findViewById(R.id.view_count_text);
            labelText = (TextView) convertView.findViewById(R.id.duration_text);
        }
    }

    /**
     * Fills the view-count format with the spot's count string, the title with the spot's content
     * and the tag with a fixed string and the master color. Only the first image is used as the
     * cover, and only when one exists.
     */
    private void bindTextOnlyItem(TextOnlyHolder textOnlyHolder, SpotData spotData) {
        textOnlyHolder.countText.setText(String.format(context.getString(R.string.pv_count), spotData.getVcStr()));
        textOnlyHolder.contentText3.setText(spotData.getContent());
        textOnlyHolder.extraText.setVisibility(View.GONE);
        textOnlyHolder.labelText.setVisibility(View.GONE);
        textOnlyHolder.tagText.setVisibility(View.VISIBLE);
        textOnlyHolder.tagText.setBackgroundResource(R.drawable.xml_comment_count_bg);
        textOnlyHolder.tagText.setTextColor(context.getResources().getColor(R.color.master));
        textOnlyHolder.tagText.setText(R.string.life_beside);

        if (spotData.getImgs() != null && spotData.getImgs().size() > 0) {
            ImageLoader.loadImage(context, spotData.getImgs().get(0).getUrl(), textOnlyHolder.coverImage, 2);
        }
    }

    /**
     * Wraps the player in a new orientation helper that replaces any earlier one. It starts
     * disabled and is marked landscape (1) or portrait (0) from the player's current fullscreen
     * state. onPrepared calls enableOrientation straight after this.
     */
    private void initOrientation(StandardGSYVideoPlayer videoPlayer, boolean isIfCurrentIsFullscreen) {
        orientationUtils = new OrientationUtils((Activity) context, videoPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setIsLand(isIfCurrentIsFullscreen?1:0);
    }

    /**
     * The pictures list belongs to the holder and is shared with its SpotPicAdapter. Binding
     * refills that same list in place, so the adapter sees the new images without being replaced.
     */
    private class ImageGridHolder extends BaseHolder {

        NoScrollGridView imageGrid;
        List<SpotPicData> pictures;
        SpotPicAdapter imageAdapter;

        public ImageGridHolder(View convertView) {
            super(convertView);
            imageGrid = (NoScrollGridView) convertView.findViewById(R.id.image_grid);

            pictures = new ArrayList<>();
            imageAdapter = new SpotPicAdapter(context, pictures);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    /**
     * Views for row type 11, spots carrying a vote, bound by bindVoteItem.
     */
    class VoteHolder extends BaseHolder {

        TextView voteTitleText3;
        VoteView voteView;
        TextView voteCountText;
        TextView voteStatusText;
        TextView voteSourceText;

        public VoteHolder(View convertView) {
            super(convertView);
            voteTitleText3 = (TextView) convertView.findViewById(R.id.vote_title_text3);
            voteView = (VoteView) convertView.findViewById(R.id.vote_view);
            voteCountText = (TextView) convertView.findViewById(R.id.vote_count_text);
            voteStatusText = (TextView) convertView.findViewById(R.id.vote_status_text);
            voteSourceText = (TextView) convertView.findViewById(R.id.vote_source_text);
        }
    }

    /**
     * Views for row type 9, spots with a video: the clickable block, its cover and the duration
     * text.
     */
    private class VideoHolder extends BaseHolder {

        RelativeLayout videoLayout;
        ImageView videoCover;
        TextView durationText;

        public VideoHolder(View convertView) {
            super(convertView);
            videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            videoCover = (ImageView) convertView.findViewById(R.id.video_cover);
            durationText = (TextView) convertView.findViewById(R.id.video_duration_text);
        }
    }

    /**
     * View for row type 8, spots with two or more images, which are shown through the grid holder.
     */
    private View getImageGridView(final int index, View convertView, boolean hideFollow) {
        BaseHolder baseHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_image_grid, null);
            baseHolder = new ImageGridHolder(convertView);
            convertView.setTag(baseHolder);
        } else {
            baseHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, baseHolder, hideFollow);
        return convertView;
    }

    /**
     * Adds the forward block and the type label to the shared views. bindArticleItem fills them
     * instead of bindFeedItem.
     */
    private class ArticleHolder extends BaseHolder {

        TextView typeText;
        LinearLayout forwardLayout;
        TextView forwardTitle;
        ImageView forwardImage;

        public ArticleHolder(View convertView) {
            super(convertView);
            forwardLayout = (LinearLayout) convertView.findViewById(R.id.forward_layout);
            forwardTitle = (TextView) convertView.findViewById(R.id.forward_title);
            forwardImage = (ImageView) convertView.findViewById(R.id.forward_image);
            typeText = (TextView) convertView.findViewById(R.id.type_text);
        }
    }

    /**
     * View for row type 11. The vote itself is bound from bindFeedItem through bindVoteItem, and
     * only while image loading is enabled.
     */
    private View getVoteView(final int index, View convertView, boolean hideFollow) {
        BaseHolder baseHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_vote, null);
            baseHolder = new VoteHolder(convertView);
            convertView.setTag(baseHolder);
        } else {
            baseHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, baseHolder, hideFollow);
        return convertView;
    }

    /**
     * View for row type 9. The video cover and tap target are bound from bindFeedItem through
     * bindVideoItem.
     */
    private View getVideoView(final int index, View convertView, boolean hideFollow) {
        BaseHolder baseHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_video, null);
            baseHolder = new VideoHolder(convertView);
            convertView.setTag(baseHolder);
        } else {
            baseHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, baseHolder, hideFollow);
        return convertView;
    }

    /**
     * View for row type 6, spots with no video, vote or images. Only the shared views are bound.
     */
    private View getPlainTextView(final int index, View convertView, boolean hideFollow) {
        BaseHolder plainTextHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_plain_text, null);
            plainTextHolder = new PlainTextHolder(convertView);
            convertView.setTag(plainTextHolder);
        } else {
            plainTextHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, plainTextHolder, hideFollow);
        return convertView;
    }

    /**
     * View for row type 7, spots with exactly one image.
     */
    private View getSingleImageView(final int index, View convertView, boolean hideFollow) {
        BaseHolder singleImageHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_single_image, null);
            singleImageHolder = new SingleImageHolder(convertView);
            convertView.setTag(singleImageHolder);
        } else {
            singleImageHolder = (BaseHolder) convertView.getTag();
        }

        bindFeedItem(index, singleImageHolder, hideFollow);
        return convertView;
    }

    /**
     * One holder class serves the header, the four news layouts, the video layout and the three
     * topic layouts. Only the fields of the inflated layout are assigned and the rest stay null,
     * so binding code must read only fields that belong to its row type. The three tab lists are
     * allocated on the first header bind that has tabs.
     */
    class FeedItemHolder {
        ImageView headerAvatar;
        ImageView vipBadge;
        ImageView subVipBadge;
        TextView nameText;
        ImageView genderIcon;
        ImageView levelIcon;
        LinearLayout followStateLayout;
        TextView clientTag;
        LinearLayout followButton;
        ImageView followIcon;
        TextView followText;
        ImageView arrowIcon;
        LinearLayout fromLayout;
        View expandView;
        TextView followListText;
        RecyclerView horizontalList;
        LinearLayout selfActions;
        TextView centerButton;
        TextView authButton;
        LinearLayout statLayout;
        LinearLayout feedLayout;
        TextView feedCount;
        LinearLayout followCountLayout;
        TextView followCount;
        LinearLayout fansLayout;
        TextView fansCountText;
        TextView fansCount;
        RelativeLayout statsRow;
        TextView vipDescText;
        TextView descriptionText;
        ImageView detailButton;
        LinearLayout fromTabs;
        List<RelativeLayout> fromTabViews;
        List<TextView> fromTabTexts;
        List<View> fromTabIndicators;
        TextView titleText;
        TextView labelText;
        TextView noteText;
        TextView sourceText;
        TextView viewCountText;
        TextView showTimeText;
        TextView durationText;
        LandLayoutVideo landVideo;
        ImageView authorAvatar;
        ImageView authorVip;
        TextView authorName;
        LinearLayout videoContainer;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView topicCountText;
        TextView topicTitle;
        TextView joinCountText;
        ImageView topicIcon;
        View voteBar;
        TextView option1Count;
        TextView option2Count;
        TextView option1Title;
        TextView option2Title;
        ImageView option1Button;
        ImageView option2Button;
        TextView voteStatusText;
        VoteView voteView;
    }

    /**
     * Views common to all spot layouts. Ids absent from a layout leave the matching field null.
     * bindFeedItem does not touch the vote and content views when the holder is a TextOnlyHolder.
     */
    private class BaseHolder {
        View root;
        ImageView avatar;
        ImageView vipBadge;
        ImageView subVipBadge;
        TextView nameText;
        TextView timeText;
        ImageView prettyIcon;
        TextView statusText;
        ImageView moreIcon;
        LinearLayout voteTagLayout;
        TextView voteTagText;
        TextView voteTagDetail;
        LinearLayout voteInfoLayout;
        ImageView voteIcon;
        TextView voteTitleText;
        LinearLayout voteActionLayout;
        TextView voteActionText;
        ImageView voteActionIcon;
        ExpandTextView contentText;
        LinearLayout locationLayout;
        TextView locationText;
        LinearLayout replyLayout;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCountText;
        LinearLayout detailLayout;
        TextView commentCountText;
        View divider;

        public BaseHolder(View convertView) {
            // root is the whole row. Its click listener opens the spot.
            root = convertView;
            avatar = (ImageView) convertView.findViewById(R.id.avatar);
            vipBadge = (ImageView) convertView.findViewById(R.id.vip_badge);
            subVipBadge = (ImageView) convertView.findViewById(R.id.sub_vip_badge);
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            timeText = (TextView) convertView.findViewById(R.id.time_text);
            prettyIcon = (ImageView) convertView.findViewById(R.id.pretty_icon);
            statusText = (TextView) convertView.findViewById(R.id.status_text);
            moreIcon = (ImageView) convertView.findViewById(R.id.more_icon);
            voteTagLayout = (LinearLayout) convertView.findViewById(R.id.vote_tag_layout);
            voteTagText = (TextView) convertView.findViewById(R.id.vote_tag_text);
            voteTagDetail = (TextView) convertView.findViewById(R.id.vote_tag_detail);
            voteInfoLayout = (LinearLayout) convertView.findViewById(R.id.vote_info_layout);
            voteIcon = (ImageView) convertView.findViewById(R.id.vote_icon);
            voteTitleText = (TextView) convertView.findViewById(R.id.vote_title_text2);
            voteActionLayout = (LinearLayout) convertView.findViewById(R.id.vote_action_layout);
            voteActionText = (TextView) convertView.findViewById(R.id.vote_action_text);
            voteActionIcon = (ImageView) convertView.findViewById(R.id.vote_action_icon);
            contentText = (ExpandTextView) convertView.findViewById(R.id.content_text);
            locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
            locationText = (TextView) convertView.findViewById(R.id.location_text);
            replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
            likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
            likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
            likeCountText = (TextView) convertView.findViewById(R.id.like_count_text);
            detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
            commentCountText = (TextView) convertView.findViewById(R.id.comment_count_text);
            divider = convertView.findViewById(R.id.divider);
        }
    }

    /**
     * Single-picture view and the tag text shown over long images.
     */
    private class SingleImageHolder extends BaseHolder {

        ImageView singleImage;
        TextView imageCountText;

        public SingleImageHolder(View convertView) {
            super(convertView);
            singleImage = (ImageView) convertView.findViewById(R.id.single_image);
            imageCountText = (TextView) convertView.findViewById(R.id.image_count_text);
        }
    }

    /**
     * Uses only the shared views. It exists so that a row type 6 view has a holder class of its
     * own.
     */
    private class PlainTextHolder extends BaseHolder {

        public PlainTextHolder(View convertView) {
            super(convertView);
        }
    }

    /**
     * Selects the first tab when the list has entries, so a new tab list always starts on its
     * first source. A null or empty list leaves fromType as it was and shows no tabs. The whole
     * list is then rebound.
     */
    public void setUserAndFroms(UserData userData, List<UserFromData> froms) {
        this.userData = userData;
        this.userFroms = froms;
        if (froms != null && froms.size() > 0) {
            fromType = userFroms.get(0).getFrom();
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds one visible row in place without loading images or rebinding media. feedId is
     * compared with row positions, so it must be a row position and not a list index. With visible
     * rows 4 to 9 and feedId 6, child 2 of the list is rebound. A row that is not visible is left
     * alone. getView's return value is ignored because it reuses the child that was passed in.
     */
    public void refreshVisibleItem(ListView listView, long feedId) {
        // Cleared before the bind and set again afterwards. This only works because getView runs
        // synchronously on the calling thread.
        imageLoadEnabled = false;
        if (listView != null) {
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int lastVisibleItem = listView.getLastVisiblePosition();

            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (feedId == i) {
                    View itemView = listView.getChildAt(i - firstVisibleItem);
                    getView(i, itemView, listView);
                    break;
                }
            }
        }
        imageLoadEnabled = true;
    }

    /**
     * One row more than the list size, for the header: five spots in mode 1 give six rows. A null
     * list still gives one row, so the header always shows.
     */
    @Override
    public int getCount() {
        // These groups must stay in step with the same groups in getItemViewType, or rows would be
        // typed from one list and counted from another.
        if (fromType == 1 || fromType == 5 || fromType == 7 || fromType == 9) {
            return (spots == null ? 1 : (spots.size() + 1));
        } else if (fromType == 2 || fromType == 3 || fromType == 6 || fromType == 8) {
            return (news == null ? 1 : (news.size() + 1));
        } else {
            return (topics == null ? 1 : (topics.size() + 1));
        }
    }

    /**
     * Rows are not exposed as items. Code that needs the data reads the lists by row position
     * minus one.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds row type 12, spots of feedType 11 or 12. Unlike bindFeedItem it adds the creator's VIP
     * description to the time, renders topic-only spots, shows a forwarded item and loads images
     * even for those rows when enabled. Every listener is set again on each bind so it captures
     * this row's spot and index.
     */
    private void bindArticleItem(final int index, final ArticleHolder articleHolder, boolean hideFollow) {
        // Row position minus one for the header, so row 3 reads spots index 2. This index is what
        // every message from the row carries.
        final int spotIndex = index - 1;
        final SpotData spotData = spots.get(spotIndex);

        // Skipped during refreshVisibleItem, so a partial refresh does not reload the avatar and
        // badges.
        if (imageLoadEnabled) {
            ImageLoader.loadAvatar(context, spotData.getUser().getIcon(), articleHolder.avatar);
            VipBadgeUtils.loadVipIcon(context, spotData.getUser().getVip(), articleHolder.vipBadge);
            VipBadgeUtils.setVipLevelIcon(context, spotData.getUser().getSubVip(), articleHolder.subVipBadge);
        }
        articleHolder.nameText.setText(spotData.getUser().getName());
        // When a VIP description exists, it is joined to the relative time with a middle dot.
        if (StringUtil.isEmpty(spotData.getUser().getVipDesc())) {
            articleHolder.timeText.setText(DateUtil.formatRelativeDate(spotData.getCreateTime()));
        }else {
            articleHolder.timeText.setText(DateUtil.formatRelativeDate(spotData.getCreateTime()) + "·" + spotData.getUser().getVipDesc());
        }

        // The pretty mark wins over the pinned mark. A spot that is both shows only the pretty
        // icon.
        if (spotData.getPretty() == 1) {
            articleHolder.prettyIcon.setVisibility(View.VISIBLE);
            articleHolder.prettyIcon.setImageResource(R.drawable.active_pretty);
        } else if (spotData.isIstop()) {
            articleHolder.prettyIcon.setVisibility(View.VISIBLE);
            articleHolder.prettyIcon.setImageResource(R.drawable.active_top);
        } else {
            articleHolder.prettyIcon.setVisibility(View.GONE);
        }

        // The current user's own spots get the self icon and send message 810 with the spot index.
        // Any other spot gets the regular icon and sends 205 with the index and hideFollow as 1 or
        // 0. The owner is compared again at click time, not only here.
        articleHolder.moreIcon.setVisibility(View.VISIBLE);
        if (spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
            articleHolder.moreIcon.setImageResource(R.drawable.feed_more_self);
        } else {
            articleHolder.moreIcon.setImageResource(R.drawable.feed_more_selector);
        }
        articleHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    Message message = handler.obtainMessage();
                    message.what = 810;
                    message.arg1 = spotIndex;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 205;
                    message.arg1 = spotIndex;
                    message.arg2 = hideFollow ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        });

        // Old click spans are removed first. Without this a topic span left by a previous row
        // would stay on the recycled text view.
        articleHolder.contentText.clearClickSpan();
        // An empty content is still shown when the spot has a topic, rendered by
        // SpannableTextUtils. With neither content nor topic the text view is hidden.
        if (StringUtil.isEmpty(spotData.getContent())) {
            if (spotData.getTopic() != null) {
                articleHolder.contentText.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderSpot(context, articleHolder.contentText, spotData);
            } else {
                articleHolder.contentText.setVisibility(View.GONE);
            }
        } else {
            articleHolder.contentText.setVisibility(View.VISIBLE);
            String text = spotData.getContent();
            // The topic is added to the front only when both its id and its title are present. For
            // the title "run" and the content "hi", the text becomes "#run#hi" and the click span
            // covers 0 to 5, which is the title length plus the two hash marks.
            if (spotData.getTopic() != null && !StringUtil.isEmpty(spotData.getTopic().getTopicId()) &&
                    !StringUtil.isEmpty(spotData.getTopic().getTitle())) {
                text = "#" + spotData.getTopic().getTitle() + "#" + text;
                articleHolder.contentText.setClickSpan(0, spotData.getTopic().getTitle().length() + 2,
                        new SpannableTextUtils.TopicSpan(context, spotData.getTopic().getTopicId()));
            }
            articleHolder.contentText.setCloseText(text);
        }

        // A zero count shows the fixed label instead of "0". The same rule is used when a like is
        // toggled.
        articleHolder.likeCountText.setText(spotData.getUpCount() > 0 ? ("" + spotData.getUpCount()) : "点赞");
        articleHolder.commentCountText.setText(spotData.getCommentCount() > 0 ? ("" + spotData.getCommentCount()) : "评论");

        // The selected state of the count text follows the liked flag, so its color matches the
        // icon.
        if (spotData.isUp()) {
            articleHolder.likeIcon.setImageResource(R.drawable.active_hand_up_on);
            articleHolder.likeCountText.setSelected(true);
        } else {
            articleHolder.likeIcon.setImageResource(R.drawable.active_hand_up_icon);
            articleHolder.likeCountText.setSelected(false);
        }

        // The forward block is only shown and filled when a forward exists. Its click handler
        // reads getForward() and is reachable only while the block is shown.
        if (spotData.getForward() != null) {
            // The forward title is rendered with a mention of the forwarder's uid and name in
            // front of the title. The forward image is skipped during a partial refresh.
            articleHolder.forwardLayout.setVisibility(View.VISIBLE);
            SpannableTextUtils.renderMention(context, articleHolder.forwardTitle, spotData.getForward().getUid(),
                    spotData.getForward().getUserName(), spotData.getForward().getTitle());
            if (imageLoadEnabled) {
                ImageLoader.loadImage(context, spotData.getForward().getImage(), articleHolder.forwardImage, 2);
            }
        } else {
            articleHolder.forwardLayout.setVisibility(View.GONE);
        }

        // Only feedType 11 gets the article label. Any other value, including 12, which shares
        // this row type, gets the second label.
        if (spotData.getFeedType() == 11) {
            articleHolder.typeText.setText("文章");
        } else {
            articleHolder.typeText.setText("身边");
        }

        // The last row hides its divider. With five spots getCount is 6 and the last spotIndex is
        // 4, which is 6 - 2.
        if (spotIndex == getCount() - 2) {
            articleHolder.divider.setVisibility(View.GONE);
        } else {
            articleHolder.divider.setVisibility(View.VISIBLE);
        }

        // Deleted spots, meaning any status other than 1, get a toast instead of a reply.
        // Otherwise message 204 carries the spot index, and unlike bindFeedItem it sends no
        // hideFollow flag.
        articleHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                    return;
                }
                Message message = new Message();
                message.what = 204;
                message.arg1 = spotIndex;
                handler.sendMessage(message);
            }
        });

        // Guests are sent to login. Spots without a positive feed id ignore the tap. The row is
        // updated at once but spotData is left unchanged: liked with upCount 1 shows the label,
        // and unliked with upCount 0 shows "1". Message 201 (like) or 202 (unlike) with the spot
        // index then asks the owner to apply the change.
        articleHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                if (spotData.getFeedId() > 0) {
                    Message message = handler.obtainMessage();
                    if (spotData.isUp()) {
                        articleHolder.likeCountText.setText((spotData.getUpCount() - 1) > 0 ? ("" + (spotData.getUpCount() - 1)) : "点赞");
                        articleHolder.likeIcon.setImageResource(R.drawable.active_hand_up_icon);
                        articleHolder.likeCountText.setSelected(false);
                        message.what = 202;
                    } else {
                        articleHolder.likeCountText.setText("" + (spotData.getUpCount() + 1));
                        articleHolder.likeIcon.setImageResource(R.drawable.active_hand_up_on);
                        articleHolder.likeCountText.setSelected(true);
                        message.what = 201;
                    }
                    message.arg1 = spotIndex;
                    handler.sendMessage(message);
                }
            }
        });

        // The detail area opens the spot detail with the flag true. A tap on the rest of the row
        // opens it with false.
        articleHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getFeedId(), true));
            }
        });

        // Routes the forwarded item by its newsType: 4 opens a spot by news id, 11 a news link,
        // and 21 an album by its album id. Any other type goes through the shared news-intent
        // builder with the id and type.
        articleHolder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getForward().getNewsType() == 4) {
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getForward().getNewsId(), false));
                } else if (spotData.getForward().getNewsType() == 11) {
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context, spotData.getForward().getNewsId()));
                } else if (spotData.getForward().getNewsType() == 21) {
                    context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, spotData.getForward().getXmAlbumId()));
                } else {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context,
                            spotData.getForward().getNewsId(), spotData.getForward().getNewsType()));
                }
            }
        });

        // Tapping elsewhere in the row opens the spot without checking its status or feed id,
        // unlike the root handler in bindFeedItem.
        articleHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getFeedId(), false));
            }
        });
    }

    /**
     * Binds row types 6 to 11. The shared views are set first, then the joined-vote tag and the
     * content unless the holder is text-only, then location, like state and the media part chosen
     * by holder class, and finally the listeners. Every view that can be hidden is set visible or
     * gone on each bind, because holders are recycled across spots.
     */
    private void bindFeedItem(final int index, final BaseHolder baseHolder, boolean hideFollow) {
        final int spotIndex = index - 1;
        final SpotData spotData = spots.get(spotIndex);

        // The avatar and badges are skipped during refreshVisibleItem, as in the article binding.
        if (imageLoadEnabled) {
            ImageLoader.loadAvatar(context, spotData.getUser().getIcon(), baseHolder.avatar);
            VipBadgeUtils.loadVipIcon(context, spotData.getUser().getVip(), baseHolder.vipBadge);
            VipBadgeUtils.setVipLevelIcon(context, spotData.getUser().getSubVip(), baseHolder.subVipBadge);
        }
        baseHolder.nameText.setText(spotData.getUser().getName());
        // The time is shown alone here. The VIP description is only added in article rows.
        baseHolder.timeText.setText(DateUtil.formatRelativeDate(spotData.getCreateTime()));

        // The pretty mark takes precedence over the pinned mark, as in article rows.
        if (spotData.getPretty() == 1) {
            baseHolder.prettyIcon.setVisibility(View.VISIBLE);
            baseHolder.prettyIcon.setImageResource(R.drawable.active_pretty);
        } else if (spotData.isIstop()) {
            baseHolder.prettyIcon.setVisibility(View.VISIBLE);
            baseHolder.prettyIcon.setImageResource(R.drawable.active_top);
        } else {
            baseHolder.prettyIcon.setVisibility(View.GONE);
        }

        // Status 0 shows the canceled label in the master color, disabled. Any other status hides
        // it. Click handlers below treat every status other than 1 as deleted.
        if (spotData.getStatus() == 0) {
            baseHolder.statusText.setVisibility(View.VISIBLE);
            baseHolder.statusText.setText(R.string.canceled);
            baseHolder.statusText.setTextColor(context.getResources().getColor(R.color.master));
            baseHolder.statusText.setEnabled(false);
        } else {
            baseHolder.statusText.setVisibility(View.GONE);
        }

        // Same routing as article rows: own spots send 810 with the spot index, and others send
        // 205 with the index and hideFollow as 1 or 0.
        baseHolder.moreIcon.setVisibility(View.VISIBLE);
        if (spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
            baseHolder.moreIcon.setImageResource(R.drawable.feed_more_self);
        } else {
            baseHolder.moreIcon.setImageResource(R.drawable.feed_more_selector);
        }
        baseHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    Message message = handler.obtainMessage();
                    message.what = 810;
                    message.arg1 = spotIndex;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 205;
                    message.arg1 = spotIndex;
                    message.arg2 = hideFollow ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        });

        // Text-only layouts are not given these vote or content views, so this whole block is
        // skipped for them.
        if (!(baseHolder instanceof TextOnlyHolder)) {
            // The tag line ("supported" or "voted for" plus the item title) appears only when the
            // joined item has a title. The vote info block appears whenever a joined vote exists.
            // voteType 1 selects the PK style with red text, and any other value selects the plain
            // vote style.
            if (spotData.getJoinedVote() != null) {
                final JoinVoteData joinVoteData = spotData.getJoinedVote();
                if (!StringUtil.isEmpty(joinVoteData.getVoteItemTitle())) {
                    baseHolder.voteTagLayout.setVisibility(View.VISIBLE);
                    if (joinVoteData.getVoteType() == 1) {
                        baseHolder.voteTagText.setBackgroundResource(R.drawable.active_pk_support);
                        baseHolder.voteTagText.setText("支持了");
                    } else {
                        baseHolder.voteTagText.setBackgroundResource(R.drawable.active_pk_vote);
                        baseHolder.voteTagText.setText("投票给了");
                    }
                    baseHolder.voteTagDetail.setText(joinVoteData.getVoteItemTitle());
                } else {
                    baseHolder.voteTagLayout.setVisibility(View.GONE);
                }
                baseHolder.voteInfoLayout.setVisibility(View.VISIBLE);

                if (joinVoteData.getVoteType() == 1) {
                    baseHolder.voteIcon.setImageResource(R.drawable.active_vote_pk);
                    baseHolder.voteActionText.setTextColor(context.getResources().getColor(R.color.red));
                    baseHolder.voteActionText.setText("去PK");
                    baseHolder.voteActionIcon.setImageResource(R.drawable.active_red_arrow);
                } else {
                    baseHolder.voteIcon.setImageResource(R.drawable.active_vote_common);
                    baseHolder.voteActionText.setTextColor(context.getResources().getColor(R.color.lake));
                    baseHolder.voteActionText.setText("去投票");
                    baseHolder.voteActionIcon.setImageResource(R.drawable.active_right_arrow);
                }
                baseHolder.voteTitleText.setText(joinVoteData.getVoteTitle());
                // The action button opens the topic of the joined vote by its topic id, whatever
                // the vote's state.
                baseHolder.voteActionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(TopicDetailActivity.createIntent(context, joinVoteData.getTopicId(), false));
                    }
                });
            } else {
                baseHolder.voteTagLayout.setVisibility(View.GONE);
                baseHolder.voteInfoLayout.setVisibility(View.GONE);
            }

            // Same topic-prefix rule as article rows, except that empty content always hides the
            // text, with no topic-only rendering.
            baseHolder.contentText.clearClickSpan();
            if (StringUtil.isEmpty(spotData.getContent())) {
                baseHolder.contentText.setVisibility(View.GONE);
            } else {
                baseHolder.contentText.setVisibility(View.VISIBLE);
                String text = spotData.getContent();
                if (spotData.getTopic() != null && !StringUtil.isEmpty(spotData.getTopic().getTopicId()) &&
                        !StringUtil.isEmpty(spotData.getTopic().getTitle())) {
                    text = "#" + spotData.getTopic().getTitle() + "#" + text;
                    baseHolder.contentText.setClickSpan(0, spotData.getTopic().getTitle().length() + 2,
                            new SpannableTextUtils.TopicSpan(context, spotData.getTopic().getTopicId()));
                }
                baseHolder.contentText.setCloseText(text);
            }
        }

        // The map listener is attached only when an address exists. A hidden layout from an
        // earlier bind keeps its old listener but cannot be tapped.
        if (StringUtil.isEmpty(spotData.getAddr())) {
            baseHolder.locationLayout.setVisibility(View.GONE);
        } else {
            baseHolder.locationLayout.setVisibility(View.VISIBLE);
            baseHolder.locationText.setText(spotData.getAddr());
            baseHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(MapActivity.createIntent(context, spotData.getLat(), spotData.getLng(), spotData.getAddr()));
                }
            });
        }

        // Zero counts show the label strings, and the liked flag sets the icon and the selected
        // state, as in article rows.
        baseHolder.likeCountText.setText(spotData.getUpCount() > 0 ? ("" + spotData.getUpCount()) : "点赞");
        baseHolder.commentCountText.setText(spotData.getCommentCount() > 0 ? ("" + spotData.getCommentCount()) : "评论");

        if (spotData.isUp()) {
            baseHolder.likeIcon.setImageResource(R.drawable.active_hand_up_on);
            baseHolder.likeCountText.setSelected(true);
        } else {
            baseHolder.likeIcon.setImageResource(R.drawable.active_hand_up_icon);
            baseHolder.likeCountText.setSelected(false);
        }

        // Media binding waits for imageLoadEnabled, so refreshVisibleItem leaves pictures, grids,
        // video covers and vote state as they were. The holder class picks the binder, and
        // PlainTextHolder matches none, so type 6 rows have no media part.
        if (imageLoadEnabled) {
            if (baseHolder instanceof SingleImageHolder) {
                bindSinglePicture((SingleImageHolder) baseHolder, spotData);
            } else if (baseHolder instanceof ImageGridHolder) {
                bindImageGridItem((ImageGridHolder) baseHolder, spotData);
            } else if (baseHolder instanceof VideoHolder) {
                bindVideoItem((VideoHolder) baseHolder, spotData);
            } else if (baseHolder instanceof TextOnlyHolder) {
                bindTextOnlyItem((TextOnlyHolder) baseHolder, spotData);
            } else if (baseHolder instanceof VoteHolder) {
                bindVoteItem((VoteHolder) baseHolder, spotData, spotIndex);
            }
        }

        // Hides the divider on the last row, using the same getCount - 2 rule as article rows.
        if (spotIndex == getCount() - 2) {
            baseHolder.divider.setVisibility(View.GONE);
        } else {
            baseHolder.divider.setVisibility(View.VISIBLE);
        }

        // Deleted spots get a toast. Otherwise message 204 carries the spot index and hideFollow
        // as 1 or 0.
        baseHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                    return;
                }
                Message message = new Message();
                message.what = 204;
                message.arg1 = spotIndex;
                message.arg2 = hideFollow ? 1 : 0;
                handler.sendMessage(message);
            }
        });

        // Same optimistic like toggle as article rows: the row changes now and spotData does not.
        // This version also puts hideFollow in arg2 of the 201 or 202 message.
        baseHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }

                if (spotData.getFeedId() > 0) {
                    Message message = handler.obtainMessage();
                    if (spotData.isUp()) {
                        baseHolder.likeCountText.setText((spotData.getUpCount() - 1) > 0 ? ("" + (spotData.getUpCount() - 1)) : "点赞");
                        baseHolder.likeIcon.setImageResource(R.drawable.active_hand_up_icon);
                        baseHolder.likeCountText.setSelected(false);
                        message.what = 202;
                    } else {
                        baseHolder.likeCountText.setText("" + (spotData.getUpCount() + 1));
                        baseHolder.likeIcon.setImageResource(R.drawable.active_hand_up_on);
                        baseHolder.likeCountText.setSelected(true);
                        message.what = 201;
                    }
                    message.arg1 = spotIndex;
                    message.arg2 = hideFollow ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        });

        // Needs a positive feed id and status 1. feedType 6 or 15 opens the comment screen for the
        // spot. Otherwise a non-empty H5 url opens the web view, and failing that the spot detail
        // opens with the flag true.
        baseHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getFeedId() > 0) {
                    if (spotData.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                        return;
                    }

                    if (spotData.getFeedType() == 6 || spotData.getFeedType() == 15) {
                        context.startActivity(CommentActivity.intentForSpot(context, spotData));
                    } else {
                        if (!StringUtil.isEmpty(spotData.getH5Url())) {
                            context.startActivity(WebActivity.newIntent(context, spotData.getH5Url()));
                        } else {
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getFeedId(), true));
                        }
                    }
                }
            }
        });

        // Follows the same checks as the detail area, but feedType 6 or 15 opens the news link
        // screen by feed id, and the spot detail opens with the flag false.
        baseHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotData.getFeedId() > 0) {
                    if (spotData.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                        return;
                    }

                    if (spotData.getFeedType() == 6 || spotData.getFeedType() == 15) {
                        context.startActivity(NewsLinkActivity.createIntentWithLongId(context, spotData.getFeedId()));
                    } else {
                        if (!StringUtil.isEmpty(spotData.getH5Url())) {
                            context.startActivity(WebActivity.newIntent(context, spotData.getH5Url()));
                        } else {
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getFeedId(), false));
                        }
                    }
                }
            }
        });
    }

    /**
     * Row type 8 requires two or more images, so the image list is not null here. The grid is
     * sized for the count, and then the holder's shared list is refilled and its adapter notified.
     */
    private void bindImageGridItem(ImageGridHolder imageGridHolder, SpotData spotData) {
        int pictureSize = spotData.getImgs().size();
        DensityUtils.setGridSize(context, imageGridHolder.imageGrid, pictureSize);
        imageGridHolder.pictures.clear();
        imageGridHolder.pictures.addAll(spotData.getImgs());
        imageGridHolder.imageAdapter.notifyDataSetChanged();
        // A further refresh is posted so it runs after the current pass, once the grid has taken
        // its new size.
        imageGridHolder.imageGrid.post(new Runnable() {
            @Override
            public void run() {
                // The grid gets a second refresh that is queued on its message loop, so it runs
                // after this bind returns.
                imageGridHolder.imageAdapter.notifyDataSetChanged();
            }
        });

        // Opens the image viewer at the tapped cell with the full image list.
        imageGridHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                context.startActivity(ImagesActivity.newIntentWithData(context, position, spotData.getImgs(), false));
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // A touch on an empty part of the grid acts like a tap on the row. It needs a positive
        // feed id and status 1, and it opens the spot detail with the flag false.
        imageGridHolder.imageGrid.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent motionEvent) {
                if (spotData.getFeedId() > 0) {
                    if (spotData.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                        return;
                    }

                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, spotData.getFeedId(), false));
                }
            }
        });
    }

    /**
     * Type ids run from 0 to 15, so the count must stay above the largest id. A news showType is
     * returned as it is and must therefore be below 16. getView only builds news layouts for 1 to
     * 5.
     */
    @Override
    public int getViewTypeCount() {
        return 16;
    }

    /**
     * Spot rows are classed in a fixed order: video, then feedType 6, then vote, then feedType 11
     * or 12, then image count. A spot with a video and a vote becomes 9, and a feedType 6 spot
     * with three images becomes 10, because the earlier test wins.
     */
    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header in every mode, whatever the lists hold.
        if (position == 0) {
            return 0;
        } else if (fromType == 1 || fromType == 5 || fromType == 7 || fromType == 9) {
            if (spots.get(position - 1).getVideo() != null) {
                return 9;
            } else if (spots.get(position - 1).getFeedType() == 6) {
                return 10;
            } else if (spots.get(position - 1).getVote() != null) {
                return 11;
            } else if (spots.get(position - 1).getFeedType() == 11 ||
                    spots.get(position - 1).getFeedType() == 12) {
                // Article rows (12) come before the image tests, so an article with images still
                // uses the article layout.
                return 12;
            } else if (spots.get(position - 1).getImgs() != null && spots.get(position - 1).getImgs().size() > 0) {
                // Exactly one image gives 7, and two or more give 8. An empty or null list falls
                // through to plain text, 6.
                if (spots.get(position - 1).getImgs().size() == 1) {
                    return 7;
                } else {
                    return 8;
                }
            } else {
                return 6;
            }
        } else if (fromType == 2 || fromType == 3 || fromType == 6 || fromType == 8) {
            // A news showType of 0 is treated as 1, the single-image layout. Any other value is
            // used directly as the row type.
            if (news.get(position - 1).getShowType() != 0) {
                return news.get(position - 1).getShowType();
            } else {
                return 1;
            }
        } else {
            // Topics with a vote of type 1 use the two-option layout, 14. Other votes use the
            // multi-option VoteView, 15. Topics without a vote use 13.
            if (topics.get(position - 1).getVote() != null) {
                if (topics.get(position - 1).getVote().getVoteType() == 1) {
                    return 14;
                } else {
                    return 15;
                }
            }
            return 13;
        }
    }

    /**
     * Spot types return early from the helpers, always with hideFollow false. Every other type
     * shares one FeedItemHolder path: the holder is created or recovered first, and then one
     * branch per type group binds it.
     */
    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        final int position = pos;
        int type = getItemViewType(position);
        if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12) {
            if (type == 6) {
                return getPlainTextView(position, convertView, false);
            } else if (type == 7) {
                return getSingleImageView(position, convertView, false);
            } else if (type == 8) {
                return getImageGridView(position, convertView, false);
            } else if (type == 9) {
                return getVideoView(position, convertView, false);
            } else if (type == 10) {
                return getTextOnlyView(position, convertView, false);
            } else if (type == 11) {
                return getVoteView(position, convertView, false);
            } else if (type == 12) {
                return getArticleView(position, convertView, false);
            } else {
                return convertView;
            }
        }

        // Only header, news and topic rows get here, so a recycled view's tag is a FeedItemHolder.
        FeedItemHolder feedItemHolder;
        if (convertView == null) {
            feedItemHolder = new FeedItemHolder();
            // The header layout also creates a fresh UserFollowAdapter, replacing the one returned
            // by getAvatarAdapter. This happens only when the header view is inflated, not when it
            // is recycled.
            if (type == 0) {
                // The header holder records the profile, follow, statistics and tab views. The
                // horizontal avatar list gets its own layout manager and a new adapter at this
                // point.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_user_header, null);
                feedItemHolder.headerAvatar = (ImageView) convertView.findViewById(R.id.header_avatar);
                feedItemHolder.vipBadge = (ImageView) convertView.findViewById(R.id.header_vip_badge);
                feedItemHolder.subVipBadge = (ImageView) convertView.findViewById(R.id.header_sub_vip_badge);
                feedItemHolder.nameText = (TextView) convertView.findViewById(R.id.header_name_text);
                feedItemHolder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
                feedItemHolder.levelIcon = (ImageView) convertView.findViewById(R.id.level_icon);
                feedItemHolder.followStateLayout = (LinearLayout) convertView.findViewById(R.id.follow_state_layout);
                feedItemHolder.clientTag = (TextView) convertView.findViewById(R.id.client_tag);
                feedItemHolder.followButton = (LinearLayout) convertView.findViewById(R.id.follow_button);
                feedItemHolder.followIcon = (ImageView) convertView.findViewById(R.id.follow_icon);
                feedItemHolder.followText = (TextView) convertView.findViewById(R.id.follow_text);
                feedItemHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
                feedItemHolder.fromLayout = (LinearLayout) convertView.findViewById(R.id.from_layout);
                feedItemHolder.expandView = convertView.findViewById(R.id.expand_view);
                feedItemHolder.followListText = convertView.findViewById(R.id.follow_list_text);
                feedItemHolder.horizontalList = convertView.findViewById(R.id.horizontal_list);
                // The avatar list scrolls sideways.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                feedItemHolder.horizontalList.setLayoutManager(layoutManager);
                avatarAdapter = new UserFollowAdapter(context, handler);
                feedItemHolder.horizontalList.setAdapter(avatarAdapter);

                feedItemHolder.selfActions = convertView.findViewById(R.id.self_actions);
                feedItemHolder.centerButton = convertView.findViewById(R.id.center_button);
                feedItemHolder.authButton = convertView.findViewById(R.id.auth_button);
                feedItemHolder.statLayout = convertView.findViewById(R.id.stat_layout);
                feedItemHolder.feedLayout = convertView.findViewById(R.id.feed_layout);
                feedItemHolder.feedCount = convertView.findViewById(R.id.feed_count);
                feedItemHolder.followCountLayout = convertView.findViewById(R.id.follow_count_layout);
                feedItemHolder.followCount = convertView.findViewById(R.id.follow_count);
                feedItemHolder.fansLayout = convertView.findViewById(R.id.fans_layout);
                feedItemHolder.fansCountText = convertView.findViewById(R.id.fans_count_text);
                feedItemHolder.fansCount = convertView.findViewById(R.id.fans_count);
                feedItemHolder.statsRow = convertView.findViewById(R.id.stats_row);
                feedItemHolder.vipDescText = convertView.findViewById(R.id.vip_desc_text);
                feedItemHolder.descriptionText = convertView.findViewById(R.id.description_text);
                feedItemHolder.detailButton = convertView.findViewById(R.id.detail_button);
                feedItemHolder.fromTabs = (LinearLayout) convertView.findViewById(R.id.from_tabs);
            } else if (type == 1 || type == 2 || type == 3 || type == 5) {
                // The four news layouts differ only in their image and tag views, and durationText
                // points at a different view in each: duration in 1, photo count in 2, big tag in
                // 3, and none in 5. The text views read after this exist in all four.
                if (type == 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_single, null);
                    feedItemHolder.image1 = (ImageView) convertView.findViewById(R.id.image_1);
                    feedItemHolder.durationText = (TextView) convertView.findViewById(R.id.duration_text);
                } else if (type == 2) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_multi_pay, null);
                    feedItemHolder.image1 = (ImageView) convertView.findViewById(R.id.multi_image_1);
                    feedItemHolder.image2 = (ImageView) convertView.findViewById(R.id.image_2);
                    feedItemHolder.image3 = (ImageView) convertView.findViewById(R.id.image_3);
                    // The multi-image layout reuses the duration field for its photo count, so the
                    // binding code writes the image count into it.
                    feedItemHolder.durationText = (TextView) convertView.findViewById(R.id.photo_count_text);
                } else if (type == 3) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_image_pay, null);
                    feedItemHolder.image1 = (ImageView) convertView.findViewById(R.id.big_image);
                    feedItemHolder.durationText = (TextView) convertView.findViewById(R.id.big_tag_text);
                } else if (type == 5) {
                    // No-picture layout: image1 and durationText stay null, and the binding code
                    // reads neither for type 5.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_no_pic_pay, null);
                }
                // Ids shared by all four news layouts.
                feedItemHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                feedItemHolder.labelText = (TextView) convertView.findViewById(R.id.label_text);
                feedItemHolder.noteText = (TextView) convertView.findViewById(R.id.note_text);
                feedItemHolder.sourceText = (TextView) convertView.findViewById(R.id.source_text);
                feedItemHolder.viewCountText = (TextView) convertView.findViewById(R.id.view_count_text);
                feedItemHolder.showTimeText = (TextView) convertView.findViewById(R.id.show_time_text);
            } else if (type == 4) {
                // Inline video layout: the player, its length text, the container that holds it
                // and the author views.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_video, null);
                feedItemHolder.landVideo = (LandLayoutVideo) convertView.findViewById(R.id.land_layout_video);
                feedItemHolder.durationText = (TextView) convertView.findViewById(R.id.length_text);
                feedItemHolder.videoContainer = (LinearLayout) convertView.findViewById(R.id.video_container);
                feedItemHolder.authorAvatar = convertView.findViewById(R.id.author_avatar);
                feedItemHolder.authorVip = convertView.findViewById(R.id.author_vip);
                feedItemHolder.authorName = convertView.findViewById(R.id.author_name);
                LinearLayout upContainer = convertView.findViewById(R.id.up_container);
                ImageView upIcon = convertView.findViewById(R.id.up_icon);
                TextView upText = convertView.findViewById(R.id.up_text);

                LinearLayout downContainer = convertView.findViewById(R.id.down_container);
                TextView downText = convertView.findViewById(R.id.down_text);
                ImageView downIcon = convertView.findViewById(R.id.down_icon);
            } else if (type == 13 || type == 14 || type == 15) {
                // Type 13 is a plain topic. Types 14 and 15 are votes, 14 with two options and a
                // bar, 15 with a VoteView. The title view is read for all three.
                if (type == 13) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topic, null);
                    feedItemHolder.topicIcon = (ImageView) convertView.findViewById(R.id.topic_icon);
                    feedItemHolder.topicCountText = (TextView) convertView.findViewById(R.id.topic_count_text);
                    feedItemHolder.joinCountText = (TextView) convertView.findViewById(R.id.join_count_text);
                } else {
                    if (type == 14) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_news_vote, null);
                        feedItemHolder.voteBar = convertView.findViewById(R.id.vote_bar);
                        feedItemHolder.option1Count = (TextView) convertView.findViewById(R.id.option1_count);
                        feedItemHolder.option2Count = (TextView) convertView.findViewById(R.id.option2_count);
                        feedItemHolder.option1Title = (TextView) convertView.findViewById(R.id.option1_title);
                        feedItemHolder.option1Button = (ImageView) convertView.findViewById(R.id.option1_button);
                        feedItemHolder.option2Title = (TextView) convertView.findViewById(R.id.option2_title);
                        feedItemHolder.option2Button = (ImageView) convertView.findViewById(R.id.option2_button);
                    } else if (type == 15) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_news_votes, null);
                        feedItemHolder.voteView = (VoteView) convertView.findViewById(R.id.topic_vote_view);
                    }
                    // Read for both vote layouts. The plain topic layout already assigned its own
                    // join and count views above.
                    feedItemHolder.joinCountText = (TextView) convertView.findViewById(R.id.join_count_text);
                    feedItemHolder.voteStatusText = (TextView) convertView.findViewById(R.id.topic_vote_status_text);
                    feedItemHolder.topicCountText = (TextView) convertView.findViewById(R.id.topic_count_text);
                }
                feedItemHolder.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);
            }
            // Set only when the view is new. A recycled view already carries its holder.
            convertView.setTag(feedItemHolder);
        } else {
            feedItemHolder = (FeedItemHolder) convertView.getTag();
        }

        if (type == 1 || type == 2 || type == 3 || type == 5) {
            // Row position minus one gives the news index, as for spots.
            final NewsData newsData = news.get(position - 1);
            feedItemHolder.titleText.setText(newsData.getTitle());
            // Label 0 shows the note when there is one and hides both views otherwise. A non-zero
            // label hides the note and shows the label with fixed styling. Labels 1, 2, 3, 6 and 7
            // each have their own text.
            if (newsData.getLabel() == 0) {
                if (!StringUtil.isEmpty(newsData.getNote())) {
                    feedItemHolder.labelText.setVisibility(View.GONE);
                    feedItemHolder.noteText.setVisibility(View.VISIBLE);
                    feedItemHolder.noteText.setText(newsData.getNote());
                } else {
                    feedItemHolder.labelText.setVisibility(View.GONE);
                    feedItemHolder.noteText.setVisibility(View.GONE);
                }
            } else {
                feedItemHolder.labelText.setVisibility(View.VISIBLE);
                feedItemHolder.noteText.setVisibility(View.GONE);
                feedItemHolder.labelText.setBackgroundResource(R.drawable.xml_comment_count_bg);
                feedItemHolder.labelText.setTextColor(context.getResources().getColor(R.color.master));
                if (newsData.getLabel() == 1) {
                    feedItemHolder.labelText.setText(R.string.soup_label);
                } else if (newsData.getLabel() == 2) {
                    feedItemHolder.labelText.setText(R.string.guide_label);
                } else if (newsData.getLabel() == 3) {
                    feedItemHolder.labelText.setText(R.string.micro_label);
                } else if (newsData.getLabel() == 6) {
                    feedItemHolder.labelText.setText(R.string.ent_label);
                } else if (newsData.getLabel() == 7) {
                    feedItemHolder.labelText.setText(R.string.journey_label);
                }
            }
            // A non-empty video time switches the count text to the play-count format. Otherwise
            // the page-view format is used, each filled with the news view-count string.
            feedItemHolder.sourceText.setText(newsData.getSource());

            if (!StringUtil.isEmpty(newsData.getVideoTime())) {
                feedItemHolder.viewCountText.setText(String.format(context.getString(R.string.video_play_count),
                        newsData.getVcStr()));
            } else {
                feedItemHolder.viewCountText.setText(String.format(context.getString(R.string.pv_count),
                        newsData.getVcStr()));
            }

            // Show time is hidden when empty and shown as given otherwise.
            if (StringUtil.isEmpty(newsData.getShowTime())) {
                feedItemHolder.showTimeText.setVisibility(View.GONE);
            } else {
                feedItemHolder.showTimeText.setVisibility(View.VISIBLE);
                feedItemHolder.showTimeText.setText(newsData.getShowTime());
            }

            // Type 1 shows the video time when it is present. Types 2 and 3 show the image count
            // followed by a fixed suffix, so 4 images become "4图", and hide it when there are
            // none. Type 5 has no such view.
            if (type == 1) {
                if (StringUtil.isEmpty(newsData.getVideoTime())) {
                    feedItemHolder.durationText.setVisibility(View.GONE);
                } else {
                    feedItemHolder.durationText.setVisibility(View.VISIBLE);
                    feedItemHolder.durationText.setText(newsData.getVideoTime());
                }
            } else if (type == 2 || type == 3) {
                if (newsData.getImageCount() > 0) {
                    feedItemHolder.durationText.setVisibility(View.VISIBLE);
                    feedItemHolder.durationText.setText(newsData.getImageCount() + "图");
                } else {
                    feedItemHolder.durationText.setVisibility(View.GONE);
                }
            }

            // Types 1 and 3 load the first image or clear the view, so a recycled row does not
            // keep an old picture. Type 2 loads three images and only when at least three exist.
            if (type == 1 || type == 3) {
                if (newsData.getImages() != null && newsData.getImages().size() > 0) {
                    ImageLoader.loadImage(context, newsData.getImages().get(0), feedItemHolder.image1, 2);
                } else {
                    feedItemHolder.image1.setImageDrawable(null);
                }
            } else if (type == 2) {
                if (newsData.getImages() != null && newsData.getImages().size() > 2) {
                    ImageLoader.loadImage(context, newsData.getImages().get(0), feedItemHolder.image1, 2);
                    ImageLoader.loadImage(context, newsData.getImages().get(1), feedItemHolder.image2, 2);
                    ImageLoader.loadImage(context, newsData.getImages().get(2), feedItemHolder.image3, 2);
                }
            }

            // newsType 21 opens the album screen. Every other type goes through the shared
            // news-intent builder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsData.getNewsType() == 21) {
                        context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, newsData.getXmAlbumId()));
                    } else {
                        context.startActivity(BaseShareNewsActivity.createNewsIntent(context, newsData.getNewsId(), newsData.getNewsType()));
                    }

                    // The read mark is stored under catId, an underscore and newsId, so category 3
                    // and news 42 give "3_42". Only when markRead returns false, and the handler
                    // is set, is message 150 sent one second later.
                    if (!OkmApplication.getLocalStorageDao().markRead(context, newsData.getCatId() + "_" + newsData.getNewsId(), true)) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(150, 1000);
                        }
                    }
                }
            });
        } else if (type == 4) {
            // Shows the author's avatar, badge and name when the news has a user, and opens that
            // user's page from the avatar. Without a user, the avatar and badge are hidden and the
            // source stands in as the name.
            final NewsData newsData = news.get(position - 1);
            if (newsData.getUser() != null) {
                feedItemHolder.authorAvatar.setVisibility(View.VISIBLE);
                feedItemHolder.authorVip.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(context, newsData.getUser().getIcon(), feedItemHolder.authorAvatar);
                VipBadgeUtils.loadVipIcon(context, newsData.getUser().getVip(), feedItemHolder.authorVip);
                feedItemHolder.authorName.setText(newsData.getUser().getName());
                feedItemHolder.authorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(UserActivity.buildIntentByUid(context, newsData.getUser().getUid()));
                    }
                });
            } else {
                feedItemHolder.authorAvatar.setVisibility(View.GONE);
                feedItemHolder.authorVip.setVisibility(View.GONE);
                feedItemHolder.authorName.setText(newsData.getSource());
            }

            // A new thumbnail view is made on each bind and gets the first image when there is
            // one.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (newsData.getImages() != null && newsData.getImages().size() > 0) {
                ImageLoader.loadImage(context, newsData.getImages().get(0), imageView);
            }

            // The player options are built and applied on every bind, so a recycled player gets
            // this row's URL, title and callbacks. The play position is the news index, the row
            // position minus one.
            new GSYVideoOptionBuilder()
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setReleaseWhenLossAudio(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setIsTouchWiget(false)
                    .setLooping(true)
                    .setNeedLockFull(false)
                    .setThumbImageView(imageView)
                    .setUrl(newsData.getVideo())
                    .setVideoTitle(newsData.getTitle())
                    .setPlayPosition(position - 1)
                    .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                        @Override
                        public void onStartPrepared(String url, Object... objects) {
                            super.onStartPrepared(url, objects);
                            // Playback resumes from the position saved for this news id. The
                            // progress listener below keeps that stored value current.
                            feedItemHolder.landVideo.setSeekOnStart(PlaybackProgressStore.get(newsData.getNewsId()));
                        }

                        @Override
                        public void onQuitSmallWidget(String url, Object... objects) {
                            super.onQuitSmallWidget(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            feedItemHolder.landVideo.showFullscreenLayout();
                            // The first extra argument is cast to String and used as the
                            // fullscreen title.
                            feedItemHolder.landVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // When playback ends, the orientation helper is disabled, its listener
                            // released and the field cleared.
                            releaseOrientation();
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //非全屏
                            if (!feedItemHolder.landVideo.isIfCurrentIsFullscreen()) {
                                // The inline layout is restored when playback is prepared outside
                                // fullscreen.
                                feedItemHolder.landVideo.showNormalLayout();
                            }

                            // A non-zero TTS play mode means speech audio is active. The mode is
                            // set to 0 and the shared player is released, so video and speech do
                            // not play together.
                            if (TtsManager.getPlayMode() != 0) {
                                AudioPlayer audioPlayer = TtsManager.getInstance();
                                TtsManager.setPlayMode(0);
                                audioPlayer.release();
                            }

                            // A new orientation helper is made for this player on every prepare
                            // and enabled at once, replacing the field's earlier value.
                            boolean currentIsFullSceen = feedItemHolder.landVideo.getCurrentPlayer().isIfCurrentIsFullscreen();
                            initOrientation(feedItemHolder.landVideo, currentIsFullSceen);
                            enableOrientation();
                        }

                        @Override
                        public void onEnterSmallWidget(String url, Object... objects) {
                            super.onEnterSmallWidget(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            backToPortrait();
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                            // The previous playing container is made visible again before this
                            // row's container is recorded.
                            if (playingLayout != null) {
                                playingLayout.setVisibility(View.VISIBLE);
                            }
                            playingLayout = feedItemHolder.videoContainer;
                            // Reports the play to the API client with the user's cookie, the news
                            // id and the value 1. The reply goes to the shared handler.
                            OkmApplication.getApiClient().reportPlay(UserSession.getUserInfo().getUserCookie(), newsData.getNewsId(), 1, null, handler);
                        }
                    }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // Stores the current position for this news id on every progress tick.
                    // onStartPrepared reads it back.
                    PlaybackProgressStore.put(newsData.getNewsId(), currentPosition);
                }
            }).build(feedItemHolder.landVideo);

            // Runs after build, so each bind leaves the back button hidden.
            hideBackButton(feedItemHolder.landVideo);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, newsData.getNewsId(), newsData.getNewsType()));
                }
            });

            // The player's own fullscreen button is replaced, so a tap goes through
            // enterFullscreen and the orientation helper.
            feedItemHolder.landVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterFullscreen(feedItemHolder.landVideo);
                }
            });

        } else if (type == 0) {
            // Nothing in the header is bound until userData exists. The avatar and badges are also
            // skipped during a partial refresh.
            if (userData != null) {
                if (imageLoadEnabled) {
                    ImageLoader.loadAvatar(context, userData.getIcon(), feedItemHolder.headerAvatar);
                    VipBadgeUtils.loadVipIcon(context, userData.getVip(), feedItemHolder.vipBadge);
                    VipBadgeUtils.setVipLevelIcon(context, userData.getSubVip(), feedItemHolder.subVipBadge);
                }
                // A remark replaces the name completely. Without one, names longer than 10
                // characters are cut to the first 10 followed by "...", so a 12-character name
                // shows 10 characters and the dots.
                if (StringUtil.isEmpty(userData.getRemark())) {
                    if (userData.getName().length() > 10) {
                        feedItemHolder.nameText.setText(userData.getName().substring(0, 10) + "...");
                    } else {
                        feedItemHolder.nameText.setText(userData.getName());
                    }
                } else {
                    feedItemHolder.nameText.setText(userData.getRemark());
                }

                // Gender 0 hides the icon, 1 shows the male icon, and any other value shows the
                // female icon.
                if (userData.getGender() == 0) {
                    feedItemHolder.genderIcon.setVisibility(View.GONE);
                } else {
                    feedItemHolder.genderIcon.setVisibility(View.VISIBLE);
                    if (userData.getGender() == 1) {
                        feedItemHolder.genderIcon.setImageResource(R.drawable.icon_male);
                    } else {
                        feedItemHolder.genderIcon.setImageResource(R.drawable.icon_female);
                    }
                }

                // The level number is formatted into the URL pattern with %d, so each level loads
                // its own icon.
                ImageLoader.loadImage(context, String.format("https://resource.app.example/app/level_master/level_master_%d.png",
                        userData.getLevel()), feedItemHolder.levelIcon);

                // When the profile is the current user's, the follow controls are hidden and the
                // self actions shown. VIP 0 shows the blue apply button, and any other VIP value
                // shows the grey verified state.
                if (userData.getUid() == UserSession.getUserInfo().getUid()) {
                    feedItemHolder.followStateLayout.setVisibility(View.GONE);
                    feedItemHolder.selfActions.setVisibility(View.VISIBLE);
                    if (userData.getVip() == 0) {
                        feedItemHolder.authButton.setBackgroundResource(R.drawable.active_blue_rec);
                        feedItemHolder.authButton.setTextColor(context.getResources().getColor(R.color.white));
                        feedItemHolder.authButton.setText("申请认证");
                    } else {
                        feedItemHolder.authButton.setBackgroundResource(R.drawable.active_grey_rec);
                        feedItemHolder.authButton.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        feedItemHolder.authButton.setText("已认证");
                    }
                    feedItemHolder.centerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSession.isLogin()) {
                                UserSession.startLoginActivity(context);
                                return;
                            }
                            context.startActivity(new Intent(context, MyCenterActivity.class));
                        }
                    });
                    feedItemHolder.authButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSession.isLogin()) {
                                UserSession.startLoginActivity(context);
                                return;
                            }
                            context.startActivity(new Intent(context, AuthActivity.class));
                        }
                    });

                    // Statistics are strings and set as they are. The same four values fill the
                    // other-user branch below.
                    feedItemHolder.feedCount.setText(userData.getStat().getFeed());
                    feedItemHolder.followCount.setText(userData.getStat().getFollow());
                    feedItemHolder.fansCountText.setText(userData.getStat().getFans());
                    feedItemHolder.fansCount.setText(userData.getStat().getPraise());
                    if (StringUtil.isEmpty(userData.getVipDesc())) {
                        feedItemHolder.vipDescText.setText(R.string.add_auth_desc);
                    } else {
                        feedItemHolder.vipDescText.setText(userData.getVipDesc());
                    }

                    if (StringUtil.isEmpty(userData.getDescription())) {
                        feedItemHolder.descriptionText.setText(R.string.add_edit_desc);
                    } else {
                        feedItemHolder.descriptionText.setText(userData.getDescription());
                    }
                } else {
                    // Other users get one of three follow states. Friend beats follow, and follow
                    // beats neither. Client types 1 and 5 use subscribe wording instead of follow
                    // wording.
                    feedItemHolder.followStateLayout.setVisibility(View.VISIBLE);
                    feedItemHolder.selfActions.setVisibility(View.GONE);

                    if (userData.isFriend()) {
                        feedItemHolder.followButton.setBackgroundResource(R.drawable.active_grey_rec);
                        feedItemHolder.followIcon.setImageResource(R.drawable.active_full_follow);
                        feedItemHolder.followText.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        feedItemHolder.followText.setText("互相关注");
                        feedItemHolder.arrowIcon.setBackgroundResource(R.drawable.active_grey_rec);
                        feedItemHolder.arrowIcon.setImageResource(R.drawable.active_arrow_down);
                    } else if (userData.isFollow()) {
                        feedItemHolder.followButton.setBackgroundResource(R.drawable.active_grey_rec);
                        feedItemHolder.followIcon.setImageResource(R.drawable.active_full_followed);
                        feedItemHolder.followText.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        if (userData.getClientType() == 1 || userData.getClientType() == 5) {
                            feedItemHolder.followText.setText("已订阅");
                        } else {
                            feedItemHolder.followText.setText("已关注");
                        }
                        feedItemHolder.arrowIcon.setBackgroundResource(R.drawable.active_grey_rec);
                        // The remembered arrow state picks the icon, so after a rebind it matches
                        // the panel that was last expanded or collapsed.
                        if (userData.isArrowUp()) {
                            feedItemHolder.arrowIcon.setImageResource(R.drawable.active_arrow_down);
                        } else {
                            feedItemHolder.arrowIcon.setImageResource(R.drawable.active_arrow_right);
                        }
                    } else {
                        feedItemHolder.followButton.setBackgroundResource(R.drawable.active_blue_rec);
                        feedItemHolder.followIcon.setImageResource(R.drawable.active_follow);
                        feedItemHolder.followText.setTextColor(context.getResources().getColor(R.color.white));
                        if (userData.getClientType() == 1 || userData.getClientType() == 5) {
                            feedItemHolder.followText.setText("订阅");
                        } else {
                            feedItemHolder.followText.setText("关注");
                        }
                        feedItemHolder.arrowIcon.setBackgroundResource(R.drawable.active_blue_rec);
                        feedItemHolder.arrowIcon.setImageResource(R.drawable.active_white_rig_arrow);
                    }


                    // The holder reference is captured for the listeners, which run after this
                    // bind has returned.
                    final FeedItemHolder fHolder = feedItemHolder;

                    // Guests are sent to login. Message 402 is always sent first. The panel is
                    // then hidden if the user is already followed and shown otherwise, and the
                    // follow state is read at tap time.
                    feedItemHolder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSession.isLogin()) {
                                UserSession.startLoginActivity(context);
                                return;
                            }

                            handler.sendEmptyMessage(402);
                            if (userData.isFollow()) {
                                ExpandAnimator.hideSlideWithView(fHolder.fromLayout, fHolder.expandView, handler);
                            } else {
                                ExpandAnimator.showSlideWithView(fHolder.fromLayout, fHolder.expandView);
                                userData.setArrowUp(true);
                            }
                        }
                    });

                    // Toggles the source panel from its current visibility and sets the arrow icon
                    // for the follow state. It records arrowUp so that later binds draw the same
                    // icon.
                    feedItemHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fHolder.fromLayout.getVisibility() == View.VISIBLE) {
                                ExpandAnimator.hideSlideWithView(fHolder.fromLayout, fHolder.expandView, handler);
                                if (userData.isFollow()) {
                                    fHolder.arrowIcon.setImageResource(R.drawable.active_arrow_right);
                                } else {
                                    fHolder.arrowIcon.setImageResource(R.drawable.active_white_rig_arrow);
                                }
                                userData.setArrowUp(false);
                            } else {
                                ExpandAnimator.showSlideWithView(fHolder.fromLayout, fHolder.expandView);
                                if (userData.isFollow()) {
                                    fHolder.arrowIcon.setImageResource(R.drawable.active_arrow_down);
                                } else {
                                    fHolder.arrowIcon.setImageResource(R.drawable.active_white_up_arrow);
                                }

                                userData.setArrowUp(true);
                            }
                        }
                    });

                    // Opens the follow list screen, after a login check.
                    feedItemHolder.followListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSession.isLogin()) {
                                UserSession.startLoginActivity(context);
                                return;
                            }
                            context.startActivity(FollowActivity.newIntent(context));
                        }
                    });

                    // Client types 1 and 5 hide the tag and the statistics, and give the follow
                    // button a fixed 80 dp width. Other types show the tag, which sends message
                    // 501 when tapped, and fill the statistics and descriptions.
                    if (userData.getClientType() == 1 || userData.getClientType() == 5) {
                        feedItemHolder.clientTag.setVisibility(View.GONE);
                        feedItemHolder.followButton.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 80.0F), LinearLayout.LayoutParams.MATCH_PARENT));
                        feedItemHolder.statLayout.setVisibility(View.GONE);
                        feedItemHolder.statsRow.setVisibility(View.GONE);
                    } else {
                        feedItemHolder.clientTag.setVisibility(View.VISIBLE);
                        feedItemHolder.clientTag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(501);
                            }
                        });
                        feedItemHolder.statLayout.setVisibility(View.VISIBLE);
                        feedItemHolder.statsRow.setVisibility(View.VISIBLE);
                        feedItemHolder.feedCount.setText(userData.getStat().getFeed());
                        feedItemHolder.followCount.setText(userData.getStat().getFollow());
                        feedItemHolder.fansCountText.setText(userData.getStat().getFans());
                        feedItemHolder.fansCount.setText(userData.getStat().getPraise());
                        if (StringUtil.isEmpty(userData.getVipDesc())) {
                            feedItemHolder.vipDescText.setText(R.string.add_auth_desc);
                        } else {
                            feedItemHolder.vipDescText.setText(userData.getVipDesc());
                        }

                        if (StringUtil.isEmpty(userData.getDescription())) {
                            feedItemHolder.descriptionText.setText(R.string.add_edit_desc);
                        } else {
                            feedItemHolder.descriptionText.setText(userData.getDescription());
                        }
                    }
                }

                // Tabs are built again on every header bind. The first time the three lists are
                // allocated. After that they are cleared and the old tab views removed, so tabs
                // never stack up on a recycled header.
                if (userFroms != null && userFroms.size() > 0) {
                    if (feedItemHolder.fromTabViews == null) {
                        feedItemHolder.fromTabViews = new ArrayList<>();
                        feedItemHolder.fromTabTexts = new ArrayList<>();
                        feedItemHolder.fromTabIndicators = new ArrayList<>();
                    } else {
                        feedItemHolder.fromTabViews.clear();
                        feedItemHolder.fromTabTexts.clear();
                        feedItemHolder.fromTabIndicators.clear();
                        feedItemHolder.fromTabs.removeAllViews();
                    }

                    for (UserFromData userFromData : userFroms) {
                        // Inflated against the tab strip without attaching, so the strip's layout
                        // params apply. The tab is then added explicitly and its from value stored
                        // as the tag.
                        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_sub_tab, feedItemHolder.fromTabs, false);
                        relativeLayout.setTag(userFromData.getFrom());
                        TextView textView = (TextView) relativeLayout.findViewById(R.id.text);
                        textView.setText(userFromData.getName());
                        View view = relativeLayout.findViewById(R.id.bottom_line);
                        feedItemHolder.fromTabs.addView(relativeLayout);
                        feedItemHolder.fromTabViews.add(relativeLayout);
                        feedItemHolder.fromTabTexts.add(textView);
                        feedItemHolder.fromTabIndicators.add(view);
                    }

                    // Runs after all tabs exist, because it walks the tab lists by index.
                    refreshFromTabs(feedItemHolder);

                    // Tapping the current tab does nothing. Another tab sets fromType, rebinds the
                    // list so the count and row types switch to that mode's list, and sends
                    // message 101 with the new fromType.
                    for (RelativeLayout relativeLayout : feedItemHolder.fromTabViews) {
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int newFromType = (int) relativeLayout.getTag();
                                if (fromType == newFromType) {
                                    return;
                                }
                                fromType = newFromType;
                                notifyDataSetChanged();
                                Message message = handler.obtainMessage();
                                message.what = 101;
                                message.arg1 = fromType;
                                handler.sendMessage(message);
                            }
                        });
                    }
                }

                // The avatar opens a full image view of the icon, with a slide transition.
                feedItemHolder.headerAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(ImageActivity.createImageUrlIntent(context, userData.getIcon()));
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });

                // Message 102 is sent unless the feed statistic is exactly the string "0".
                feedItemHolder.feedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"0".equals(userData.getStat().getFeed())) {
                            handler.sendEmptyMessage(102);
                        }
                    }
                });

                // Opens the follow list of the shown user, passing 0 as its second argument.
                feedItemHolder.followCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(RelationFollowActivity.createIntent(context,
                                userData.getUid(), 0));
                    }
                });

                // Opens the fans list of the shown user.
                feedItemHolder.fansLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(RelationFansActivity.createIntent(context,
                                userData.getUid()));
                    }
                });

                // The user detail screen is started for a result with request code 1012, so the
                // hosting activity gets the reply.
                feedItemHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) context).startActivityForResult(
                                UserDetailActivity.createIntent(context, userData), 1012);
                    }
                });
            }
        } else if (type == 13 || type == 14 || type == 15) {
            // Row position minus one gives the topic index. The same index goes out in vote
            // messages.
            final TopicData topicData = topics.get(position - 1);

            // Plain topics fill the title and count formats from resources. A tap opens the topic
            // unless its status is other than 1, in which case a toast is shown.
            if (type == 13) {
                ImageLoader.loadImage(context, topicData.getIcon(), feedItemHolder.topicIcon, 4);
                feedItemHolder.topicTitle.setText(String.format(context.getString(R.string.feed_topic_title), topicData.getTitle()));
                feedItemHolder.topicCountText.setText(String.format(context.getString(R.string.voteSourceStringText), topicData.getVcStr()));
                feedItemHolder.joinCountText.setText(String.format(context.getString(R.string.voteCountStringText), topicData.getJoinCount()));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topicData.getStatus() != 1) {
                            ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                            return;
                        }
                        context.startActivity(TopicDetailActivity.createIntent(context, topicData.getTopicId(), false));
                    }
                });
            } else {
                // Vote topics use the raw title and show the total vote count. The status text
                // follows the same second-based window as spot votes, with the end test strictly
                // greater.
                feedItemHolder.topicTitle.setText(topicData.getTitle());
                feedItemHolder.joinCountText.setText(String.format(context.getString(R.string.voteCountStringText),
                        topicData.getVote().getVoteCount()));
                if (System.currentTimeMillis() / 1000 < topicData.getVote().getStartTime()) {
                    // 投票还未开始
                    feedItemHolder.voteStatusText.setText("未开始");
                } else if (System.currentTimeMillis() / 1000 > topicData.getVote().getEndTime()) {
                    // 投票已结束
                    feedItemHolder.voteStatusText.setText("已结束");
                } else {
                    feedItemHolder.voteStatusText.setText("还有" + DateUtil.formatCountdown(topicData.getVote().getEndTime()) + "结束");
                }
                // The tap rule is the same as for plain topics: status 1 opens the topic, and any
                // other status shows a toast.
                feedItemHolder.topicCountText.setText(String.format(context.getString(R.string.voteSourceStringText), topicData.getVcStr()));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topicData.getStatus() != 1) {
                            ToastHelper.makeText(context, R.string.spot_deleted, 0).show();
                            return;
                        }
                        context.startActivity(TopicDetailActivity.createIntent(context, topicData.getTopicId(), false));
                    }
                });

                // The bar width shows option 0's share of the votes. It is half the width when
                // there are no votes and is held between one tenth and nine tenths, so both labels
                // stay visible.
                if (type == 14) {
                    // The usable width is the screen width minus 30 dp, converted to pixels.
                    int totalWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);
                    int width = topicData.getVote().getVoteItem().get(0).getItemCount();
                    int total = topicData.getVote().getVoteCount();
                    int deltaWidth;
                    if (total == 0) {
                        deltaWidth = totalWidth / 2;
                    } else {
                        // With a width of 1050 px, 30 of 100 votes gives a ratio of 0.3 and a
                        // width of 315. 5 of 100 gives 0.05, which is clamped to 105.
                        double ratio = (float) width / total;
                        if (ratio < 0.1) {
                            deltaWidth = totalWidth / 10;
                        } else if (ratio > 0.9) {
                            // Divides before multiplying, so a width of 1055 gives 105 × 9 = 945.
                            deltaWidth = totalWidth / 10 * 9;
                        } else {
                            // Integer arithmetic, multiplying first: 1050 × 30 / 100 = 315.
                            deltaWidth = totalWidth * width / total;
                        }
                    }
                    // The bar's existing layout params are changed and set back, so its other
                    // layout rules stay in place.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedItemHolder.voteBar.getLayoutParams();
                    layoutParams.width = deltaWidth;
                    feedItemHolder.voteBar.setLayoutParams(layoutParams);

                    // Two-option layouts read items 0 and 1 only, so a type 1 vote needs at least
                    // two items.
                    feedItemHolder.option1Count.setText(topicData.getVote().getVoteItem().get(0).getItemCount() + "人");
                    feedItemHolder.option2Count.setText(topicData.getVote().getVoteItem().get(1).getItemCount() + "人");

                    feedItemHolder.option1Title.setText(topicData.getVote().getVoteItem().get(0).getItemTitle());
                    feedItemHolder.option2Title.setText(topicData.getVote().getVoteItem().get(1).getItemTitle());

                    // Before the start both buttons show the unvoted image and ignore taps. After
                    // the end, the voted side shows the done image and taps are cleared. While
                    // open, a vote shows done or unvoted, no vote shows the two prompt images, and
                    // both buttons accept taps.
                    if (System.currentTimeMillis() / 1000 < topicData.getVote().getStartTime()) {
                        // 投票还未开始
                        feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_undo);
                        feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_undo);
                        feedItemHolder.option1Button.setOnClickListener(null);
                        feedItemHolder.option2Button.setOnClickListener(null);
                    } else if (System.currentTimeMillis() / 1000 > topicData.getVote().getEndTime()) {
                        // 投票已结束
                        if (topicData.getVote().getVoteItem().get(0).isVote()) {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_done);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_undo);
                        } else if (topicData.getVote().getVoteItem().get(1).isVote()) {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_undo);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_done);
                        } else {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_undo);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_undo);
                        }
                        feedItemHolder.option1Button.setOnClickListener(null);
                        feedItemHolder.option2Button.setOnClickListener(null);
                    } else {
                        // The first flagged option wins. When neither is flagged, the two buttons
                        // get different prompt images.
                        if (topicData.getVote().getVoteItem().get(0).isVote()) {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_done);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_undo);
                        } else if (topicData.getVote().getVoteItem().get(1).isVote()) {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_undo);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_done);
                        } else {
                            feedItemHolder.option1Button.setImageResource(R.drawable.active_vote_undo_label);
                            feedItemHolder.option2Button.setImageResource(R.drawable.active_vote_unselected);
                        }
                        // Tapping an option that is already voted does nothing. Otherwise message
                        // 210 carries the option index, 0 or 1, and the topic index. The topic's
                        // counts are left for the handler to update.
                        feedItemHolder.option1Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topicData.getVote().getVoteItem().get(0).isVote()) {
                                    return;
                                }
                                Message message = new Message();
                                message.arg1 = 0;
                                message.arg2 = position - 1;
                                message.what = 210;
                                handler.sendMessage(message);
                            }
                        });
                        feedItemHolder.option2Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topicData.getVote().getVoteItem().get(1).isVote()) {
                                    return;
                                }
                                Message message = new Message();
                                message.arg1 = 1;
                                message.arg2 = position - 1;
                                message.what = 210;
                                handler.sendMessage(message);
                            }
                        });
                    }
                } else if (type == 15) {
                    // Builds the title-to-count map in item order, as bindVoteItem does, so child
                    // i of the VoteView matches item i.
                    LinkedHashMap<String, Integer> contentInfos = new LinkedHashMap<>();
                    for (VoteItemData voteItemData : topicData.getVote().getVoteItem()) {
                        contentInfos.put(voteItemData.getItemTitle(), voteItemData.getItemCount());
                    }
                    feedItemHolder.voteView.setVoteData(contentInfos);
                    feedItemHolder.voteView.setAnimationRate(600);

                    // Not-started votes just clear the listener. Their status text was already set
                    // above.
                    if (System.currentTimeMillis() / 1000 < topicData.getVote().getStartTime()) {
                        // 投票还未开始
                        feedItemHolder.voteView.setVoteListener(null);
                    } else if (System.currentTimeMillis() / 1000 > topicData.getVote().getEndTime()) {
                        // 投票已结束
                        feedItemHolder.voteView.showResult();
                        // Ended votes show their results and take no further taps.
                        feedItemHolder.voteView.setVoteListener(null);
                    } else {
                        // 投票进行中，获得投票项
                        int votePosition = -1;
                        // The first item flagged as voted is taken. -1 means no vote yet.
                        for (int i = 0; i < topicData.getVote().getVoteItem().size(); i++) {
                            if (topicData.getVote().getVoteItem().get(i).isVote()) {
                                votePosition = i;
                                break;
                            }
                        }
                        if (votePosition != -1) {
                            // One-shot animation flag, cleared before the highlight, as for spot
                            // votes.
                            if (topicData.getVote().isAnim()) {
                                topicData.getVote().setAnim(false);
                                feedItemHolder.voteView.highlightItem(feedItemHolder.voteView.getChildAt(votePosition), true, true);
                            } else {
                                feedItemHolder.voteView.highlightItem(feedItemHolder.voteView.getChildAt(votePosition), true, false);
                            }
                        }
                        // Open votes get a new callback that captures this holder, the voted item
                        // and the topic index.
                        feedItemHolder.voteView.setVoteListener(new TopicVoteCallback(votePosition, feedItemHolder, position - 1, topicData));
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Topic version of VoteCallback. It changes the topic's counts and flags in the same way but
     * refreshes the join count text and reports with message 112.
     */
    private class TopicVoteCallback implements VoteView.VoteListener {

        int votePosition;
        FeedItemHolder feedItemHolder;
        int index;
        TopicData topicData;

        public TopicVoteCallback(int votePosition, FeedItemHolder feedItemHolder, int index, TopicData topicData) {
            this.votePosition = votePosition;
            this.feedItemHolder = feedItemHolder;
            this.index = index;
            this.topicData = topicData;
        }

        /**
         * A guest is sent to login. A tap on the voted item does nothing. A first vote adds one to
         * the total and to the tapped item. A change moves one count from the old item to the new
         * one, so counts 4 and 6 with item 0 voted become 3 and 7 with the total unchanged.
         */
        @Override
        public void onVote(int position, boolean result) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(context);
                return;
            }

            if (votePosition == position) {
                // 点击了已投的项，返回
                return;
            }

            if (votePosition == -1) {
                // 之前没有投，这次投了
                feedItemHolder.voteView.highlightItem(feedItemHolder.voteView.getChildAt(position), true, false);
                topicData.getVote().setVoteCount(topicData.getVote().getVoteCount() + 1);
                feedItemHolder.joinCountText.setText(String.format(context.getString(R.string.voteCountStringText), topicData.getVote().getVoteCount()));
                topicData.getVote().getVoteItem().get(position).setItemCount(topicData.getVote().getVoteItem().get(position).getItemCount() + 1);
            } else {
                // 变更
                feedItemHolder.voteView.highlightItem(feedItemHolder.voteView.getChildAt(position), true, false);
                topicData.getVote().getVoteItem().get(votePosition).setItemCount(topicData.getVote().getVoteItem().get(votePosition).getItemCount() - 1);
                topicData.getVote().getVoteItem().get(position).setItemCount(topicData.getVote().getVoteItem().get(position).getItemCount() + 1);
            }

            // Leaves exactly one item flagged, the one just tapped.
            for (VoteItemData voteItemData : topicData.getVote().getVoteItem()) {
                voteItemData.setVote(false);
            }
            topicData.getVote().getVoteItem().get(position).setVote(true);
            // Message 112 carries the tapped item index in arg1 and the topic index in arg2.
            Message message = new Message();
            message.arg1 = position;
            message.arg2 = index;
            message.what = 112;
            handler.sendMessage(message);
        }
    }

    /**
     * Returns the avatar list adapter from the latest header inflation. It is null before the
     * header has been inflated once.
     */
    public UserFollowAdapter getAvatarAdapter() {
        return avatarAdapter;
    }

    /**
     * Disables the helper, releases its listener and clears the field, so later orientation calls
     * do nothing until the next prepare. It runs when playback completes and may also be called
     * from outside.
     */
    public void releaseOrientation() {
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    /**
     * Does nothing while no player has been prepared. onPrepared calls it right after making a new
     * helper.
     */
    public void enableOrientation() {
        if (orientationUtils == null) {
            return;
        }
        orientationUtils.setEnable(true);
    }
}
