/*
 * Lets the user long-press a cell of a four-column grid backed by a PhotoDragAdapter and drag a
 * floating bitmap copy of it to reorder the list; the adapter's last cell is never dragged. A
 * touch-down records the point and installs a long-click listener, which lifts the cell into an
 * overlay window and hides it. Each move repositions the overlay and, unless a shift is animating,
 * slides the cells between the dragged slot and the finger's cell one slot over. When the target
 * cell's animation ends the adapter reorders. Lifting the finger removes the overlay and redraws.
 */
package com.hw.ov.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.hw.ov.utils.DensityUtils;

public class DragImgGrid extends GridView {

    private int columnCount = 4;
    private OnLongItemClickCallBack callBack;
    private Vibrator vibrator;// 震动
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private View dragView;
    /**
     * The overlay's size is the bitmap's size times this, so the lifted copy is drawn 10% larger.
     */
    private double dragScale = 1.1;
    public int downX, downY;
    /**
     * onTouchEvent handles events only while an overlay exists and this is not -1.
     */
    public int dragPosition;// 正在拖动的position
    /**
     * Tracks the slot the dragged item occupies in the adapter data; it changes only when a target
     * animation ends.
     */
    private int lastDragPosition;// 上一个dragPosition，用于记录上一次手指move时是哪一个
    private int targetPosition;// 手指下的position
    private int spacingX = 15;
    private int spacingY = 15;
    /**
     * Measured from the pressed cell on long click and used to turn the spacing into fractions of
     * a cell.
     */
    private int cellHeight, cellWidth;
    private int touchOffsetX, touchOffsetY; // 触摸点与 item 左上角的偏移
    /**
     * True from the start of a shift animation until the target animation ends; meanwhile move
     * events only move the overlay.
     */
    private boolean animating; // 是否正在做位移动画
    private boolean dragEnabled = true;// 拖拽开关
    int rawOffsetX, rawOffsetY;// 控件在屏幕上的偏移
    private int animPosition;// 位移动画执行对象
    /**
     * Holds the toString() of the target cell's animation, so its end listener can tell it apart
     * from the others.
     */
    private String lastAnimationId; // 记录最后一个动画的 ID

    public DragImgGrid(Context context) {
        super(context);
        init(context);
    }

    public DragImgGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragImgGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 功能描述：将适配器的拖拽标记设为 false
     */
    private void stopAdapterDrag() {
        // The cast means the grid needs a PhotoDragAdapter. With dragging false, the adapter's
        // next redraw hides the slot that moveItem records.
        PhotoDragAdapter adapter = (PhotoDragAdapter) getAdapter();
        adapter.setDragging(false);
    }

    /**
     * 更新拖拽视图的位置
     */
    private void updateDragView(int downX, int downY, int x, int y) {

        // Only x and y, the raw screen coordinates from onTouchEvent, are used. Subtracting the
        // touch offset keeps the finger at the same point of the copy where it pressed the cell.
        if (dragView != null) {
            WindowManager.LayoutParams layoutParams = dragParams;
            layoutParams.alpha = 0.6f;
            layoutParams.x = x - touchOffsetX;
            layoutParams.y = y - touchOffsetY;
            windowManager.updateViewLayout(dragView, layoutParams);
        }
    }

