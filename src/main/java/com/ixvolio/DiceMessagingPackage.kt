/*
 * Registers the messaging native module and a single overlay view manager with React Native. Each
 * call to createNativeModules builds a new module for the given context.
 */
package com.ixvolio

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class DiceMessagingPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(DiceMessagingModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        Collections.singletonList(RnDiceMessagingViewManager())
}
