/*
 * Play/pause indicator contract: the Input methods default to no-ops, and Output declares no
 * members.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base

interface IPlayPauseIndicatorComponent {
    interface Output
    interface Input {
        fun showPlaying() {
            // Do Nothing
        }

        fun showPaused() {
            // Do Nothing
        }
    }
}
