/*
 * Passes each forward or rewind skip amount, in milliseconds, unchanged to the matching method of
 * the DorisTvForwardRewindIndicatorView it wraps.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls

import com.alletec.doris.custom.ui.view.components.tv.controls.base.ForwardRewindIndicatorComponent

class DorisTvForwardRewindIndicatorComponent(view: DorisTvForwardRewindIndicatorView) :
    ForwardRewindIndicatorComponent<DorisTvForwardRewindIndicatorView>(view) {

    override fun showForward(milliseconds: Long) {
        view.showForward(milliseconds)
    }

    override fun showRewind(milliseconds: Long) {
        view.showRewind(milliseconds)
    }
}
