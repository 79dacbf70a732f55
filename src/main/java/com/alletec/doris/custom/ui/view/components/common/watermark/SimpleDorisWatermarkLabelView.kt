/*
 * Builds the label's TextView in code instead of inflating a layout. The text has at most two
 * lines, ends in an ellipsis and is centred at 12sp. It is added with equal margins and then shows
 * the label as the base class does.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.getColorCompat

/**
 * Simple Label watermark view
 */
class SimpleDorisWatermarkLabelView(
    parent: ViewGroup,
    viewModel: DorisViewModel,
) : DorisWatermarkLabelView(parent, viewModel) {

    /**
     * No super call, so the base layout is not inflated and findViewById is not run. textView must
     * therefore be assigned here before updateLabel.
     */
    override fun init() {
        val textView = TextView(context).apply {
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            maxLines = 2
            setTextColor(getColorCompat(R.color.color_main_text))
            textSize = 12f
            textAlignment = TEXT_ALIGNMENT_CENTER
            setGalrefenFont()
        }
        // Storing it in the inherited field lets updateLabel and later metadata changes reach this
        // TextView.
        this.textView = textView

        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val margin = dpToPx(4f)
        // These margins belong to the text inside this view, while updateLabel sets this view's
        // own params in its parent.
        layoutParams.setMargins(margin, margin, margin, margin)
        addView(textView, layoutParams)

        updateLabel(viewModel.metadataViewModel.watermarkLabel)
    }
}
