/*
 * Shows a skip-ad label that counts down to the playing ad's skip offset and turns into a skip
 * prompt once the offset is reached. updatePosition stores the ad position and redraws the label.
 * init seeds the label from the view model's current ad progress. A tap calls onSkipClicked only
 * while skipEnabled is true.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import java.util.Locale
import kotlin.math.roundToLong

class SimpleSkipAdView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {
    private var skipEnabled = false
    private lateinit var skipTextView: TextView

    var onSkipClicked: (() -> Unit)? = null

    private var currentPosition: Long = 0

    override fun init() {
        skipTextView = TextView(context)
        initSkipTextView()
        // If no ad progress is available yet, the label stays empty until the first updatePosition
        // call.
        viewModel.adsStateViewModel.adProgress?.let { updatePosition(it.adProgress) }
    }

    fun updatePosition(currentPosition: Long) {
        this.currentPosition = currentPosition
        updateSkipTextView(currentPosition)
    }

    private fun updateSkipTextView(currentPosition: Long) {
        // Falls back to -1 when there is no playing ad, overlay info or skip offset, and -1 marks
        // the ad as not skippable.
        val skipOffset = viewModel.adsStateViewModel.playingAdInfo?.overlayInfo?.skipOffsetMs ?: -1L
        // Rounds to the nearest whole second, so 4400ms becomes 4000 and 4600ms becomes 5000.
        val currentPositionRounded =  ((currentPosition / 1000.0).roundToLong()) * 1000

        // Clears the text and disables skipping, but leaves visibility as it was.
        if(skipOffset < 0) {
            skipTextView.text = ""
            skipEnabled = false
            return
        }

        if (currentPositionRounded < skipOffset) {
            // For example, with an offset of 5000 and a position of 2600, the position rounds to
            // 3000, giving "2s". toInt truncates, so an offset of 5500 at 3000 also shows 2.
            val skipInSeconds = ((skipOffset - currentPositionRounded) / 1000.0).toInt()
            skipTextView.text = String.format(Locale.ROOT, "%s %ds", translation.get("skipAdIn"), skipInSeconds)
            skipTextView.visibility = VISIBLE
            skipEnabled = false
        } else {
            skipTextView.text = translation.get("skipAd")
            skipTextView.visibility = VISIBLE
            skipEnabled = true
        }

    }

    private fun initSkipTextView() {
        skipTextView.textAlignment = TEXT_ALIGNMENT_CENTER
        skipTextView.textSize = 12f
        skipTextView.setTextColor(Color.WHITE)
        skipTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        skipTextView.setPadding(skipTextView.dpToPx(8), 0, skipTextView.dpToPx(8), 0)
        skipTextView.setGalrefenFont()
        skipTextView.gravity = Gravity.CENTER
        // The listener is always attached, and skipEnabled decides whether a tap does anything.
        skipTextView.setOnClickListener {
            if (skipEnabled) {
                onSkipClicked?.invoke()
            }
        }
        val relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        addView(skipTextView, relativeLayoutParams)
    }


}
