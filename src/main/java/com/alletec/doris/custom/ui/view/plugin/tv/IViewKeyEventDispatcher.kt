package com.alletec.doris.custom.ui.view.plugin.tv

import android.view.KeyEvent

/**
 * Dispatcher for player buttons on DORIS to handle key events.
 */
interface IViewKeyEventDispatcher {

    /**
     * Called when a key-event is captured.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean

    /**
     * Called when a key down event is dispatched to the view hierarchy.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    /**
     * Called when a key up event is dispatched to the view hierarchy.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
}
