package video.daily.status.spinner.dailycheck.LandScape_Video.util_new;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtil {

    /** Tells the media store that file has gone, so that galleries drop it. */
    public static void handleDeletedFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
