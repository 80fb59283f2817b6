/*
 * Wraps ViewPager with a switch. When the switch is off, the pager neither intercepts nor handles
 * touches, so swiping cannot change pages.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.util_new;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false when disabled lets touch events pass on to the child page views instead
        // of being taken as a swipe.
        return this.pagingEnabled? super.onInterceptTouchEvent(event) :false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled? super.onTouchEvent(event) :false;
    }

    public void setPagingEnabled(boolean enabled){
        this.pagingEnabled = enabled;
    }
}
