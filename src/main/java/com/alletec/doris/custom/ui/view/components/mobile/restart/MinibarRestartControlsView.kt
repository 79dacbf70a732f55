package com.alletec.doris.custom.ui.view.components.mobile.restart

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistItemView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.utils.dpToPx

/**
 * Minibar-specific version of DorisRestartControlsView.
 * Shows a single restart button and has no playlist cards or autoplay countdown.
 *
 * @param parent ViewGroup parent where this component will be attached.
 * @param viewModel DorisViewModel to observe and control playlist state.
 */
internal open class MinibarRestartControlsView(parent: ViewGroup, viewModel: DorisViewModel) : DorisRestartControlsView(parent, viewModel) {

    /**
     * Assigned in initRestartButton, which init calls; reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var restartButton: ImageView

    override fun init() {
        initRestartButton()
    }

    override fun adjustPlaylistCardSize(displayType: DisplayType) {
        // No card adjustments needed in minibar context
    }

    override fun onPlaylistViewModelChanged() {
        // No playlist changes to observe in minibar context
    }

    override fun startAutoPlayNext() {
        // No autoplay in minibar context
    }

    override fun stopAutoPlayNext() {
        // No autoplay in minibar context
    }

    override val nextCardView: DorisPlaylistItemView? get() = null
    override val previousCardView: DorisPlaylistItemView? get() = null

    /**
     * Initialize the restart button with minibar-specific styling and behavior.
     */
    private fun initRestartButton() {
        val restartButtonContainer = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(48f), // Standard touch target width
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // The container, not the icon, takes touches and focus, so the whole 48dp full-height
            // area acts as the button.
            isClickable = true
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // Only the container is announced, because the icon below opts out of accessibility.
            contentDescription = translation["ttsRestart"]

            // Full-height button background
            setBackgroundResource(R.drawable.bg_minibar_button_selector)

            setOnClickListener {
                // Clicks are forwarded to the icon so any listener attached to restartButton fires
                // from the larger touch area.
                restartButton.performClick()
            }
        }

        val buttonSize = dpToPx(24f) // Actual icon size
        restartButton = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                buttonSize,
                buttonSize,
                Gravity.CENTER
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The icon stays non-clickable and non-focusable so touches and focus land on the
            // container instead of splitting between two views.
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            setImageResource(R.drawable.ic_restart)
        }

        // The icon must be added to the container before the container joins this view.
        restartButtonContainer.addView(restartButton)
        addView(restartButtonContainer)
    }
}
