/*
 * Holds one ad verification entry; every field may be null.
 */
package io.pritenix.sdk.openmeasurement

data class OmAdVerification(
    val vendor: String?,
    val javaScriptResource: String?,
    val verificationParameters: String?
)
