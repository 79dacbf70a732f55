/*
 * Lists UI events, each with a snake_case key; debugName defaults to that key, and no constant
 * here overrides it.
 */
package com.amazon.mediatailorsdk

enum class SessionUiEvent(val key: String, val debugName: String = key) {
  AD_START("ad_start"),
  AD_END("ad_end"),
  AD_PROGRESS("ad_progress"),
  AD_CLICK("ad_click"),
  AD_CAN_SKIP("ad_can_skip"),
  AD_INCOMING("ad_incoming"),
  NONLINEAR_AD_START("nonlinear_ad_start"),
  NONLINEAR_AD_END("nonlinear_ad_end"),
  AD_TRACKING_INFO_RESPONSE("ad_tracking_info_response")
}
