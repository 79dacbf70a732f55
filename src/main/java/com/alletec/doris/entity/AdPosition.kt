package com.alletec.doris.entity

/**
 * Enum for ad position
 */
enum class AdPosition {
    /**
     * Pre roll
     */
    PREROLL,

    /**
     * Mid roll
     */
    MIDROLL,

    /**
     * Post roll
     */
    POSTROLL,
}
