package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.annotation.TargetApi;
import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.h.k.d0;

/**
 * Keeps running vertical totals of scroll deltas. The reaction is left to subclasses through
 * onScrollChanged, onPreScrollChanged and shouldConsumeFling.
 */
abstract class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.c_2<V> {
    private int preScrollOffset = 0;
    private int scrollOffset = 0;

    @Override
    @TargetApi(21)
    public boolean b(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.a(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


    @Override
    public d0 a(CoordinatorLayout coordinatorLayout, V child, d0 insets) {
        // Insets are returned unchanged, whatever super returns.
        super.a(coordinatorLayout, child, insets);
        return insets;
    }

    @Override
    public Parcelable d(CoordinatorLayout parent, V child) {
        return super.d(parent, child);
    }


    @Override
    public void d(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.d(coordinatorLayout, child, target);
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.a(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A change of direction resets the total, so it sums only the current run. At -30, an
        // unconsumed 10 resets it to 0, and it then becomes 10.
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
    public void a(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.a(coordinatorLayout, child, target, dx, dy, consumed);

        // Same reset rule as scrollOffset, applied to dy.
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
    public boolean a(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        // The result of super is ignored; the answer comes from shouldConsumeFling alone.
        super.a(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        int direction = velocityY > 0.0F ? 1 : velocityY == 0.0F ? 0 : -1;
        return shouldConsumeFling();
    }
    protected abstract boolean shouldConsumeFling();

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.a(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
