/*
 * Binds news cards to a ListView. Each card has a relative time, an expandable subtitle and one
 * media area: a video cover, a single image or a grid of album images. Each inflated row gets its
 * own image list and ImageGridAdapter2, created once and kept in the NewsCardHolder, so a recycled
 * row refills its grid instead of rebuilding it. Taps open a news screen, a single-image screen or
 * an image gallery. The image screens call overridePendingTransition on the context, so the
 * adapter must be built with an Activity.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.ImageData;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.view.expandtv.ExpandTextView;
import com.hw.view.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every bind; null counts as empty.
     */
    private List<NewsData> newsList;

    public NewsListAdapter2(Context context, List<NewsData> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_card, null);
            holder = new NewsCardHolder();
            holder.time = convertView.findViewById(R.id.time);
            holder.subtitle = convertView.findViewById(R.id.subtitle);

            holder.singleImage = convertView.findViewById(R.id.singleImage);
            holder.multiImageLayout = convertView.findViewById(R.id.multiImageLayout);
            holder.gridView = convertView.findViewById(R.id.gridView);
            // This list is the grid adapter's data, so it is always changed in place and never
            // replaced.
            holder.gridImages = new ArrayList<>();
            holder.gridAdapter = new ImageGridAdapter2(context, holder.gridImages);
            holder.gridView.setAdapter(holder.gridAdapter);
            holder.countText = convertView.findViewById(R.id.countText);

            holder.videoLayout = convertView.findViewById(R.id.videoLayout);
            holder.videoCover = convertView.findViewById(R.id.videoCover);

            convertView.setTag(holder);
        } else {
            holder = (NewsCardHolder) convertView.getTag();
        }

        final NewsData news = newsList.get(position);
        holder.time.setText(DateUtil.formatRelativeDate(news.getCreateTime()));
        holder.subtitle.setCloseText(news.getSubTitle());

        // A non-empty video field takes priority over any album images, and those are not shown
        // for such cards.
        if (!StringUtil.isEmpty(news.getVideo())) {
            holder.singleImage.setVisibility(View.GONE);
            holder.multiImageLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);

            // With no cover image the old bitmap is cleared from the recycled view.
            if (news.getImages() != null && news.getImages().size() > 0) {
                ImageLoader.loadImage(context, news.getImages().get(0), holder.videoCover, 2);
            } else {
                holder.videoCover.setImageDrawable(null);
            }

            holder.videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The news type passed here is always 6, whatever the item's own type.
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(),
                            6));
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);

            // Null and empty albums both hide the single image and the grid.
            if (news.getAlbumImages() != null && news.getAlbumImages().size() > 0) {
                int imageSize = news.getAlbumImages().size();
                // One image shows on its own and opens alone; two or more go into the grid.
                if (imageSize == 1) {
                    holder.singleImage.setVisibility(View.VISIBLE);
                    holder.multiImageLayout.setVisibility(View.GONE);

                    ImageLoader.loadImage(context, news.getAlbumImages().get(0).getSrc(), holder.singleImage, 2);
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(ImageActivity.createImageUrlIntent(context,
                                    news.getAlbumImages().get(0).getSrc()));
                            ((Activity)context).overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                        }
                    });
                } else {
                    holder.singleImage.setVisibility(View.GONE);
                    holder.multiImageLayout.setVisibility(View.VISIBLE);

                    // The grid is sized from the image count before its data is refilled.
                    DensityUtils.setGridSize(context, holder.gridView, imageSize);

                    // The shared list is replaced and the grid adapter is refreshed straight
                    // away, so the grid never lays out with a stale item count.
                    holder.gridImages.clear();
                    holder.gridImages.addAll(news.getAlbumImages());
                    holder.gridAdapter.notifyDataSetChanged();
                    // A further refresh is posted, so it runs after the grid's size change and
                    // the current pass. The anonymous class reads holder, so holder must be
                    // effectively final.
                    holder.gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.gridAdapter.notifyDataSetChanged();
                        }
                    });

                    // The count label appears only with more than nine images, so an album of 12
                    // shows 12图.
                    if (news.getAlbumImages().size() > 9) {
                        holder.countText.setVisibility(View.VISIBLE);
                        holder.countText.setText(news.getAlbumImages().size() + "图");
                    } else {
                        holder.countText.setVisibility(View.GONE);
                    }

                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                                long id) {
                            // Here position is the index of the tapped cell, not the row. It picks
                            // the starting image among all album sources, which keep their order.
                            context.startActivity(ImagesActivity.newIntentWithUrls(context, position,
                                    collectSrcs(news.getAlbumImages())));
                            ((Activity)context).overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                        }
                    });
                }
            } else {
                holder.singleImage.setVisibility(View.GONE);
                holder.multiImageLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Maps each image to its source address in the same order, so indexes match the grid cells; an
     * empty album gives an empty list.
     */
    private List<String> collectSrcs(List<ImageData> images) {
        List<String> strings = new ArrayList<>();
        for (ImageData image : images) {
            strings.add(image.getSrc());
        }
        return strings;
    }

    /**
     * Caches the row's views along with its own grid adapter and backing list; all are set once,
     * when the row is inflated.
     */
    class NewsCardHolder {
        TextView time;
        ExpandTextView subtitle;

        ImageView singleImage;
        RelativeLayout multiImageLayout;
        NoScrollGridView gridView;
        ImageGridAdapter2 gridAdapter;
        List<ImageData> gridImages;
        TextView countText;

        RelativeLayout videoLayout;
        ImageView videoCover;
    }
}
