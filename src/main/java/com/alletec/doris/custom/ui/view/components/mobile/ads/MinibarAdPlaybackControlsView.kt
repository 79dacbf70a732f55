/*
 * Builds the minibar's ad play/pause control as a 48dp-wide, full-height clickable frame that
 * wraps a 20dp icon, and the icon itself takes no clicks or focus. A tap on the frame is forwarded
 * to playButton.performClick(), so a click listener attached to the icon still runs.
 * setPlayButtonClickListener replaces that forwarding listener on the frame. The frame carries the
 * spoken label, which the play and pause transitions switch after the inherited animation. init
 * must run first, because both views are lateinit and throw if read earlier.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

class MinibarAdPlaybackControlsView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : DorisAdPlaybackControlsView(parent, viewModel) {

    override lateinit var playButton: ImageView
    private lateinit var playButtonContainer: ViewGroup

    override fun init() {
        initPlayButton()
    }

    override fun setPlayButtonClickListener(listener: View.OnClickListener) {
        playButtonContainer.setOnClickListener(listener)
    }

    private fun initPlayButton() {
        val buttonSize = this@MinibarAdPlaybackControlsView.dpToPx(20f)

        playButtonContainer = FrameLayout(context)
        playButtonContainer.layoutParams = LinearLayout.LayoutParams(
            playButtonContainer.dpToPx(48f), LayoutParams.MATCH_PARENT
        )
        playButtonContainer.isClickable = true
        playButtonContainer.isFocusable = true
        playButtonContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // The control starts in the pause state, so this label matches the ic_pause icon set
        // below.
        playButtonContainer.contentDescription = translation.get("ttsPause")
        playButtonContainer.setBackgroundResource(R.drawable.bg_minibar_button_selector)
        // Tapping the frame clicks the icon, so the icon's listener runs even though the icon is
        // not clickable.
        playButtonContainer.setOnClickListener {
            playButton.performClick()
        }

        playButton = ImageView(context)
        playButton.layoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER)
        playButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        playButton.isClickable = false
        playButton.isFocusable = false
        playButton.isFocusableInTouchMode = false
        // The icon is hidden from accessibility, so a screen reader announces only the frame's
        // label.
        playButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        playButton.setImageResource(R.drawable.ic_pause)

        playButtonContainer.addView(playButton)

        this@MinibarAdPlaybackControlsView.addView(playButtonContainer)
    }

    override fun animateToPauseButton() {
        super.animateToPauseButton()
        playButtonContainer.contentDescription = translation.get("ttsPause")
    }

    override fun animateToPlayButton() {
        super.animateToPlayButton()
        playButtonContainer.contentDescription = translation.get("ttsPlay")
    }
}
