/*
 * Base class for play/pause indicator components. It wraps an optional view, receives playback
 * state through the Input methods, and starts with an output that has no members.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class PlayPauseIndicatorComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    IPlayPauseIndicatorComponent.Input {

    /**
     * Declared open so EMPTY can override it with a setter that discards writes.
     */
    open var output: IPlayPauseIndicatorComponent.Output = object : IPlayPauseIndicatorComponent.Output {}

    companion object {
        // No view; the output cannot be replaced
        @JvmField
        val EMPTY: PlayPauseIndicatorComponent<BaseView> = object : PlayPauseIndicatorComponent<BaseView>(null) {
            override var output: IPlayPauseIndicatorComponent.Output = object : IPlayPauseIndicatorComponent.Output {}
                set(_) {}
        }
    }
}
