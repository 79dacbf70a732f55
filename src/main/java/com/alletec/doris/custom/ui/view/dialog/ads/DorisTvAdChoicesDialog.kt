/*
 * Shows ad choices information in a focusable full-height popup anchored to the top end of a
 * parent view, as either an image or a fallback alt text. Instances come from create, which
 * inflates the layout. Each show call dismisses any current panel, sizes the popup against the
 * parent and binds the content. It then focuses the close button and reports onShown. Any
 * dismissal releases the image and reports onDismissed to the optional output.
 */
package com.alletec.doris.custom.ui.view.dialog.ads

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.GlideImageLoader
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.DorisAdChoicesInfo
import com.alletec.doris.utils.ScreenUtils

class DorisTvAdChoicesDialog private constructor(
    private val parentView: View,
    view: View,
    viewModel: DorisViewModel
) : PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

    interface Output {
        fun onShown() {}
        fun onDismissed() {}
    }

    private var output: Output? = null
    private val imageView: ImageView = contentView.findViewById(R.id.ad_choices_image)
    private val altTextView: TextView = contentView.findViewById(R.id.ad_choices_alt)
    private val closeButton: TextView = contentView.findViewById(R.id.ad_choices_close)

    fun setOutput(output: Output?) {
        this.output = output
    }

    /**
     * Runs after the property initializers above, so closeButton is already looked up here.
     */
    init {
        closeButton.text = viewModel.translationViewModel["adsClose"]
        closeButton.setOnClickListener { dismiss() }

        setOnDismissListener {
            GlideImageLoader.clearImage(contentView.context, imageView)
            output?.onDismissed()
        }
    }

    fun show(info: DorisAdChoicesInfo) {
        // If a panel is already showing, this fires the dismiss listener, so output gets
        // onDismissed before the new onShown.
        dismiss()
        applyPanelSize(parentView, info)
        bindAdChoicesInfo(info)
        showAtLocation(parentView, Gravity.TOP or Gravity.END, 0, 0)
        closeButton.requestFocus()
        output?.onShown()
    }

    private fun bindAdChoicesInfo(info: DorisAdChoicesInfo) {
        if (info.imageUrl.isNullOrEmpty()) {
            showAltText(info.altText)
        } else {
            loadImage(info.imageUrl, info.altText)
        }
    }

    private fun showAltText(text: String?) {
        imageView.visibility = View.GONE
        altTextView.visibility = View.VISIBLE
        altTextView.text = text
    }

    private fun loadImage(url: String?, altText: String?) {
        altTextView.visibility = View.GONE
        altTextView.text = null
        imageView.visibility = View.VISIBLE
        
        GlideImageLoader.loadImage(contentView.context, imageView, url) {
            showAltText(altText)
        }
    }

    /**
     * Width is clamped between minWidth and half the parent's measured width. For example, a 1920
     * px parent and a 360 px minWidth give 960, so info.width 0 or 2000 yields 960 and 100 yields
     * 360.
     */
    private fun applyPanelSize(parent: View, info: DorisAdChoicesInfo) {
        val minWidth = ScreenUtils.dpToPx(contentView.context, 240f)
        val proportionalWidth = (parent.measuredWidth * 0.50f).toInt().coerceAtLeast(minWidth)
        val widthPx = if (info.width > 0) info.width else proportionalWidth
        width = widthPx.coerceAtLeast(minWidth).coerceAtMost(proportionalWidth)
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    companion object {
        @JvmStatic
        fun create(parentView: View, viewModel: DorisViewModel): DorisTvAdChoicesDialog {
            val view = LayoutInflater.from(parentView.context)
                .inflate(R.layout.tv_ad_choices_dialog_layout, null)
            return DorisTvAdChoicesDialog(parentView, view, viewModel)
        }
    }
}
