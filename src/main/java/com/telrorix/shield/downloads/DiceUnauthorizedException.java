package com.telrorix.shield.downloads;

import java.io.IOException;

/**
 * Subclass of IOException, so callers that catch IOException also receive it.
 */
public class DiceUnauthorizedException extends IOException {

    public DiceUnauthorizedException(String message) {
        super(message); // Pass the message to the superclass constructor
    }
}
