/*
 * Mobile-only view states added to the shared ViewState set.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

internal sealed interface MobileViewState : ViewState {
    object ExternalOverlay : MobileViewState
    object ExternalLandscapeOverlay : MobileViewState
    object FastSeeking : MobileViewState
    object CountDown : MobileViewState
}
