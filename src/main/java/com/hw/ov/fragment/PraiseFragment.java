/*
 * Shows a paged list of praise records, each with the praising user's avatar, name, VIP badge and
 * relative time, plus a thumbnail or text preview of the liked article or feed post. fetchData
 * requests one page of 20 using the inherited pageIndex and handler. handleData then merges the
 * returned PraisePack into dataList and reports the outcome to the base class. The adapter built
 * in setupContent sends avatar taps and whole-row taps back through onItemClick with a source
 * code, and that code picks the screen to open.
 */
package com.hw.ov.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.album.adapter.CommonViewHolder;
import com.hw.ov.album.adapter.ViewHolderAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.PraiseData;
import com.hw.ov.bean.PraisePack;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.List;

/**
 * 获赞
 */
public class PraiseFragment extends BaseListFragment<PraiseData> implements ViewHolderAdapter.OnItemClickListener<PraiseData> {

    /**
     * 创建实例
     */
    public static PraiseFragment newInstance() {
        return new PraiseFragment();
    }

    @Override
    protected void setupContent() {
        listAdapter = new ViewHolderAdapter<PraiseData>(getActivity(), dataList, R.layout.list_item_praise) {
            @Override
            public void convert(CommonViewHolder holder, PraiseData praise) {
                // The row layout holds several item sections, and only the praise section is shown
                // for these rows.
                holder.findView(R.id.item_layout).setVisibility(View.GONE);
                holder.findView(R.id.item_one_img_title).setVisibility(View.GONE);
                holder.findView(R.id.item_praise_layout).setVisibility(View.VISIBLE);
                TextView timeView = (TextView) holder.findView(R.id.item_praise_time_txt);
                timeView.setText(DateUtil.formatRelativeDate(praise.getCreateTime()));
                // Only the last row hides its divider. With 3 items, position 2 equals getCount()
                // - 1 and loses its line, while positions 0 and 1 keep it. Both branches set
                // visibility because row views are reused.
                if (holder.getPosition() == getCount() - 1) {
                    holder.findView(R.id.item_cut_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.item_cut_line).setVisibility(View.VISIBLE);
                }
                UserData userData = praise.getUser();
                // With a null user, the name, avatar and badge views are not written for this row.
                if (userData != null) {
                    ((TextView)holder.findView(R.id.item_praise_name_txt)).setText(userData.getName());
                    ImageLoader.loadAvatar(getActivity(), userData.getIcon(), (ImageView) holder.findView(R.id.item_praise_avatar));
                    VipBadgeUtils.loadVipIcon(getActivity(), userData.getVip(), (ImageView) holder.findView(R.id.item_praise_vip));
                }
                // Avatar taps report from = 1, so onItemClick opens the user's profile. Row taps
                // further down report 0.
                holder.findView(R.id.item_praise_avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(praise, 1);
                        }
                    }
                });
                // Source type 1 is handled as an article. The first image becomes the thumbnail
                // and the title is hidden. With no images, the title text is shown instead.
                if (praise.getSourceType() == 1 && praise.getNews() != null) {
                    // 文章
                    NewsData news = praise.getNews();
                    // The article itself is null-checked in the branch condition, like the feed
                    // branch.
                    List<String> images = news.getImages();
                    if (images != null && images.size() > 0) {
                        holder.findView(R.id.item_title).setVisibility(View.GONE);
                        holder.findView(R.id.item_praise_icon).setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(getActivity(), images.get(0), (ImageView) holder.findView(R.id.item_praise_icon), 5);
                    } else {
                        holder.findView(R.id.item_title).setVisibility(View.VISIBLE);
                        holder.findView(R.id.item_praise_icon).setVisibility(View.GONE);
                        ((TextView) holder.findView(R.id.item_title)).setText(news.getTitle());
                    }
                } else if (praise.getSourceType() == 2) {
                    // 吐槽
                    SpotData spot = praise.getFeed();
                    if (spot != null) {
                        // A video cover takes priority over images. With neither, the post content
                        // is rendered as text through the emoji helper.
                        if (spot.getVideo() != null) {
                            // 小视频
                            holder.findView(R.id.item_title).setVisibility(View.GONE);
                            holder.findView(R.id.item_praise_icon).setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getActivity(), spot.getVideo().getCoverUrl(),
                                    (ImageView) holder.findView(R.id.item_praise_icon), 5);
                        } else if (spot.getImgs() != null && spot.getImgs().size() > 0) {
                            // 图片
                            holder.findView(R.id.item_title).setVisibility(View.GONE);
                            holder.findView(R.id.item_praise_icon).setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getActivity(), spot.getImgs().get(0).getUrl(),
                                    (ImageView) holder.findView(R.id.item_praise_icon), 5);
                        } else {
                            holder.findView(R.id.item_title).setVisibility(View.VISIBLE);
                            holder.findView(R.id.item_praise_icon).setVisibility(View.GONE);
                            TextView invitationText = (TextView) holder.findView(R.id.item_title);
                            SpannableTextUtils.renderEmoji(getActivity(), invitationText, spot.getContent());
                        }
                    }
                }
                // The whole row reports from = 0, which opens the liked article or post.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(praise, 0);
                        }
                    }
                });
            }
        };
        listView.setAdapter(listAdapter);
        ((ViewHolderAdapter)listAdapter).setListener(this);
    }

    @Override
    public void onItemClick(PraiseData data, int from) {
        // A praise with no user makes avatar taps do nothing.
        if (from == 1 && data.getUser() != null) {
            startActivity(UserActivity.buildIntentByUid(getActivity(), data.getUser().getUid()));
        } else if (from == 0) {
            if (data.getSourceType() == 1 && data.getNews() != null) {
                // News type 21 opens the album detail screen by its album id. Every other news
                // type goes through createNewsIntent with its id and type.
                if (data.getNews().getNewsType() == 21) {
                    startActivity(XmlyAlbumDetailActivity.buildIntent(getActivity(), data.getNews().getXmAlbumId()));
                } else {
                    startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(), data.getNews().getNewsId(), data.getNews().getNewsType()));
                }
            } else if (data.getSourceType() == 2 && data.getFeed() != null) {
                // Feeds whose status is not 1 only show the delete toast and open nothing.
                if (data.getFeed().getStatus() != 1) {
                    showResourceToast(R.string.spot_delete_toast);
                    return;
                }
                // 吐槽
                if (data.getFeed().getFeedType() == 6 || data.getFeed().getFeedType() == 15) {
                    startActivity(NewsLinkActivity.createIntentWithLongId(getActivity(), data.getFeed().getFeedId()));
                } else {
                    startActivity(SpotDetailActivity.createIntentByLongId(getActivity(), data.getFeed().getFeedId(), false));
                }
            }
        }
    }

    @Override
    public void initData2() {
        super.initData2();
    }

    @Override
    protected void fetchData() {
        // The empty-state image and tip are set before each request. The page size is fixed at 20
        // per call.
        showEmptyState(R.drawable.ic_no_messages, R.string.no_messages_tip);
        OkmApplication.getApiClient().getPraiseList(UserSession.getUserInfo().getUserCookie(), pageIndex,
                20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        // A null pack counts as empty, with a null error and message passed on.
        PraisePack resultPack = (PraisePack) msg.obj;
        boolean hasMore = false;
        // isEmpty is judged on the page just received, not on the accumulated list.
        boolean isEmpty = resultPack == null || resultPack.getData() == null
                || resultPack.getData().getPraises() == null
                || resultPack.getData().getPraises().size() == 0;
        // On pull refresh the old rows are cleared first, so the new page replaces the list.
        // Otherwise each page is appended.
        if (isPullRefreshing) {
            // 清空历史数据
            dataList.clear();
        }
        if (resultPack != null && resultPack.getData() != null) {
            // The praise list may be null even when data is present, so it is checked before addAll.
            if (resultPack.getData().getPraises() != null) {
                dataList.addAll(resultPack.getData().getPraises());
            }
            // hasMore comes from isRemaining and stays false when the pack or its data is null.
            hasMore = resultPack.getData().isRemaining();
        }
        handleListResult(resultPack == null ? null : resultPack.getError(),
                resultPack == null ? null : resultPack.getMsg(),
                isEmpty, hasMore);
    }

}
