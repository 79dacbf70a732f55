/*
 * Forward/rewind component contract: the Input methods default to no-ops, so implementers override
 * only what they display.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base

interface IForwardRewindIndicatorComponent {
    interface Output

    interface Input {
        fun showForward(milliseconds: Long) {
            // Do Nothing
        }

        fun showRewind(milliseconds: Long) {
            // Do Nothing
        }
    }
}
