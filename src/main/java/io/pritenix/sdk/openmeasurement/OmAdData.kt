/*
 * Ad identity and its verification data, which OMManager turns into session resources.
 */
package io.pritenix.sdk.openmeasurement

data class OmAdData(val adId: String, val adVerifications: OmAdVerification)
