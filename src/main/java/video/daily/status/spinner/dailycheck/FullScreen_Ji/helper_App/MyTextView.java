/*
 * Adds nothing to AppCompatTextView. Its three constructors pass their arguments straight to the
 * superclass, so it behaves as that view wherever the layouts use it.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view in the status-video layouts. */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
