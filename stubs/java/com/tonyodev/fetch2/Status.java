/*
 * Stand-in for Fetch2's download Status (com.tonyodev.fetch2, not served by any registry).
 */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, DELETED
}
