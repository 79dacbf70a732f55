/*
 * Shows a focusable popup at the top centre of a parent view, holding a title and a description
 * that follow the metadata view model. The init block binds both text views and registers a change
 * listener that copies the title and description into them, so the content updates even while the
 * popup is hidden. show() closes any open popup, sizes the window from the measured texts, shows
 * it, then calls onShown. The dismiss listener forwards each dismissal to onDismissed, so showing
 * an already open popup reports onDismissed before onShown.
 */
package com.alletec.doris.custom.ui.view.dialog.information

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel
import com.alletec.doris.utils.ScreenUtils
import kotlin.math.max
import kotlin.math.min

class DorisTvInformationDialog(
    private val parentView: View,
    view: View,
    viewModel: DorisViewModel,
) : PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true), DorisInformationDialog {

    private val dialogMinWidth: Int
    private var infoTitleTextView: TextView? = null
    private var infoDescriptionTextView: TextView? = null
    private var output: DorisInformationDialog.Output? = null

    init {
        // Minimum content width in px; it is the floor when fitting the text widths.
        dialogMinWidth = ScreenUtils.dpToPx(view.context, DIALOG_MIN_WIDTH_DP)
        infoTitleTextView = view.findViewById(R.id.infoTitleTextView)
        infoDescriptionTextView = view.findViewById(R.id.infoDescriptionTextView)

        // The listener stays registered for the dialog's lifetime; once both views have been
        // measured, later text changes no longer resize the window.
        viewModel.metadataViewModel.addOnChangeListener(object : MetadataViewModel.OnChangeListener {
            override fun onMetadataViewModelChanged() {
                infoTitleTextView?.text = viewModel.metadataViewModel.title
                infoDescriptionTextView?.text = viewModel.metadataViewModel.description
            }
        })

        setOnDismissListener { output?.onDismissed() }
    }

    override fun setOutput(output: DorisInformationDialog.Output) {
        this.output = output
    }

    override fun show() {
        dismiss()
        setWindowWidthIfNeeded(parentView)
        showAtLocation(
            parentView,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            0,
            MARGIN_TOP_DP_PX
        )
        output?.onShown()
    }

    override fun dismiss() {
        super<PopupWindow>.dismiss()
    }

    /**
     * Fits the width to the wider of the two texts, floored at dialogMinWidth, then adds start and
     * end margins and caps the result at 60% of the parent width; the texts are measured AT_MOST
     * against 60% of the parent width and 50% of its height. Example: a 1920 px parent gives
     * maxWidth 1152; texts of 400 and 900 px with a 500 px floor give 900, plus 140 px of margins,
     * so the width is 1040; a 1100 px description would give 1240, which is capped to 1152.
     */
    private fun setWindowWidthIfNeeded(parent: View) {
        // Width is computed only while a text view has not been measured yet
        if (infoTitleTextView?.measuredWidth != 0 && infoDescriptionTextView?.measuredWidth != 0) return

        val maxWidth = (parent.measuredWidth * MAX_DIALOG_WIDTH_SCREEN_PERCENTAGE).toInt()
        val maxHeight = (parent.measuredHeight * MAX_DIALOG_HEIGHT_SCREEN_PERCENTAGE).toInt()
        var dialogFitWidth = dialogMinWidth
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)

        infoTitleTextView?.measure(widthMeasureSpec, heightMeasureSpec)
        infoTitleTextView?.let { textView ->
            dialogFitWidth = max(textView.measuredWidth, dialogFitWidth)
        }
        infoDescriptionTextView?.measure(widthMeasureSpec, heightMeasureSpec)
        infoDescriptionTextView?.let { textView ->
            dialogFitWidth = max(textView.measuredWidth, dialogFitWidth)
        }

        val twoMarginsPx = ScreenUtils.dpToPx(parent.context, MARGIN_START_END_DP * 2.0f)
        width = min(dialogFitWidth + twoMarginsPx, maxWidth)
    }

    companion object {
        private const val MAX_DIALOG_WIDTH_SCREEN_PERCENTAGE = 0.6f
        private const val MAX_DIALOG_HEIGHT_SCREEN_PERCENTAGE = 0.5
        private const val DIALOG_MIN_WIDTH_DP = 250.0f
        private const val MARGIN_TOP_DP_PX = 60
        private const val MARGIN_START_END_DP = 35.0f
        private const val MARGIN_START_END_DP_PX = 35

        @JvmStatic
        fun create(parentView: View, viewModel: DorisViewModel): DorisTvInformationDialog {
            val inflater = LayoutInflater.from(parentView.context)
            val view = inflater.inflate(R.layout.tv_info_dialog_layout, null)

            return DorisTvInformationDialog(parentView, view, viewModel)
        }
    }
}
