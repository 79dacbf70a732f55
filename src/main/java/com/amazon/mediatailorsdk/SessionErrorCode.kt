package com.amazon.mediatailorsdk

/**
 * Different reasons for session-init failure
 */
enum class SessionErrorCode(val value: Int) {
    /**
     * Session configuration is invalid.
     */
    INVALID_CONFIG(0),

    /**
     * Session-init response was invalid for this playback-session.
     */
    INVALID_INIT_RESPONSE(1),

    /**
     * Session-init request failed.
     */
    FAILED_INIT_RESPONSE(2),

    /**
     * Session-init request did not complete.
     */
    INIT_DISRUPTED(3),

    /**
     * Overall Session-init routine failed
     */
    INIT_ERROR(4)
}
