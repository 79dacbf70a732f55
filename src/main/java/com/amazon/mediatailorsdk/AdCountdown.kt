package com.amazon.mediatailorsdk

/**
 * Holds the time left until the ad ends, and optionally until the avail ends and until the skip
 * threshold.
 */
class AdCountdown(val toAdEnd: Double, val toAvailEnd: Double?, val toSkipThreshold: Double?)
