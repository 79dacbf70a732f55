/*
 * Every method has a no-op default, so implementers override only what they need. EMPTY ignores
 * listeners and reports NO_DEVICES_AVAILABLE.
 */
package com.alletec.doris.custom.ui.view.plugin.chromecast

import android.content.Context

import com.alletec.doris.chromecast.CastState
import com.google.android.gms.cast.framework.CastStateListener

interface IViewCastStateObserver {

    fun addCastStateListener(listener: CastStateListener) = Unit

    fun removeCastStateListener(listener: CastStateListener) = Unit

    fun getCurrentState(context: Context): CastState = CastState.NO_DEVICES_AVAILABLE

    companion object {
        @JvmField
        val EMPTY: IViewCastStateObserver = object : IViewCastStateObserver {}
    }
}
