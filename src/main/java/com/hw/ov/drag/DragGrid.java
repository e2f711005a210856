/*
 * A GridView whose items can be long-pressed and dragged to a new slot, with the other items
 * sliding aside. Each down event records the touch point and registers a long-click listener that
 * captures that event. On long press the item is copied into a bitmap, shown in a floating window
 * that follows the finger, and the original cell is hidden. During moves, animateItemShift slides
 * every cell between the last committed slot and the hovered slot by one place. When the animation
 * tagged for the hovered cell ends, the adapter moves the item and the start position advances.
 * Positions 0 and 1 can neither be dragged nor dropped onto. On release the floating window is
 * removed and the adapter is refreshed.
 */
package com.hw.ov.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.dialog.ChannelDialog;
import com.hw.ov.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DragGrid extends GridView {
    /**
     * 正在拖拽的position
     */
    public int dragPosition;
    /**
     * Grid-local coordinates of the latest down event, used at long press to find where the finger
     * sits inside the item.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Difference between raw screen coordinates and grid-local coordinates of the event that
     * triggered the long press.
     */
    int windowOffsetX;
    int windowOffsetY;
    /**
     * Column count assumed by the shift math; an item's row is position / columnCount.
     */
    private int columnCount = 4;
    /**
     * Size factor for the floating copy, which is drawn 10% larger than the item.
     */
    private double scale = 1.1;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * 拖拽的position
     */
    private int startPosition;
    /**
     * 是否在执行动画
     */
    private boolean animating;
    /**
     * itemView的高
     */
    private int itemHeight;
    /**
     * itemView的宽
     */
    private int itemWidth;
    /**
     * 触摸点的x坐标偏移
     */
    private int dragOffsetX;
    /**
     * 触摸点的y坐标偏移
     */
    private int dragOffsetY;
    /**
     * 拖拽的View
     */
    private View dragView;
    /**
     * 最后执行动画的position
     */
    private int animatingPosition;
    /**
     * Notified once per drag, when a long press outside slots 0 and 1 starts it.
     */
    private OnDragStartListener dragListener;
    /**
     * 最终放下的position
     */
    private int targetPosition;
    private Vibrator vibrator;
    /**
     * Given in dp; init converts the X value to pixels, while the Y value is used as a raw pixel
     * count.
     */
    private int shakeAmplitudeX = 15;
    private int shakeAmplitudeY = 15;
    /**
     * When false, down events no longer register the long-click listener, so no new drag can
     * start.
     */
    private boolean dragEnabled = true;
    /**
     * 最后执行的动画的tag(标志)
     */
    private String lastAnimationTag;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragGrid(Context context) {
        super(context);
        init(context);
    }


    /**
     * Returns an unstarted set that moves translationX and translationY together from their start
     * values to their end values.
     */
    private AnimatorSet createTranslationAnimator(View view, float startX, float endX,
                                                  float startY, float endY) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);

        return animatorSet;
    }

    /**
     * Casts the adapter to DragChannelAdapter, so this grid only works with that adapter type.
     */
    private void stopAdapterDrag() {
        DragChannelAdapter adapter = (DragChannelAdapter) getAdapter();
        adapter.setDragging(false);
    }

    /**
     * 按照手指的移动来移动itemView
     */
    private void moveDragView(int downX, int downY, int moveX, int moveY) {
        // Places the floating window so the finger keeps the offset inside the item it had at long
        // press: for example raw x 500 with dragOffsetX 60 puts the left edge at 440.
        if (dragView != null) {
            WindowManager.LayoutParams params = dragLayoutParams;
            params.alpha = 0.6f;
            params.x = moveX - dragOffsetX;
            params.y = moveY - dragOffsetY;
            windowManager.updateViewLayout(dragView, params);
        }
    }

    /**
     * 得到最终放下的position
     */
    private void updateDropTarget(int location_x, int location_y) {
        // pointToPosition returns INVALID_POSITION (-1) when the point is over no item; the
        // adapter is then told to redraw with its dragging flag set.
        targetPosition = pointToPosition(location_x, location_y);
        DragChannelAdapter adapter = (DragChannelAdapter) getAdapter();
        adapter.setDragging(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 移除拖拽的view
     */
    private void removeDragView() {
        // Clearing dragView makes repeated calls no-ops and stops onTouchEvent from treating later
        // events as part of a drag.
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }

    }

    /**
     * 按照手指的移动来对应的itemView
     *
     * @param location_x
     * @param location_y
     */
    public void animateItemShift(int location_x, int location_y) {
        // Shifts the cells between the last committed slot and the hovered slot so the hovered
        // slot appears free.
        int position = pointToPosition(location_x, location_y);
        // Slots 0 and 1 are fixed; this also catches INVALID_POSITION, since -1 is below 2.
        if (position < 2) {
            return;
        }
        if (position != -1 && position != dragPosition) {
            targetPosition = position;
            // Resets to the last committed slot, so the offset is always measured from where the
            // adapter currently holds the dragged item.
            if (dragPosition != startPosition) {
                dragPosition = startPosition;
            }
            int offset;
            if (dragPosition != startPosition && dragPosition == position) {
                offset = 0;
            } else {
                // Example: dragging from slot 5 to slot 9 gives offset 4, so the four cells 6
                // through 9 each slide one place back.
                offset = position - dragPosition;
            }
            if (offset == 0) {
                return;
            }
            int absPosition = Math.abs(offset);
            if (position != dragPosition) {
                final ViewGroup dragItemView = (ViewGroup) this.getChildAt(dragPosition);
                dragItemView.setVisibility(View.INVISIBLE);
                // TranslateAnimation below uses fractions of the cell's own size, so one full
                // width plus the amplitude as a fraction: a 30px amplitude on a 200px cell gives
                // 1.15.
                float x_value = shakeAmplitudeX / (float) itemWidth + 1.0f;
                float y_value = shakeAmplitudeY / (float) itemHeight + 1.0f;
                Log.d("x_vlaue", "x_vlaue = " + x_value);
                for (int i = 0; i < absPosition; i++) {
                    float shiftY = 0;
                    float shiftX = 0;

                    if (offset > 0) {
                        animatingPosition = dragPosition + i + 1;
                        // Moving forward, a cell that starts a new row moves three columns right
                        // and one row up into the last column of the row above; any other cell
                        // moves one column left. For 5 to 9, cell 8 gets (3*x, -y) and cells 6, 7
                        // and 9 get (-x, 0).
                        if (dragPosition / columnCount != (dragPosition + i + 1) / columnCount
                                && (dragPosition + i + 1) % 4 == 0) {
                            shiftX = x_value * 3;
                            shiftY = -y_value;
                        } else {
                            shiftX = -x_value;
                        }
                    } else {
                        animatingPosition = dragPosition - i - 1;
                        // Moving backward, a cell at the end of a row moves three columns left and
                        // one row down into the first column of the next row; any other cell moves
                        // one column right.
                        if (dragPosition / columnCount != (dragPosition - i - 1) / columnCount) {
                            if (((dragPosition - i - 1) + 1) % 4 == 0) {
                                shiftX = -x_value * 3;
                                shiftY = y_value;
                            } else
                                shiftX = x_value;
                        } else {
                            shiftX = x_value;
                        }
                    }
                    ViewGroup animateItemView = (ViewGroup) getChildAt(animatingPosition);
                    // Fill-after keeps each cell at its shifted place until the adapter's data
                    // change redraws the grid.
                    Animation animation = createShiftAnimation(shiftX, shiftY);

                    animateItemView.startAnimation(animation);
                    // Only the hovered cell's animation is tagged, so only its end commits the
                    // move, even though several animations finish at nearly the same time.
                    if (animatingPosition == targetPosition) {
                        lastAnimationTag = animation.toString();
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // While true, onTouchEvent starts no further shift, so overlapping
                            // rounds cannot queue up before the adapter is updated.
                            animating = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After moveItem, both positions advance to the target, so the next
                            // shift is measured from the new slot; clearing animating lets the
                            // next ACTION_MOVE start another round.
                            if (animation.toString().equalsIgnoreCase(lastAnimationTag)) {
                                DragChannelAdapter adapter = (DragChannelAdapter) getAdapter();
                                adapter.moveItem(startPosition, targetPosition);

                                startPosition = targetPosition;
                                dragPosition = targetPosition;
                                animating = false;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Slides each item between the two positions from its neighbouring slot back to zero
     * translation, so the items appear to move one place.
     */
    public void animateItemRange(int firstAnimationPosition, int targetPosition) {
        boolean isForward = false;
        if (firstAnimationPosition < targetPosition) {
            isForward = true;
        }
        List<Animator> animators = new ArrayList<Animator>();
        if (isForward) {
            // Forward: item i starts one width to its right; if i is the last column (i + 1
            // divisible by columnCount), it starts three widths left and one row down. For
            // example, with first 2 and target 5, item 3 starts at (-3w, +h).
            for (int i = firstAnimationPosition; i < targetPosition; i++) {
                View itemView = getChildAt(i - getFirstVisiblePosition());
                int position = i + 1;
                if (position % columnCount == 0) {
                    animators.add(createTranslationAnimator(itemView,
                            -itemView.getWidth() * (columnCount - 1), 0, itemView.getHeight(), 0));
                } else {
                    animators.add(createTranslationAnimator(itemView, itemView.getWidth(), 0, 0, 0));
                }
            }
        } else {
            // Backward: item i starts one width to its left; if i is in the first column, it
            // starts three widths right and one row up.
            for (int i = firstAnimationPosition; i > targetPosition; i--) {
                View itemView = getChildAt(i - getFirstVisiblePosition());
                if ((i + columnCount) % columnCount == 0) {
                    animators.add(createTranslationAnimator(itemView,
                            itemView.getWidth() * (columnCount - 1), 0, -itemView.getHeight(), 0));
                } else {
                    animators.add(createTranslationAnimator(itemView, -itemView.getWidth(), 0, 0, 0));
                }
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());


        // 300ms, the same duration that createShiftAnimation uses.
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ChannelDialog.animationRunning = false;
            }
        });
        animatorSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every down event records its point and registers a fresh long-click listener holding
        // this event, whose coordinates are read when the long press fires. Returning the super
        // result leaves normal interception unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (dragEnabled) {

                float x = ev.getX();
                float y = ev.getY();
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                setOnItemLongClickListener(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 测量,让GridView的高包含全部的item，从而可以在ScrollView中正常使用
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST with it makes the grid measure every row, for example inside a
        // ScrollView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the floating window from the WindowManager so it does not stay on screen after
        // the grid is gone.
        removeDragView();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling applies only while a floating copy exists; otherwise events go straight to
        // the GridView.
        if (dragView != null) {
            if (dragPosition != -1) {
                int action = ev.getAction();
                int location_x = (int) ev.getX();
                int location_y = (int) ev.getY();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // The floating window lives in screen space and so follows the raw
                        // coordinates, while cell lookup uses grid-local ones.
                        moveDragView(location_x, location_y, (int) ev.getRawX(), (int) ev.getRawY());
                        if (!animating) {
                            animateItemShift(location_x, location_y);
                        }
                        pointToPosition(location_x, location_y);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The floating copy is removed before the drop target is computed and the
                        // adapter refreshed. Allowing interception again hands later gestures back
                        // to parents that were blocked at long press.
                        removeDragView();
                        updateDropTarget(location_x, location_y);
                        requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        float x = ev.getX();
                        touchDownX = (int) ev.getX();
                        float y = ev.getY();
                        touchDownY = (int) ev.getY();
                }
            }
        }
        // Events are always passed on to GridView's own handling, even during a drag.
        return super.onTouchEvent(ev);
    }

    /**
     * 创建placeholder动画
     */
    public Animation createShiftAnimation(float shiftX, float shiftY) {
        // All four values are relative to the view's own size, so shiftX 1.15 moves a cell 1.15 of
        // its width from its laid-out position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, shiftX,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, shiftY);
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    public void init(Context context) {
        // The vibrator gives the 50ms pulse at drag start.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        shakeAmplitudeX = DensityUtils.dp2px(context, shakeAmplitudeX);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Disabling takes effect at the next down event; a listener registered by an earlier down
     * stays in place.
     */
    public void setDrag(boolean enable) {
        this.dragEnabled = enable;
    }


    /**
     * 初始化OnItemLongClickListener 设置拖拽等一系列属性和动作
     */
    public void setOnItemLongClickListener(final MotionEvent event) {

        // Replaced on every down event, so it always reads the most recent down event's
        // coordinates.
        this.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int location_x = (int) event.getX();
                int location_y = (int) event.getY();
                startPosition = position;
                dragPosition = startPosition;
                // Returning true consumes the long press for slots 0 and 1 without starting a
                // drag.
                if (startPosition < 2) {
                    return true;
                }
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                // Child views are indexed from the first visible item, so the adapter position is
                // converted to a child index.
                ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

                TextView dragTextView = (TextView) dragViewGroup.findViewById(2131364037);
                dragTextView.setEnabled(true);
                dragTextView.setSelected(true);

                // The item size is kept for animateItemShift, which turns the pixel amplitudes
                // into fractions of a cell.
                itemHeight = dragViewGroup.getHeight();
                itemWidth = dragViewGroup.getWidth();

                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }
                // Touch point inside the item: a touch at grid x 260 on an item whose left is 200
                // gives 60, which keeps the floating copy aligned with the finger.
                dragOffsetX = touchDownX - dragViewGroup.getLeft();
                dragOffsetY = touchDownY - dragViewGroup.getTop();
                windowOffsetX = (int) (event.getRawX() - location_x);
                windowOffsetY = (int) (event.getRawY() - location_y);
                // Destroying the cache first forces a fresh snapshot; Bitmap.createBitmap returns
                // an immutable bitmap built from the cache's pixels.
                dragViewGroup.destroyDrawingCache();
                dragViewGroup.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(dragViewGroup.getDrawingCache());
                vibrator.vibrate(50);
                showDragView(bm, (int) event.getRawX(), (int) event.getRawY());
                stopAdapterDrag();
                // The original cell is hidden so the floating copy appears to be the item itself.
                dragViewGroup.setVisibility(INVISIBLE);
                animating = false;
                // Keeps parents such as a ScrollView from taking the gesture while the item is
                // dragged.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setOnLongItemClickCallBack(OnDragStartListener onDragStartListener) {
        this.dragListener = onDragStartListener;
    }

    /**
     * 显示拖动的itemView
     *
     * @param bitmap    需要显示的view的bitmap
     * @param touch_x   触屏的x
     * @param touch_y   触屏的y
     */
    public void showDragView(Bitmap bitmap, int touch_x, int touch_y) {
        // Any previous floating copy is removed first, so at most one exists at a time.
        removeDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragLayoutParams.x = touch_x - dragOffsetX;
        dragLayoutParams.y = touch_y - dragOffsetY;

        // Enlarged by scale: a 200x100 bitmap gives a 220x110 window.
        dragLayoutParams.width = (int) (scale * bitmap.getWidth());
        dragLayoutParams.height = (int) (scale * bitmap.getHeight());
        // Not focusable and not touchable, so touches pass through to the grid, which keeps
        // receiving the move events.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bitmap);

        // "window" is the value of Context.WINDOW_SERVICE; the floating copy is added to this
        // manager as its own window.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(iv, dragLayoutParams);
        dragView = iv;
    }

    public interface OnDragStartListener {

        void onDragStart();
    }
}
