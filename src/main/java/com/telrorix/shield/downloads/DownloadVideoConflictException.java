package com.telrorix.shield.downloads;

import java.io.IOException;

/**
 * Subclass of IOException, so IOException handlers also catch it.
 */
public class DownloadVideoConflictException extends IOException {

    // Constructor that takes a custom message
    public DownloadVideoConflictException(String message) {
        super(message); // Pass the message to the superclass constructor
    }
}
