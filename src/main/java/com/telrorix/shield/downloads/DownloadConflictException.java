package com.telrorix.shield.downloads;

import java.io.IOException;

/**
 * Exception thrown when a download conflict occurs.
 */
public class DownloadConflictException extends IOException {

    /**
     * Constructs a DownloadConflictException with the specified detail message.
     *
     * @param message The detail message.
     */
    public DownloadConflictException(String message) {
        // Only carries the detail message; no cause is attached.
        super(message);
    }

}
