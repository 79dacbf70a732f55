package io.pritenix.sdk

/**
 * The platform the SDK runs on, with the SDK version it reports.
 */
class Platform(val version: String)
