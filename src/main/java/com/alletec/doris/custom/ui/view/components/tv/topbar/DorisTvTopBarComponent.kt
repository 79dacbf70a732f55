/*
 * Connects each button of the TV top bar view to a matching callback on the inherited output, so a
 * click is reported upward; if the view is null, no listeners are set. Focus requests are passed
 * on to the view.
 */
package com.alletec.doris.custom.ui.view.components.tv.topbar

import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent

class DorisTvTopBarComponent(
    view: DorisTvTopBarView?
) : TopBarComponent<DorisTvTopBarView>(view) {
    
    init {
        view?.apply {
            annotationsButton.setOnClickListener { output.onAnnotations() }
            statsButton.setOnClickListener { output.onStatsButton() }
            trackButton.setOnClickListener { output.onSettings() }
            watchlistButton.setOnClickListener { output.onWatchlistButton() }
            favoriteButton.setOnClickListener { output.onFavoriteButton() }
            infoButton.setOnClickListener { output.onInfoButton() }
            epgButton.setOnClickListener { output.onEpgButton() }
        }
    }
    
    override fun requestFocus() {
        view.requestFocus()
    }
}
