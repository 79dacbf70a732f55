/*
 * Mini-player error overlay that builds its views in code rather than inflating a layout. `init`
 * creates a vertical container, adds the title, the retry icon and the message in that order, then
 * gives both texts weighted, zero-height slots. The three view properties are overridden as
 * `lateinit`, replacing the base accessors, and `init` does not call super. `showError` updates
 * only the title, so the message keeps its tap-to-retry hint.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.getColorCompat

internal open class MiniPlayerErrorOverlayView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : DorisErrorOverlayView(parent, viewModel)  {

    /**
     * Overriding with its own storage means the base class's private fields are never set for this
     * view.
     */
    override lateinit var titleTextView: TextView

    override lateinit var messageTextView: TextView

    override lateinit var retryButton: View

    private lateinit var container: LinearLayout

    override fun init() {
        // The container has to exist before the `init*` helpers run, because each one adds its
        // view to it.
        container = LinearLayout(context).apply {
            gravity = Gravity.CENTER

            this@MiniPlayerErrorOverlayView.addView(this, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }

        // The call order sets the vertical order: title above, button in the middle, message
        // below.
        initTitleTextView()
        initRetryButton()
        initMessageTextView()

        // The stored error is shown before the layout adjustments below, which touch only layout
        // parameters and gravity, so the text stays.
        if (!viewModel.mediaViewModel.errorTitle.isNullOrBlank()) {
            showError(viewModel.mediaViewModel.errorTitle, viewModel.mediaViewModel.errorMessage)
        }

        container.orientation = LinearLayout.VERTICAL
        val margins = dpToPx(8f)
        // Bottom gravity on the title and top gravity on the message pull both texts toward the
        // central button.
        titleTextView.gravity = Gravity.BOTTOM
        (titleTextView.layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            // A height of 0 together with the weight of 1 set in the helpers makes the title and
            // message share equally the height left beside the button. For example, a 30dp button
            // plus 12dp of margins leaves the rest split in half.
            height = 0
            // Adds 8dp of horizontal margin and keeps the existing vertical margins.
            setMargins(margins, topMargin, margins, bottomMargin)

            // The changed params are reassigned so the view picks them up on its next layout.
            titleTextView.layoutParams = this
        }
        messageTextView.gravity = Gravity.TOP
        (messageTextView.layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = 0
            setMargins(margins, topMargin, margins, bottomMargin)

            messageTextView.layoutParams = this
        }
    }

    private fun initTitleTextView() {
        // The text size, colour and font are identical for title and message.
        titleTextView = TextView(context).apply {
            textSize = 14f
            setTextColor(getColorCompat(R.color.color_main_text))
            setGalrefenFont()
        }

        container.addView(titleTextView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }

    private fun initRetryButton() {
        retryButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_refresh)
            setBackgroundResource(R.drawable.bg_play_button_selector)
            // Reads the accessibility string through `translationViewModel`, whereas the base
            // class uses `translation`.
            contentDescription = viewModel.translationViewModel["ttsRetry"]
        }

        // A square 30dp icon with 6dp on every side, so it takes 42dp of the column's height.
        val size = dpToPx(30f)

        container.addView(retryButton, LinearLayout.LayoutParams(size, size).apply {
            val margin = dpToPx(6f)
            setMargins(margin, margin, margin, margin)
        })
    }

    private fun initMessageTextView() {
        messageTextView = TextView(context).apply {
            textSize = 14f
            setTextColor(getColorCompat(R.color.color_main_text))
            setGalrefenFont()
        }

        // A fixed hint; `showError` below never overwrites it.
        messageTextView.text = viewModel.translationViewModel.get("tapToRetry")

        container.addView(messageTextView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Only the title changes; the `message` argument is ignored.
     */
    override fun showError(title: String?, message: String?) {
        titleTextView.text = title
    }
}
