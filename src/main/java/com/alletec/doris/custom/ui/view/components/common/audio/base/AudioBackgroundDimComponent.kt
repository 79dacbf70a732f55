/*
 * Base for audio background dim components. It gives a no-op output by default and a shared EMPTY
 * instance that has no view.
 */
package com.alletec.doris.custom.ui.view.components.common.audio.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class AudioBackgroundDimComponent<T : BaseView>(view: T?) :
    BaseComponent<T>(view), IAudioBackgroundDimComponent.Input {

    /**
     * Open so that EMPTY can override it with a setter that ignores writes.
     */
    open var output: IAudioBackgroundDimComponent.Output = object : IAudioBackgroundDimComponent.Output { }

    internal companion object {
        /**
         * JvmField exposes EMPTY to Java as a static field. Its output setter discards every
         * assignment, so it keeps the default no-op output.
         */
        @JvmField
        val EMPTY = object : AudioBackgroundDimComponent<BaseView>(null as? BaseView) {
            // Ignores any output set on the empty component
            override var output: IAudioBackgroundDimComponent.Output = object : IAudioBackgroundDimComponent.Output { }
                set(_) { }
        }
    }
}
