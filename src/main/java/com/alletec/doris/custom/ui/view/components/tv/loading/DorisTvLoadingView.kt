/*
 * Builds the TV loading view by inflating the shared loading layout into itself. It adds no
 * behaviour of its own beyond that layout, and no fields.
 */
package com.alletec.doris.custom.ui.view.components.tv.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class DorisTvLoadingView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : BaseView(parent, viewModel) {

    /**
     * The layout is inflated with this view as its root, so the layout's views become children of
     * this view.
     */
    override fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.component_loading, this)
    }
}
