/*
 * Draws an ad's progress inside a BaseView: a thin line pinned to the bottom edge, and above it at
 * the end side a row with the countdown text and a skip button. Callers push state through
 * setHasSkip, setHasAdCountDown, updatePosition and clearUi. Each of these stores its value and
 * then calls refreshUi, which redraws everything from the stored fields, so the order of those
 * calls does not matter. init must have run first, because refreshUi touches the views it creates.
 * The skip button also depends on the playing ad's skip offset, read from the view model on every
 * refresh.
 */
package com.alletec.doris.custom.ui.view.components.mobile.progress

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.utils.adColor
import com.alletec.doris.custom.ui.utils.unPlayedColor
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import com.alletec.doris.utils.DateTimeUtils
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setProgressCompat
import java.util.Formatter
import java.util.Locale

/**
 * The ad's progress in the small display types: a thin line along the bottom, and (when turned on)
 * the "Ad 1 of 2 · 00:12" countdown and a skip button.
 */
class SimpleAdProgressView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * These views are lateinit and set only in init, so calling any setter or refreshUi before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: MarkLinearProgressIndicator
    private lateinit var countDownTextView: TextView
    private lateinit var skipTextView: TextView

    private val formatBuilder = StringBuilder()
    /**
     * java.util.Formatter writes into formatBuilder. The pair is created once and handed to
     * DateTimeUtils.getStringForTime on every refresh.
     */
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    private var hasSkip = false
    private var hasAdCountDown = false
    private var onSkipClicked: (() -> Unit)? = null

    /**
     * The defaults, ad 1 of 1 at 0 ms of 0 ms, are what clearUi restores.
     */
    private var adIndex = 1
    private var totalAds = 1
    private var adPosition = 0L
    private var adDuration = 0L

    override fun init() {
        // The container itself is skipped by accessibility services.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        progressBar = MarkLinearProgressIndicator(context).apply {
            setProgressColor(adColor, unPlayedColor)
            // Forced left-to-right so the played part fills in the same direction in right-to-left
            // layouts.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        addView(progressBar, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(PROGRESS_BAR_HEIGHT_DP)).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        })

        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        countDownTextView = TextView(context).apply { setTextColor(Color.WHITE) }
        skipTextView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(SKIP_BACKGROUND)
            setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4))
            text = translation[TranslationViewModel.KEY_ADS_SKIP]
            setOnClickListener { onSkipClicked?.invoke() }
        }
        row.addView(countDownTextView)
        row.addView(skipTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(8)
        })
        addView(row, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_END)
            // The bottom margin is the 2 dp bar height plus 4 dp (6 dp in all), so the row sits
            // just above the line.
            bottomMargin = dpToPx(PROGRESS_BAR_HEIGHT_DP + 4f)
            marginEnd = dpToPx(8)
        })
        refreshUi()
    }

    fun setHasSkip(hasSkip: Boolean) {
        this.hasSkip = hasSkip
        refreshUi()
    }

    fun setHasAdCountDown(hasAdCountDown: Boolean) {
        this.hasAdCountDown = hasAdCountDown
        refreshUi()
    }

    fun setOnSkipClicked(listener: () -> Unit) {
        onSkipClicked = listener
    }

    fun updatePosition(adIndex: Int, totalAds: Int, adPosition: Long, adDuration: Long) {
        this.adIndex = adIndex
        this.totalAds = totalAds
        this.adPosition = adPosition
        this.adDuration = adDuration
        refreshUi()
    }

    fun clearUi() {
        adIndex = 1
        totalAds = 1
        adPosition = 0L
        adDuration = 0L
        refreshUi()
    }

    /** Draws the last known progress again, as when the view is shown anew. */
    fun refreshUi() {
        // The max is at least 1, so a zero or negative duration still gives a valid range. For
        // example, a duration of 0 gives max 1 and progress 0.
        progressBar.max = adDuration.toInt().coerceAtLeast(1)
        // Progress is clamped to 0..duration. With position 20000 and duration 15000 the bar draws
        // 15000; a negative duration makes the upper bound 0.
        progressBar.setProgressCompat(adPosition.coerceIn(0L, adDuration.coerceAtLeast(0L)).toInt())

        countDownTextView.visibility = if (hasAdCountDown) View.VISIBLE else View.GONE
        // Remaining time is floored at 0: position 12000 of duration 15000 passes 3000 ms, and a
        // position past the end passes 0.
        val remaining = DateTimeUtils.getStringForTime(formatBuilder, formatter, (adDuration - adPosition).coerceAtLeast(0L))
        // With adIndex 1 and totalAds 2 the text reads as the translated "ad" word, 1, the
        // translated "of" word, 2, a dot, and the remaining time. The text is set even while the
        // view is hidden.
        countDownTextView.text = "%s %d %s %d · %s".format(translation[TranslationViewModel.KEY_ADS_COUNTDOWN_AD], adIndex, translation[TranslationViewModel.KEY_ADS_COUNTDOWN_OF], totalAds, remaining)

        // A negative or absent skip offset means the ad cannot be skipped.
        val skipOffset = viewModel.adsStateViewModel.playingAdInfo?.overlayInfo?.skipOffsetMs ?: -1L
        // The button appears once the position reaches the offset: with offset 5000 it is hidden
        // at 4999 and shown at 5000. An offset of -1 never falls in range.
        val canSkip = skipOffset in 0..adPosition
        skipTextView.visibility = if (hasSkip && canSkip) View.VISIBLE else View.GONE
    }

    companion object {
        const val PROGRESS_BAR_HEIGHT_DP = 2.0f
        /**
         * An ARGB int with partial alpha. The literal is a Long in Kotlin, so toInt() is needed to
         * get the colour int.
         */
        private const val SKIP_BACKGROUND = 0x99000000.toInt()
    }
}
