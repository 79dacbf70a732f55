package com.alletec.doris.chromecast.auth

/**
 * Per-load session values: environment, external id and realm.
 */
data class CastLoadSession(
    val env: String,
    val exid: String,
    val realm: String
)
