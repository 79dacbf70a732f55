/*
 * Builds the TV controls overlay view by inflating the controls overlay layout into itself. It
 * holds no state, and its only member is the init override shown.
 */
package com.alletec.doris.custom.ui.view.components.tv.overlay

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class DorisTvControlsOverlayView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : BaseView(parent, viewModel) {

    /**
     * Inflating with this as the root attaches the layout's views directly under this view.
     */
    override fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.component_controls_overlay, this)
    }
}
