/*
 * Passes each playback position and duration update unchanged to the wrapped simple duration text
 * view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

class DorisSimpleDurationTextComponent(
    view: SimpleDurationTextView
): SimpleDurationTextComponent<SimpleDurationTextView>(view) {

    override fun updatePosition(currentPosition: Long, duration: Long) {
        view.updatePosition(currentPosition, duration)
    }

}
