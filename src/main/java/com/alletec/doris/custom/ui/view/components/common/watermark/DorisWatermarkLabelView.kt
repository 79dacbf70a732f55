/*
 * Shows the metadata view model's watermark label as text. init inflates the label layout, keeps
 * its TextView and draws the current label, and each metadata change redraws it. updateLabel hides
 * the text for a null label; for a present one it sets the text and gives this view wrap-content
 * CoordinatorLayout params placed by the label's position.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Label watermark view
 */
open class DorisWatermarkLabelView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * Null until init assigns it. A subclass that builds its own text view must set this field, or
     * updateLabel can only move this view.
     */
    protected var textView: TextView? = null

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_watermark_label, this)

        textView = findViewById(R.id.watermark_label)
        updateLabel(viewModel.metadataViewModel.watermarkLabel)
    }

    override fun onMetadataViewModelChanged() {
        updateLabel(viewModel.metadataViewModel.watermarkLabel)
    }

    protected fun updateLabel(watermark: WatermarkLabel?) {
        // A null label hides and clears the text but leaves the last layout params in place.
        textView?.isVisible = watermark != null
        textView?.text = watermark?.text
        watermark?.let {
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                // The when has no else branch, so every Position needs a case here; TOP_RIGHT, for
                // example, gives Gravity.TOP or Gravity.RIGHT.
                gravity = when (it.position) {
                    WatermarkLabel.Position.TOP_LEFT -> Gravity.TOP.or(Gravity.LEFT)
                    WatermarkLabel.Position.TOP_RIGHT -> Gravity.TOP.or(Gravity.RIGHT)
                    WatermarkLabel.Position.BOTTOM_LEFT -> Gravity.BOTTOM.or(Gravity.LEFT)
                    WatermarkLabel.Position.BOTTOM_RIGHT -> Gravity.BOTTOM.or(Gravity.RIGHT)
                    WatermarkLabel.Position.CENTER -> Gravity.CENTER
                }
            }
        }
    }
}
