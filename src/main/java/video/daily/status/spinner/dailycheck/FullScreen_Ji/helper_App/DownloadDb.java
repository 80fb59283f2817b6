package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;

/** The downloaded videos (each with its local file path), kept as one JSON list in the preferences. */
public class DownloadDb extends VideoStore {

    public DownloadDb(Context context) {
        super(context, "downloaded_videos");
    }
}
