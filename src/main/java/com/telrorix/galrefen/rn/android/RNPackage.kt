/*
 * Gives React Native the player and cast-button view managers and two native modules. Each one
 * receives the same RNServiceContainer object, so all of them resolve services from one shared
 * registry.
 */
package com.telrorix.galrefen.rn.android

import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.modules.RNShareplayManager
import com.telrorix.galrefen.rn.android.generated.modules.RNGalrefenSDKManager
import com.telrorix.galrefen.rn.android.generated.views.RNCastButtonViewManager
import com.telrorix.galrefen.rn.android.generated.views.RNPlayerViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNPackage : ReactPackage {
    /**
     * This holds the singleton object itself, so every manager built here sees the same registered
     * factories and singletons.
     */
    private val serviceContainer = RNServiceContainer

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            RNPlayerViewManager(reactContext, serviceContainer),
            RNCastButtonViewManager(reactContext, serviceContainer),
        )
    }

    /**
     * Each call builds new module instances bound to the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            RNGalrefenSDKManager(reactContext, serviceContainer),
            RNShareplayManager(reactContext, serviceContainer)
        )
    }
}
