package video.daily.status.spinner.dailycheck;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel: the adapter's items stacked vertically with the current item in the middle. scroll()
 * turns it by a number of items over a given time; a cyclic reel wraps around its ends.
 */
public class WheelView extends ViewGroup {

    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = 5;
    /** How far, in items, the reel stands off its current item while it turns (-0.5 to 0.5). */
    private float itemOffset;
    private int itemHeight;
    private ValueAnimator scroller;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        currentItem = normalize(currentItem);
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        removeAllViews();
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows item index; an index outside the items counts round from the first. */
    public void setCurrentItem(int index) {
        int item = normalize(index);
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            showItems();
            for (WheelChangeListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    /**
     * Turns the reel by itemsToScroll items (negative turns it back) over time ms, slowing to a
     * stop; the scrolling listeners hear when it starts and when it has stopped.
     */
    public void scroll(int itemsToScroll, int time) {
        if (scroller != null) {
            scroller.cancel();
        }
        final int start = currentItem;
        scroller = ValueAnimator.ofFloat(0, itemsToScroll);
        scroller.setDuration(time);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.addUpdateListener(animation -> {
            float moved = (Float) animation.getAnimatedValue();
            int whole = Math.round(moved);
            itemOffset = moved - whole;
            setCurrentItem(start + whole);
            placeItems();
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scroller = null;
                itemOffset = 0;
                setCurrentItem(start + itemsToScroll);
                placeItems();
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        scroller.start();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return Math.floorMod(index, count);
    }

    /** Rows above and below the middle one; one more each side shows while the reel turns. */
    private int halfRows() {
        return visibleItems / 2 + 1;
    }

    /** Fills each row with the view of its item: current item - halfRows() to + halfRows(). */
    private void showItems() {
        if (count() == 0) {
            return;
        }
        int half = halfRows();
        for (int row = 0; row <= 2 * half; row++) {
            int index = currentItem + row - half;
            View cached = row < getChildCount() ? getChildAt(row) : null;
            View view = adapter.getItemView(normalize(index), cached, this);
            if (view != cached) {
                if (cached != null) {
                    removeViewAt(row);
                }
                addView(view, row);
            }
            // past the ends of a reel that does not wrap, the rows stay empty
            view.setVisibility(cyclic || (index >= 0 && index < count()) ? VISIBLE : INVISIBLE);
        }
        placeItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height));
            width = Math.max(width, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeItems();
    }

    /** Lays the rows out around the middle, shifted by the turn's offset. */
    private void placeItems() {
        int half = halfRows();
        float middleTop = (getHeight() - itemHeight) / 2f - itemOffset * itemHeight;
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            int left = (getWidth() - child.getMeasuredWidth()) / 2;
            int top = Math.round(middleTop + (row - half) * itemHeight);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        invalidate();
    }
}
