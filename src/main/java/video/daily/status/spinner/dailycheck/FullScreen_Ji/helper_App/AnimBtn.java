package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button with a checked state (downloaded, shared, viewed). Checking it marks the view
 * activated, which its drawable may show, and gives the icon a short pop.
 */
public class AnimBtn extends AppCompatImageView {

    private boolean checked;

    public AnimBtn(Context context) {
        super(context);
    }

    public AnimBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        setActivated(checked);
        if (changed && checked) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
