/*
 * Channel editor dialog with two grids, one for the user's own channels and one for the other
 * channels. In edit mode, tapping an own channel past the first two moves it to the top of the
 * other grid. Tapping an other channel appends it to the own grid in any mode. Each move adds the
 * item to the destination adapter hidden and waits 50 ms. A bitmap of the tapped cell then flies
 * from its old spot to the new one on an overlay, and the end callback reveals the new item and
 * removes the old one. The animating flags block a second move while one runs.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.ChannelData;
import com.hw.ov.drag.ChannelAdapter;
import com.hw.ov.drag.DragChannelAdapter;
import com.hw.ov.drag.DragGrid;

import java.util.ArrayList;
import java.util.List;

/**********************************************************
 * @文件名称：ChannelDialog.java
 * @文件描述：频道弹出框
 **********************************************************/
public class ChannelDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private TextView actionLabel;
    private TextView hintLabel;
    private DragGrid myChannelGrid;
    private DragGrid otherChannelGrid;
    /**
     * The live channel list that snapshotChannels copies from when the dialog is shown.
     */
    private List<ChannelData> channelList;
    /**
     * Copy of channelList taken in show() and reused on later shows; ArrayList.addAll copies the
     * references, so it holds the same ChannelData objects, not copies of them.
     */
    private List<ChannelData> channelSnapshot;
    private DragChannelAdapter myChannelAdapter;
    private ChannelAdapter otherChannelAdapter;
    /**
     * True from the first frame of a move animation until its end callback; onItemClick ignores
     * taps while it is set.
     */
    private boolean animating;
    private Context context;
    /**
     * Static, so it is shared by every instance of this dialog; it is set together with animating
     * when a move starts and checked together with it before another move.
     */
    public static boolean animationRunning;

    protected ChannelDialog()
    {
        super(null);
    }

    /**
     * Clears and refills the existing list instead of allocating a new one, so after the first
     * show the same list object is kept.
     */
    private void snapshotChannels()
    {
        if (channelSnapshot == null)
            channelSnapshot = new ArrayList<ChannelData>();
        else
            channelSnapshot.clear();
        channelSnapshot.addAll(channelList);
    }

    /**
     * Puts view into the overlay and uses the location as left and top margins, so it is offset
     * from the overlay's top-left corner by those amounts. The view is added first, and its
     * default params are then replaced.
     */
    private View addFloatingView(ViewGroup viewGroup, View view, int[] location)
    {
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Adds an empty full-size LinearLayout on top of the dialog's decor view so a floating image
     * can be drawn over both grids; animateItemMove creates a new one for every move.
     */
    private ViewGroup createOverlayLayer()
    {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        viewGroup.addView(layout);
        return layout;
    }

    /**
     * 生成目标图片
     */
    private ImageView createSnapshotImage(View view)
    {
        // Drops any earlier cache first so the bitmap shows the cell as it looks now rather than a
        // stale render.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is copied out while caching is on; caching is switched off again only after
        // the copy exists.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Flies the snapshot view from source to target, both in window coordinates, over 300 ms, then
     * finishes the move in the adapters. targetGrid is the grid the tapped item leaves:
     * myChannelGrid when an own channel goes to the other grid, otherChannelGrid for the reverse.
     * The same check picks both the end-of-animation adapter updates and which grid animates its
     * items on the next pre-draw. position is the tapped item's index in that grid.
     */
    private void animateItemMove(final View view, int[] source,
            final int[] target, final int position, final ChannelData item,
            final DragGrid targetGrid)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // 创建浮动图层并添加目标图片
        final ViewGroup viewGroup = createOverlayLayer();
        addFloatingView(viewGroup, view, location);
        // 开启移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                source[0], target[0], source[1], target[1]);
        // TranslateAnimation takes fromX, toX, fromY, toY as offsets from the view's laid-out
        // position; for example, source (40, 300) to target (40, 620) moves the image 320 pixels
        // down.
        translateAnimation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(true);
        // fillAfter is false, so the transform is not kept after the last frame; the image is
        // removed from the overlay in onAnimationEnd.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                animating = true;
                animationRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // 移除浮动图片
                viewGroup.removeView(view);
                // An own channel has left: reveal the item already placed at the top of the other
                // grid and drop the dragged item from the own grid. In the other case, reveal the
                // item appended to the own grid and drop the selected one from the other grid.
                if (targetGrid == myChannelGrid)
                {
                    otherChannelAdapter.setShowFirst(true);
                    otherChannelAdapter.notifyDataSetChanged();
                    myChannelAdapter.removeDragItem();
                } else
                {
                    myChannelAdapter.setShowLastItem(true);
                    myChannelAdapter.notifyDataSetChanged();
                    otherChannelAdapter.removeSelected();
                }
                animating = false;
            }
        });

        // A one-shot pre-draw listener on the grid the item leaves; it runs on that grid's next
        // draw pass and starts the item animations there.
        if (targetGrid == myChannelGrid)
        {
            // 监听my grid变化
            final ViewTreeObserver observer = myChannelGrid
                    .getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removing the listener first makes it run only once per move.
                    observer.removeOnPreDrawListener(this);
                    // Calls animateItemRange on the own grid from the tapped position to its item
                    // count, and on the other grid from its last index down to 0.
                    myChannelGrid.animateItemRange(position, myChannelAdapter.getCount());
                    otherChannelGrid.animateItemRange(otherChannelAdapter.getCount() - 1, 0);
                    // Returning false cancels the current draw pass.
                    return false;
                }
            });
        } else
        {
            // 监听other grid变化
            final ViewTreeObserver observer = otherChannelGrid
                    .getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    observer.removeOnPreDrawListener(this);
                    otherChannelGrid.animateItemRange(position, otherChannelAdapter.getCount());
                    return false;
                }
            });
        }
    }

    /**
     * 退出编辑状态
     */
    private void exitEditMode()
    {
        actionLabel.setText("编辑");
        hintLabel.setText("点击进入频道");
        myChannelAdapter.setEditMode(false);
    }

    /**
     * 进入编辑状态
     */
    public void enterEditMode()
    {
        actionLabel.setText("完成");
        hintLabel.setText("拖拽可以排序");
        myChannelAdapter.setEditMode(true);
    }

    /**
     * 刷新Adapter
     */
    public void refreshAdapters()
    {
        myChannelAdapter.notifyDataSetChanged();
        otherChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The action label toggles edit mode, and its text changes with it.
            case R.id.action_label:
                if (myChannelAdapter.isEditMode())
                    exitEditMode();
                else
                    enterEditMode();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id)
    {
        switch (parent.getId())
        {
            case R.id.grid:
                if (myChannelAdapter.isEditMode())
                {
                    // A move already running blocks new taps on an own channel.
                    if (animating || animationRunning)
                        return;
                    // 前两个频道不可移动
                    if (position < 2)
                        return;
                    // 生成待移动的快照
                    final ImageView snapshot = createSnapshotImage(view);
                    if (snapshot == null)
                        return;
                    // 获取待移动项的位置
                    TextView textView = (TextView) view
                            .findViewById(R.id.item_text);
                    // The start point of the flight is taken from the cell's text view, not from
                    // the whole cell.
                    final int[] source = new int[2];
                    textView.getLocationInWindow(source);
                    final ChannelData item = ((DragChannelAdapter) parent
                            .getAdapter()).getItem(position);
                    // The item is added at the top of the other grid while that first cell is
                    // hidden. The grid can then lay it out and give a target point before the end
                    // callback reveals it.
                    otherChannelAdapter.setShowFirst(false);
                    otherChannelAdapter.addChannelAtTop(item);
                    // 稍微延时一些
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The 50 ms delay gives the grid time to lay out the new first cell;
                            // any exception here, such as no child at index 0, is swallowed and no
                            // flight starts.
                            try
                            {
                                // 获取目标项的位置
                                int[] target = new int[2];
                                otherChannelGrid.getChildAt(0)
                                        .getLocationInWindow(target);
                                animateItemMove(snapshot, source, target,
                                        position, item, myChannelGrid);
                                // Tells the own-grid adapter which position is leaving.
                                myChannelAdapter.setDragPosition(position);
                            } catch (Exception e)
                            {
                            }
                        }
                    }, 50L);
                } else
                {
                    // Outside edit mode a tap picks a channel: the dialog closes and the adapter
                    // records the tapped position.
                    dismiss();
                    myChannelAdapter.setActivePosition(position);
                }
                break;
            case R.id.other_grid:
                // Other channels can be added in or out of edit mode; only a running move blocks
                // them.
                if (animating || animationRunning)
                    return;
                // 生成待移动的快照
                final ImageView snapshot = createSnapshotImage(view);
                if (snapshot == null)
                    return;
                // 获取待移动项的位置
                TextView textView = (TextView) view.findViewById(R.id.item_text);
                final int[] source = new int[2];
                textView.getLocationInWindow(source);
                final ChannelData item = ((ChannelAdapter) parent.getAdapter())
                        .getItem(position);
                // Mirror of the own-grid case: the new last cell of the own grid stays hidden
                // until the flight ends.
                myChannelAdapter.setShowLastItem(false);
                myChannelAdapter.addChannel(item);
                // 稍微延时一些
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // 获取目标项的位置
                            int[] target = new int[2];
                            // The target point comes from the child whose index equals the own
                            // grid's last visible position.
                            myChannelGrid.getChildAt(
                                    myChannelGrid.getLastVisiblePosition())
                                    .getLocationInWindow(target);
                            animateItemMove(snapshot, source, target, position,
                                    item, otherChannelGrid);
                            // Records the tapped position in the other adapter before the flight
                            // finishes.
                            otherChannelAdapter.setSelectedPosition(position);
                        } catch (Exception e)
                        {
                        }
                    }
                }, 50L);
                break;
        }
    }

    @Override
    public void show()
    {
        // The snapshot is taken after the window is shown, on every show, so it holds the channel
        // list as it was when the dialog opened.
        super.show();
        // 记录当前频道快照
        snapshotChannels();
    }
}
