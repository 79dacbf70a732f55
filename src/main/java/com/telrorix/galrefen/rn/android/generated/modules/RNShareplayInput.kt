package com.telrorix.galrefen.rn.android.generated.modules

import android.util.Log

// input

interface RNShareplayInput {

    /**
     * Start listening for new group sessions
     */
    fun startListeningForGroupSessions() {
        // Default only logs a warning, so an implementation that lacks an override ignores the
        // call.
        Log.w("RNShareplayInput", "startListeningForGroupSessions: not implemented")
    }
}
