/*
 * Bridges a React Native module named "RNShareplay" to a native implementation. JS calls to
 * startListeningForGroupSessions go to a lazily built RNShareplay. RNShareplay receives this
 * manager as its RNShareplayOutput, so onNewSession is the way back: each call maps the data and
 * emits an "onNewSession" event to JS.
 */
package com.telrorix.galrefen.rn.android.generated.modules

import android.util.Log
import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.types.RNNewSessionData
import com.telrorix.galrefen.rn.android.implementations.RNShareplay
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.RCTNativeAppEventEmitter

@ReactModule(name = RNShareplayManager.NAME)
class RNShareplayManager(
    private val reactContext: ReactApplicationContext,
    private val serviceContainer: RNServiceContainer
) : ReactContextBaseJavaModule(reactContext), RNShareplayOutput {

    /**
     * Built on the first JS call, not when the module is created, and given this manager so it can
     * invoke onNewSession.
     */
    private val input: RNShareplayInput by lazy { RNShareplay(reactContext, serviceContainer, this) }

    override fun getName() = NAME

    companion object {
        const val NAME = "RNShareplay"
    }


    // OUTPUT

    override val onNewSession: (data: RNNewSessionData) -> Unit = { data ->
        sendEvent("onNewSession", data.toMap())
    }

    // PUBLIC INPUT

    /**
     * Start listening for new group sessions
     */
    @ReactMethod
    fun startListeningForGroupSessions() {
        input.startListeningForGroupSessions()
    }

    // EVENT EMITTER

    @ReactMethod
    fun addListener(eventName: String) {
        // Both listener methods only log; they exist so JS event-emitter subscription calls
        // resolve.
        Log.i(NAME, "addListener: $eventName")
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        Log.i(NAME, "removeListeners: $count")
    }

    private fun sendEvent(eventName: String, data: Any? = null) {
        // Events reach JS listeners by name, so "onNewSession" must match the JS subscription.
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
            .emit(eventName, data)
    }
}
