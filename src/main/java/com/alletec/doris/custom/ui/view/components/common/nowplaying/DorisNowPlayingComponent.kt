/*
 * Now-playing component that forwards live-edge updates to its view and reacts to display type
 * changes. In the max display type it refreshes title visibility; in any other type it hides
 * itself.
 */
package com.alletec.doris.custom.ui.view.components.common.nowplaying

import com.alletec.doris.custom.ui.view.components.common.nowplaying.base.NowPlayingComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisNowPlayingComponent(view : DorisNowPlayingView):
    NowPlayingComponent<DorisNowPlayingView>(view) {

    override fun setIsOnLiveEdge(onLiveEdge: Boolean) =
        view.updateNowPlayingState(onLiveEdge)

    override fun onDisplayTypeChanged(displayType: DisplayType) {
        if( displayType.isMax )
            view.updateTitleVisibility()
        else
            hide()
    }
}
