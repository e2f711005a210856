/*
 * Builds every row of a mixed feed list: news articles in several layouts, user posts (empty,
 * single picture, picture grid, video, text, vote, forward), horizontal carousels, hot-search
 * cards, and ad rows placed at fixed list positions among the news. getItemViewType maps each list
 * position to one of two things: an ad whose position field equals that position, or a NewsData
 * reached through toNewsIndex. getView then inflates the layout for that type and binds it,
 * keeping a holder in the view's tag for reuse. Follow, like, close, share, vote and menu taps
 * post a Message to the Handler given at construction, with a what code and usually an index in
 * arg1. Navigation taps start activities directly. The inline video players share one
 * OrientationUtils field, which is created when playback is prepared and released when it
 * completes.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteView;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.AdDetailActivity;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.FollowActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.MapActivity;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.activity.NewsHotActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.NewsVideoActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.HotNewsWordData;
import com.hw.ov.bean.JoinVoteData;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.fragment.HomeTabFragment;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.VerticalCenterImageSpan;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PlaybackProgressStore;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.gsy.LandLayoutVideo;
import com.hw.ov.video.qiniu.VideoDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.view.expandtv.ExpandTextView;
import com.hw.view.horizontalrefresh.HorizontalRefreshView;
import com.hw.view.view.NoScrollGridView;
import com.hw.view.view.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    /**
     * Used to inflate, read resources and start activities. Several paths cast it to Activity
     * (setupOrientation, the image and video viewers) or test it against particular activity
     * classes, so it has to be the hosting activity and not an application context.
     */
    Context context;
    /**
     * The caller's list is kept by reference, not copied, so the owner's adds and removes show up
     * at the next getCount once it calls notifyDataSetChanged. Every index sent in a message from
     * a news or post row is an index into this list, not a list position.
     */
    private List<NewsData> newsList;
    /**
     * Ads to splice in. Each AdData's position is a final list position, not a news index. Only
     * ads that pass isShownAd take a slot in getCount and in the index mapping. The field stays
     * null until setAds is called.
     */
    private List<AdData> ads;
    /**
     * Receives every Message posted by row controls, plus the delayed runnables for tab switching.
     * It is dereferenced without a null check everywhere except the read-mark branch, so it must
     * be set before rows are tapped.
     */
    Handler handler;

    /**
     * Static, so every adapter instance shares one value. It is set to true when a banner news
     * row, comment row or special row is tapped; the only way back to false is setBannerClicked.
     */
    private static boolean bannerClicked;

    /**
     * One rotation helper for whichever inline player was prepared most recently. Each onPrepared
     * replaces it with a new one bound to that player, and releaseOrientation sets it back to
     * null.
     */
    protected OrientationUtils orientationUtils;

    /**
     * Search term to highlight. In article titles only its first occurrence gets the theme colour;
     * in post content it is handed to ExpandTextView. Null or empty turns highlighting off.
     */
    private String keyword;
    /**
     * Which hot-search tab is showing, 0 for today and 1 for local. It is a single field for the
     * whole adapter, so every hot card row reads and writes the same value.
     */
    private int currentTab;
    /**
     * When true, native ad rows show viewB and hide viewA, and the reverse when false. Only those
     * two views change; the ad view stays attached either way.
     */
    private boolean hideNativeAd;
    /**
     * Container that the last onClickStartIcon remembered. On the next start it is made visible
     * again before being replaced by the new row's container.
     */
    private LinearLayout lastVideoLayout;

    /**
     * Hides the close icon on article and special rows even for items that are not banners.
     */
    private boolean hideCloseButton;

    /**
     * Lets other screens read the shared banner flag.
     */
    public static boolean isBannerClicked() {
        return bannerClicked;
    }

    /**
     * Lets other screens reset or set the shared banner flag.
     */
    public static void setBannerClicked(boolean b) {
        bannerClicked = b;
    }

    /**
     * Ads start out null, so until setAds is called the list shows news only and every position
     * maps straight to a news index.
     */
    public NewsListAdapter(Context context, List<NewsData> newsList, Handler handler) {
        this.context = context;
        this.newsList = newsList;
        this.handler = handler;
    }

    /**
     * Takes effect on the next getCount and getView; nothing here calls notifyDataSetChanged, so
     * the caller has to.
     */
    public void setAds(List<AdData> ads) {
        this.ads = ads;
    }

    /**
     * Read on every bind of article and special rows; the caller must refresh the list for visible
     * rows to change.
     */
    public void setHideCloseButton(boolean hideCloseButton) {
        this.hideCloseButton = hideCloseButton;
    }

    /**
     * Applies to rows bound after the call; rows already on screen keep their old highlighting
     * until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Read during each native ad bind to choose between viewA and viewB.
     */
    public void setHideNativeAd(boolean hideNativeAd) {
        this.hideNativeAd = hideNativeAd;
    }

    /**
     * Disables the helper, drops its listener and nulls the field. After that, enableOrientation,
     * backToPortrait and resolveByClick do nothing until the next onPrepared builds a new helper.
     * Both inline players call this when playback completes.
     */
    public void releaseOrientation() {
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    /**
     * Only switches on an existing helper and never creates one, so it must come after
     * setupOrientation, as it does in both onPrepared callbacks.
     */
    public void enableOrientation() {
        if (orientationUtils == null) {
            return;
        }
        orientationUtils.setEnable(true);
    }

    /**
     * Returns the screen to portrait when fullscreen is left; does nothing without a helper.
     */
    private void backToPortrait() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Asks the helper to rotate as if the user had requested it; does nothing without a helper.
     */
    private void resolveByClick() {
        if (orientationUtils != null) {
            orientationUtils.resolveByClick();
        }
    }

    /**
     * Used by the fullscreen button of both inline players. When a helper exists it first rotates
     * through resolveByClick, then the player opens its fullscreen window and switches to the
     * fullscreen control layout. Before any video is prepared, or after one completes, only the
     * window changes.
     */
    private void startFullscreen(LandLayoutVideo video) {
        if (orientationUtils != null) {
            resolveByClick();
        }
        video.startWindowFullscreen(context, true, true);
        video.showFullscreenLayout();
    }

    /**
     * Hides the back button on the inline player right after it is built.
     */
    private void hideBackButton(LandLayoutVideo video) {
        video.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Builds a fresh helper for this player, disabled at first, and tells it whether the player is
     * already in landscape: 1 when fullscreen, 0 otherwise. The (Activity) cast throws if context
     * is not an Activity.
     */
    private void setupOrientation(StandardGSYVideoPlayer player, boolean isFullScreen) {
        (orientationUtils = new OrientationUtils((Activity) context, player)).setEnable(false);
        orientationUtils.setIsLand(isFullScreen ? 1 : 0);
    }

    @Override
    public int getCount() {
        // Counts the news first, then adds one for each shown ad whose position is below the
        // running total. Ads are checked in list order and the total grows as they are counted.
        // With 5 news and shown ads at 2, 5 and 9: 2 < 5 gives 6, 5 < 6 gives 7, and 9 is not
        // below 7, so there are 7 rows. An ad positioned at or beyond the current total takes no
        // row.
        int count = 0;
        if (newsList != null && newsList.size() > 0) {
            count += newsList.size();
        }
        if (ads != null && ads.size() > 0) {
            for (AdData one : ads) {
                if (isShownAd(one) && one.getPosition() < count) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Maps a list position to a news index by subtracting the shown ads placed before it. With
     * shown ads at 2 and 4, position 5 gives 5 - 2 = 3, the fourth news item. It only makes sense
     * for positions that are not ad slots, which is why getItemViewType checks ads first. Null or
     * empty ads leave the position unchanged.
     */
    private int toNewsIndex(int position) {
        int count = 0;
        if (ads != null && ads.size() > 0) {
            for (AdData one : ads) {
                if (isShownAd(one) && one.getPosition() < position) {
                    count++;
                }
            }
            return position - count;
        } else {
            return position;
        }
    }

    /**
     * Inverse of toNewsIndex, used to give an inline news video its list position. It walks the
     * ads in list order and steps the index past each shown ad at or before it. News index 3 with
     * ads at 2 and 4: 2 <= 3 gives 4, then 4 <= 4 gives 5, and toNewsIndex maps 5 back to 3.
     * Because the index grows during the walk, the result matches only when ads are ordered by
     * ascending position.
     */
    private int toAdjustedAdIndex(int position) {
        if (ads != null && ads.size() > 0) {
            for (AdData one : ads) {
                if (isShownAd(one) && one.getPosition() <= position) {
                    position++;
                }
            }
        }
        return position;
    }

    /**
     * An ad occupies a row when it carries a native express view, or when its adType is 2 to 5,
     * the types getItemViewType has layouts for. Any other ad is skipped by counting and by both
     * index mappings.
     */
    private boolean isShownAd(AdData one) {
        return one.getNativeExpressADView() != null || (one.getAdType() >= 2 && one.getAdType() <= 5);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    /**
     * ListView needs every getItemViewType result to be below this count. The fixed types go up to
     * 27, and any showType passed through unchanged must also stay below 28.
     */
    @Override
    public int getViewTypeCount() {
        return 28;
    }

    private int checkPosition(int position) {
        return position;
    }

    private int checkIndex(int index) {
        return index;
    }

    /**
     * Ads are checked first. An ad whose position equals this position gives 18 when it has a
     * native view, otherwise 14 to 17 for adType 2 to 5. An ad at that position with any other
     * adType gives no type here, and the slot is looked up as news. For news, newsType picks the
     * special rows, type-4 posts are split by content, and articles fall back to showType, with 0
     * mapped to 1 and long titles mapped to 23.
     */
    @Override
    public int getItemViewType(int position) {
        checkPosition(position);

        if (ads != null && ads.size() > 0) {
            for (AdData one : ads) {
                if (one.getPosition() == position) {
                    if (one.getNativeExpressADView() == null) {
                        // 图文广告
                        if (one.getAdType() == 2) {
                            return 14;
                        }
                        if (one.getAdType() == 3) {
                            return 15;
                        }
                        // 三图广告
                        if (one.getAdType() == 4) {
                            return 16;
                        }
                        // 视频广告
                        if (one.getAdType() == 5) {
                            return 17;
                        }
                    } else {
                        // 优量汇广告
                        return 18;
                    }
                }
            }
        }

        // Only reached when no ad matched this position with a known ad type.
        int index = toNewsIndex(position);
        if (newsList.get(index).getNewsType() == 10) {
            // 推荐关注用户
            return 19;
        }
        if (newsList.get(index).getNewsType() == 18) {
            // 视频横向列表
            return 25;
        }
        if (newsList.get(index).getNewsType() == 19) {
            // 视频动态横向列表
            return 26;
        }
        if (newsList.get(index).getNewsType() == 20) {
            // 热搜
            return 27;
        }
        // 话题
        if (newsList.get(index).getNewsType() == 8) {
            return 6;
        }
        // Post rows. The checks run in this order, so a post with a video is a video row even if
        // it also has a vote or images. A forwarded post (feedType 11 or 12) is recognised only
        // when it has no video, is not feedType 6 and has no vote.
        if (newsList.get(index).getNewsType() == 4) {
            // 视频动态
            if (newsList.get(index).getFeed().getVideo() != null) {
                return 10;
            }
            // 文章
            if (newsList.get(index).getFeed().getFeedType() == 6) {
                return 11;
            }
            // 投票
            if (newsList.get(index).getFeed().getVote() != null) {
                return 12;
            }
            // 转发
            if (newsList.get(index).getFeed().getFeedType() == 11 || newsList.get(index).getFeed().getFeedType() == 12) {
                return 13;
            }
            // 带图片
            if (newsList.get(index).getFeed().getImgs() != null && newsList.get(index).getFeed().getImgs().size() > 0) {
                // 单图
                if (newsList.get(index).getFeed().getImgs().size() == 1) {
                    // Exactly one image selects the single-picture layout. bindSinglePic reads
                    // image 0 without a size check and relies on this rule; two or more images go
                    // to the grid instead.
                    return 8;
                }
                return 9;
            }
            // A post with no video, vote, forward or images uses the empty feed layout, bound by
            // bindFeed alone.
            return 7;
        }
        if (newsList.get(index).getNewsType() == 9) {
            // 专题
            return 20;
        }
        if (newsList.get(index).getNewsType() == 12) {
            // 热点滚动
            return 21;
        }
        if (newsList.get(index).getNewsType() == 13) {
            // 热点信息流
            return 22;
        }
        if (newsList.get(index).getNewsType() == 15) {
            return 24;
        }
        // 长标题
        if (newsList.get(index).getShowType() == 1 && !StringUtil.isEmpty(newsList.get(index).getTitle())
                && newsList.get(index).getTitle().length() > 23) {
            // Long-title variant: showType 1 with a title longer than 23 characters. A
            // 24-character title, for example, uses view_listview_item4 in place of the standard
            // one-thumbnail layout.
            return 23;
        }
        if (newsList.get(index).getShowType() == 0) {
            return 1;
        }
        // Remaining showType values, 2 to 5 in getView, become view types unchanged.
        return newsList.get(index).getShowType();
    }

    /**
     * Post rows (types 7 to 13) are built by the get...View helpers, each with its own holder
     * class. Every other type shares ItemHolder, inflated per type when convertView is null and
     * read back from the tag otherwise. This reuse works because ListView only hands back a
     * convertView of the same view type, so the tag always matches the layout. The bind step then
     * finds the ad by exact position, or the news item through toNewsIndex.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        final int type = getItemViewType(position);

        switch (type) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                checkPosition(position);
                // News index passed to the helpers; the messages they post carry this index, not
                // the list position.
                final int pos1 = toNewsIndex(position);
                if (type == 7) {
                    itemView = getEmptyFeedView(pos1, convertView);
                } else if (type == 8) {
                    itemView = getSinglePicView(pos1, convertView);
                } else if (type == 9) {
                    itemView = getPicGridView(pos1, convertView);
                } else if (type == 10) {
                    itemView = getVideoFeedView(pos1, convertView);
                } else if (type == 11) {
                    itemView = getTextFeedView(pos1, convertView);
                } else if (type == 12) {
                    itemView = getVoteFeedView(pos1, convertView);
                } else if (type == 13) {
                    itemView = getFeedUserView(pos1, convertView);
                }
                break;
            default:
                ItemHolder holder;
                // Each branch below sets only the holder fields its layout has, and the rest stay
                // null. The bind code for a type must therefore touch only the fields its own
                // branch filled.
                if (convertView == null) {
                    holder = new ItemHolder();
                    // The three image-ad layouts differ only in their thumbnail ids; the title,
                    // label, source and close ids are the same in all three.
                    if (type == 14 || type == 15 || type == 16) {
                        if (type == 14) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_ad, null);
                            holder.thumbImage = itemView.findViewById(R.id.ad_thumb);
                        } else if (type == 15) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_ad2, null);
                            holder.thumbImage = itemView.findViewById(R.id.ad_thumb_large);
                        } else if (type == 16) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_ad3, null);
                            holder.thumbImage = itemView.findViewById(R.id.ad_thumb_1);
                            holder.thumbImage2 = itemView.findViewById(R.id.ad_thumb_2);
                            holder.thumbImage3 = itemView.findViewById(R.id.ad_thumb_3);
                        }
                        holder.titleText = itemView.findViewById(R.id.ad_title);
                        holder.labelText = itemView.findViewById(R.id.ad_label);
                        holder.sourceText = itemView.findViewById(R.id.ad_source);
                        holder.closeIcon = itemView.findViewById(R.id.close_btn);
                    } else if (type == 17) {
                        // Video ad layout: an inline player, a text above it and a close control
                        // stored in actionIcon.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_ad_video, null);
                        holder.videoPlayer = itemView.findViewById(R.id.detail_video);
                        holder.videoTitleText = itemView.findViewById(R.id.ad_video_title);
                        holder.actionIcon = itemView.findViewById(R.id.ad_video_close);
                    } else if (type == 18) {
                        // Native ad layout: ad_container is empty at inflation and receives the
                        // ad's own view at bind time; a_line and b_line are toggled by
                        // hideNativeAd.
                        itemView = LayoutInflater.from(context).inflate(R.layout.item_listview_ad_ylh, null);
                        holder.adContainer = itemView.findViewById(R.id.ad_container);
                        holder.viewA = itemView.findViewById(R.id.a_line);
                        holder.viewB = itemView.findViewById(R.id.b_line);
                    } else if (type == 1 || type == 23 || type == 2 || type == 3 || type == 5) {
                        if (type == 1 || type == 23) {
                            if (type == 23) {
                                itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item4, null);
                            } else {
                                itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item, null);
                            }
                            holder.thumbImage = itemView.findViewById(R.id.thumb);
                            holder.tagText = itemView.findViewById(R.id.note_text3);
                        } else if (type == 2) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item2, null);
                            holder.thumbImage = itemView.findViewById(R.id.thumb_1);
                            holder.thumbImage2 = itemView.findViewById(R.id.thumb_2);
                            holder.thumbImage3 = itemView.findViewById(R.id.thumb_3);
                            holder.tagText = itemView.findViewById(R.id.tag);
                        } else if (type == 3) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item3, null);
                            holder.thumbImage = itemView.findViewById(R.id.thumb_large);
                            holder.tagText = itemView.findViewById(R.id.tag_text);
                        } else if (type == 5) {
                            itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item5, null);
                        }
                        holder.titleText = itemView.findViewById(R.id.title);
                        holder.labelText = itemView.findViewById(R.id.label);
                        holder.noteText = itemView.findViewById(R.id.note_text2);
                        holder.sourceText = itemView.findViewById(R.id.source);
                        holder.timeText = itemView.findViewById(R.id.time);
                        holder.dateText = itemView.findViewById(R.id.pub_date);
                        holder.closeIcon = itemView.findViewById(R.id.close);
                    } else if (type == 4) {
                        // User video layout: avatar, badge, name, follow button, title and inline
                        // player.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item8, null);
                        holder.picOne = itemView.findViewById(R.id.pic_1);
                        holder.picTwo = itemView.findViewById(R.id.pic_2);
                        holder.videoTitleText = itemView.findViewById(R.id.video_title);
                        holder.userCountText = itemView.findViewById(R.id.user_count);
                        holder.titleText = itemView.findViewById(R.id.title);
                        holder.videoPlayer = itemView.findViewById(R.id.news_video);
                    } else if (type == 24) {
                        // Card layout with live tag, subscribe block, a horizontal
                        // recommended-user strip, like, comment and share controls.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_radio, null);
                        holder.thumbImage = itemView.findViewById(R.id.radio_thumb);
                        holder.titleText = itemView.findViewById(R.id.title);
                        holder.tagText = itemView.findViewById(R.id.radio_tag);
                        holder.liveTagText = itemView.findViewById(R.id.live_text);
                        holder.picOne = itemView.findViewById(R.id.pic_1);
                        holder.picTwo = itemView.findViewById(R.id.pic_2);
                        holder.videoTitleText = itemView.findViewById(R.id.video_title);
                        holder.userLayout = itemView.findViewById(R.id.user_info);
                        holder.userCountText = itemView.findViewById(R.id.user_count);
                        holder.userStatusIcon = itemView.findViewById(R.id.follow_more);
                        holder.followRow = itemView.findViewById(R.id.follow_row);
                        holder.followTitleText = itemView.findViewById(R.id.follow_title);
                        holder.userListView = itemView.findViewById(R.id.user_list);
                        // Horizontal recycler for recommended users. Its adapter gets the same
                        // handler, so its taps reach the same receiver as this adapter's.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.userListView.setLayoutManager(mLayoutManager);
                        holder.userAdapter = new UserFollowAdapter(context, handler);
                        holder.userListView.setAdapter(holder.userAdapter);
                        holder.upLayout = itemView.findViewById(R.id.up_row);
                        holder.upIcon = itemView.findViewById(R.id.up_state);
                        holder.upCountText = itemView.findViewById(R.id.up_count);
                        holder.commentRow = itemView.findViewById(R.id.follow);
                        holder.commentCountText = itemView.findViewById(R.id.comment_count);
                        holder.actionIcon = itemView.findViewById(R.id.share_icon);
                    } else if (type == 6) {
                        // Topic rows reuse the standard article layout but bind no note, tag or
                        // close control.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item, null);
                        holder.thumbImage = itemView.findViewById(R.id.thumb);
                        holder.titleText = itemView.findViewById(R.id.title);
                        holder.labelText = itemView.findViewById(R.id.label);
                        holder.sourceText = itemView.findViewById(R.id.source);
                        holder.timeText = itemView.findViewById(R.id.time);
                        holder.dateText = itemView.findViewById(R.id.pub_date);
                    } else if (type == 19) {
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_topic, null);
                        holder.topicTitleText = itemView.findViewById(R.id.topic_name);
                        holder.feedList = itemView.findViewById(R.id.feed_list);
                        // Horizontal user strip for the recommended-users row, again sharing the
                        // handler.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.feedList.setLayoutManager(mLayoutManager);
                        holder.feedListAdapter = new UserFollowAdapter(context, handler);
                        holder.feedList.setAdapter(holder.feedListAdapter);
                    } else if (type == 25) {
                        // Video carousel, wrapped in a horizontal pull view, with a refresh row
                        // below.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_video, null);
                        holder.refreshTop = itemView.findViewById(R.id.girl_refresh);
                        holder.videoList = itemView.findViewById(R.id.video_list);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.videoList.setLayoutManager(mLayoutManager);
                        holder.videoAdapter = new NewsAdapter(context);
                        holder.videoList.setAdapter(holder.videoAdapter);
                        holder.refreshRow = itemView.findViewById(R.id.refresh_btn_row);
                    } else if (type == 26) {
                        // Video-post carousel, built the same way as type 25 but with a
                        // SpotAdapter2 list.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_video2, null);
                        holder.refreshTopVideo = itemView.findViewById(R.id.girl_refresh2);
                        holder.videoFeedList = itemView.findViewById(R.id.video_list2);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.videoFeedList.setLayoutManager(mLayoutManager);
                        holder.videoFeedAdapter = new SpotAdapter2(context);
                        holder.videoFeedList.setAdapter(holder.videoFeedAdapter);
                        holder.refreshRowVideo = itemView.findViewById(R.id.refresh_btn_row2);
                    } else if (type == 27) {
                        // Hot-search card. Only the today adapter is attached at inflation; the
                        // local one is attached later by the tab click listener.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_hot, null);
                        holder.hotTabLayout = itemView.findViewById(R.id.hot_container);
                        holder.todayTab = itemView.findViewById(R.id.tab1);
                        holder.localTab = itemView.findViewById(R.id.tab2);
                        holder.hotHeaderText = itemView.findViewById(R.id.hot_head);
                        holder.hotList = itemView.findViewById(R.id.hot_list);
                        holder.todayAdapter = new HotSearchAdapter(context);
                        holder.hotList.setAdapter(holder.todayAdapter);
                        holder.localAdapter = new HotSearchAdapter(context);
                    } else if (type == 20) {
                        // Special card: titled row with a close control and a horizontal list of
                        // news cards.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_banner, null);
                        holder.titleText = itemView.findViewById(R.id.title);
                        holder.closeIcon = itemView.findViewById(R.id.close);
                        holder.specialList = itemView.findViewById(R.id.special_list);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.specialList.setLayoutManager(mLayoutManager);
                        holder.specialAdapter = new NewsCardAdapter(context);
                        holder.specialList.setAdapter(holder.specialAdapter);
                    } else if (type == 21) {
                        // Scrolling headline marquee.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_horizontal, null);
                        holder.marqueeView = itemView.findViewById(R.id.marqueeView);
                    } else if (type == 22) {
                        // Hot news strip with a title and a horizontal news list.
                        itemView = LayoutInflater.from(context).inflate(R.layout.view_listview_item_horizontal2, null);
                        holder.hotTitleText = itemView.findViewById(R.id.hot_title);
                        holder.hotNewsList = itemView.findViewById(R.id.hot_news_list);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.hotNewsList.setLayoutManager(mLayoutManager);
                        holder.hotNewsAdapter = new NewsAdapter(context);
                        holder.hotNewsList.setAdapter(holder.hotNewsAdapter);
                    }
                    // Stored so the next recycle of this view skips all findViewById calls.
                    itemView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                if (type == 14 || type == 15 || type == 16) {
                    checkPosition(position);
                    AdData adTmp = null;
                    int position2 = 0;

                    // Finds the first ad whose position equals this list position. position2 is
                    // that ad's index within ads, and the close message carries this index, not
                    // the list position. If no ad matches, the recycled view keeps its old texts
                    // and listeners.
                    for (int i = 0; i < ads.size(); i++) {
                        if (ads.get(i).getPosition() == position) {
                            adTmp = ads.get(i);
                            position2 = i;
                            break;
                        }
                    }

                    if (adTmp != null) {
                        holder.titleText.setText(adTmp.getTitle());
                        if (adTmp.getNoLable() == 1) {
                            holder.labelText.setVisibility(View.GONE);
                        } else {
                            holder.labelText.setVisibility(View.VISIBLE);
                        }
                        // Source is trimmed directly, so an image ad must have a non-null source.
                        holder.sourceText.setText(adTmp.getSource().trim());

                        if (type == 16) {
                            // The three-picture ad needs at least three images; with fewer, the
                            // thumbnails keep whatever the recycled view showed.
                            if (adTmp.getImages() != null && adTmp.getImages().size() > 2) {
                                ImageLoader.loadImage(context, adTmp.getImages().get(0),
                                        holder.thumbImage, 2);
                                ImageLoader.loadImage(context, adTmp.getImages().get(1),
                                        holder.thumbImage2, 2);
                                ImageLoader.loadImage(context, adTmp.getImages().get(2),
                                        holder.thumbImage3, 2);
                            }
                        } else {
                            if (adTmp.getImages() != null && adTmp.getImages().size() > 0) {
                                ImageLoader.loadImage(context, adTmp.getImages().get(0),
                                        holder.thumbImage, 2);
                            }
                        }

                        final int adPosition = position2;
                        // Close tap posts what 158 with the ads index in arg1; the receiver
                        // decides what happens to the ad.
                        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = handler.obtainMessage();
                                msg.what = 158;
                                msg.arg1 = adPosition;
                                handler.sendMessage(msg);
                            }
                        });

                        final AdData ad = adTmp;
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ad == null) return;

                                // An ad tied to in-app news (non-zero adNewsId) reports the click
                                // through the API with the user's cookie and opens that news.
                                // Otherwise a non-empty link opens the ad detail page. With
                                // neither, the tap does nothing.
                                if (ad.getAdNewsId() != 0) {
                                    OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(),
                                            ad.getAdId());
                                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, ad.getAdNewsId(),
                                            ad.getAdNewsType()));
                                } else if (!StringUtil.isEmpty(ad.getLink())) {
                                    context.startActivity(AdDetailActivity.newIntent(context, ad));
                                }
                            }
                        });
                    }
                } else if (type == 17) {
                    checkPosition(position);
                    AdData adTmp = null;
                    int position2 = 0;

                    for (int i = 0; i < ads.size(); i++) {
                        if (ads.get(i).getPosition() == position) {
                            adTmp = ads.get(i);
                            position2 = i;
                            break;
                        }
                    }

                    if (adTmp != null) {
                        // The text above the video shows the ad's source, while the ad's title
                        // goes to the player as its video title.
                        holder.videoTitleText.setText(adTmp.getSource());

                        // A new cover view is made on every bind and handed to the player, so
                        // recycled rows never share a thumbnail view.
                        ImageView thumbnail = new ImageView(context);
                        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        if (adTmp.getImages() != null && adTmp.getImages().size() > 0) {
                            ImageLoader.loadImage(context, adTmp.getImages().get(0), thumbnail);
                        }

                        // Inline playback options: no auto rotation or landscape lock, looping, no
                        // touch gestures on the inline view, and the first frame as cover. The
                        // play position is the raw list position; news videos use
                        // toAdjustedAdIndex to arrive at the same kind of list coordinate.
                        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                        gsyVideoOption.setRotateViewAuto(false)
                                .setLockLand(false)
                                .setReleaseWhenLossAudio(false)
                                .setAutoFullWithSize(true)
                                .setShowFullAnimation(false)
                                .setIsTouchWiget(false)
                                .setLooping(true)
                                .setNeedLockFull(false)
                                .setThumbImageView(thumbnail)
                                .setUrl(adTmp.getVideoUrl())
                                .setVideoTitle(adTmp.getTitle())
                                .setPlayPosition(checkIndex(position));
                        final ItemHolder holder2 = holder;
                        gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Shows the inline layout only in the inline player. If TTS audio is
                                // active, it is switched off and released so the two do not play
                                // together. Then a new orientation helper is bound to this player.
                                if (!holder2.videoPlayer.isIfCurrentIsFullscreen()) {
                                    // Shows the inline controls only while the player is not
                                    // fullscreen.
                                    holder2.videoPlayer.showNormalLayout();//手动开始
                                }
                                // If TTS audio is active, its play mode is reset to 0 before the
                                // shared audio player is released.
                                if (TtsManager.getPlayMode() != 0) {
                                    AudioPlayer player = TtsManager.getInstance();
                                    TtsManager.setPlayMode(0);
                                    player.release();
                                }

                                // Fullscreen state is read from getCurrentPlayer, the player
                                // actually on screen, which differs from the inline view while the
                                // fullscreen window is open.
                                boolean isFullScreen = holder2.videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                                setupOrientation(holder2.videoPlayer, isFullScreen);
                                enableOrientation();
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                // Playback that ends by itself releases the rotation helper and
                                // nulls the field.
                                releaseOrientation();
                            }

                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                super.onClickStartIcon(url, objects);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                holder2.videoPlayer.showFullscreenLayout();
                                // objects[0] is the title sent with the fullscreen event; it is
                                // cast to String and set on the fullscreen player's title view.
                                holder2.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                // Leaving fullscreen rotates back to portrait when a helper
                                // exists.
                                backToPortrait();
                            }
                        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                            @Override
                            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                            }
                        }).build(holder.videoPlayer);

                        // Hidden after build, because build applies the options to the player.
                        hideBackButton(holder.videoPlayer);

                        final int adIndex = position2;
                        // The close control of a video ad posts the same what 158 with the ads
                        // index as the image ads do.
                        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = handler.obtainMessage();
                                msg.what = 158;
                                msg.arg1 = adIndex;
                                handler.sendMessage(msg);
                            }
                        });

                        final AdData ad = adTmp;
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ad == null) return;

                                if (ad.getAdNewsId() != 0) {
                                    OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(),
                                            ad.getAdId());
                                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, ad.getAdNewsId(),
                                            ad.getAdNewsType()));
                                } else if (!StringUtil.isEmpty(ad.getLink())) {
                                    context.startActivity(AdDetailActivity.newIntent(context, ad));
                                }
                            }
                        });

                        // The fullscreen button goes through startFullscreen, so the rotation
                        // helper turns the screen before the window opens.
                        holder.videoPlayer.getFullscreenButton()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startFullscreen(holder2.videoPlayer);
                                    }
                                });
                    }
                } else if (type == 18) {
                    checkPosition(position);
                    AdData adTmp = null;

                    // Native ad lookup by exact position. No ads index is kept because this row
                    // has no close control.
                    for (int i = 0; i < ads.size(); i++) {
                        if (ads.get(i).getPosition() == position) {
                            adTmp = ads.get(i);
                            break;
                        }
                    }

                    if (adTmp != null) {
                        NativeExpressADView nt = adTmp.getNativeExpressADView();
                        // The ad view is reattached only when the container does not already hold
                        // it as its first child, so rebinding the same row does not render it
                        // again. A view can have only one parent, so it is first removed from
                        // whichever recycled container held it. render() runs only after such a
                        // fresh attach.
                        if (holder.adContainer.getChildCount() <= 0 || holder.adContainer.getChildAt(0) != nt) {
                            if (holder.adContainer.getChildCount() > 0) {
                                holder.adContainer.removeAllViews();
                            }
                            if (nt.getParent() != null) {
                                ((ViewGroup) nt.getParent()).removeView(nt);
                            }
                            holder.adContainer.addView(nt);
                            nt.render();
                        }
                        // Only the two line views swap visibility; the ad container itself is
                        // unaffected.
                        if (hideNativeAd) {
                            holder.viewA.setVisibility(View.GONE);
                            holder.viewB.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewA.setVisibility(View.VISIBLE);
                            holder.viewB.setVisibility(View.GONE);
                        }
                    }
                } else if (type == 1 || type == 23 || type == 2 || type == 3 || type == 5) {
                    checkPosition(position);
                    final int pos2 = toNewsIndex(position);
                    final NewsData news = newsList.get(pos2);

                    // markRead with false as its last argument decides the title colour: a true
                    // result gives gray, false gives black. The key is catId and newsId joined by
                    // an underscore, for example 12_3456, the same key the click handler passes
                    // with true.
                    if (OkmApplication.getLocalStorageDao().markRead(context, news.getCatId() + "_" + news.getNewsId(), false)) {
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
                    }

                    if (StringUtil.isEmpty(keyword)) {
                        holder.titleText.setText(news.getTitle());
                    } else {
                        // Only the first occurrence is coloured. end is clamped to the title
                        // length, and SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text inserted
                        // at its end. For example, title "abcdef" with keyword "cd" gives start 2
                        // and end 4, colouring c and d. The title must be non-null whenever a
                        // keyword is set, since indexOf is called on it.
                        String tmp = news.getTitle();
                        int start = tmp.indexOf(keyword);
                        int end = start + keyword.length();
                        if (start != -1) {
                            if (end > tmp.length()) {
                                end = tmp.length();
                            }
                            SpannableStringBuilder stylePublishers = new SpannableStringBuilder(tmp);
                            stylePublishers.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            holder.titleText.setText(stylePublishers);
                        } else {
                            holder.titleText.setText(tmp);
                        }
                    }

                    // Banner items show the banner label only among the first three news items,
                    // news index 0 to 2 with ads not counted. Later banners show neither label nor
                    // note.
                    if (news.isBanner()) {
                        if (pos2 < 3) {
                            holder.labelText.setVisibility(View.VISIBLE);
                            holder.noteText.setVisibility(View.GONE);
                            holder.labelText.setBackgroundResource(R.drawable.bg_credit_lable);
                            holder.labelText.setTextColor(context.getResources().getColor(R.color.orange));
                            holder.labelText.setText(R.string.banner);
                        } else {
                            holder.labelText.setVisibility(View.GONE);
                            holder.noteText.setVisibility(View.GONE);
                        }
                    } else {
                        // For items that are not banners, a status other than 1 replaces the label
                        // with a status note. Statuses -1 and 0 have their own texts; any other
                        // value keeps whatever note text the recycled view held.
                        if (news.getStatus() != 1) {
                            holder.labelText.setVisibility(View.GONE);
                            holder.noteText.setVisibility(View.VISIBLE);
                            if (news.getStatus() == -1) {
                                holder.noteText.setText(R.string.news_update_status_del);
                            } else if (news.getStatus() == 0) {
                                holder.noteText.setText(R.string.news_update_status_init);
                            }
                        } else {
                            // Published items, status 1. Label 0 shows the note if there is one
                            // and otherwise nothing. Labels 1, 2, 3, 6 and 7 get their own texts;
                            // any other non-zero label shows the label view with its previous
                            // text.
                            if (news.getLabel() == 0) {
                                if (!StringUtil.isEmpty(news.getNote())) {
                                    holder.labelText.setVisibility(View.GONE);
                                    holder.noteText.setVisibility(View.VISIBLE);
                                    holder.noteText.setText(news.getNote());
                                } else {
                                    holder.labelText.setVisibility(View.GONE);
                                    holder.noteText.setVisibility(View.GONE);
                                }
                            } else {
                                holder.labelText.setVisibility(View.VISIBLE);
                                holder.noteText.setVisibility(View.GONE);
                                holder.labelText.setBackgroundResource(R.drawable.bg_credit_main);
                                holder.labelText.setTextColor(context.getResources().getColor(R.color.master));
                                if (news.getLabel() == 1) {
                                    holder.labelText.setText(R.string.refush);
                                } else if (news.getLabel() == 2) {
                                    holder.labelText.setText(R.string.classic);
                                } else if (news.getLabel() == 3) {
                                    holder.labelText.setText(R.string.special);
                                } else if (news.getLabel() == 6) {
                                    holder.labelText.setText(R.string.short_news);
                                } else if (news.getLabel() == 7) {
                                    holder.labelText.setText(R.string.ad);
                                }
                            }
                        }
                    }

                    holder.sourceText.setText(news.getSource());
                    // The choice of watch string depends on whether the item has a video time;
                    // both are filled with getVcStr.
                    if (StringUtil.isEmpty(news.getVideoTime())) {
                        holder.timeText.setText(String.format(context.getString(R.string.status_watch), news.getVcStr()));
                    } else {
                        holder.timeText.setText(String.format(context.getString(R.string.status_watch_has), news.getVcStr()));
                    }
                    // Items with label 7 hide the publish date; all others show it relative to
                    // now.
                    if (news.getLabel() == 7) {
                        holder.dateText.setVisibility(View.GONE);
                    } else {
                        holder.dateText.setVisibility(View.VISIBLE);
                        holder.dateText.setText(DateUtil.formatRelativeDateMonthDay(news.getCreateTime()));
                    }

                    // Close posts what 157 with the news index. INVISIBLE rather than GONE keeps
                    // the icon's space in the layout.
                    if (news.isBanner() || hideCloseButton) {
                        holder.closeIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.closeIcon.setVisibility(View.VISIBLE);
                        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = handler.obtainMessage();
                                msg.what = 157;
                                msg.arg1 = pos2;
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    // Thumbnail rows (1 and 23) show the video time as the tag. Image rows (2 and
                    // 3) show the image count with its suffix, for example 4 followed by the
                    // picture suffix. A zero count hides the tag.
                    if (type == 1 || type == 23) {
                        if (StringUtil.isEmpty(news.getVideoTime())) {
                            holder.tagText.setVisibility(View.GONE);
                        } else {
                            holder.tagText.setVisibility(View.VISIBLE);
                            holder.tagText.setText(news.getVideoTime());
                        }
                    } else if (type == 2 || type == 3) {
                        if (news.getImageCount() > 0) {
                            holder.tagText.setVisibility(View.VISIBLE);
                            holder.tagText.setText(news.getImageCount() + "图");
                        } else {
                            holder.tagText.setVisibility(View.GONE);
                        }
                    }

                    // Single-thumbnail rows load the first image or clear the view, so a recycled
                    // row never keeps another item's picture.
                    if (type == 1 || type == 23 || type == 3) {
                        if (news.getImages() != null && news.getImages().size() > 0) {
                            ImageLoader.loadImage(context, news.getImages().get(0), holder.thumbImage, 2);
                        } else {
                            holder.thumbImage.setImageDrawable(null);
                        }
                    } else if (type == 2) {
                        // The three-image layout loads nothing when fewer than three images exist,
                        // so the recycled images stay.
                        if (news.getImages() != null && news.getImages().size() > 2) {
                            ImageLoader.loadImage(context, news.getImages().get(0), holder.thumbImage, 2);
                            ImageLoader.loadImage(context, news.getImages().get(1), holder.thumbImage2, 2);
                            ImageLoader.loadImage(context, news.getImages().get(2), holder.thumbImage3, 2);
                        }
                    }

                    // Row tap. Inside a news detail screen, an article (newsType 1) is reloaded in
                    // place by setting the current id and refreshing; inside a video screen, a
                    // video (newsType 6) is reloaded the same way. Everything else starts a new
                    // screen. When a video is opened from a news detail screen, TTS audio is
                    // released first if it is playing. newsType 21 opens the album page by
                    // getXmAlbumId.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.isBanner()) {
                                bannerClicked = true;
                            }
                            if (context instanceof NewsDetailActivity && news.getNewsType() == 1) {
                                BaseShareActivity.setCurrentNewsId(news.getNewsId());
                                ((NewsDetailActivity) context).refreshNews();
                                ((NewsDetailActivity) context).updateAudioCover();
                            } else if (context instanceof NewsVideoActivity && news.getNewsType() == 6) {
                                BaseShareAppCompatActivity.setShareId(news.getNewsId());
                                ((NewsVideoActivity) context).initData();
                            } else {
                                if (context instanceof NewsDetailActivity && news.getNewsType() == 6) {
                                    if (TtsManager.getPlayMode() != 0) {
                                        ((NewsDetailActivity) context).releaseAudio();
                                    }
                                }
                                if (news.getNewsType() == 21) {
                                    context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, news.getXmAlbumId()));
                                } else {
                                    context.startActivity(BaseShareNewsActivity
                                            .createNewsIntentWithStatus(context, news.getNewsId(), news.getNewsType(), news.getStatus()));
                                }
                            }
                            // markRead with true is called after navigating. When it returns
                            // false, what 150 is sent one second later; a null handler skips the
                            // message.
                            if (!OkmApplication.getLocalStorageDao().markRead(context, news.getCatId() + "_" + news.getNewsId(), true)) {
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(150, 1000);
                                }
                            }
                        }
                    });
                } else if (type == 4) {
                    checkPosition(position);
                    // User video row: author avatar, badge, name and follow button above an inline
                    // player.
                    final int pos3 = toNewsIndex(position);
                    final NewsData news = newsList.get(pos3);
                    holder.picOne.setVisibility(View.VISIBLE);
                    holder.picTwo.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(context, news.getUser().getIcon(), holder.picOne);
                    VipBadgeUtils.loadVipIcon(context, news.getUser().getVip(), holder.picTwo);
                    holder.videoTitleText.setText(news.getUser().getName());
                    // The follow button is hidden only when followRecommendType is 0 and the
                    // author is the current user or already followed. Otherwise it shows, styled
                    // as followed or not by isFollow.
                    if (news.getFollowRecommendType() == 0 &&
                            (news.getUser().getUid() == UserSession.getUserInfo().getUid() || news.getUser().isFollow())) {
                        holder.userCountText.setVisibility(View.GONE);
                    } else {
                        holder.userCountText.setVisibility(View.VISIBLE);
                        holder.userCountText.setClickable(true);
                        if (news.getUser().isFollow()) {
                            holder.userCountText.setText("已关注");
                            holder.userCountText.setTextColor(context.getResources().getColor(R.color.master));
                            holder.userCountText.setBackgroundResource(R.drawable.bg_yuanjiao2);
                        } else {
                            holder.userCountText.setText("+关注");
                            holder.userCountText.setTextColor(context.getResources().getColor(R.color.white));
                            holder.userCountText.setBackgroundResource(R.drawable.bg_yuanjiao);
                        }
                        final ItemHolder holder2 = holder;
                        holder.userCountText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guests are sent to login instead. The button stops taking taps
                                // until the next bind sets it clickable again. Then what 159 goes
                                // out with the news index, and the label flips at once based on
                                // the old isFollow value, which this tap does not change.
                                if (!UserSession.isLogin()) {
                                    UserSession.startLoginActivity(context);
                                    return;
                                }
                                holder2.userCountText.setClickable(false);

                                Message msg = handler.obtainMessage();
                                msg.arg1 = pos3;
                                msg.what = 159;
                                handler.sendMessage(msg);

                                if (news.getUser().isFollow()) {
                                    holder2.userCountText.setText("+关注");
                                    holder2.userCountText.setTextColor(context.getResources().getColor(R.color.white));
                                    holder2.userCountText.setBackgroundResource(R.drawable.bg_yuanjiao);
                                } else {
                                    holder2.userCountText.setText("已关注");
                                    holder2.userCountText.setTextColor(context.getResources().getColor(R.color.master));
                                    holder2.userCountText.setBackgroundResource(R.drawable.bg_yuanjiao2);
                                }
                            }
                        });
                    }
                    holder.titleText.setText(news.getTitle());
                    holder.picOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The avatar always opens the author's profile, whether or not the
                            // follow button is shown.
                            context.startActivity(UserActivity.buildIntentByUid(context, news.getUser().getUid()));
                        }
                    });
                    // Fresh cover view per bind, loaded from the first image when there is one.
                    ImageView thumbnail = new ImageView(context);
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (news.getImages() != null && news.getImages().size() > 0) {
                        ImageLoader.loadImage(context, news.getImages().get(0), thumbnail);
                    }

                    // Same options as the video ad, but the play position is
                    // toAdjustedAdIndex(pos3), the news index turned back into its list position.
                    // The news id ties the player to saved progress: onStartPrepared seeks to the
                    // value PlaybackProgressStore holds, and onProgress stores currentPosition on
                    // every tick.
                    GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                    final ItemHolder holder2 = holder;
                    gsyVideoOption.setRotateViewAuto(false)
                            .setLockLand(false)
                            .setReleaseWhenLossAudio(false)
                            .setAutoFullWithSize(true)
                            .setShowFullAnimation(false)
                            .setIsTouchWiget(false)
                            .setLooping(true)
                            .setNeedLockFull(false)
                            .setThumbImageView(thumbnail)
                            .setUrl(news.getVideo())
                            .setVideoTitle(news.getTitle())
                            .setPlayPosition(toAdjustedAdIndex(pos3))
                            .setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    // Inline controls only outside fullscreen, and TTS audio is
                                    // stopped before the rotation helper is built for this player.
                                    if (!holder2.videoPlayer.isIfCurrentIsFullscreen()) {
                                        holder2.videoPlayer.showNormalLayout();//手动开始
                                    }
                                    if (TtsManager.getPlayMode() != 0) {
                                        AudioPlayer player = TtsManager.getInstance();
                                        TtsManager.setPlayMode(0);
                                        player.release();
                                    }

                                    boolean isFullScreen = holder2.videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                                    setupOrientation(holder2.videoPlayer, isFullScreen);
                                    enableOrientation();
                                }

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    super.onAutoComplete(url, objects);
                                    releaseOrientation();
                                }

                                @Override
                                public void onStartPrepared(String url, Object... objects) {
                                    super.onStartPrepared(url, objects);
                                    holder2.videoPlayer.setSeekOnStart(PlaybackProgressStore.get(news.getNewsId()));
                                }

                                @Override
                                public void onClickStartIcon(String url, Object... objects) {
                                    super.onClickStartIcon(url, objects);
                                    // The previously remembered container is made visible again
                                    // before this row's container takes its place. A view is then
                                    // reported for this news id through the API, with the handler
                                    // passed along.
                                    if (lastVideoLayout != null) {
                                        lastVideoLayout.setVisibility(View.VISIBLE);
                                    }
                                    lastVideoLayout = holder2.videoLayout;
                                    OkmApplication.getApiClient().reportNewsView(UserSession.getUserInfo().getUserCookie(),
                                            news.getNewsId(), 1, null, handler);
                                }

                                @Override
                                public void onEnterSmallWidget(String url, Object... objects) {
                                    super.onEnterSmallWidget(url, objects);
                                }

                                @Override
                                public void onQuitSmallWidget(String url, Object... objects) {
                                    super.onQuitSmallWidget(url, objects);
                                }

                                @Override
                                public void onEnterFullscreen(String url, Object... objects) {
                                    super.onEnterFullscreen(url, objects);
                                    holder2.videoPlayer.showFullscreenLayout();
                                    // Puts the title carried in objects[0] on the fullscreen
                                    // player.
                                    holder2.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                }

                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    backToPortrait();
                                }
                            }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                        @Override
                        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                            PlaybackProgressStore.put(news.getNewsId(), currentPosition);
                        }
                    }).build(holder.videoPlayer);

                    hideBackButton(holder.videoPlayer);

                    // Row tap opens the news screen with its status and marks banner taps in the
                    // shared flag.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.isBanner()) {
                                bannerClicked = true;
                            }
                            context.startActivity(BaseShareNewsActivity
                                    .createNewsIntentWithStatus(context, news.getNewsId(), news.getNewsType(), news.getStatus()));
                        }
                    });
                    // Fullscreen through startFullscreen, so rotation happens first when a helper
                    // exists.
                    holder.videoPlayer.getFullscreenButton()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startFullscreen(holder2.videoPlayer);
                                }
                            });
                } else if (type == 24) {
                    checkPosition(position);
                    final int pos3 = toNewsIndex(position);
                    final NewsData news = newsList.get(pos3);
                    // Card with a cover, play count and video time, a live tag, author subscribe
                    // controls with a recommended-user strip, and like, comment and share actions.
                    if (news.getImages() != null && news.getImages().size() > 0) {
                        ImageLoader.loadImage(context, news.getImages().get(0), holder.thumbImage);
                    } else {
                        holder.thumbImage.setImageDrawable(null);
                    }
                    holder.titleText.setText(news.getTitle());
                    // The tag shows the view count alone, or the view count and the video time
                    // joined by a separator.
                    if (StringUtil.isEmpty(news.getVideoTime())) {
                        holder.tagText.setText("" + news.getVcStr());
                    } else {
                        holder.tagText.setText(news.getVcStr() + "丨" + news.getVideoTime());
                    }
                    // liveStatus 0 to 3 select the tag text and background, with 2 and 3 sharing
                    // the ended background. Other values, or no live data, leave the tag as the
                    // recycled view had it.
                    if (news.getLive() != null) {
                        switch (news.getLive().getLiveStatus()) {
                            case 0:
                                holder.liveTagText.setText("预约直播");
                                holder.liveTagText.setBackgroundResource(R.drawable.bg_live_reserve);
                                break;
                            case 1:
                                holder.liveTagText.setText("直播中");
                                holder.liveTagText.setBackgroundResource(R.drawable.bg_live_on);
                                break;
                            case 2:
                                holder.liveTagText.setText("直播结束");
                                holder.liveTagText.setBackgroundResource(R.drawable.bg_live_end);
                                break;
                            case 3:
                                holder.liveTagText.setText("直播回放");
                                holder.liveTagText.setBackgroundResource(R.drawable.bg_live_end);
                                break;
                        }
                    }
                    if (news.getUser() != null) {
                        holder.picOne.setVisibility(View.VISIBLE);
                        holder.picTwo.setVisibility(View.VISIBLE);
                        ImageLoader.loadAvatar(context, news.getUser().getIcon(), holder.picOne);
                        VipBadgeUtils.loadVipIcon(context, news.getUser().getVip(), holder.picTwo);
                        holder.videoTitleText.setText(news.getUser().getName());
                        // Same hide rule as the follow button of type 4. When subscribed,
                        // followRecommendType 1 shows the strip filled with
                        // getFollowRecommendUsers (passing -2 to the adapter) and uses
                        // icon_up_more; type 2 hides the strip and uses icon_up_more2.
                        if (news.getFollowRecommendType() == 0 &&
                                (news.getUser().getUid() == UserSession.getUserInfo().getUid() || news.getUser().isFollow())) {
                            holder.userLayout.setVisibility(View.INVISIBLE);
                            holder.followRow.setVisibility(View.GONE);
                        } else {
                            holder.userLayout.setVisibility(View.VISIBLE);
                            holder.userLayout.setClickable(true);
                            if (news.getUser().isFollow()) {
                                holder.userCountText.setText("已订阅");
                                holder.userCountText.setTextColor(context.getResources().getColor(R.color.gray));
                                holder.userStatusIcon.setVisibility(View.VISIBLE);
                                if (news.getFollowRecommendType() == 1) {
                                    holder.followRow.setVisibility(View.VISIBLE);
                                    holder.userAdapter.setUsers(news.getFollowRecommendUsers(), -2);
                                    holder.userAdapter.notifyDataSetChanged();
                                    holder.userStatusIcon.setImageResource(R.drawable.icon_up_more);
                                } else if (news.getFollowRecommendType() == 2) {
                                    holder.followRow.setVisibility(View.GONE);
                                    holder.userStatusIcon.setImageResource(R.drawable.icon_up_more2);
                                }
                            } else {
                                holder.followRow.setVisibility(View.GONE);
                                holder.userCountText.setText("+ 订阅");
                                holder.userCountText.setTextColor(context.getResources().getColor(R.color.master));
                                holder.userStatusIcon.setVisibility(View.GONE);
                            }
                            final ItemHolder holder3 = holder;
                            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!UserSession.isLogin()) {
                                        UserSession.startLoginActivity(context);
                                        return;
                                    }
                                    // Subscribe tap, after the login check. The block stops taking
                                    // taps until rebind, what 159 is posted with the news index,
                                    // and the strip slides out or in based on the old isFollow.
                                    // followRecommendType is written back as 2 or 1, so a later
                                    // bind restores the same strip state; the hide rule's type 0
                                    // no longer applies after a tap.
                                    holder3.userLayout.setClickable(false);

                                    Message msg = handler.obtainMessage();
                                    msg.arg1 = pos3;
                                    msg.what = 159;
                                    handler.sendMessage(msg);

                                    if (news.getUser().isFollow()) {
                                        ExpandAnimator.hideSlide(holder3.followRow, handler);
                                        holder3.userCountText.setText("+ 订阅");
                                        holder3.userCountText.setTextColor(context.getResources().getColor(R.color.master));
                                        holder3.userStatusIcon.setVisibility(View.GONE);
                                        news.setFollowRecommendType(2);
                                    } else {
                                        ExpandAnimator.showSlide(holder3.followRow);
                                        holder3.userCountText.setText("已订阅");
                                        holder3.userCountText.setTextColor(context.getResources().getColor(R.color.gray));
                                        holder3.userStatusIcon.setVisibility(View.VISIBLE);
                                        holder3.userStatusIcon.setImageResource(R.drawable.icon_up_more);
                                        news.setFollowRecommendType(1);
                                    }
                                }
                            });
                            holder.userStatusIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The icon toggles only the strip, based on its current
                                    // visibility, and records the choice in followRecommendType so
                                    // rebinding keeps it.
                                    if (holder3.followRow.getVisibility() == View.VISIBLE) {
                                        ExpandAnimator.hideSlide(holder3.followRow, handler);
                                        holder3.userStatusIcon.setImageResource(R.drawable.icon_up_more2);
                                        news.setFollowRecommendType(2);
                                    } else {
                                        ExpandAnimator.showSlide(holder3.followRow);
                                        holder3.userStatusIcon.setImageResource(R.drawable.icon_up_more);
                                        news.setFollowRecommendType(1);
                                    }
                                }
                            });
                            holder.followTitleText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    context.startActivity(FollowActivity.newIntent(context));
                                }
                            });
                        }
                        // Avatar opens the author's profile.
                        holder.picOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(UserActivity.buildIntentByUid(context, news.getUser().getUid()));
                            }
                        });
                    } else {
                        // No author: the source takes the name's place, and the subscribe block is
                        // hidden but keeps its space.
                        holder.picOne.setVisibility(View.GONE);
                        holder.picTwo.setVisibility(View.GONE);
                        holder.videoTitleText.setText(news.getSource());
                        holder.userLayout.setVisibility(View.INVISIBLE);
                    }
                    // Like icon and colour follow isUp, and the count text is the raw upCount.
                    if (news.isUp()) {
                        holder.upIcon.setImageResource(R.drawable.ic_support_open2);
                        holder.upCountText.setTextColor(context.getResources().getColor(R.color.master));
                    } else {
                        holder.upIcon.setImageResource(R.drawable.ic_support_close2);
                        holder.upCountText.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.upCountText.setText("" + news.getUpCount());
                    final ItemHolder holder3 = holder;
                    holder.upLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSession.isLogin()) {
                                UserSession.startLoginActivity(context);
                                return;
                            }
                            // A like tap needs login and status 1; otherwise it shows a toast. The
                            // model changes at once, for example 10 becomes 11 with what 152 on
                            // like, and returns to 10 with what 153 on unlike. The message carries
                            // the news index.
                            if (news.getStatus() != 1) {
                                ToastHelper.makeText(context, R.string.news_status_down, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Message msg = new Message();
                            msg.arg1 = pos3;
                            if (news.isUp()) {
                                news.setUp(false);
                                news.setUpCount(news.getUpCount() - 1);
                                holder3.upIcon.setImageResource(R.drawable.ic_support_close2);
                                holder3.upCountText.setTextColor(context.getResources().getColor(R.color.black));
                                msg.what = 153;
                            } else {
                                news.setUp(true);
                                news.setUpCount(news.getUpCount() + 1);
                                holder3.upIcon.setImageResource(R.drawable.ic_support_open2);
                                holder3.upCountText.setTextColor(context.getResources().getColor(R.color.master));
                                msg.what = 152;
                            }
                            holder3.upCountText.setText("" + news.getUpCount());
                            handler.sendMessage(msg);
                        }
                    });
                    // A zero comment count hides the number entirely.
                    if (news.getCommentCount() > 0) {
                        holder3.commentCountText.setVisibility(View.VISIBLE);
                        holder3.commentCountText.setText("" + news.getCommentCount());
                    } else {
                        holder3.commentCountText.setVisibility(View.GONE);
                    }
                    // The comment row opens the news screen with the comment flag set to true.
                    holder.commentRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.isBanner()) {
                                bannerClicked = true;
                            }
                            context.startActivity(BaseShareNewsActivity
                                    .createNewsIntentWithComment(context, news.getNewsId(), news.getNewsType(), news.getStatus(), true));
                        }
                    });

                    // Share is offered only for status 1 and posts what 154 with the news index.
                    if (news.getStatus() != 1) {
                        holder.actionIcon.setVisibility(View.GONE);
                    } else {
                        holder.actionIcon.setVisibility(View.VISIBLE);
                        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = 154;
                                msg.arg1 = pos3;
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.isBanner()) {
                                bannerClicked = true;
                            }
                            // Card tap opens the news screen without status or comment flags.
                            context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(), news.getNewsType()));
                        }
                    });
                } else if (type == 6) {
                    checkPosition(position);
                    int position2 = toNewsIndex(position);
                    // Topic row. Texts and icon are set only when a topic exists; with none, the
                    // recycled view keeps its old content and the tap does nothing.
                    final TopicData topic = newsList.get(position2).getTopic();
                    if (topic != null) {
                        holder.titleText.setText(String.format(context.getString(R.string.new_activity), topic.getTitle()));
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.labelText.setBackgroundResource(R.drawable.bg_credit_main);
                        holder.labelText.setTextColor(context.getResources().getColor(R.color.master));
                        holder.labelText.setText(R.string.topic);
                        holder.sourceText.setText(R.string.share_plate);
                        holder.timeText.setText(String.format(context.getString(R.string.topic_watch), topic.getVcStr()));
                        holder.dateText.setText(DateUtil.formatTime(topic.getCreateTime()));
                        ImageLoader.loadImage(context, topic.getIcon(), holder.thumbImage, 2);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topic != null) {
                                context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
                            }
                        }
                    });
                } else if (type == 19) {
                    checkPosition(position);
                    final int pos3 = toNewsIndex(position);
                    List<UserData> users = newsList.get(pos3).getUsers();
                    // Users are set along with the news index, whereas type 24 and posts pass -2.
                    holder.feedListAdapter.setUsers(users, pos3);
                    holder.feedListAdapter.notifyDataSetChanged();
                    holder.topicTitleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(FollowActivity.newIntent(context));
                        }
                    });
                } else if (type == 25) {
                    checkPosition(position);
                    final int pos3 = toNewsIndex(position);
                    // Video carousel. Pulling past the right end or tapping the refresh row
                    // switches MainActivity to tab 2. After 200 ms it selects tab 1 of the
                    // HomeTabFragment found in content_container, if that is what the container
                    // holds by then. Outside MainActivity both do nothing, and a left pull is
                    // ignored.
                    List<NewsData> list = newsList.get(pos3).getVideoNews();
                    holder.videoAdapter.setNewsList(list);
                    holder.videoAdapter.notifyDataSetChanged();
                    holder.refreshTop.setOnHorizontalRefresh(new HorizontalRefreshView.OnHorizontalRefreshListener() {
                        @Override
                        public void onRightRefresh(HorizontalRefreshView hView) {
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).selectTab(2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_container);
                                        if (fragment instanceof HomeTabFragment) {
                                            ((HomeTabFragment) fragment).selectTab(1);
                                        }
                                    }
                                }, 200);
                            }
                        }

                        @Override
                        public void onLeftRefresh(HorizontalRefreshView hView) {

                        }
                    });
                    holder.refreshRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).selectTab(2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_container);
                                        if (fragment instanceof HomeTabFragment) {
                                            ((HomeTabFragment) fragment).selectTab(1);
                                        }
                                    }
                                }, 200);
                            }
                        }
                    });
                } else if (type == 26) {
                    checkPosition(position);
                    final int pos3 = toNewsIndex(position);
                    // Video-post carousel. Same navigation as type 25, but the delayed step
                    // selects HomeTabFragment tab 0.
                    List<SpotData> list = newsList.get(pos3).getVideoFeed();
                    holder.videoFeedAdapter.setSpots(list);
                    holder.videoFeedAdapter.notifyDataSetChanged();
                    holder.refreshTopVideo.setOnHorizontalRefresh(new HorizontalRefreshView.OnHorizontalRefreshListener() {
                        @Override
                        public void onRightRefresh(HorizontalRefreshView hView) {
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).selectTab(2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_container);
                                        if (fragment instanceof HomeTabFragment) {
                                            ((HomeTabFragment) fragment).selectTab(0);
                                        }
                                    }
                                }, 200);
                            }
                        }

                        @Override
                        public void onLeftRefresh(HorizontalRefreshView hView) {

                        }
                    });
                    holder.refreshRowVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).selectTab(2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_container);
                                        if (fragment instanceof HomeTabFragment) {
                                            ((HomeTabFragment) fragment).selectTab(0);
                                        }
                                    }
                                }, 200);
                            }
                        }
                    });
                } else if (type == 27) {
                    checkPosition(position);
                    int pos = toNewsIndex(position);
                    // Inside the hot news screen the header is hidden; elsewhere it shows the
                    // current time through the top_time format.
                    if (context instanceof NewsHotActivity) {
                        holder.hotHeaderText.setVisibility(View.GONE);
                    } else {
                        holder.hotHeaderText.setVisibility(View.VISIBLE);
                        holder.hotHeaderText.setText(String.format(context.getString(R.string.top_time), DateUtil.formatNowYmdHm()));
                    }
                    List<HotNewsWordData> hots = newsList.get(pos).getHotNewsList().getTodayNews();
                    List<HotNewsWordData> locals = newsList.get(pos).getHotNewsList().getLocalNews();
                    // Both lists are set, but only the today adapter is notified. The local
                    // adapter's data reaches the screen when the tab listener attaches it to the
                    // list.
                    holder.todayAdapter.setItems(hots);
                    holder.todayAdapter.notifyDataSetChanged();
                    holder.localAdapter.setItems(locals);
                    final ItemHolder holder2 = holder;
                    // A tap on the tab that is already current does nothing. Otherwise the shared
                    // currentTab changes, the tab background swaps, and the list receives the
                    // other adapter.
                    holder.todayTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (currentTab == 0) {
                                return;
                            }
                            currentTab = 0;
                            holder2.hotTabLayout.setBackgroundResource(R.drawable.bg_tab1);
                            holder2.hotList.setAdapter(holder2.todayAdapter);
                        }
                    });
                    holder.localTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (currentTab == 1) {
                                return;
                            }
                            currentTab = 1;
                            holder2.hotTabLayout.setBackgroundResource(R.drawable.bg_tab2);
                            holder2.hotList.setAdapter(holder2.localAdapter);
                        }
                    });
                } else if (type == 20) {
                    checkPosition(position);
                    final int position2 = toNewsIndex(position);
                    final NewsData news = newsList.get(position2);

                    // The first six characters, "[icon]", are covered by an image span over 0 to 6
                    // that draws the banner drawable, leaving the space and then the title. Bounds
                    // are set to the drawable's intrinsic size so the span can measure it.
                    String str = "[icon] " + news.getTitle();
                    SpannableString spanString = new SpannableString(str);
                    Drawable d = context.getResources().getDrawable(R.drawable.ic_banner_label);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                    spanString.setSpan(new VerticalCenterImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(spanString);

                    // Same close rule as article rows: what 157 with the news index, hidden for
                    // banners or when hideCloseButton is set.
                    if (news.isBanner() || hideCloseButton) {
                        holder.closeIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.closeIcon.setVisibility(View.VISIBLE);
                        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = handler.obtainMessage();
                                msg.what = 157;
                                msg.arg1 = position2;
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    // The card list shows getSpecial of this item; a row tap opens the special
                    // itself.
                    holder.specialAdapter.setNewsList(news.getSpecial());
                    holder.specialAdapter.notifyDataSetChanged();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.isBanner()) {
                                bannerClicked = true;
                            }
                            context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(), news.getNewsType()));
                        }
                    });
                } else if (type == 21) {
                    checkPosition(position);
                    int position2 = toNewsIndex(position);
                    NewsData news = newsList.get(position2);
                    // The marquee is restarted only when the title list differs in size or in any
                    // item from what it already shows, so rebinding the same row keeps its scroll.
                    // Flipping is restarted if it stopped. getHotNews must be non-null, since it
                    // is iterated directly.
                    List<String> messages = holder.marqueeView.getMessages();
                    List<String> temp = new ArrayList<String>();
                    for (NewsData newsData : news.getHotNews()) {
                        temp.add(newsData.getTitle());
                    }
                    if (messages.size() == 0 || messages.size() != temp.size()) {
                        holder.marqueeView.startWithList(temp);
                    } else {
                        for (int i = 0; i < messages.size(); i++) {
                            if (!messages.get(i).equals(temp.get(i))) {
                                holder.marqueeView.startWithList(temp);
                                break;
                            }
                        }
                    }
                    if (!holder.marqueeView.isFlipping()) {
                        holder.marqueeView.startFlipping();
                    }
                    // Both a tapped headline and a tapped row open the hot news page, whichever
                    // headline it was.
                    holder.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, TextView textView) {
                            context.startActivity(NewsHotActivity.createIntent(context));
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(NewsHotActivity.createIntent(context));
                        }
                    });
                } else if (type == 22) {
                    checkPosition(position);
                    int position2 = toNewsIndex(position);
                    NewsData news = newsList.get(position2);
                    // The hot strip shows getHotNews; both its title and the row open the hot news
                    // page.
                    holder.hotNewsAdapter.setNewsList(news.getHotNews());
                    holder.hotNewsAdapter.notifyDataSetChanged();
                    holder.hotTitleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(NewsHotActivity.createIntent(context));
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(NewsHotActivity.createIntent(context));
                        }
                    });
                }
                break;
        }

        return itemView;
    }

    /**
     * Forwarded post row. It inflates item_spot_forward once per recycled view and binds it with
     * bindForwardFeed; position here is the news index.
     */
    private View getFeedUserView(int position, View convertView) {
        FeedUserHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_forward, null);
            holder = new FeedUserHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedUserHolder) convertView.getTag();
        }
        bindForwardFeed(position, holder);
        return convertView;
    }

    /**
     * Text post row, bound by bindFeed, which routes to bindTextFeed for this holder class.
     */
    private View getTextFeedView(int position, View convertView) {
        TextFeedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_text, null);
            holder = new TextFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextFeedHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    /**
     * Picture grid row; bindFeed routes to bindPicGrid.
     */
    private View getPicGridView(int position, View convertView) {
        PicGridHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_grid, null);
            holder = new PicGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PicGridHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    /**
     * Post without media; bindFeed binds the shared parts only.
     */
    private View getEmptyFeedView(int position, View convertView) {
        EmptyFeedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_empty, null);
            holder = new EmptyFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmptyFeedHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    /**
     * Single picture row; bindFeed routes to bindSinglePic.
     */
    private View getSinglePicView(int position, View convertView) {
        SinglePicHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_single, null);
            holder = new SinglePicHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SinglePicHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    /**
     * Video post row; bindFeed routes to bindVideoFeed.
     */
    private View getVideoFeedView(int position, View convertView) {
        VideoFeedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_video, null);
            holder = new VideoFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoFeedHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    /**
     * Declared as BaseFeedHolder, but the tag is a VoteFeedHolder, which bindFeed detects with
     * instanceof in order to call bindVoteFeed.
     */
    private View getVoteFeedView(int position, View convertView) {
        BaseFeedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_vote, null);
            holder = new VoteFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseFeedHolder) convertView.getTag();
        }
        bindFeed(position, holder);
        return convertView;
    }

    // 转发动态
    private void bindForwardFeed(final int position, final FeedUserHolder holder) {
        // Forwarded posts. Header, follow controls and menu work as in bindFeed; then come the
        // post text, like and comment counts, and a card for the forwarded item. Unlike bindFeed,
        // the share, like, comment and row taps check status 1 first and show a toast otherwise.
        final SpotData spot = newsList.get(position).getFeed();
        ImageLoader.loadAvatar(context, spot.getUser().getIcon(), holder.avatarImage);
        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIcon);
        VipBadgeUtils.setVipLevelIcon(context, spot.getUser().getSubVip(), holder.subVipIcon);
        holder.nameText.setText(spot.getUser().getName());
        // The time text is the formatted create time, with the VIP description appended after a
        // middle dot when one exists.
        if (StringUtil.isEmpty(spot.getUser().getVipDesc())) {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()));
        } else {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()) + "·" + spot.getUser().getVipDesc());
        }
        // Follow controls are hidden only when followRecommendType is 0 and the author is the
        // current user or already followed. Types 1 and 2 show the strip or hide it for a followed
        // author.
        if (spot.getFollowRecommendType() == 0
                && (spot.getUser().getUid() == UserSession.getUserInfo().getUid() || spot.isFollow())) {
            holder.followLayout.setVisibility(View.GONE);
            holder.recommendRow.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setClickable(true);
            if (spot.isFollow()) {
                holder.followText.setText("已关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.followIcon.setVisibility(View.VISIBLE);
                if (spot.getFollowRecommendType() == 1) {
                    holder.recommendRow.setVisibility(View.VISIBLE);
                    holder.recommendAdapter.setUsers(spot.getFollowRecommendUsers(), -2);
                    holder.recommendAdapter.notifyDataSetChanged();
                    holder.followIcon.setImageResource(R.drawable.icon_up_more);
                } else if (spot.getFollowRecommendType() == 2) {
                    holder.recommendRow.setVisibility(View.GONE);
                    holder.followIcon.setImageResource(R.drawable.icon_up_more2);
                }
            } else {
                holder.recommendRow.setVisibility(View.GONE);
                holder.followText.setText("+ 关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                holder.followIcon.setVisibility(View.GONE);
            }
            holder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    // Follow tap posts what 203 with the news index, disables the control until
                    // rebind, slides the strip and divider based on the old isFollow, and records
                    // followRecommendType.
                    holder.followLayout.setClickable(false);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = position;
                    msg.what = 203;
                    handler.sendMessage(msg);
                    if (spot.isFollow()) {
                        ExpandAnimator.hideSlideWithView(holder.recommendRow, holder.divider, handler);
                        holder.followText.setText("+ 关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                        holder.followIcon.setVisibility(View.GONE);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendRow, holder.divider);
                        holder.followText.setText("已关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.gray));
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.recommendRow.getVisibility() == View.VISIBLE) {
                        ExpandAnimator.hideSlideWithView(holder.recommendRow, holder.divider, handler);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more2);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendRow, holder.divider);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            holder.recommendMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });
        }
        // Icon and message depend on whether the author is the current user: what 810 for the
        // user's own posts and 205 otherwise, both with the news index.
        holder.moreIcon.setVisibility(View.VISIBLE);
        if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
            holder.moreIcon.setImageResource(R.drawable.ic_more_self);
        } else {
            holder.moreIcon.setImageResource(R.drawable.ic_more_other);
        }
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    Message msg = handler.obtainMessage();
                    msg.what = 810;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 205;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        // Click spans from the previous bind are cleared first, since the view is recycled. Empty
        // content shows only the topic through renderSpot when there is one. Otherwise the topic
        // title is prefixed as #title# and made clickable over its length plus the two # signs;
        // title "abc" gives a span from 0 to 5.
        holder.contentText.clearClickSpan();
        if (StringUtil.isEmpty(spot.getContent())) {
            if (spot.getTopic() != null) {
                holder.contentText.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderSpot(context, holder.contentText, spot);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            String content = spot.getContent();
            if (spot.getTopic() != null && !StringUtil.isEmpty(spot.getTopic().getTopicId())
                    && !StringUtil.isEmpty(spot.getTopic().getTitle())) {
                content = "#" + spot.getTopic().getTitle() + "#" + content;
                holder.contentText.setClickSpan(0, spot.getTopic().getTitle().length() + 2,
                        new SpannableTextUtils.TopicSpan(context, spot.getTopic().getTopicId()));
            }
            if (!StringUtil.isEmpty(keyword)) {
                holder.contentText.setKeywordSpan(keyword);
            }
            holder.contentText.setCloseText(content);
        }
        // Zero counts show placeholder words instead of numbers.
        holder.upText.setText(spot.getUpCount() > 0 ? "" + spot.getUpCount() : "点赞");
        holder.commentText.setText(spot.getCommentCount() > 0 ? "" + spot.getCommentCount() : "评论");
        if (spot.isUp()) {
            holder.upIcon.setImageResource(R.drawable.ic_support_open);
            holder.upText.setSelected(true);
        } else {
            holder.upIcon.setImageResource(R.drawable.ic_support_close);
            holder.upText.setSelected(false);
        }
        // The forward card is filled only when a forwarded item exists; otherwise the recycled
        // card keeps its content.
        if (spot.getForward() != null) {
            SpannableTextUtils.renderMention(context, holder.titleText, spot.getForward().getUid(),
                    spot.getForward().getUserName(), spot.getForward().getTitle());
            ImageLoader.loadImage(context, spot.getForward().getImage(), holder.userImage, 2);
        }
        // feedType 11 gets one source label and every other forward type the other.
        if (spot.getFeedType() == 11) {
            holder.countText.setText("文章");
        } else {
            holder.countText.setText("身边");
        }
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.news_status_down, Toast.LENGTH_SHORT).show();
                    return;
                }
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        holder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.news_status_down, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                // Like taps need a positive feedId. The count text is predicted: unliking at 1
                // gives 0, shown as the placeholder, and liking at 4 shows 5. The model is not
                // changed here; what 202 when isUp was true, or 201 otherwise, carries the news
                // index.
                if (spot.getFeedId() > 0) {
                    Message msg = handler.obtainMessage();
                    if (spot.isUp()) {
                        holder.upText.setText(spot.getUpCount() - 1 > 0 ? "" + (spot.getUpCount() - 1) : "点赞");
                        holder.upIcon.setImageResource(R.drawable.ic_support_close);
                        holder.upText.setSelected(false);
                        msg.what = 202;
                    } else {
                        holder.upText.setText("" + (spot.getUpCount() + 1));
                        holder.upIcon.setImageResource(R.drawable.ic_support_open);
                        holder.upText.setSelected(true);
                        msg.what = 201;
                    }
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.news_status_down, Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), true));
            }
        });
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
            }
        });
        // The forwarded card opens by newsType: 4 goes to post detail, 11 to the link page, 21 to
        // the album page, and any other type to the news screen. Nothing happens without a
        // forwarded item.
        holder.titleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getForward() == null) {
                    return;
                }
                if (spot.getForward().getNewsType() == 4) {
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getForward().getNewsId(), false));
                } else if (spot.getForward().getNewsType() == 11) {
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context, spot.getForward().getNewsId()));
                } else if (spot.getForward().getNewsType() == 21) {
                    context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, spot.getForward().getXmAlbumId()));
                } else {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, spot.getForward().getNewsId(),
                            spot.getForward().getNewsType()));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getStatus() != 1) {
                    ToastHelper.makeText(context, R.string.news_status_down, Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
            }
        });
    }

    /**
     * Binds the parts every post layout shares, then dispatches on the holder class to the binder
     * for that layout. Text posts skip the vote tags and expandable content, which bindTextFeed
     * shows differently. position is the news index, and every message carries it.
     */
    private void bindFeed(final int position, final BaseFeedHolder holder) {
        final SpotData spot = newsList.get(position).getFeed();
        ImageLoader.loadAvatar(context, spot.getUser().getIcon(), holder.avatarImage);
        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIcon);
        VipBadgeUtils.setVipLevelIcon(context, spot.getUser().getSubVip(), holder.subVipIcon);
        holder.nameText.setText(spot.getUser().getName());
        if (StringUtil.isEmpty(spot.getUser().getVipDesc())) {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()));
        } else {
            holder.timeText.setText(DateUtil.formatTime(spot.getCreateTime()) + "·" + spot.getUser().getVipDesc());
        }
        if (spot.getFollowRecommendType() == 0
                && (spot.getUser().getUid() == UserSession.getUserInfo().getUid() || spot.isFollow())) {
            holder.followLayout.setVisibility(View.GONE);
            holder.recommendRow.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setClickable(true);
            if (spot.isFollow()) {
                holder.followText.setText("已关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.followIcon.setVisibility(View.VISIBLE);
                if (spot.getFollowRecommendType() == 1) {
                    holder.recommendRow.setVisibility(View.VISIBLE);
                    holder.recommendAdapter.setUsers(spot.getFollowRecommendUsers(), -2);
                    holder.recommendAdapter.notifyDataSetChanged();
                    holder.followIcon.setImageResource(R.drawable.icon_up_more);
                } else if (spot.getFollowRecommendType() == 2) {
                    holder.recommendRow.setVisibility(View.GONE);
                    holder.followIcon.setImageResource(R.drawable.icon_up_more2);
                }
            } else {
                holder.recommendRow.setVisibility(View.GONE);
                holder.followText.setText("+ 关注");
                holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                holder.followIcon.setVisibility(View.GONE);
            }
            holder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    holder.followLayout.setClickable(false);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = position;
                    msg.what = 203;
                    handler.sendMessage(msg);
                    if (spot.isFollow()) {
                        ExpandAnimator.hideSlideWithView(holder.recommendRow, holder.divider, handler);
                        holder.followText.setText("+ 关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.master));
                        holder.followIcon.setVisibility(View.GONE);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendRow, holder.divider);
                        holder.followText.setText("已关注");
                        holder.followText.setTextColor(context.getResources().getColor(R.color.gray));
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.recommendRow.getVisibility() == View.VISIBLE) {
                        ExpandAnimator.hideSlideWithView(holder.recommendRow, holder.divider, handler);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more2);
                        spot.setFollowRecommendType(2);
                    } else {
                        ExpandAnimator.showSlideWithView(holder.recommendRow, holder.divider);
                        holder.followIcon.setImageResource(R.drawable.icon_up_more);
                        spot.setFollowRecommendType(1);
                    }
                }
            });
            holder.recommendMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });
        }
        // The rank view is always hidden in this list.
        holder.rankText.setVisibility(View.GONE);
        holder.moreIcon.setVisibility(View.VISIBLE);
        if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
            holder.moreIcon.setImageResource(R.drawable.ic_more_self);
        } else {
            holder.moreIcon.setImageResource(R.drawable.ic_more_other);
        }
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    Message msg = handler.obtainMessage();
                    msg.what = 810;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 205;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        boolean isTextFeed = holder instanceof TextFeedHolder;
        if (!isTextFeed) {
            // A joined vote adds a tag with the chosen item's title, hidden when empty. Except
            // inside TopicDetailActivity it also adds an action row linking to the vote's topic.
            // voteType 1 uses the PK styling and any other type the normal one.
            if (spot.getJoinedVote() != null) {
                final JoinVoteData joinedVote = spot.getJoinedVote();
                if (!StringUtil.isEmpty(joinedVote.getVoteItemTitle())) {
                    holder.voteTagLayout.setVisibility(View.VISIBLE);
                    if (joinedVote.getVoteType() == 1) {
                        holder.voteTagText.setBackgroundResource(R.drawable.bg_vote_pk);
                        holder.voteTagText.setText("支持了");
                    } else {
                        holder.voteTagText.setBackgroundResource(R.drawable.bg_vote_normal);
                        holder.voteTagText.setText("投票给了");
                    }
                    holder.voteTitleText.setText(joinedVote.getVoteItemTitle());
                } else {
                    holder.voteTagLayout.setVisibility(View.GONE);
                }
                if (context instanceof TopicDetailActivity) {
                    holder.voteLayout.setVisibility(View.GONE);
                } else {
                    holder.voteLayout.setVisibility(View.VISIBLE);
                    if (joinedVote.getVoteType() == 1) {
                        holder.voteIcon.setImageResource(R.drawable.ic_vote_pk);
                        holder.voteActionText.setTextColor(context.getResources().getColor(R.color.vote_pk));
                        holder.voteActionText.setText("去PK");
                        holder.voteActionIcon.setImageResource(R.drawable.ic_vote_go_pk);
                    } else {
                        holder.voteIcon.setImageResource(R.drawable.ic_vote_normal);
                        holder.voteActionText.setTextColor(context.getResources().getColor(R.color.vote_normal));
                        holder.voteActionText.setText("去投票");
                        holder.voteActionIcon.setImageResource(R.drawable.ic_vote_go_normal);
                    }
                    holder.voteSubText.setText(joinedVote.getVoteTitle());
                    holder.voteActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(TopicDetailActivity.createIntent(context, joinedVote.getTopicId(), false));
                        }
                    });
                }
            } else {
                holder.voteTagLayout.setVisibility(View.GONE);
                holder.voteLayout.setVisibility(View.GONE);
            }
            // Same topic prefix and keyword handling as forwarded posts, except that empty content
            // hides the text even when a topic exists.
            holder.contentText.clearClickSpan();
            if (StringUtil.isEmpty(spot.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                String content = spot.getContent();
                if (spot.getTopic() != null && !StringUtil.isEmpty(spot.getTopic().getTopicId())
                        && !StringUtil.isEmpty(spot.getTopic().getTitle())) {
                    content = "#" + spot.getTopic().getTitle() + "#" + content;
                    holder.contentText.setClickSpan(0, spot.getTopic().getTitle().length() + 2,
                            new SpannableTextUtils.TopicSpan(context, spot.getTopic().getTopicId()));
                }
                if (!StringUtil.isEmpty(keyword)) {
                    holder.contentText.setKeywordSpan(keyword);
                }
                holder.contentText.setCloseText(content);
            }
        }
        // The address row shows only with an address, and a tap opens the map at the post's
        // latitude and longitude.
        if (StringUtil.isEmpty(spot.getAddr())) {
            holder.addressLayout.setVisibility(View.GONE);
        } else {
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.addressText.setText(spot.getAddr());
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(MapActivity.createIntent(context, spot.getLat(), spot.getLng(), spot.getAddr()));
                }
            });
        }
        holder.upText.setText(spot.getUpCount() > 0 ? "" + spot.getUpCount() : "点赞");
        holder.commentText.setText(spot.getCommentCount() > 0 ? "" + spot.getCommentCount() : "评论");
        if (spot.isUp()) {
            holder.upIcon.setImageResource(R.drawable.ic_support_open);
            holder.upText.setSelected(true);
        } else {
            holder.upIcon.setImageResource(R.drawable.ic_support_close);
            holder.upText.setSelected(false);
        }
        // EmptyFeedHolder matches none of these branches and gets no extra binding.
        if (holder instanceof SinglePicHolder) {
            bindSinglePic((SinglePicHolder) holder, spot);
        } else if (holder instanceof PicGridHolder) {
            bindPicGrid((PicGridHolder) holder, spot);
        } else if (holder instanceof VideoFeedHolder) {
            bindVideoFeed((VideoFeedHolder) holder, spot);
        } else if (isTextFeed) {
            bindTextFeed((TextFeedHolder) holder, spot);
        } else if (holder instanceof VoteFeedHolder) {
            bindVoteFeed((VoteFeedHolder) holder, spot, position);
        }
        holder.bottomDivider.setVisibility(View.VISIBLE);
        // Share posts what 204 with the news index, with no status check here.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // Same predicted like text and 201/202 messages as in bindForwardFeed, but without a
        // status check.
        holder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                if (spot.getFeedId() > 0) {
                    Message msg = handler.obtainMessage();
                    if (spot.isUp()) {
                        holder.upText.setText(spot.getUpCount() - 1 > 0 ? "" + (spot.getUpCount() - 1) : "点赞");
                        holder.upIcon.setImageResource(R.drawable.ic_support_close);
                        holder.upText.setSelected(false);
                        msg.what = 202;
                    } else {
                        holder.upText.setText("" + (spot.getUpCount() + 1));
                        holder.upIcon.setImageResource(R.drawable.ic_support_open);
                        holder.upText.setSelected(true);
                        msg.what = 201;
                    }
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        // A comment tap needs feedId > 0 and status 1. feedType 6 or 15 go to CommentActivity;
        // other types go to the H5 page when one is set, or else to the post detail with comments
        // open.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_status_down, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (spot.getFeedType() != 6 && spot.getFeedType() != 15) {
                        if (!StringUtil.isEmpty(spot.getH5Url())) {
                            context.startActivity(WebActivity.newIntent(context, spot.getH5Url()));
                        } else {
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), true));
                        }
                    } else {
                        context.startActivity(CommentActivity.intentForSpot(context, spot));
                    }
                }
            }
        });
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
            }
        });
        // A row tap has the same guards. feedType 6 or 15 open the link page; other types open the
        // post detail, or the H5 page when an H5 URL is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_status_down, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (spot.getFeedType() != 6 && spot.getFeedType() != 15) {
                        if (StringUtil.isEmpty(spot.getH5Url())) {
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
                        } else {
                            context.startActivity(WebActivity.newIntent(context, spot.getH5Url()));
                        }
                    } else {
                        context.startActivity(NewsLinkActivity.createIntentWithLongId(context, spot.getFeedId()));
                    }
                }
            }
        });
    }

    /**
     * pictures is the list the grid adapter holds, so it is refilled in place, never replaced, and
     * refreshed at once. A further refresh is posted so it runs after the grid size set above.
     */
    private void bindPicGrid(final PicGridHolder holder, final SpotData spot) {
        // size is read before the list is refilled. More than three pictures shows a count badge;
        // 5 images gives 5 followed by the picture suffix.
        int size = spot.getImgs().size();
        DensityUtils.setGridSize(context, holder.gridView, 3);
        holder.pictures.clear();
        holder.pictures.addAll(spot.getImgs());
        holder.gridAdapter.notifyDataSetChanged();
        holder.gridView.post(new Runnable() {
            @Override
            public void run() {
                holder.gridAdapter.notifyDataSetChanged();
            }
        });
        // Tapping a picture opens the viewer at that index with a slide-up animation; the cast
        // requires an Activity context.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                context.startActivity(ImagesActivity.newIntentWithData(context, index, spot.getImgs(), false));
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.slide_stay);
            }
        });
        // A touch on empty grid space opens the post detail, with the same feedId and status
        // checks as a row tap.
        holder.gridView.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                if (spot.getFeedId() > 0) {
                    if (spot.getStatus() != 1) {
                        ToastHelper.makeText(context, R.string.spot_status_down, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
                }
            }
        });
        if (size > 3) {
            holder.picCountText.setVisibility(View.VISIBLE);
            holder.picCountText.setText(size + "图");
        } else {
            holder.picCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on exactly one image, which view type 8 guarantees. The view is sized from the
     * image's size before loading. Long images load the small URL and show the long-picture label.
     */
    private void bindSinglePic(SinglePicHolder holder, final SpotData spot) {
        holder.singlePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(ImagesActivity.newIntentWithData(context, 0, spot.getImgs(), false));
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.slide_stay);
            }
        });
        DensityUtils.setImageSize(context, holder.singlePic, spot.getImgs().get(0).getSize());
        if (FileUtils.isLongImage(spot.getImgs().get(0).getSize())) {
            ImageLoader.loadImage(context, spot.getImgs().get(0).getSmallUrl(), holder.singlePic, 5);
            holder.singleTitle.setVisibility(View.VISIBLE);
            holder.singleTitle.setText(R.string.long_pic);
        } else {
            ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), holder.singlePic, 5);
            holder.singleTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The whole container opens the video detail screen. Cover size, cover image and duration are
     * set only when video data exists.
     */
    private void bindVideoFeed(VideoFeedHolder holder, final SpotData spot) {
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(VideoDetailActivity.newIntent(context, spot));
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.slide_stay);
            }
        });
        if (spot.getVideo() != null) {
            DensityUtils.setImageSize(context, holder.videoCover, spot.getVideo().getCoverSize());
            ImageLoader.loadImage(context, spot.getVideo().getCoverUrl(), holder.videoCover, 5);
            holder.durationText.setText(StringUtil.formatMinutes(spot.getVideo().getDuration()));
        }
    }

    /**
     * Renders a vote post: the vote's title, each item's count, its time state, and the totals
     * below.
     */
    private void bindVoteFeed(VoteFeedHolder holder, final SpotData spot, final int position) {
        holder.voteTitleText2.setText(spot.getVote().getVoteTitle());
        // A LinkedHashMap keeps item order, so child i of voteView lines up with voteItem i. Two
        // items with the same title collapse into one entry holding the later count.
        LinkedHashMap<String, Integer> data1 = new LinkedHashMap<>();
        for (VoteItemData one : spot.getVote().getVoteItem()) {
            data1.put(one.getItemTitle(), one.getItemCount());
        }
        holder.voteView.setVoteData(data1);
        holder.voteView.setAnimationRate(600);
        // Times are compared in seconds: currentTimeMillis / 1000 against startTime and endTime,
        // so 1,000,000,500 ms counts as 1,000,000 s. Before the start no listener is set. After
        // the end the results are shown and the listener is cleared. Otherwise the vote is
        // running.
        if (System.currentTimeMillis() / 1000 < spot.getVote().getStartTime()) {
            // 未开始
            holder.voteTimeText.setText("未开始");
            holder.voteView.setVoteListener(null);
        } else if (System.currentTimeMillis() / 1000 > spot.getVote().getEndTime()) {
            // 结束
            holder.voteView.showResult();
            holder.voteTimeText.setText("已结束");
            holder.voteView.setVoteListener(null);
        } else {
            // 进行中
            int choosePosition = -1;
            for (int i = 0; i < spot.getVote().getVoteItem().size(); i++) {
                if (spot.getVote().getVoteItem().get(i).isVote()) {
                    choosePosition = i;
                    if (spot.getVote().isAnim()) {
                        spot.getVote().setAnim(false);
                        holder.voteView.highlightItem(holder.voteView.getChildAt(i), true, true);
                    } else {
                        holder.voteView.highlightItem(holder.voteView.getChildAt(i), true, false);
                    }
                    break;
                }
            }
            String timeStr = DateUtil.formatCountdown(spot.getVote().getEndTime());
            holder.voteTimeText.setText("还有" + timeStr + "结束");
            // The listener receives the chosen index, -1 when none, so repeat taps on the same
            // item can be refused.
            holder.voteView.setVoteListener(new VoteClickCallback(choosePosition, holder, position, spot));
        }
        // The total vote count and view count are shown in every state, running or not.
        holder.voteStatusText.setText(String.format(context.getString(R.string.vote_item_status_has),
                spot.getVote().getVoteCount()));
        holder.voteCountText.setText(String.format(context.getString(R.string.topic_watch), spot.getVcStr()));
    }

    private void bindTextFeed(TextFeedHolder holder, final SpotData spot) {
        holder.contentText2.setText(spot.getContent());
        holder.tagText.setVisibility(View.VISIBLE);
        holder.tagText.setBackgroundResource(R.drawable.bg_credit_main);
        holder.tagText.setTextColor(context.getResources().getColor(R.color.master));
        holder.tagText.setText(R.string.feed_text);
        holder.bottomText.setText(R.string.share_plate);
        holder.detailText.setText(String.format(context.getString(R.string.status_watch), spot.getVcStr()));
        holder.extraText.setVisibility(View.GONE);
        if (spot.getImgs() != null && spot.getImgs().size() > 0) {
            ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), holder.picture, 2);
        }
    }

    /**
     * Vote view callbacks for a running vote. They hold the index already chosen (-1 for none),
     * the row holder, the news index and the post.
     */
    class VoteClickCallback implements VoteView.VoteClickListener {
        private int choosePosition;
        private VoteFeedHolder holder;
        private int position;
        private SpotData spot;

        public VoteClickCallback(int choosePosition, VoteFeedHolder holder, int position, SpotData spot) {
            this.choosePosition = choosePosition;
            this.holder = holder;
            this.position = position;
            this.spot = spot;
        }

        /**
         * Returns true to let the vote view go ahead, which happens only for a logged-in user on
         * an active post who taps an item other than the one already chosen; what 160 is then
         * posted with the news index. The login prompt, the status toast and the repeat-vote toast
         * all return false.
         */
        @Override
        public boolean onItemClicked(View itemView) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(context);
                return false;
            }
            if (spot.getStatus() != 1) {
                ToastHelper.makeText(context, R.string.spot_status_down, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (choosePosition == -1 || holder.voteView.indexOfChild(itemView) != choosePosition) {
                Message msg = handler.obtainMessage();
                msg.arg1 = position;
                msg.what = 160;
                handler.sendMessage(msg);
                return true;
            } else {
                ToastHelper.makeText(context, R.string.has_vote, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Updates the counts locally only for an animated click when nothing was chosen before.
         * The status text shows the total plus one; then the model's total goes up by one, the
         * tapped item is marked voted with its count up by one, and isAnim is set so the next
         * bindVoteFeed animates the highlight once. The item index is the tapped child's index in
         * voteView, matching voteItem order.
         */
        @Override
        public void onVoteItemClick(View itemView, boolean isAnim) {
            if (!isAnim || choosePosition != -1) {
                return;
            }
            spot.getVote().setAnim(false);
            holder.voteStatusText.setText(String.format(context.getString(R.string.vote_item_status_has),
                    spot.getVote().getVoteCount() + 1));
            spot.getVote().setAnim(true);
            spot.getVote().setVoteCount(spot.getVote().getVoteCount() + 1);
            spot.getVote().getVoteItem().get(holder.voteView.indexOfChild(itemView)).setVote(true);
            spot.getVote().getVoteItem().get(holder.voteView.indexOfChild(itemView)).setItemCount(
                    spot.getVote().getVoteItem().get(holder.voteView.indexOfChild(itemView)).getItemCount() + 1);
        }
    }

    /**
     * Adds the video container, cover and duration text to the shared post views.
     */
    private class VideoFeedHolder extends BaseFeedHolder {
        RelativeLayout videoLayout;
        ImageView videoCover;
        TextView durationText;

        public VideoFeedHolder(View itemView) {
            super(itemView);
            videoLayout = itemView.findViewById(R.id.video_container);
            videoCover = itemView.findViewById(R.id.video_cover);
            durationText = itemView.findViewById(R.id.duration_text);
        }
    }

    /**
     * Adds the vote title, vote view, status, time and count texts to the shared post views.
     */
    class VoteFeedHolder extends BaseFeedHolder {
        TextView voteTitleText2;
        VoteView voteView;
        TextView voteStatusText;
        TextView voteTimeText;
        TextView voteCountText;

        public VoteFeedHolder(View itemView) {
            super(itemView);
            voteTitleText2 = itemView.findViewById(R.id.vote_title_real);
            voteView = itemView.findViewById(R.id.vote_view);
            voteStatusText = itemView.findViewById(R.id.vote_status);
            voteTimeText = itemView.findViewById(R.id.vote_time);
            voteCountText = itemView.findViewById(R.id.vote_count);
        }
    }

    /**
     * A text post's card reuses the article ids thumb, title, label, source, time and note_text3.
     */
    private class TextFeedHolder extends BaseFeedHolder {
        ImageView picture;
        TextView contentText2;
        TextView tagText;
        TextView bottomText;
        TextView detailText;
        TextView extraText;

        public TextFeedHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.thumb);
            contentText2 = itemView.findViewById(R.id.title);
            tagText = itemView.findViewById(R.id.label);
            bottomText = itemView.findViewById(R.id.source);
            detailText = itemView.findViewById(R.id.time);
            extraText = itemView.findViewById(R.id.note_text3);
        }
    }

    /**
     * pictures is created once and handed to the grid adapter, so bindPicGrid must refill this
     * same list rather than replace it.
     */
    private class PicGridHolder extends BaseFeedHolder {
        NoScrollGridView gridView;
        List<SpotPicData> pictures;
        SpotPicAdapter gridAdapter;
        TextView picCountText;

        public PicGridHolder(View itemView) {
            super(itemView);

            gridView = itemView.findViewById(R.id.pic_grid);
            pictures = new ArrayList<>();
            gridAdapter = new SpotPicAdapter(context, pictures, 1);
            gridView.setAdapter(gridAdapter);

            picCountText = itemView.findViewById(R.id.pic_count);
        }
    }

    /**
     * Single image view and the label that shows for long pictures.
     */
    private class SinglePicHolder extends BaseFeedHolder {
        ImageView singlePic;
        TextView singleTitle;

        public SinglePicHolder(View itemView) {
            super(itemView);
            singlePic = itemView.findViewById(R.id.pic_only);
            singleTitle = itemView.findViewById(R.id.pic_title);
        }
    }

    /**
     * No extra views; only the shared post parts are bound.
     */
    private class EmptyFeedHolder extends BaseFeedHolder {
        public EmptyFeedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds the forwarded item's clickable row, its title, image and source label.
     */
    private class FeedUserHolder extends BaseFeedHolder {
        LinearLayout titleRow;
        TextView titleText;
        ImageView userImage;
        TextView countText;

        public FeedUserHolder(View itemView) {
            super(itemView);
            titleRow = itemView.findViewById(R.id.user_title_row);
            titleText = itemView.findViewById(R.id.user_title);
            userImage = itemView.findViewById(R.id.forward_image);
            countText = itemView.findViewById(R.id.user_title2);
        }
    }

    /**
     * Views common to every post layout, looked up by id once per inflated view. The
     * recommendation list is set up without a null check, so every post layout must contain a
     * user_list RecyclerView.
     */
    private class BaseFeedHolder {
        View itemView;
        ImageView avatarImage;
        ImageView vipIcon;
        ImageView subVipIcon;
        TextView nameText;
        TextView timeText;

        LinearLayout voteTagLayout;
        TextView voteTagText;
        TextView voteTitleText;
        LinearLayout voteLayout;
        ImageView voteIcon;
        TextView voteSubText;
        LinearLayout voteActionLayout;
        TextView voteActionText;
        ImageView voteActionIcon;
        ExpandTextView contentText;

        LinearLayout addressLayout;
        TextView addressText;
        LinearLayout shareLayout;
        LinearLayout upLayout;
        ImageView upIcon;
        TextView upText;
        LinearLayout commentLayout;
        TextView commentText;

        LinearLayout followLayout;
        TextView followText;
        ImageView followIcon;
        LinearLayout recommendRow;
        View divider;
        TextView recommendMoreText;
        RecyclerView recommendList;
        UserFollowAdapter recommendAdapter;

        TextView rankText;
        ImageView moreIcon;
        View bottomDivider;

        public BaseFeedHolder(View itemView) {
            this.itemView = itemView;
            avatarImage = itemView.findViewById(R.id.user_icon);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            subVipIcon = itemView.findViewById(R.id.sub_vip_icon);
            nameText = itemView.findViewById(R.id.user_name);
            timeText = itemView.findViewById(R.id.feed_time);
            voteTagLayout = itemView.findViewById(R.id.vote_tag_row);
            voteTagText = itemView.findViewById(R.id.vote_tag);
            voteTitleText = itemView.findViewById(R.id.vote_title);
            voteLayout = itemView.findViewById(R.id.vote_action_row);
            voteIcon = itemView.findViewById(R.id.vote_thumb);
            voteSubText = itemView.findViewById(R.id.vote_content);
            voteActionLayout = itemView.findViewById(R.id.vote_action);
            voteActionText = itemView.findViewById(R.id.vote_action_text);
            voteActionIcon = itemView.findViewById(R.id.vote_icon);
            contentText = itemView.findViewById(R.id.content);
            addressLayout = itemView.findViewById(R.id.address_row);
            addressText = itemView.findViewById(R.id.address_text);
            shareLayout = itemView.findViewById(R.id.share);
            upLayout = itemView.findViewById(R.id.up_layout);
            upIcon = itemView.findViewById(R.id.up_icon);
            upText = itemView.findViewById(R.id.up_text);
            commentLayout = itemView.findViewById(R.id.comment_list);
            commentText = itemView.findViewById(R.id.comment_text);
            followLayout = itemView.findViewById(R.id.follow_action);
            followText = itemView.findViewById(R.id.follow_text);
            followIcon = itemView.findViewById(R.id.follow_icon);
            recommendRow = itemView.findViewById(R.id.follow_row);
            divider = itemView.findViewById(R.id.divider);
            recommendMoreText = itemView.findViewById(R.id.follow_title);
            recommendList = itemView.findViewById(R.id.user_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendList.setLayoutManager(mLayoutManager);
            recommendAdapter = new UserFollowAdapter(context, handler);
            recommendList.setAdapter(recommendAdapter);
            rankText = itemView.findViewById(R.id.rank);
            moreIcon = itemView.findViewById(R.id.more_icon);
            bottomDivider = itemView.findViewById(R.id.bottom);
        }
    }

    /**
     * Union of the views for all non-post rows. Each type fills only its own fields, so for any
     * one row most of them are null.
     */
    private class ItemHolder {
        ImageView thumbImage;
        ImageView thumbImage2;
        ImageView thumbImage3;
        LandLayoutVideo videoPlayer;
        TextView titleText;
        TextView labelText;
        TextView noteText;
        TextView sourceText;
        TextView timeText;
        TextView dateText;
        ImageView closeIcon;
        TextView tagText;
        LinearLayout videoLayout;
        ImageView picOne;
        ImageView picTwo;
        TextView videoTitleText;
        LinearLayout userLayout;
        TextView userCountText;
        ImageView userStatusIcon;

        LinearLayout followRow;
        TextView followTitleText;
        RecyclerView userListView;
        UserFollowAdapter userAdapter;
        LinearLayout upLayout;
        ImageView upIcon;
        TextView upCountText;
        LinearLayout commentRow;
        TextView commentCountText;
        ImageView actionIcon;
        TextView liveTagText;

        LinearLayout adContainer;
        View viewA;
        View viewB;

        TextView topicTitleText;
        RecyclerView feedList;
        UserFollowAdapter feedListAdapter;

        HorizontalRefreshView refreshTop;
        RecyclerView videoList;
        NewsAdapter videoAdapter;
        LinearLayout refreshRow;

        HorizontalRefreshView refreshTopVideo;
        RecyclerView videoFeedList;
        SpotAdapter2 videoFeedAdapter;
        LinearLayout refreshRowVideo;

        // 热点
        LinearLayout hotTabLayout;
        View todayTab;
        View localTab;
        TextView hotHeaderText;
        NoScrollListView hotList;
        HotSearchAdapter todayAdapter;
        HotSearchAdapter localAdapter;

        /**
         * Special card list and its adapter.
         */
        RecyclerView specialList;
        NewsCardAdapter specialAdapter;

        // 热点2
        MarqueeView<String> marqueeView;
        TextView hotTitleText;
        RecyclerView hotNewsList;
        NewsAdapter hotNewsAdapter;
    }
}
