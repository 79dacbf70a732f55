/*
 * Defines the live text contract: inputs for the loading and live-edge states and a go-to-live
 * output, all no-ops by default.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

interface ISimpleLiveTextComponent {

    interface Input {

        fun setIsLoading(isLoading: Boolean) {}

        fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {}
    }

    interface Output {

        fun onGoToLive() {}
    }
}
