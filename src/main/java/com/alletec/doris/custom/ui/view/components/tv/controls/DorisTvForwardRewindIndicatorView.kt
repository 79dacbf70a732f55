/*
 * Shows a forward or rewind icon together with the skipped time, as whole seconds plus a
 * translated word, then hides both views one second later. The view is its own hide Runnable, so
 * every show call cancels any pending hide before posting a new one. Repeated skips therefore keep
 * the indicator visible until one second after the last skip. init must run first: until it does,
 * the image and text fields are null and the show calls change nothing on screen.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import java.util.Locale
import kotlin.math.abs

/**
 * A [BaseView] indicating forward and rewind actions
 */
class DorisTvForwardRewindIndicatorView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel),
    Runnable {

    var forwardRewindButton: ImageView? = null
    var forwardRewindText: TextView? = null

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_forward_rewind_indicator, this)

        forwardRewindButton = findViewById(R.id.doris_tv_forward_rewind_indicator)
        forwardRewindButton?.visibility = View.GONE

        forwardRewindText = findViewById(R.id.doris_tv_forward_rewind_indicator_text)
        forwardRewindText?.visibility = View.GONE
    }

    /**
     * A [Runnable] that hides the forward/rewind button and text
     */
    override fun run() {
        forwardRewindButton?.visibility = View.GONE
        forwardRewindText?.visibility = View.GONE

    }

    /**
     * Shows the forward button and text, hidden again after [HIDE_DELAY]
     *
     * @param milliseconds the skipped time, displayed in seconds
     */
    fun showForward(milliseconds: Long) {
        forwardRewindText?.visibility = View.VISIBLE
        // Integer division truncates toward zero before abs is applied, so -2500 ms becomes -2,
        // then 2, and the text reads "2" followed by the translated word; Locale.US keeps the
        // digits ASCII.
        val duration = String.format(
            Locale.US,
            FORWARD_REWIND_TEXT_FORMAT,
            abs(milliseconds / 1000),
            viewModel.translationViewModel["seconds"]
        )
        forwardRewindText?.text = duration

        forwardRewindButton?.visibility = View.VISIBLE
        forwardRewindButton?.setImageResource(R.drawable.ic_forward_white)

        // Removing this first drops any hide still queued from an earlier show, so the one-second
        // delay restarts now instead of ending early.
        removeCallbacks(this)
        postDelayed(this, HIDE_DELAY)
    }

    /**
     * Shows the rewind button and text, hidden again after [HIDE_DELAY]
     *
     * @param milliseconds the skipped time, displayed in seconds
     */
    fun showRewind(milliseconds: Long) {
        forwardRewindText?.visibility = View.VISIBLE
        val duration = String.format(
            Locale.US,
            FORWARD_REWIND_TEXT_FORMAT,
            abs(milliseconds / 1000),
            viewModel.translationViewModel["seconds"]
        )
        forwardRewindText?.text = duration

        forwardRewindButton?.visibility = View.VISIBLE
        forwardRewindButton?.setImageResource(R.drawable.ic_rewind_white)
        removeCallbacks(this)
        postDelayed(this, HIDE_DELAY)
    }

    companion object {
        /**
         * Milliseconds between the latest show call and the hide.
         */
        private const val HIDE_DELAY = 1000L
        private const val FORWARD_REWIND_TEXT_FORMAT = "%d %s"
    }
}
