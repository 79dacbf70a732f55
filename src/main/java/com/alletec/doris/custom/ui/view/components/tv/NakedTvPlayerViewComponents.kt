/*
 * Builds the component set for the NAKED display type, which adds only a watermark image during
 * construction and leaves every other slot of the TV component set at its EMPTY placeholder.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

internal class NakedTvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
) : TvPlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {
    init {
        addWatermark()
    }

    private fun addWatermark() {
        val view = DorisWatermarkImageView(rootView, contentView, viewModel).apply {
            id = R.id.component_watermark_image
        }
        watermarkImage = DorisWatermarkImageComponent(view)
        // Index 1 draws the watermark above the root's first child and below later ones. The root
        // must already hold at least one child, or addView throws IndexOutOfBoundsException.
        rootView.addView(
            view,
            1,
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
    }
}
