/*
 * Checks what BackgroundService does when its task is removed. Downloads in the app's download
 * group are deleted from disk and handed to the media scanner, and a download in another group is
 * left alone. The Fetch instance must be closed and the service must stop itself.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Set;

import video.daily.status.spinner.dailycheck.AppController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Test
    public void removingTheTaskDeletesTheUnfinishedDownloadsAndStops() throws Exception {
        // The shared downloader from AppController gets three downloads: two in downloadGroupId
        // and one in the next group id.
        Fetch downloader = AppController.getInstance().downloader;
        File first = new File(Environment.getExternalStorageDirectory(), "first.mp4");
        File other = new File(Environment.getExternalStorageDirectory(), "other.mp4");
        assertTrue(first.createNewFile() && other.createNewFile());
        downloader.add(new Download(1, AppController.downloadGroupId, first.getAbsolutePath()));
        // This path does not exist on disk, so the group also holds a download whose file is
        // already gone.
        downloader.add(new Download(2, AppController.downloadGroupId, new File("/nowhere/gone.mp4").getPath()));
        downloader.add(new Download(3, AppController.downloadGroupId + 1, other.getAbsolutePath()));

        BackgroundService service = Robolectric.setupService(BackgroundService.class);
        service.onTaskRemoved(new Intent());
        // Idling runs any work onTaskRemoved posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(first.exists());
        // other belongs to a different group, so its file must survive.
        assertTrue(other.exists());
        Set<String> scanned = ShadowMediaScannerConnection.getSavedPaths();
        assertTrue(scanned.contains(first.getAbsolutePath()));
        // Two paths are scanned in all, and first's path is one of them.
        assertEquals(2, scanned.size());
        assertTrue(downloader.isClosed());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
