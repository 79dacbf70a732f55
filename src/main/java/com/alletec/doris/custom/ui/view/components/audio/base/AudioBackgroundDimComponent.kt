/*
 * Abstract base for a background-dim component that passes an optional view to BaseComponent,
 * implements the Input contract, and holds a replaceable Output.
 */
package com.alletec.doris.custom.ui.view.components.audio.base

import com.alletec.doris.custom.ui.view.components.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.base.BaseView

/**
 * Base component related from [AudioBackgroundDimComponent].
 */
internal abstract class AudioBackgroundDimComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    IAudioBackgroundDimComponent.Input {

    /**
     * Starts as an empty Output object, so it is non-null before any caller assigns one.
     */
    var output: IAudioBackgroundDimComponent.Output = object : IAudioBackgroundDimComponent.Output {}

    companion object {
        /**
         * One shared instance built over a null view.
         */
        @JvmField
        val EMPTY: AudioBackgroundDimComponent<BaseView> = object : AudioBackgroundDimComponent<BaseView>(null) {}
    }
}
