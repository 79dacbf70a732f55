/*
 * Registers the grid with React Native: the package returns one new GalrefenGridViewManager per
 * call and no native modules, so the component is reachable only as a view.
 */
package com.telrorix.vespergrid

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class GalrefenGridViewPackage : ReactPackage {

    override fun createViewManagers(
        reactContext: ReactApplicationContext,
    ): List<ViewManager<*, *>> {
        return listOf(GalrefenGridViewManager())
    }

    override fun createNativeModules(
        reactContext: ReactApplicationContext,
    ): List<NativeModule> {
        return emptyList()
    }
}
