/*
 * Minibar live text component that also passes the loading state to its minibar view, which hides
 * the badge of plain live streams while loading.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

class DorisMinibarLiveTextComponent(view: MinibarLiveTextView)
    : DorisSimpleLiveTextComponent<MinibarLiveTextView>(view) {

    override fun setIsLoading(isLoading: Boolean) {
        view.setIsLoading(isLoading)
    }
}
