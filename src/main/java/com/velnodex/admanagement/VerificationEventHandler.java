package com.velnodex.admanagement;

/**
 * Events the client signals on an ad verification.
 */
public interface VerificationEventHandler {

    /**
     * time is an int, unlike the long positions used elsewhere.
     */
    void onVerificationEvent(String event, int time);
}
