/*
 * Minimal minibar error overlay that shows just a retry control and no text. Both text views are
 * null and `showError` does nothing, so error text is never shown here and the component's
 * long-press wiring is skipped. `init` does not call super; it adds a 48dp-wide, full-height
 * clickable frame holding a 32dp refresh icon, and that icon is the `retryButton` the component
 * listens on.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

internal open class MinibarErrorOverlayView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : DorisErrorOverlayView(parent, viewModel)  {

    override val titleTextView: TextView?
        get() = null

    override val messageTextView: TextView?
        get() = null

    override lateinit var retryButton: View

    override fun init() {
        // The base layout is not inflated, so nothing is read from the stored error state.
        initRetryButton()
    }

    override fun showError(title: String?, message: String?) { }

    private fun initRetryButton() {
        addView(FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(48f), LayoutParams.MATCH_PARENT)

            // The frame, not the icon, takes touches, focus and the spoken "ttsRetry" description,
            // giving a 48dp target around the 32dp icon.
            isClickable = true
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = translation["ttsRetry"]
            setBackgroundResource(R.drawable.bg_minibar_button_selector)

            setOnClickListener {
                // Forwards the tap to the icon so the listener the component set on `retryButton`
                // runs. The lambda runs only on a click, after `retryButton` has been assigned
                // below.
                retryButton.performClick()
            }

            val size = this@MinibarErrorOverlayView.dpToPx(32f)

            retryButton = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // The icon is kept out of click, focus and accessibility handling so the frame
                // remains the single control.
                isClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                setImageResource(R.drawable.ic_refresh)
            }

            addView(retryButton)

        })
    }
}
