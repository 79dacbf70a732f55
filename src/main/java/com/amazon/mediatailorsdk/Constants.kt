package com.amazon.mediatailorsdk

/**
 * Common default omid partner name
 */
const val DEFAULT_OMID_PARTNER_NAME = "MediaTailor"

/**
 * Common default omid partner version
 */
const val DEFAULT_OMID_PARTNER_VERSION = "1.0.0"

/**
 * Maximum playhead gap (seconds) still treated as continuous playback.
 */
const val MAX_PLAYHEAD_CONTINUITY_GAP = 2.5

/**
 * Default interval (seconds) between tracking requests.
 */
const val DEFAULT_TRACKING_REQ_INTERVAL = 10.0

/**
 * Default countdown interval (seconds) for showing the next ad's clock.
 */
const val DEFAULT_INCOMING_AD_COUNTDOWN_INTERVAL = 5.0

/**
 * Default duration for non-linear ads if no duration information is provided.
 */
const val DEFAULT_NONLINEAR_AD_DURATION = 5.0

/* Supported API framework(s) */
val DEFAULT_SUPPORTED_API_FRAMEWORKS = setOf<Int>(2, 9)
