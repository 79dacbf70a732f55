/*
 * Builds the TV bottom view as an empty container inflated from its layout. The component that
 * owns it puts the embedded content inside it.
 */
package com.alletec.doris.custom.ui.view.components.tv.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class DorisTvBottomView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : BaseView(parent, viewModel) {

    override fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.component_tv_bottom_view, this)
    }
}
