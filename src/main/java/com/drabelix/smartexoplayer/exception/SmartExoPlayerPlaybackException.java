package com.drabelix.smartexoplayer.exception;

/**
 * Thrown when the player is used in a way it does not support.
 */
public class SmartExoPlayerPlaybackException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the message is the only detail it carries.
     */
    public SmartExoPlayerPlaybackException(String message) {
        super(message);
    }
}
