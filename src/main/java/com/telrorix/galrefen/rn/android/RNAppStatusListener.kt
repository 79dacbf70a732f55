/*
 * Receives foreground and background transitions; both hooks do nothing by default.
 */
package com.telrorix.galrefen.rn.android

interface RNAppStatusListener {
    fun onAppEnterForeground() = Unit

    fun onAppEnterBackground() = Unit
}
