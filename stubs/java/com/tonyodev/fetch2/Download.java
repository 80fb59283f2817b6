/*
 * Stand-in for Fetch2's Download (com.tonyodev.fetch2, not served by any registry): one download
 * with its id, group, status and target file.
 */
package com.tonyodev.fetch2;

public class Download {

    private final int id;
    private final int group;
    private final String file;
    private final Status status = Status.QUEUED;

    public Download(int id, int group, String file) {
        this.id = id;
        this.group = group;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public int getGroup() {
        return group;
    }

    public Status getStatus() {
        return status;
    }

    public String getFile() {
        return file;
    }
}
