/*
 * Shows the signed-in user's mentions as a paged list and opens the mentioned content when a row
 * is tapped. fetchData asks for 20 records of page pageIndex with the session cookie, and
 * handleData adds the reply's records to dataList. The adapter built in setupContent binds each
 * record to the item_mention layout. Taps on the avatar report action 1 and taps on the rest of
 * the row report action 0 to onItemClick, which picks the target screen from the record's source
 * type and sub-type.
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
import com.hw.ov.bean.MentionData;
import com.hw.ov.bean.MentionPack;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.List;

public class MentionFragment extends BaseListFragment<MentionData>
		implements ViewHolderAdapter.OnItemClickListener<MentionData> {

	public static MentionFragment newInstance() {
		MentionFragment fragment = new MentionFragment();
		return fragment;
	}

	@Override
	protected void setupContent() {
		// Rows are recycled, so each branch below that shows one of title and cover also hides the
		// other; otherwise a text row could keep the cover of an earlier image row.
		listAdapter = new ViewHolderAdapter<MentionData>(getActivity(), dataList, R.layout.item_mention) {
			@Override
			public void convert(CommonViewHolder holder, final MentionData item) {
				((TextView) holder.findView(R.id.time)).setText(DateUtil.formatRelativeDate(item.getCreateTime()));
				// The gap view is hidden under the last row only: with 3 rows, positions 0 and 1
				// show it and position 2 hides it.
				if (holder.getPosition() == getCount() - 1) {
					holder.findView(R.id.gap).setVisibility(View.GONE);
				} else {
					holder.findView(R.id.gap).setVisibility(View.VISIBLE);
				}

				final UserData user = item.getUser();
				if (user != null) {
					((TextView) holder.findView(R.id.name)).setText(user.getName());
					ImageLoader.loadAvatar(MentionFragment.this.getActivity(), user.getIcon(),
							(ImageView) holder.findView(R.id.icon));
					VipBadgeUtils.loadVipIcon(MentionFragment.this.getActivity(), user.getVip(),
							(ImageView) holder.findView(R.id.icon_tag));
				}
				// The avatar reports action 1, which onItemClick turns into the user's profile;
				// listener is set only by setListener(this) below, hence the null check.
				holder.findView(R.id.icon).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(item, 1);
						}
					}
				});

				// sourceType 1 binds getNews() and 2 binds getFeed(); when the news has images,
				// the first one is the cover, and the title is shown only when there is none.
				if (item.getSourceType() == 1) {
					NewsData news = item.getNews();
					List<String> imageList = news.getImages();
					if (imageList != null && imageList.size() > 0) {
						holder.findView(R.id.title).setVisibility(View.GONE);
						holder.findView(R.id.cover).setVisibility(View.VISIBLE);
						ImageLoader.loadImage(MentionFragment.this.getActivity(), imageList.get(0),
								(ImageView) holder.findView(R.id.cover), 5);
					} else {
						holder.findView(R.id.title).setVisibility(View.VISIBLE);
						holder.findView(R.id.cover).setVisibility(View.GONE);
						((TextView) holder.findView(R.id.title)).setText(news.getTitle());
					}
				} else if (item.getSourceType() == 2) {
					SpotData spot = item.getFeed();
					if (spot != null) {
						// A video's cover outranks the feed's pictures, and the text, with emoji
						// rendered, is shown only when neither exists.
						if (spot.getVideo() != null) {
							holder.findView(R.id.title).setVisibility(View.GONE);
							holder.findView(R.id.cover).setVisibility(View.VISIBLE);
							ImageLoader.loadImage(MentionFragment.this.getActivity(),
									spot.getVideo().getCoverUrl(), (ImageView) holder.findView(R.id.cover), 5);
						} else if (spot.getImgs() != null && spot.getImgs().size() > 0) {
							holder.findView(R.id.title).setVisibility(View.GONE);
							holder.findView(R.id.cover).setVisibility(View.VISIBLE);
							ImageLoader.loadImage(MentionFragment.this.getActivity(),
									((SpotPicData) spot.getImgs().get(0)).getUrl(),
									(ImageView) holder.findView(R.id.cover), 5);
						} else {
							holder.findView(R.id.title).setVisibility(View.VISIBLE);
							holder.findView(R.id.cover).setVisibility(View.GONE);

							TextView comment_content = (TextView) holder.findView(R.id.title);
							SpannableTextUtils.renderEmoji(MentionFragment.this.getActivity(), comment_content,
									spot.getContent());
						}
					}
				}

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(item, 0);
						}
					}
				});
			}
		};
		listView.setAdapter(listAdapter);

		((ViewHolderAdapter<MentionData>) listAdapter).setListener(this);
	}

	/**
	 * Avatar taps open the profile by uid and are dropped when the record has no user; any action
	 * other than 0 or 1 does nothing.
	 */
	@Override
	public void onItemClick(MentionData item, int action) {
		if (action == 1 && item.getUser() != null) {
			startActivity(UserActivity.buildIntentByUid(getActivity(), item.getUser().getUid()));
		} else if (action == 0) {
			// Type 21 opens the album detail by its album id, types 1, 6 and 9 open the news
			// screen with the comment flag set to true and the news status passed on, and every
			// other type opens the plain news screen.
			if (item.getSourceType() == 1) {
				if (item.getNews().getNewsType() == 21) {
					startActivity(XmlyAlbumDetailActivity.buildIntent(getActivity(),
							item.getNews().getXmAlbumId()));
				} else if (item.getNews().getNewsType() == 1
						|| item.getNews().getNewsType() == 6
						|| item.getNews().getNewsType() == 9) {
					startActivity(BaseShareNewsActivity.createNewsIntentWithComment(getActivity(),
							item.getNews().getNewsId(), item.getNews().getNewsType(), item.getNews().getStatus(),
							true));
				} else {
					startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(),
							item.getNews().getNewsId(), item.getNews().getNewsType()));
				}
			} else if (item.getSourceType() == 2 && item.getFeed() != null) {
				// A feed whose status isn't 1 opens nothing and only shows the deleted toast.
				if (item.getFeed().getStatus() != 1) {
					showResourceToast(R.string.deleted);
				} else {
					if (item.getFeed().getFeedType() == 6
							|| item.getFeed().getFeedType() == 15) {
						startActivity(NewsLinkActivity.createIntentWithLongId(getActivity(),
								item.getFeed().getFeedId()));
					} else {
						// The last argument is false only when the comment id is exactly "0"; a
						// null id or any other one, such as "57", passes true.
						if ("0".equals(item.getCommentId())) {
							startActivity(SpotDetailActivity
									.createIntentByLongId(getActivity(), item.getFeed().getFeedId(), false));
						} else {
							startActivity(SpotDetailActivity
									.createIntentByLongId(getActivity(), item.getFeed().getFeedId(), true));
						}
					}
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
		// Sets the empty-list image and text before the request; the reply is posted to handler.
		showEmptyState(R.drawable.empty_no_mentions, R.string.empty_no_mentions);

		OkmApplication.getApiClient().getMentions(UserSession.getUserInfo().getUserCookie(), pageIndex,
				20, handler);
	}

	@Override
	protected void handleData(Message msg) {
		MentionPack pack = (MentionPack) msg.obj;

		boolean hasMore = false;
		// noData is worked out before the list is touched, so it reflects only this reply: a null
		// pack, missing data, a null list and an empty list all count as no data.
		boolean noData = pack == null || pack.getData() == null || pack.getData().getAts() == null
				|| pack.getData().getAts().size() == 0;
		if (isPullRefreshing) {
			dataList.clear(); // 每次刷新需清除原来的数据，否则重复添加
		}

		if (pack != null && pack.getData() != null) {
			if (pack.getData().getAts() != null) {
				dataList.addAll(pack.getData().getAts());
			}
			hasMore = pack.getData().isRemaining();
		}

		// hasMore comes only from isRemaining() and stays false without data; a null pack still
		// reaches handleListResult, with null error and message, noData true and hasMore false.
		handleListResult(pack == null ? null : pack.getError(), pack != null ? pack.getMsg() : null, noData,
				hasMore);
	}
}
