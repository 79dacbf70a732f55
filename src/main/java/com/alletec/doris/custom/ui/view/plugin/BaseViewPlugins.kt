package com.alletec.doris.custom.ui.view.plugin

/**
 * Both callbacks have empty default bodies, so an implementation overrides only the window events
 * it needs.
 */
interface BaseViewPlugins {

    /**
     * Method called from the player view on view attached to window event.
     */
    fun onPlayerViewAttachedToWindow() {

    }

    /**
     * Method called from the player view on view detached from window event.
     */
    fun onPlayerViewDetachedFromWindow() {

    }
}
