/*
 * Now-playing contracts: setIsOnLiveEdge does nothing by default, and Output is a marker.
 */
package com.alletec.doris.custom.ui.view.components.common.nowplaying.base

interface INowPlayingComponent {
    interface Input {
        fun setIsOnLiveEdge(onLiveEdge: Boolean){}
    }
    interface Output
}
