/*
 * Stand-in for the Fetch2 downloader (com.tonyodev.fetch2, not served by any registry): keeps the
 * downloads it is given; results are handed to a Func on the main thread, as Fetch2 does. Pause,
 * cancel and delete change nothing, as their one caller removes the download and its file right
 * after. A closed instance refuses every call.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.util.ArrayList;
import java.util.List;

public class Fetch {

    private final List<Download> downloads = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean closed;

    /** Takes a download in (only tests queue downloads). */
    public synchronized void add(Download download) {
        open();
        downloads.add(download);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void getDownloadsInGroup(int group, final Func<List<Download>> func) {
        open();
        final List<Download> found = new ArrayList<>();
        for (Download download : downloads) {
            if (download.getGroup() == group) found.add(download);
        }
        mainHandler.post(() -> func.call(found));
    }

    public synchronized void pause(int id) {
        open();
    }

    public synchronized void cancel(int id) {
        open();
    }

    public synchronized void delete(int id) {
        open();
    }

    public synchronized void remove(int id) {
        open();
        downloads.remove(find(id));
    }

    public synchronized void close() {
        closed = true;
    }

    private Download find(int id) {
        for (Download download : downloads) {
            if (download.getId() == id) return download;
        }
        return null;
    }

    private void open() {
        if (closed) throw new IllegalStateException("this Fetch instance is closed");
    }
}
