/*
 * Contract for UI managers; the config defaults to null for managers that have none.
 */
package com.galrefen.sdk.android.ui

import android.view.ViewGroup

interface UiManager {

    val playerView: ViewGroup

    val uiManagerConfig: UiManagerConfig?
        get() = null
}
