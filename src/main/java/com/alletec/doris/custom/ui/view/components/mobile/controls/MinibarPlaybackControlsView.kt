/*
 * Lays out minibar controls as a horizontal row: a rewind cell first, then a play cell, each 48 dp
 * wide and as tall as the bar. Both cells are clickable FrameLayouts whose inner views are not
 * clickable, so the whole cell acts as one button. The rewind cell's icon and label also copy the
 * frame's state. The rewind cell is shown only for VOD; this is checked in init and again on each
 * video-type change, and its step is fixed at 10000 ms. There is no forward button and no
 * seek-seconds overlay: those members return null and the show and hide calls do nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.dpToFloatPx
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.getColorStateListCompat

@SuppressLint("ObsoleteSdkInt")
internal class MinibarPlaybackControlsView(parent: ViewGroup, viewModel: DorisViewModel) :
    DorisPlaybackControlsView(parent, viewModel) {

    /**
     * Keeps the base handling, then sets the rewind cell to GONE for any type other than VOD, so
     * the play cell moves up to take its place in the row.
     */
    override fun onVideoTypeChanged(videoType: VideoType) {
        super.onVideoTypeChanged(videoType)
        rewindButton.visibility = if (videoType == VideoType.VOD) View.VISIBLE else View.GONE
    }

    /**
     * Reports the rewind frame and the play icon; there is no forward button to include.
     */
    override fun touchableButtons(): Array<View> =
        listOfNotNull(rewindButton, playButton).toTypedArray()

    // Only a rewind button exists here, always with a 10000 ms step.
    override fun updateSeekButtons(videoType: VideoType) {
        setRewindButton(10000L)
    }

    /**
     * The horizontal row that holds both cells; it is created in init before either button is
     * added to it.
     */
    private lateinit var container: LinearLayout
    override lateinit var playButton: ImageView
    /**
     * The clickable 48 dp frame around playButton; it, not the icon, takes clicks and carries the
     * spoken description.
     */
    private lateinit var playButtonContainer: ViewGroup
    override lateinit var rewindButton: View
    override lateinit var textRewindSeconds: TextView

    override val textForwardSeconds: TextView?
        get() = null
    override val forwardButton: ImageView?
        get() = null

    override val seekSecondsContainer: View?
        get() = null

    override fun showSeekSeconds(milliseconds: Long) {
        // empty implementation
    }

    override fun hideSeekSeconds() {
        // empty implementation
    }

    override val textSeekSeconds: TextView?
        get() = null

    override val textSeekSecondsSuffix: TextView?
        get() = null

    /**
     * container must be created and attached first, because both init helpers add their cells to
     * it; rewind is added before play, so it comes first in the row.
     */
    override fun init() {
        container = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = RelativeLayout.CENTER_VERTICAL
        }
        addView(
            container,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        initRewindButton()
        initPlayButton()
        updateSeekButtons(viewModel.mediaViewModel.videoType)
        gravity = RelativeLayout.CENTER_VERTICAL
        // Applies the VOD-only rule at startup, matching what onVideoTypeChanged does on later
        // changes.
        rewindButton.visibility =
            if (viewModel.mediaViewModel.videoType == VideoType.VOD) View.VISIBLE else View.GONE
    }

    private fun initPlayButton() {
        playButtonContainer = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(48f), LinearLayout.LayoutParams.MATCH_PARENT)
            isClickable = true
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = translation["ttsPause"]
            setBackgroundResource(R.drawable.bg_minibar_button_selector)
        }

        playButton = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                dpToPx(20f),
                dpToPx(20f),
                android.view.Gravity.CENTER
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The icon is made non-clickable and non-focusable so that taps and focus go to
            // playButtonContainer.
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setImageResource(R.drawable.ic_pause)
        }
        playButtonContainer.addView(playButton)

        container.addView(playButtonContainer)
    }

    /**
     * Clicks are wired to the container, so the whole 48 dp cell responds, not just the 20 dp
     * icon.
     */
    override fun setPlayButtonClickListener(listener: View.OnClickListener) {
        playButtonContainer.setOnClickListener(listener)
    }

    /**
     * The spoken label names the action a tap will perform: pause while playing, play while
     * paused.
     */
    override fun onPlayButtonChanged(isPlaying: Boolean) {
        val contentDescription = if (isPlaying) {
            translation["ttsPause"]
        } else {
            translation["ttsPlay"]
        }
        playButtonContainer.contentDescription = contentDescription
    }

    private fun initRewindButton() {
        val ctx = context

        // The label is centred in the rewind frame, nudged 1 dp left and 0.75 dp down, and copies
        // the frame's state so its colour selector follows the cell.
        textRewindSeconds = CenteredTextView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            gravity = Gravity.CENTER
            textSize = 8f
            isClickable = false
            isFocusable = false
            setTextColor(getColorStateListCompat(R.color.ic_controls_text_color_selector))
            translationX = dpToFloatPx(-1f)
            translationY = dpToFloatPx(0.75f)
            setGalrefenFont()
            isDuplicateParentStateEnabled = true
        }

        rewindButton = FrameLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(48f),
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            isClickable = true
            isFocusable = true
            setBackgroundResource(R.drawable.bg_minibar_button_selector)
            setOnClickListener {
                rewindButton.performClick()
            }
        }

        val buttonSize = dpToPx(36f)
        // A 36 dp icon centred in the 48 dp frame; it is added before the label, so the label is
        // drawn on top of it.
        val buttonView = ImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                buttonSize,
                buttonSize,
                Gravity.CENTER
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            isClickable = false
            isFocusable = false
            // Copies the frame's state so the selector icon shows pressed or focused together with
            // the cell.
            isDuplicateParentStateEnabled = true
            setImageResource(R.drawable.ic_rewind_selector)
        }

        (rewindButton as FrameLayout).addView(buttonView)
        (rewindButton as FrameLayout).addView(textRewindSeconds)
        container.addView(rewindButton)
    }

}
