/*
 * Stand-in for Fetch2's download Status (com.tonyodev.fetch2, not served by any registry): the
 * stand-in's downloads stay QUEUED; COMPLETED is the one BackgroundService checks for.
 */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, COMPLETED
}
