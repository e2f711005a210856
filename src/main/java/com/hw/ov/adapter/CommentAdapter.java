/*
 * Builds one comment list with native ads mixed in at fixed list positions. Comments come from a
 * list held by reference, and ads, each carrying its own target position, arrive later through
 * setAds. getCount, getItemViewType and adjustPositionForAds all read these positions, and
 * together they map each list row either to an ad or to an index into the comment list. getView
 * inflates one of two layouts per row type, then binds comment text, images, a preview of the
 * commented item and click handlers. Taps on the more button are reported to the supplied Handler
 * as message 305, carrying the comment index.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.demo.R;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentData> comments;
    /**
     * Each AdData names the list row where it should appear. A null or empty list means the rows
     * are plain comments only.
     */
    private List<AdData> ads;
    private Handler handler;

    /**
     * Comments are kept by reference, so changes the caller makes to that list show up after
     * notifyDataSetChanged. The handler receives the more-button messages.
     */
    public CommentAdapter(Context context, List<CommentData> comments, Handler handler) {
        this.context = context;
        this.comments = comments;
        this.handler = handler;
    }

    public void setAds(List<AdData> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        int count = 0;
        // The count starts from the number of comments. Example: with 3 comments and ads at
        // positions 1 and 10, the count is first 3.
        if (comments != null && comments.size() > 0) {
            count += comments.size();
        }

        if (ads != null && ads.size() > 0) {
            for (AdData ad : ads) {
                // An ad is counted only if its position falls inside the count so far, and the
                // count grows as each ad is added. Continuing the example, the ad at 1 lifts the
                // count to 4, while the ad at 10 is not below 4 and is dropped. Because the ads
                // are checked in list order, an ad at 3 listed after the ad at 1 would be counted
                // (3 < 4).
                if (ad.getPosition() < count) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle comment views only into comment rows and ad views only
        // into ad rows. getView relies on this when it reads the tag holder without checking the
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (ads != null && ads.size() > 0) {
            for (AdData ad : ads) {
                // A row is an ad row only when some ad's position equals it exactly. Every other
                // row is treated as a comment.
                if (ad.getPosition() == position) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        CommentViewHolder holder;
        // The holder fills only the fields of the inflated layout. A comment holder leaves the ad
        // fields null, and an ad holder leaves the comment fields null.
        if (convertView == null) {
            holder = new CommentViewHolder();
            if (itemType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_single_comment, null);
                holder.userLayout = convertView.findViewById(R.id.comment_user);
                holder.avatarView = convertView.findViewById(R.id.comment_user_icon);
                holder.vipView = convertView.findViewById(R.id.comment_user_vip);
                holder.subVipView = convertView.findViewById(R.id.item_comment_user_sub_vip);
                holder.nameView = convertView.findViewById(R.id.comment_user_name);
                holder.timeView = convertView.findViewById(R.id.comment_time);
                holder.moreButton = convertView.findViewById(R.id.comment_more);
                holder.contentView = convertView.findViewById(R.id.comment_content);
                holder.imageView = convertView.findViewById(R.id.comment_image);
                holder.newsLayout = convertView.findViewById(R.id.comment_news);
                holder.newsTitleView = convertView.findViewById(R.id.comment_news_title);
                holder.newsImageView = convertView.findViewById(R.id.comment_news_image);
            } else if (itemType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_container, null);
                holder.adContainer = convertView.findViewById(R.id.ad_container);
                holder.normalView = convertView.findViewById(R.id.normal_view);
                holder.adView = convertView.findViewById(R.id.ad_view);
            }
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        if (itemType == 0) {
            // Turns the list row into a comment index by subtracting the ads placed before it.
            // That index is captured for the more-button message.
            final int commentPosition = adjustPositionForAds(position);
            final CommentData comment = comments.get(commentPosition);

            // The avatar, vip icon and name come from the signed-in user's session. The sub-vip
            // icon, vip description and time come from the comment and its user.
            ImageLoader.loadAvatar(context, UserSession.getUserInfo().getUserInfo().getIcon(), holder.avatarView);
            VipBadgeUtils.loadVipIcon(context, UserSession.getUserData().getVip(), holder.vipView);
            VipBadgeUtils.setVipLevelIcon(context, comment.getUser().getSubVip(), holder.subVipView);
            holder.nameView.setText(UserSession.getUserInfo().getUserInfo().getName());
            if (StringUtil.isEmpty(comment.getUser().getVipDesc())) {
                holder.timeView.setText(DateUtil.formatRelativeDate(comment.getCreateTime()));
            } else {
                // When the comment's user has a vip description, it is appended after the relative
                // time, separated by a middle dot.
                holder.timeView.setText(DateUtil.formatRelativeDate(comment.getCreateTime()) + "·" + comment.getUser().getVipDesc());
            }

            // The content view is hidden only when the text is empty and there is also no
            // replied-to comment. Otherwise the reply rendering fills it.
            if (StringUtil.isEmpty(comment.getContent()) && comment.getReplyComment() == null) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                SpannableTextUtils.renderCommentWithReply(context, holder.contentView, comment);
            }

            // 评论图片
            if (comment.getImgs() == null) {
                // Visibility is set on both paths so a recycled row does not keep an image from
                // another comment.
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                // The view is sized from the image's stored size before loading, so the row height
                // does not depend on the download finishing.
                DensityUtils.setImageSize(context, holder.imageView, comment.getImgs().getSize());
                ImageLoader.loadImage(context, comment.getImgs().getUrl(), holder.imageView, 5);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen image viewer. The following transition call casts
                        // context to Activity, so this adapter must be built with an Activity
                        // context.
                        context.startActivity(ImageActivity.createImageUrlIntent(context, comment.getImgs().getUrl()));
                        ((Activity) context).overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    }
                });
            }

            // A sourceType of 1 previews the item from getNews. Any other value previews the one
            // from getFeed, so that object must be present.
            if (comment.getSourceType() == 1) {
                NewsData news = comment.getNews();
                holder.newsTitleView.setText(news.getTitle());

                if (news.getImages() == null || news.getImages().size() == 0) {
                    holder.newsImageView.setVisibility(View.GONE);
                } else {
                    holder.newsImageView.setVisibility(View.VISIBLE);
                    // Only the first news image is shown in the preview.
                    ImageLoader.loadImage(context, news.getImages().get(0), holder.newsImageView, 2);
                }

            } else {
                SpotData spot = comment.getFeed();
                // Feed text goes through emoji rendering instead of plain setText.
                SpannableTextUtils.renderEmoji(context, holder.newsTitleView, spot.getContent());

                if (spot.getImgs() == null || spot.getImgs().size() == 0) {
                    holder.newsImageView.setVisibility(View.GONE);
                } else {
                    holder.newsImageView.setVisibility(View.VISIBLE);
                    // As with news, only the first feed picture is used, through its URL.
                    ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), holder.newsImageView, 2);
                }

            }

            // Listeners are reassigned on every bind so a recycled row never opens the comment it
            // showed before.
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(UserActivity.buildIntentByUid(context, comment.getUser().getUid()));
                }
            });
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    // The receiver tells this message apart by what == 305. arg1 is the index into
                    // the comment list, not the list row, so ads are already subtracted.
                    message.what = 305;
                    message.arg1 = commentPosition;
                    handler.sendMessage(message);
                }
            });

            holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getSourceType() == 1) {
                        // News type 21 opens the album detail by album id. Every other news type
                        // opens the generic news screen with its id and type.
                        if (comment.getNews().getNewsType() == 21) {
                            context.startActivity(XmlyAlbumDetailActivity.buildIntent(context,
                                    comment.getNews().getXmAlbumId()));
                        } else {
                            context.startActivity(BaseShareNewsActivity.createNewsIntent(context, comment.getNews().getNewsId(),
                                    comment.getNews().getNewsType()));
                        }
                    } else {
                        // Any feed status other than 1 shows the deleted-item toast and opens
                        // nothing.
                        if (comment.getFeed().getStatus() != 1) {
                            Toast.makeText(context, R.string.text_spot_is_delete, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Feed types 6 and 15 open the link screen. All other types open the spot
                        // detail screen.
                        if (comment.getFeed().getFeedType() == 6 || comment.getFeed().getFeedType() == 15) {
                            // 跳转至H5外链
                            context.startActivity(NewsLinkActivity.createIntentWithLongId(context,
                                    comment.getFeed().getFeedId()));
                        } else {
                            // 跳转至爆料详情
                            context.startActivity(SpotDetailActivity.createIntentByLongId(context,
                                    comment.getFeed().getFeedId(), false));
                        }

                    }
                }
            });
        } else if (itemType == 1) {
            // Finds the ad whose position matches this row, the same test getItemViewType used to
            // pick the ad type.
            AdData ad = null;
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).getPosition() == position) {
                    ad = ads.get(i);
                    break;
                }
            }
            if (ad != null) {
                NativeExpressADView nativeExpressADView = ad.getNativeExpressADView();
                // When the container already shows this ad's view as its first child, it is not
                // re-attached or re-rendered on rebinding.
                if (!(holder.adContainer.getChildCount() > 0
                        && holder.adContainer.getChildAt(0) == nativeExpressADView)) {
                    if (holder.adContainer.getChildCount() > 0) {
                        // Clears any ad left over from a different row before attaching this one.
                        holder.adContainer.removeAllViews();
                    }
                    // 先从原父布局中移除广告视图
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    // The ad view has to be detached from any previous parent first, because
                    // Android refuses to add a view that already has a parent.
                    holder.adContainer.addView(nativeExpressADView);
                    // Rendering happens after the view is attached to the container.
                    nativeExpressADView.render();
                }
                // Hides the placeholder and shows the ad area. If no ad matched, the row keeps
                // whatever visibility it had.
                holder.normalView.setVisibility(View.GONE);
                holder.adView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Subtracts the number of ads placed before the row. Example: with ads at 1 and 4, row 5 has
     * two ads before it and maps to comment 3, and row 0 maps to comment 0. Without ads the row is
     * returned unchanged.
     */
    private int adjustPositionForAds(int position) {
        if (ads != null && ads.size() > 0) {
            int offset = 0;
            for (AdData ad : ads) {
                if (ad.getPosition() < position) {
                    offset++;
                }
            }
            position -= offset;
        }
        return position;
    }

    /**
     * A single holder type serves both layouts. Only the fields of the layout it was created with
     * are non-null.
     */
    private class CommentViewHolder {
        RelativeLayout userLayout;
        ImageView avatarView;
        ImageView vipView;
        ImageView subVipView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        ImageView moreButton;

        ImageView imageView;

        LinearLayout newsLayout;
        TextView newsTitleView;
        ImageView newsImageView;

        LinearLayout adContainer;
        View normalView;
        View adView;
    }
}
