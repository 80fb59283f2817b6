/*
 * Stand-in for the Fetch2 downloader (com.tonyodev.fetch2, not served by any registry): keeps the
 * downloads it is given and changes their state; results are handed to a Func on the main thread,
 * as Fetch2 does. A closed instance refuses every call.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fetch {

    private final List<Download> downloads = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean closed;

    /** Takes a download in (the code that queues downloads, and tests). */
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

    public void pause(int id) {
        set(id, Status.PAUSED);
    }

    public void cancel(int id) {
        set(id, Status.CANCELLED);
    }

    /** Marks the download deleted and deletes its file. */
    public void delete(int id) {
        Download download = set(id, Status.DELETED);
        if (download != null) new File(download.getFile()).delete();
    }

    public synchronized void remove(int id) {
        open();
        downloads.remove(find(id));
    }

    public synchronized void close() {
        closed = true;
    }

    private synchronized Download set(int id, Status status) {
        open();
        Download download = find(id);
        if (download != null && download.status != Status.COMPLETED) download.status = status;
        return download;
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
