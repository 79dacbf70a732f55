package com.amazon.mediatailorsdk

/**
 * Quartile events in playback order, ending with completion.
 */
internal val adTrackingQuartileEvents = arrayOf(
  AdTrackingEvent.FIRST_QUARTILE,
  AdTrackingEvent.MID_POINT,
  AdTrackingEvent.THIRD_QUARTILE,
  AdTrackingEvent.COMPLETE
)

// A negative request interval means tracking info is not fetched up front.
internal suspend fun createSessionTracker(
  trackingUrl: String, palNonceManager: PalNonceManagerWrapper?, config: SessionConfiguration
) = SessionTracker(trackingUrl, palNonceManager, config).also {
  // An interval of exactly 0.0 still triggers an immediate request.
  if (it.trackingRequestInterval >= 0.0) it.requestAdTrackingInfo(0.0)
}
