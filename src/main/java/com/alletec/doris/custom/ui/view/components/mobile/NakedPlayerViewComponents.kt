/*
 * Builds the mobile player's view components and then adds a watermark image and a watermark label
 * to the root layout. The parent constructor runs first, so rootView, contentView and viewModel
 * are the inherited properties. Each helper wraps its new view in a component and stores it in the
 * inherited watermarkImage or watermarkLabel field.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkLabelComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.SimpleDorisWatermarkImageView
import com.alletec.doris.custom.ui.view.components.common.watermark.SimpleDorisWatermarkLabelView
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class NakedPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    adOverlayFrameLayout: ViewGroup?,
    baseOverlay: BaseOverlay?,
    viewModel: DorisViewModel
) : MobilePlayerViewComponents(
    rootView,
    parentView,
    contentView,
    viewModel,
    adOverlayFrameLayout,
    baseOverlay
) {
    /**
     * The image is added first and the label second. Both go to index 1, so the label pushes the
     * image up to index 2. The image is then drawn above the label, and both sit above the
     * existing first child.
     */
    init {
        addWatermarkImage()
        addWatermarkLabel()
    }

    private fun addWatermarkImage() {
        val watermarkView = SimpleDorisWatermarkImageView(rootView, contentView, viewModel)
        val params = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        watermarkImage = DorisWatermarkImageComponent(watermarkView)
        // Index 1 needs rootView to already hold at least one child; ViewGroup throws
        // IndexOutOfBoundsException when the index exceeds the child count.
        rootView.addView(watermarkView, 1, params)
    }

    private fun addWatermarkLabel() {
        val labelView = SimpleDorisWatermarkLabelView(rootView, viewModel)
        val params = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        watermarkLabel = DorisWatermarkLabelComponent(labelView)
        rootView.addView(labelView, 1, params)
    }
}
