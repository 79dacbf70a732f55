/*
 * Base for audio label components. It gives a no-op output by default and a shared EMPTY instance
 * built without a view.
 */
package com.alletec.doris.custom.ui.view.components.common.audio.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class AudioLabelComponent<T : BaseView>(view: T?) :
    BaseComponent<T>(view), IAudioLabelComponent.Input {

    /**
     * Open so that EMPTY can override it with a setter that ignores writes.
     */
    open var output: IAudioLabelComponent.Output = object : IAudioLabelComponent.Output { }

    internal companion object {
        /**
         * JvmField exposes EMPTY to Java as a static field. Assignments to its output are dropped,
         * so it always keeps the no-op output.
         */
        @JvmField
        val EMPTY = object : AudioLabelComponent<BaseView>(null as? BaseView) {
            // Ignores any output set on the empty component
            override var output: IAudioLabelComponent.Output = object : IAudioLabelComponent.Output { }
                set(_) { }
        }
    }
}
