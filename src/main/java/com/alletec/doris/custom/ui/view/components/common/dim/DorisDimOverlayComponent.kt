/*
 * Dim overlay that is shown only when the external plugins supply a side overlay. A null plugins,
 * overlays or side value skips show entirely.
 */
package com.alletec.doris.custom.ui.view.components.common.dim

import com.alletec.doris.custom.ui.view.components.common.dim.base.DimOverlayComponent

class DorisDimOverlayComponent(view: DorisDimOverlayView):
    DimOverlayComponent<DorisDimOverlayView>(view) {

    override fun show() {
        if (shouldShow()) {
            super.show()
        }
    }

    private fun shouldShow(): Boolean = viewModel.externalPluginsViewModel.plugins?.overlays?.side != null
}
