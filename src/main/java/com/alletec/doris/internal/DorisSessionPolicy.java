/*
 * Holds fixed per-session settings applied when a session manager is attached: the ad type stamped
 * on events, and flags that suppress advert or quartile tracking events.
 */
package com.alletec.doris.internal;

import com.alletec.doris.entity.AdType;

public class DorisSessionPolicy {

  final public AdType adType;
  final public boolean dispatchTimelineAdjuster;
  final public boolean disableAdvertEvents;
  final public boolean disableTrackingEvents;

  public DorisSessionPolicy(boolean disableAdEvents, boolean disableTrackingEvents,
                            boolean dispatchTimelineAdjuster, AdType adType) {
    this.disableAdvertEvents = disableAdEvents;
    this.disableTrackingEvents = disableTrackingEvents;
    this.dispatchTimelineAdjuster = dispatchTimelineAdjuster;
    this.adType = adType;
  }

}
