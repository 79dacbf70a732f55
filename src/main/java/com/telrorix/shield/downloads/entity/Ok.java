package com.telrorix.shield.downloads.entity;

/**
 * Simple class that represents success.
 */
public class Ok {
    /**
     * Carries no data; it only marks success.
     */
    public Ok() {
        // Nothing to do.
    }
}
