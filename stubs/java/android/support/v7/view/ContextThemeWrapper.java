package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the old support library's ContextThemeWrapper, which JiaoZiVideoPlayer 6.2.12 names
 * when it looks for the activity behind a context (see android.support.v7.app.AppCompatActivity).
 */
public class ContextThemeWrapper extends ContextWrapper {

    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
