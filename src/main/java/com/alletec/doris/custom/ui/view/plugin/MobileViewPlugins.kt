/*
 * Holds the nine plugin instances for the mobile player view and passes the view's window
 * lifecycle on to the ones that need it. Attaching starts only the accessibility manager, and
 * detaching stops the accessibility manager and then the timer manager. Every property is a var,
 * so a plugin can be swapped after construction, and the lifecycle calls then act on whichever
 * instance is set at that moment.
 */
package com.alletec.doris.custom.ui.view.plugin

import com.alletec.doris.custom.ui.view.plugin.appearance.MobileViewAppearanceManager
import com.alletec.doris.custom.ui.view.plugin.chromecast.IViewCastStateObserver
import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.gesture.ViewGestureManager
import com.alletec.doris.custom.ui.view.plugin.gesture.ViewTouchEventDispatcher
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tts.ViewAccessibilityManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager

/**
 * Data class that holds all the plugins that handle the view for all the
 * [com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView]
 */
data class MobileViewPlugins(
    var viewAppearanceManager: MobileViewAppearanceManager,
    var viewStateManager: MobileViewStateManager,
    var viewTimerManager: ViewTimerManager,
    var viewNerdStatsManager: ViewNerdStatsManager,
    var viewConfigChangePlugin: ViewConfigChangePlugin,
    var viewGestureManager: ViewGestureManager,
    var viewTouchEventDispatcher: ViewTouchEventDispatcher,
    var viewCastStateObserver: IViewCastStateObserver,
    var viewAccessibilityManager: ViewAccessibilityManager
) : BaseViewPlugins {

    /**
     * Replaces the empty default body from BaseViewPlugins, and no other plugin is started on
     * attach.
     */
    override fun onPlayerViewAttachedToWindow() {
        viewAccessibilityManager.start()
    }

    override fun onPlayerViewDetachedFromWindow() {
        viewAccessibilityManager.stop()
        // This is the same timer manager instance that the factory hands to the accessibility
        // manager.
        viewTimerManager.stop()
    }
}
