/*
 * Abstract base for a label component that passes an optional view to BaseComponent, implements
 * the Input contract, and keeps a settable Output.
 */
package com.alletec.doris.custom.ui.view.components.audio.base

import com.alletec.doris.custom.ui.view.components.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.base.BaseView

/**
 * Base component related from [AudioLabelComponent].
 */
internal abstract class AudioLabelComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    IAudioLabelComponent.Input {

    /**
     * Starts as an empty Output object, so it is never null.
     */
    var output: IAudioLabelComponent.Output = object : IAudioLabelComponent.Output {}

    companion object {
        /**
         * Shared instance built with a null view.
         */
        @JvmField
        val EMPTY: AudioLabelComponent<BaseView> = object : AudioLabelComponent<BaseView>(null) {}
    }
}
