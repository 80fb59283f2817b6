package video.daily.status.spinner.dailycheck;

import android.graphics.Bitmap;

/**
 * Hands the current profile picture from the wallet's Edit button to DetailActivity.
 */
public class SharedBitmap {
    public static Bitmap bitmap;
}