    /**
     * A drop outside every cell, or on the last cell, leaves targetPosition unchanged. Setting
     * dragging true before redrawing makes the adapter skip its pending hide, so the moved item
     * shows again in its new slot.
     */
    private void onDrop(final int x, final int y) {
        int i = pointToPosition(x, y);
        if (i != AdapterView.INVALID_POSITION && i != getAdapter().getCount() - 1) {
            targetPosition = i;
        }
        PhotoDragAdapter adapter = (PhotoDragAdapter) getAdapter();
        adapter.setDragging(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 移除拖拽视图
     */
    private void removeDragView() {
        // Clearing dragView stops onTouchEvent from handling further events until the next long
        // click.
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Adapter positions are used directly as child indices; this holds because onMeasure lays out
     * every row. Example dragging 2 to 5: cell 3 is in the dragged row and moves left; cell 4
     * starts a row and moves three cells right and one up; cell 5 moves left.
     */
    public void shiftItemsForDrag(final int x, int y) {

        int i = pointToPosition(x, y);

        // 如果是最后一个item不允许移动
        if (i == getAdapter().getCount() - 1) {
            return;
        }

        // pointToPosition returns -1 for a point outside every cell.
        if (i == -1 || i == dragPosition) {
            return;
        }

        targetPosition = i;

        // 如果拖拽位置与上一次不同
        if (dragPosition != lastDragPosition) {
            // 让拖拽位置等于上一次，这样可以快速滑动
            dragPosition = lastDragPosition;
        }

        int delta;

        // dragPosition equals lastDragPosition at this point, so delta is i - dragPosition. It is
        // positive when the finger is over a later cell, and zero when it is back over the item's
        // data slot, in which case nothing moves.
        if (dragPosition == lastDragPosition || dragPosition != i) {
            delta = i - dragPosition;
        } else {
            delta = 0;
        }

        if (delta == 0) {
            return;
        }

        int count = Math.abs(delta);
        if (i == dragPosition) {
            return;
        }

        // Hides the dragged cell so only the overlay copy is seen while the others slide.
        final ViewGroup view = (ViewGroup) getChildAt(dragPosition);
        view.setVisibility(INVISIBLE);

        // x轴的动画
        float x_vlaue = 1 + spacingX / (float) cellWidth;
        // With x_vlaue above, a one-cell step plus the gap is expressed as a fraction of the
        // cell's own size. Example: width 200 px and spacingX 30 px give 1.15. spacingY stays 15
        // because init converts only spacingX.
        float y_vlaue = 1 + spacingY / (float) cellHeight;

        Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

        // 循环执行N次动画，N为求出的差值
        for (int j = 0; j < count; j++) {

            // 位移动画对象
            Animation animation;

            // x,y 目标偏移量
            float fromX = 0f;
            // Forward drag: cells dragPosition+1 through i each step back one slot. A cell at
            // column 0 (animPosition % 4, matching columnCount) wraps to the last column of the
            // row above, which is three cells right and one row up.
            float fromY = 0f;

            // 设置动画的移动的坐标
            if (delta > 0) { // 向后推

                // 动画0,1,2 => 1,2,3 ,这个过程所有item需要向左移动
                animPosition = dragPosition + j + 1;
                // 与拖拽项在同一行时向左移动一个item
                if (dragPosition / columnCount == animPosition / columnCount) {
                    // x轴的动画
                    fromX = -x_vlaue;

                } else {
                    // 行首的item移到上一行末尾：向右移动3个item的距离
                    if ((animPosition % 4 == 0)) {
                        // x轴的动画
                        fromX = x_vlaue * 3;
                        // y轴的动画
                        fromY = -y_vlaue;// 向上移动了一行
                    } else {
                        // x轴的动画
                        fromX = -x_vlaue;
                    }
                }

            } else { // 向前移

                // 动画2,1,0 => 3,2,1
                animPosition = dragPosition - j - 1;

                // 与拖拽项不在同一行时，行末的item移到下一行行首
                if (dragPosition / columnCount != animPosition / columnCount) {
                    // Backward drag: cells dragPosition-1 down to i each step forward one slot. A
                    // cell in the last column of an earlier row wraps to column 0 of the row
                    // below. Example dragging 5 to 2: 4 moves right, 3 moves three left and one
                    // down, and 2 moves right.
                    if (((animPosition + 1) % 4 == 0)) {
                        // x轴的动画,向左移动3个item的位置
                        fromX = x_vlaue * -3;
                        // y轴的动画,向下移动一行
                        fromY = y_vlaue;
                    } else {
                        // x轴的动画,向右移动一个item的位置
                        fromX = x_vlaue;
                    }
                } else {
                    fromX = x_vlaue;
                }

            }

            ViewGroup childAt = (ViewGroup) getChildAt(animPosition);
            // 根据上面计算的偏移量建立位移动画
            animation = createShiftAnimation(fromX, fromY);
            childAt.startAnimation(animation);

            // On the last pass animPosition is dragPosition + delta = targetPosition, so the
            // farthest cell's animation triggers the reorder. All the animations share the same
            // 300 ms duration.
            if (animPosition == targetPosition) {
                // 记录下 targetPosition 的动画 ID
                lastAnimationId = animation.toString();
            }

            // target的动画结束后进行列表的重新排序
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the marked animation's listener reorders; the others only set
                    // animating. After moveItem both positions follow the item, so the next shift
                    // is measured from its new slot.
                    if (animation.toString().equalsIgnoreCase(lastAnimationId)) {
                        // 移动数据
                        PhotoDragAdapter adapter = (PhotoDragAdapter) getAdapter();
                        adapter.moveItem(lastDragPosition, targetPosition);
                        // 更新位置
                        lastDragPosition = targetPosition;
                        // 更新拖拽的View的position
                        dragPosition = targetPosition;
                        // 动画结束
                        animating = false;
                    }
                }
            });
        }
    }

