package io.pritenix.sdk.openmeasurement

/**
 * The OM partner an ad session is created for.
 */
data class OmVendor(val name: String, val version: String)
