/*
 * Pairs an ad event type with the ad it concerns, if any.
 */
package io.pritenix.sdk.ad

class DzAdEvent(val type: DzAdEventType, val ad: DzAd?) {

}
