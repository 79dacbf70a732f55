/*
 * Contract to start and stop watermarks for a content id, live or not.
 */
package com.galrefen.sdk.android.vcid

interface VcidPlugin {
    fun start(id: String, isLive: Boolean)
    fun stop()
}