    /**
     * 拖动时移动Item的动画
     *
     * @param toXDelta x方向的目标偏移（相对自身宽度）
     * @param toYDelta y方向的目标偏移（相对自身高度）
     */
    public Animation createShiftAnimation(float toXDelta, float toYDelta) {
        // Moves from the cell's own position to the given offsets, which are multiples of its own
        // width and height.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toYDelta);
        // Fill-after keeps each cell at its shifted spot until moveItem's redraw rebuilds the
        // cells in the new order.
        an.setFillAfter(true);
        an.setDuration(300);
        return an;
    }

    /**
     * 记录按下位置并设置长按监听
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN with dragging enabled is recorded. The listener installed here reads
        // this event's coordinates when the long click fires. Returning the superclass result
        // keeps normal scrolling and clicking.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dragEnabled) {

            event.getX();
            event.getY();

            downX = (int) event.getX();
            downY = (int) event.getY();

            // 设置长按事件
            setOnItemLongClickListener(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 使用最大高度测量，使GridView展开显示全部item
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // holds. AT_MOST with that bound makes the grid tall enough for every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    /**
     * touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events reach these cases only after a long click has shown the overlay.
        if (dragView != null && dragPosition != -1) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // 检查当前事件的类型
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 如果是按下事件
                    // 获取按下位置的X坐标
                    downX = (int) event.getX();
                    // 获取按下位置的Y坐标
                    downY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 如果是移动事件
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Raw coordinates place the overlay window on screen, while local ones find
                    // the cell under the finger.
                    updateDragView(x, y, rawX, rawY);
                    if (!animating) {
                        shiftItemsForDrag(x, y);
                    }

                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // A cancel is handled like a release, so an interrupted gesture still removes the
                // overlay. Passing false lets parents intercept touches again.
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    onDrop(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Converts spacingX from dp to pixels; each of the three constructors calls this.
     */
    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        spacingX = DensityUtils.dp2px(context, spacingX);
    }

    /**
     * Any earlier overlay is removed first, so at most one exists. It relies on touchOffsetX and
     * touchOffsetY set by the long click.
     */
    public void showDragView(Bitmap movingBitmap, int x, int y) {
        removeDragView();
        dragParams = new WindowManager.LayoutParams();
        // 设置浮窗的位置、样式和行为
        dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragParams.x = x - touchOffsetX;
        dragParams.y = y - touchOffsetY;
        dragParams.width = (int) (dragScale * movingBitmap.getWidth());
        dragParams.height = (int) (dragScale * movingBitmap.getHeight());
        // The overlay is neither focusable nor touchable, so the move and up events keep going to
        // the grid.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0; // 取消浮窗的进入/退出动画

        // 创建浮窗视图（即一个包含拖拽item的Bitmap的ImageView）
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(movingBitmap);

        // 显示浮窗
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragParams);
        dragView = imageView;
    }

    /**
     * 设置是否可以拖拽
     */
    public void setDrag(boolean drag) {
        this.dragEnabled = drag;
    }

    /**
     * 长按拖拽
     */
    public void setOnItemLongClickListener(final MotionEvent event) {
        // Each ACTION_DOWN replaces the listener, so a long click uses the latest down event.
        setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                lastDragPosition = position;
                dragPosition = position;

                // The last cell consumes the long click without starting a drag.
                if (lastDragPosition == getAdapter().getCount() - 1) {
                    return true;
                }

                if (callBack != null) {
                    callBack.onLongItemClick();
                }
                // Subtracting getFirstVisiblePosition turns the adapter position into a child
                // index.
                ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                cellHeight = item.getHeight();
                cellWidth = item.getWidth();
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }

                // 计算触摸点与 item 左上角的偏移
                touchOffsetX = downX - item.getLeft();
                touchOffsetY = downY - item.getTop();

                // 屏幕上与起点的偏移
                rawOffsetX = (int) (event.getRawX() - x);
                rawOffsetY = (int) (event.getRawY() - y);

                // Destroying the cache before enabling it makes getDrawingCache render the cell as
                // it looks now; the resulting bitmap becomes the overlay image.
                item.destroyDrawingCache();
                item.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                // 震动一下
                vibrator.vibrate(50);
                showDragView(bm, (int) event.getRawX(), (int) event.getRawY());

                // 重置适配器的拖拽标记
                stopAdapterDrag();

                // The original cell is hidden while its copy follows the finger.
                item.setVisibility(INVISIBLE);
                animating = false;
                // 阻止全局拦截touch事件，否则ACTION_MOVE事件会被拦截从而onTouchEvent无法收到touch事件
                requestDisallowInterceptTouchEvent(true);
                return true;

            }
        });
    }

    /**
     * 点击回调
     */
    public void setOnLongItemClickCallBack(OnLongItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnLongItemClickCallBack {
        void onLongItemClick();
    }

}
