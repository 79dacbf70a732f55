package com.telrorix.galrefen.rn.android.generated.modules

import android.util.Log
import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.common.JSONPayload
import com.telrorix.galrefen.rn.android.generated.common.Mappable
import com.telrorix.galrefen.rn.android.generated.types.RNApiConfig
import com.telrorix.galrefen.rn.android.generated.types.RNRequestInfoData
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData
import com.telrorix.galrefen.rn.android.implementations.RNGalrefenSDK
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.RCTNativeAppEventEmitter

@ReactModule(name = RNGalrefenSDKManager.NAME)
class RNGalrefenSDKManager(
    private val reactContext: ReactApplicationContext,
    private val serviceContainer: RNServiceContainer
) : ReactContextBaseJavaModule(reactContext), RNGalrefenSDKOutput {

    /**
     * Created on first use. A call whose payload fails to parse returns before reaching input, so
     * it does not trigger creation.
     */
    private val input: RNGalrefenSDKInput by lazy { RNGalrefenSDK(reactContext, serviceContainer, this) }

    override fun getName() = NAME

    companion object {
        /**
         * JS finds the module by this name, so it must match the JS registration.
         */
        const val NAME = "RNGalrefenSDK"
    }


    // OUTPUT

    /**
     * Used by the SDK to signal our app to send an auth token back used to authenticate a req.
     */
    override val onGetAuthToken: (data: RNRequestInfoData) -> Unit = { data ->
        sendEvent("onGetAuthToken", data.toMap())
    }
    /**
     * Used by the SDK to signal our app to send back a refresh token used to authenticate a req.
     */
    override val onGetRefreshToken: (data: RNRequestInfoData) -> Unit = { data ->
        sendEvent("onGetRefreshToken", data.toMap())
    }
    /**
     * Used by the SDK to signal our app that the auth token needs to be refreshed.
     */
    override val onRefreshAuthToken: (data: RNTokenRequestData) -> Unit = { data ->
        sendEvent("onRefreshAuthToken", data.toMap())
    }

    // PUBLIC INPUT

    /**
     * Call this function first to set up our service.
     */
    @ReactMethod
    fun setup(data: String) {
        // A string that does not parse into a JSONPayload yields null. The call then returns
        // silently, with no error sent to JS and no setup.
        val payload = Mappable.fromString<JSONPayload<RNApiConfig>>(data) ?: return

        input.setup(payload.data ?: return)
    }
    /**
     * Send a auth token back to the native sdk.
     */
    @ReactMethod
    fun sendAuthToken(data: String) {
        // Same rule: an unparsable payload is dropped without a reply, so JS gets no signal the
        // token was not delivered.
        val payload = Mappable.fromString<JSONPayload<RNTokenRequestData>>(data) ?: return

        input.sendAuthToken(payload.data ?: return)
    }
    /**
     * Send a refresh token back to the native sdk.
     */
    @ReactMethod
    fun sendRefreshToken(data: String) {
        val payload = Mappable.fromString<JSONPayload<RNTokenRequestData>>(data) ?: return

        input.sendRefreshToken(payload.data ?: return)
    }
    /**
     * Send a refreshed auth token back to the native sdk.
     */
    @ReactMethod
    fun sendRefreshedAuthToken(data: String) {
        val payload = Mappable.fromString<JSONPayload<RNTokenRequestData>>(data) ?: return

        input.sendRefreshedAuthToken(payload.data ?: return)
    }

    // EVENT EMITTER

    @ReactMethod
    fun addListener(eventName: String) {
        // Required for the JS NativeEventEmitter. It only logs, and events are emitted even with
        // no subscribers.
        Log.i(NAME, "addListener: $eventName")
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        Log.i(NAME, "removeListeners: $count")
    }

    private fun sendEvent(eventName: String, data: Any? = null) {
        // Event names are plain strings such as "onGetAuthToken", and JS must listen on exactly
        // these.
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
            .emit(eventName, data)
    }
}
