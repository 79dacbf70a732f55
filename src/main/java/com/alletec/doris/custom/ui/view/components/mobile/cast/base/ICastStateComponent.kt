/*
 * Declares the input and output contracts for cast-state components; updateState defaults to a
 * no-op.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast.base

import com.alletec.doris.chromecast.CastState

interface ICastStateComponent {

    interface Input {
        fun updateState(state: CastState) {}
    }

    interface Output

}
