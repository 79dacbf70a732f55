package com.telrorix.shield.downloads;

import java.io.IOException;

/**
 * Exception thrown when a device download conflict occurs.
 */
public class DownloadDeviceConflictException extends IOException {

    /**
     * Constructs a DownloadDeviceConflictException with the specified detail message.
     *
     * @param message The detail message.
     */
    public DownloadDeviceConflictException(String message) {
        // Subclass of IOException, so generic I/O error handlers catch it too.
        super(message); // Pass the message to the superclass constructor
    }
}
