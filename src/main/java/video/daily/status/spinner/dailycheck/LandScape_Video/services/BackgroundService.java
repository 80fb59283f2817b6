/*
 * Runs as a started, unbound service that cleans up unfinished downloads when the user removes the
 * app's task. onTaskRemoved asks the shared downloader in AppController for every download in
 * downloadGroupId and tears down and deletes each one that has not completed. It then closes the
 * downloader and stops the service. onBind returns null, so clients cannot bind, and
 * onStartCommand keeps the platform's default result.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.List;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.FileUtil;

public class BackgroundService extends Service {
    static {
        "listGroup".hashCode();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs when the app's task is removed and downloader.isClosed() returns false. Every entry in the
     * download group that is not COMPLETED is removed: its id goes through pause, cancel, delete and remove, and
     * its file is deleted. Completed entries are kept.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (!AppController.getInstance().downloader.isClosed()) {
            // The list arrives through the callback, so the cleanup, close and stopSelf all run
            // there, which can be after onTaskRemoved has returned.
            AppController.getInstance().downloader.getDownloadsInGroup(AppController.downloadGroupId, new Func<List<Download>>() {
                @Override
                public void call(List<Download> list) {
                    int i = 0;
                    while (i < list.size()) {
                        // An Exception from one entry is printed and the loop moves on to the next
                        // index, so one bad entry does not stop the rest from being removed.
                        try {
                            if (list.get(i).getStatus() != Status.COMPLETED) {
                                int id = list.get(i).getId();
                                String parent = list.get(i).getFile();

                                AppController.getInstance().downloader.pause(id);
                                AppController.getInstance().downloader.cancel(id);
                                AppController.getInstance().downloader.delete(id);
                                AppController.getInstance().downloader.remove(id);

                                File file = new File(parent);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Called for every unfinished entry, whether or not the file
                                // existed or was deleted.
                                FileUtil.handleDeletedFile(BackgroundService.this, file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            AppController.getInstance().downloader.close();
                            BackgroundService.this.stopSelf();
                        }
                        i++;
                    }
                    // Reached once the loop has gone through all the entries; it closes the
                    // downloader and then stops this service.
                    AppController.getInstance().downloader.close();
                    BackgroundService.this.stopSelf();
                }
            });
        }
        super.onTaskRemoved(rootIntent);
    }
}
