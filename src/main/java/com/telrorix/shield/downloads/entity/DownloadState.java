package com.telrorix.shield.downloads.entity;

/**
 * Download states.
 */
public enum DownloadState {
    /**
     * No downloading started. Could be queued but not yet started.
     */
    NOT_DOWNLOADED,

    /**
     * Downloading is in progress.
     */
    DOWNLOADING,

    /**
     * Downloading is complete.
     */
    DOWNLOADED,

    /**
     * Downloading is paused but could be resumed later.
     */
    PAUSED,

    /**
     * Downloading is stopped because error occurred.
     */
    ERROR
}
