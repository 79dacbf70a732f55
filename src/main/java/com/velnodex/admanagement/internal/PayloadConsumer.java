package com.velnodex.admanagement.internal;

/**
 * Receives each poll response: the body, the HTTP status and the poll interval then in effect.
 */
public interface PayloadConsumer {

    void accept(byte[] content, int status, int interval);
}
