/*
 * Relays cast states from the base component to its DorisCastStateView label.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.view.components.mobile.cast.base.CastStateComponent

class DorisCastStateComponent(view: DorisCastStateView) : CastStateComponent<DorisCastStateView>(view) {
    override fun updateState(state: CastState) {
        view.updateState(state)
    }

    override fun show() {
        super.show()
        // The current state is read here so a freshly shown view isn't blank until the next change
        // arrives.
        val castState = viewModel.castStateViewModel.castState
        view.updateState(castState)
    }
}
