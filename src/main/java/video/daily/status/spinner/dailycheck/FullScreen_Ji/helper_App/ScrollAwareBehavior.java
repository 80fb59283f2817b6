/*
 * Base CoordinatorLayout behavior that keeps running totals of vertical nested-scroll distance and
 * reports each change to subclass hooks. Before the scrolling view moves, dy goes into one total
 * and onPreScrollChanged runs; afterwards the leftover dyUnconsumed goes into a second total and
 * onScrollChanged runs. Each total restarts at zero when the direction flips, so it measures
 * travel in the current direction only. Whether a fling is consumed is left to shouldConsumeFling.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.annotation.TargetApi;
import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

abstract class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Running sum of dy from pre-scroll events in the current direction; its sign follows dy.
     */
    private int preScrollOffset = 0;
    /**
     * Running sum of the vertical distance the scrolling view left unconsumed, kept the same way.
     */
    private int scrollOffset = 0;

    /**
     * Accepts only scrolls that include the vertical axis, so horizontal-only scrolls never reach
     * the offset tracking below.
     */
    @Override
    @TargetApi(21)
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


    /**
     * The parent sees the insets, but they are returned unchanged, so this behavior consumes none.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        super.onApplyWindowInsets(coordinatorLayout, child, insets);
        return insets;
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A remainder in the opposite direction clears the total before it is added: a total of
        // -30 followed by dyUnconsumed +10 gives 10, not -20.
        if (dyUnconsumed>0 &&scrollOffset<0){
            scrollOffset=0;
        }else if (dyUnconsumed<0 && scrollOffset>0){
            scrollOffset=0;
        }
        scrollOffset+=dyUnconsumed;
        onScrollChanged();
    }

    protected abstract void onScrollChanged();

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Same direction-reset rule, applied to dy before the child scrolls: a total of 25
        // followed by dy -5 gives -5.
        if (dy>0&&preScrollOffset<0){
            preScrollOffset=0;
        }else if(dy<0 && preScrollOffset>0){
            preScrollOffset=0;
        }
        preScrollOffset+=dy;
        onPreScrollChanged();
    }
    protected abstract void onPreScrollChanged();

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        int direction = velocityY > 0.0F ? 1 : velocityY == 0.0F ? 0 : -1;
        // The super result is ignored, so the return value comes solely from the subclass.
        return shouldConsumeFling();
    }
    protected abstract boolean shouldConsumeFling();

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
