/*
 * Input and output contracts for simple duration text; updatePosition does nothing unless
 * overridden.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

interface ISimpleDurationTextComponent {

    interface Input {
        fun updatePosition(currentPosition: Long, duration: Long) {}
    }

    interface Output
}
