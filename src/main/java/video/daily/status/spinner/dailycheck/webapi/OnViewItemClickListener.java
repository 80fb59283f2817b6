/*
 * Single-method callback that passes a View together with an int position.
 */
package video.daily.status.spinner.dailycheck.webapi;

import android.view.View;

public interface OnViewItemClickListener {
    void onViewItemClick(View view, int position);
}
