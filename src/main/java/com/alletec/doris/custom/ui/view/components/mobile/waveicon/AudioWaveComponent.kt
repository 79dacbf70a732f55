/*
 * Base component that pairs a BaseView with the wave Input operations. Every operation is a no-op
 * unless a subclass overrides it. Output starts as an empty implementation.
 */
package com.alletec.doris.custom.ui.view.components.mobile.waveicon

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class AudioWaveComponent<T : BaseView?>(view: T) : BaseComponent<T>(view), IAudioWaveComponent.Input {

    /**
     * The default is an object with no members, so the output is never null.
     */
    open var output: IAudioWaveComponent.Output = object : IAudioWaveComponent.Output {}

    companion object {

        // No-op component without a view; assigning an output is ignored.
        @JvmField
        val EMPTY: AudioWaveComponent<BaseView?> = object : AudioWaveComponent<BaseView?>(null) {

            override var output: IAudioWaveComponent.Output = object : IAudioWaveComponent.Output {}
                set(_) {}
        }
    }
}
