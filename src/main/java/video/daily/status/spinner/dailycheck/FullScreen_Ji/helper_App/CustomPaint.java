/*
 * Package-private subclass of Paint that adds no fields or methods, so it behaves exactly like
 * Paint.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.graphics.Paint;

class CustomPaint extends Paint {
}
