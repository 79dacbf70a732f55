/*
 * Builds compact playback controls in code: a play button centred in this RelativeLayout, and a
 * rewind and a forward seek button pinned to the bottom start and end corners. Each seek button
 * shares a FrameLayout with a small seconds label drawn beneath it. init must run before any
 * lateinit view is read; it creates the three buttons and then passes the current video type to
 * updateSeekButtons. There is no seek-seconds overlay here: its views are null and showing or
 * hiding it does nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToFloatPx
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.getColorStateListCompat

@SuppressLint("ObsoleteSdkInt")
internal class MiniPlayerPlaybackControlsView(parent: ViewGroup, viewModel: DorisViewModel) :
    DorisPlaybackControlsView(parent, viewModel) {

    override lateinit var playButton: ImageView
    override lateinit var rewindButton: View
    override lateinit var textRewindSeconds: TextView

    /**
     * Declared nullable to match the base property; it is set once initForwardButton runs.
     */
    override var textForwardSeconds: TextView? = null
    override var forwardButton: View? = null

    /**
     * Returning null for this container and both label views means this layout has no seek-seconds
     * overlay.
     */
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
     * updateSeekButtons runs last so that every button and label it may touch has already been
     * created and assigned.
     */
    override fun init() {
        initPlayButton()
        initRewindButton()
        initForwardButton()
        updateSeekButtons(viewModel.mediaViewModel.videoType)
    }

    private fun initRewindButton() {
        rewindButton = createSeekButton(R.drawable.ic_rewind_selector)
        textRewindSeconds = createDynamicSecondsTextView(
            translationX = dpToFloatPx(-1f),
            translationY = dpToFloatPx(0.75f)
        )
        val rewindFrameLayout = FrameLayout(context)
        // The label is added before the button, so the button is drawn over it and receives
        // touches first within the frame.
        rewindFrameLayout.addView(textRewindSeconds)
        rewindFrameLayout.addView(rewindButton)
        // The frame is a 36 dp square; with a 2 dp start margin and a 6 dp bottom margin it sits
        // just inside the bottom-start corner.
        val size = dpToPx(SEEK_BUTTON_SIZE_DP)
        val rewindParams = RelativeLayout.LayoutParams(size, size)
        rewindParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        rewindParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rewindParams.marginStart = dpToPx(2f)
        rewindParams.bottomMargin = dpToPx(6f)
        this.addView(rewindFrameLayout, rewindParams)
    }

    private fun initForwardButton() {
        forwardButton = createSeekButton(R.drawable.ic_forward_selector)
        // These offsets mirror the rewind label: +1 dp horizontally instead of -1 dp, with the
        // same 0.75 dp drop.
        textForwardSeconds = createDynamicSecondsTextView(
            translationX = dpToFloatPx(1f),
            translationY = dpToFloatPx(0.75f)
        )

        val forwardFrameLayout = FrameLayout(context)
        forwardFrameLayout.addView(textForwardSeconds)
        forwardFrameLayout.addView(forwardButton)

        val size = dpToPx(SEEK_BUTTON_SIZE_DP)
        val forwardParams = RelativeLayout.LayoutParams(size, size)
        forwardParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        forwardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        forwardParams.marginEnd = dpToPx(2f)
        forwardParams.bottomMargin = dpToPx(6f)
        this.addView(forwardFrameLayout, forwardParams)
    }

    /**
     * Builds the small seconds label used by both seek buttons; a textSize of 8 is in sp, and the
     * colour comes from a selector so it follows the view's state.
     */
    private fun createDynamicSecondsTextView(
        @Px translationX: Float = 0f,
        @Px translationY: Float = 0f
    ): TextView = CenteredTextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 8f
        setTextColor(getColorStateListCompat(R.color.ic_controls_text_color_selector))
        this.translationX = translationX
        this.translationY = translationY
        setGalrefenFont()
    }

    private fun createSeekButton(@DrawableRes drawableResId: Int) = ImageButton(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        setBackgroundResource(R.drawable.bg_button_selector)
        setImageResource(drawableResId)
        // SEEK_BUTTON_PADDING_DP is 0, so FIT_CENTER scales the icon to fill the whole 36 dp
        // button.
        val padding = dpToPx(SEEK_BUTTON_PADDING_DP)
        setPadding(padding, padding, padding, padding)
    }

    private fun initPlayButton() {
        playButton = ImageButton(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The button starts in the pause state, with both its icon and its spoken description
            // set to pause.
            setImageResource(R.drawable.ic_pause)
            contentDescription = translation["ttsPause"]
            setBackgroundResource(R.drawable.bg_play_button_selector)
            val padding = dpToPx(8f)
            setPadding(padding, padding, padding, padding)
        }

        // A 32 dp square with 8 dp padding on each side leaves 16 dp for the icon, centred between
        // the two seek buttons.
        val playButtonLayoutParams = RelativeLayout.LayoutParams(dpToPx(32f), dpToPx(32f))
        playButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.addView(playButton, playButtonLayoutParams)
    }

    companion object {
        private const val SEEK_BUTTON_PADDING_DP = 0f
        private const val SEEK_BUTTON_SIZE_DP = 36f
    }
}
