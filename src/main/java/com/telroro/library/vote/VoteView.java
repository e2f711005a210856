package com.telroro.library.vote;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telroro.library.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vote options stacked vertically; child i is option i, in the order of the map given to
 * setVoteData. Before a vote an option shows only its title. Once one is selected, or
 * showResult() is called, every option shows its count and percentage and a bar of that length.
 * A tap is reported to the vote listener; when it returns false the view selects or deselects
 * the tapped option itself. Without a listener taps do nothing.
 */
public class VoteView extends LinearLayout implements View.OnClickListener {
    /**
     * counts.get(i) belongs to child i; render looks counts up by indexOfChild, so children are
     * added and removed only in setVoteData.
     */
    private final List<Integer> counts = new ArrayList<>();
    private long animationRate;
    private boolean resultShown;
    private VoteSelectListener voteListener;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * One option per entry (title to count); all options start unselected with results hidden.
     */
    public void setVoteData(LinkedHashMap<String, Integer> data) {
        removeAllViews();
        counts.clear();
        resultShown = false;
        for (Map.Entry<String, Integer> entry : data.entrySet()) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.vote_sub_view, this, false);
            ((TextView) item.findViewById(R.id.name_text_view)).setText(entry.getKey());
            // A pivot at the left edge makes scaleX grow the bar from the left.
            item.findViewById(R.id.progress_view).setPivotX(0);
            // highlightItem and reset cast this tag to VoteStateListener.
            item.setTag(new ItemState(item));
            item.setOnClickListener(this);
            counts.add(entry.getValue());
            addView(item);
            // Rendered after addView, because render looks the count up by the item's index.
            render(item, false);
        }
    }

    /**
     * Duration in ms of the bar animation.
     */
    public void setAnimationRate(long animationRate) {
        this.animationRate = animationRate;
    }

    public void setVoteListener(VoteSelectListener voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Shows every option's count and percentage, selection unchanged.
     */
    public void showResult() {
        resultShown = true;
        for (int i = 0; i < getChildCount(); i++) {
            render(getChildAt(i), false);
        }
    }

    /**
     * Selecting an option unselects the others and shows the results; unselecting changes only
     * that option. animate plays the bars over the animation rate.
     */
    public void highlightItem(View item, boolean select, boolean animate) {
        // Views that are not options of this view are ignored.
        if (item == null || item.getParent() != this) {
            return;
        }
        if (select) {
            resultShown = true;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != item) {
                    ((VoteStateListener) child.getTag()).onStateChanged(child, false, !animate);
                }
            }
        }
        ((VoteStateListener) item.getTag()).onStateChanged(item, select, !animate);
    }

    /**
     * Unselects every option and hides the results.
     */
    public void reset() {
        resultShown = false;
        for (int i = 0; i < getChildCount(); i++) {
            ((VoteStateListener) getChildAt(i).getTag()).onReset();
        }
    }

    @Override
    public void onClick(View item) {
        if (voteListener == null) {
            return;
        }
        // A tap toggles, so a tap on a selected option asks to deselect it.
        boolean select = !item.isSelected();
        if (!voteListener.onSelect(item, indexOfChild(item), select)) {
            highlightItem(item, select, true);
        }
    }

    private void render(View item, boolean animate) {
        boolean selected = item.isSelected();
        item.setBackgroundResource(selected ? R.drawable.select_sub_view_bg : R.drawable.unselect_sub_view_bg);
        TextView nameText = item.findViewById(R.id.name_text_view);
        nameText.setCompoundDrawablesWithIntrinsicBounds(selected ? R.mipmap.vote_selected : R.mipmap.vote_empty, 0, 0, 0);
        View bar = item.findViewById(R.id.progress_view);
        bar.setBackgroundResource(selected ? R.drawable.select_progress_view_bg : R.drawable.unselect_progress_view_bg);
        TextView numberText = item.findViewById(R.id.number_text_view);
        if (!resultShown) {
            bar.setVisibility(INVISIBLE);
            numberText.setVisibility(INVISIBLE);
            return;
        }
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        int count = counts.get(indexOfChild(item));
        // Each percentage is rounded on its own, so they need not add up to 100; for example,
        // counts 1, 1, 1 show 33% each. When all counts are 0, every option shows 0% and an empty
        // bar.
        float fraction = total == 0 ? 0f : (float) count / total;
        numberText.setText(count + "票 " + Math.round(fraction * 100) + "%");
        numberText.setVisibility(VISIBLE);
        bar.setVisibility(VISIBLE);
        if (animate && animationRate > 0) {
            // The bar always grows from 0, even if it was already shown.
            ObjectAnimator.ofFloat(bar, "scaleX", 0f, fraction).setDuration(animationRate).start();
        } else {
            bar.setScaleX(fraction);
        }
    }

    /**
     * The state of one option (its view's tag).
     */
    private class ItemState implements VoteStateListener {
        private final View item;

        ItemState(View item) {
            this.item = item;
        }

        @Override
        public void onStateChanged(View view, boolean select, boolean isInit) {
            view.setSelected(select);
            render(view, !isInit);
        }

        @Override
        public void onReset() {
            item.setSelected(false);
            render(item, false);
        }
    }

    /**
     * Taps as (option index, whether the tap selects it); the listener marks the option itself.
     */
    public interface VoteListener extends VoteSelectListener {
        void onVote(int position, boolean result);

        @Override
        default boolean onSelect(View view, int index, boolean select) {
            onVote(index, select);
            // Returns true, so the view leaves the option as it is and the listener marks it.
            return true;
        }
    }

    /**
     * Asked first on a tap; when it allows the vote, the view selects the option with animation and
     * then reports it.
     */
    public interface VoteClickListener extends VoteSelectListener {
        boolean onItemClicked(View itemView);

        void onVoteItemClick(View itemView, boolean isAnim);

        @Override
        default boolean onSelect(View view, int index, boolean select) {
            // The view changes only when onItemClicked allows it, and then it always selects, even
            // on a tap on an option that is already selected.
            if (onItemClicked(view)) {
                ((VoteView) view.getParent()).highlightItem(view, true, true);
                onVoteItemClick(view, true);
            }
            return true;
        }
    }
}
