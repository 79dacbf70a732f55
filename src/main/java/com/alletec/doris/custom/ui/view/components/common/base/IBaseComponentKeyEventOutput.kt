/*
 * Contract for passing on a key event; it returns whether the event was handled.
 */
package com.alletec.doris.custom.ui.view.components.common.base

import android.view.KeyEvent

interface IBaseComponentKeyEventOutput {

        fun dispatchKeyEvent(event: KeyEvent): Boolean
}
