/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by any registry): an
 * indeterminate spinning indicator that the screens show while they load.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
