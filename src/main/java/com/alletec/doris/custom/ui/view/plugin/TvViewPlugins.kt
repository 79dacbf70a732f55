/*
 * Groups the seven plugin objects a TV player view uses into one data class, and passes the view's
 * window attach and detach events on to them.
 */
package com.alletec.doris.custom.ui.view.plugin

import com.alletec.doris.custom.ui.view.plugin.appearance.TvViewAppearanceManager
import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tv.ViewFocusEventManager
import com.alletec.doris.custom.ui.view.plugin.tv.ViewKeyEventDispatcher
import com.alletec.doris.custom.ui.view.plugin.viewstate.TvViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager

data class TvViewPlugins(
    var viewAppearanceManager: TvViewAppearanceManager,
    var viewStateManager: TvViewStateManager,
    var viewTimerManager: ViewTimerManager,
    var viewNerdStatsManager: ViewNerdStatsManager,
    var viewConfigChangePlugin: ViewConfigChangePlugin,
    var viewKeyEventDispatcher: ViewKeyEventDispatcher,
    var viewFocusEventManager: ViewFocusEventManager,
) : BaseViewPlugins {
    /**
     * Adds nothing to the BaseViewPlugins default, and no plugin gets its own attach-time call
     * here.
     */
    override fun onPlayerViewAttachedToWindow() {
        super.onPlayerViewAttachedToWindow()
    }

    /**
     * Does not call super, and only stops the timer manager when the view leaves the window; the
     * other plugins are left as they are.
     */
    override fun onPlayerViewDetachedFromWindow() {
        viewTimerManager.stop()
    }
}
