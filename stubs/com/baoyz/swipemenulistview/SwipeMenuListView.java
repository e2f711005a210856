// Stand-in for SwipeMenuListView's SwipeMenuListView: each row scrolls sideways to show the menu items
// made by the creator; a tap on an item calls the menu-item listener, a tap on the row the item click.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private int rowWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private class MenuAdapter implements ListAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            HorizontalScrollView row;
            LinearLayout strip;
            View oldContent = null;
            if (convertView instanceof HorizontalScrollView) {
                row = (HorizontalScrollView) convertView;
                strip = (LinearLayout) row.getChildAt(0);
                oldContent = strip.getChildAt(0);
                strip.removeAllViews();
                row.scrollTo(0, 0);
            } else {
                // Rows are plain horizontal scrollers, so a menu may stop half open and several
                // rows may stay open. The library snaps each menu open or shut and closes the last
                // one.
                row = new HorizontalScrollView(context);
                row.setHorizontalScrollBarEnabled(false);
                strip = new LinearLayout(context);
                strip.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(strip);
            }
            final View content = inner.getView(position, oldContent, strip);
            strip.addView(content, new LinearLayout.LayoutParams(rowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, inner.getItemId(position));
                }
            });
            if (menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu(context, inner.getItemViewType(position));
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    TextView button = new TextView(context);
                    button.setGravity(Gravity.CENTER);
                    button.setText(item.title);
                    if (item.titleSize > 0) {
                        button.setTextSize(item.titleSize);
                    }
                    button.setTextColor(item.titleColor);
                    button.setBackground(item.background);
                    final int index = i;
                    final HorizontalScrollView thisRow = row;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean keepOpen = onMenuItemClickListener != null
                                    && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                            if (!keepOpen) {
                                thisRow.smoothScrollTo(0, 0);
                            }
                        }
                    });
                    strip.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        /**
         * Every row reports one type, so recycled content may come from another inner type. The
         * library passes the inner adapter's types through.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }
    }
}
