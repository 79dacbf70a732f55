/*
 * Inflates the restart screen with a restart button and optional previous and next playlist cards,
 * and runs a five-second countdown on the next card that selects the next item when it finishes.
 * Card contents, visibility and click handlers are rebuilt from the playlist view model at init
 * and whenever that model changes. The countdown is a single ValueAnimator whose listeners are
 * attached on each start and removed on each stop. Selections go out through Output, which the
 * owning component sets. Card size and margins depend on whether the display type is maximised.
 */
package com.alletec.doris.custom.ui.view.components.mobile.restart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistItemView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.QueueItem

open class DorisRestartControlsView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * Set by the component. Calls use a null-safe access, so selections made before it is set are
     * dropped.
     */
    internal var output: Output? = null

    open val restartButton: ImageView get() = _restartButton
    private lateinit var _restartButton: ImageView

    /**
     * Cached by updatePrevAndNextVideo. startAutoPlayNext reads it to decide whether a countdown
     * may begin.
     */
    private var hasNextVideo: Boolean = false
    open val nextCardView: DorisPlaylistItemView? get() =  _nextCardView
    private lateinit var _nextCardView: DorisPlaylistItemView

    private var hasPreviousVideo: Boolean = false
    open val previousCardView: DorisPlaylistItemView? get() =  _previousCardView
    private lateinit var _previousCardView: DorisPlaylistItemView


    private lateinit var progressBar: ProgressBar
    private lateinit var valueAnimator: ValueAnimator

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_restart_controls, this)
        _restartButton = findViewById(R.id.button_restart)
        _restartButton.contentDescription = translation["ttsRestart"]
        findViewById<TextView>(R.id.text_restart).text = translation["restart"]
        _nextCardView = findViewById(R.id.card_next)
        _previousCardView = findViewById(R.id.card_previous)

        // Adjust card size based on current display type
        val currentDisplayType = viewModel.screenStateViewModel.displayType
        // Later display-type changes arrive through further calls from the component.
        adjustPlaylistCardSize(currentDisplayType)

        // The countdown bar lives inside the next card, and its maximum matches the animator's end
        // value.
        progressBar = _nextCardView.findViewById<ProgressBar>(R.id.progress_bar_skip).apply {
            max = PROGRESS_MAX
        }

        // Runs before valueAnimator exists. This works only because stopAutoPlayNext is called
        // from click listeners, not here.
        updatePrevAndNextVideo()

        // Set up the auto-play countdown animation
        valueAnimator = ValueAnimator.ofInt(0, PROGRESS_MAX).apply {
            // Linear over 5000 ms to 1000, so at 2500 ms the bar shows 500.
            duration = DURATION_MS
            interpolator = LinearInterpolator()
        }
    }

    override fun onPlaylistViewModelChanged() {
        updatePrevAndNextVideo()
    }

    private fun updatePrevAndNextVideo() {
        hasNextVideo = viewModel.playlistViewModel.hasNextVideo()
        hasPreviousVideo = viewModel.playlistViewModel.hasPreviousVideo()

        if (hasNextVideo) {
            val nextPlaylistItem = viewModel.playlistViewModel.nextPlaylistItem
            nextCardView?.bind(nextPlaylistItem)
            nextCardView?.visibility = VISIBLE
            nextCardView?.showSkipNext(viewModel.togglesViewModel.isAutoPlayNextEnabled)
            // The click sends the item captured at bind time, while the countdown end reads
            // nextPlaylistItem again when it fires.
            nextCardView?.setOnClickListener {
                stopAutoPlayNext()
                output?.onNextPlaylistItemSelected(nextPlaylistItem, false)
            }
        } else {
            nextCardView?.visibility = GONE
        }

        if (hasPreviousVideo) {
            val previousPlaylistItem = viewModel.playlistViewModel.previousPlaylistItem
            previousCardView?.bind(previousPlaylistItem)
            previousCardView?.visibility = VISIBLE
            previousCardView?.showSkipPrevious()
            previousCardView?.setOnClickListener {
                stopAutoPlayNext()
                output?.onPreviousPlaylistItemSelected(previousPlaylistItem)
            }
        } else {
            previousCardView?.visibility = GONE
        }
    }

    open fun startAutoPlayNext() {
        if (!hasNextVideo) return

        // Clears old listeners and cancels any run first, so repeated starts do not stack
        // duplicate listeners or run twice.
        stopAutoPlayNext()

        valueAnimator.addUpdateListener { animation ->
            progressBar.progress = animation.animatedValue as Int
        }

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Passes true for autoPlay, unlike the manual card click.
                output?.onNextPlaylistItemSelected(viewModel.playlistViewModel.nextPlaylistItem, true)
                stopAutoPlayNext()
            }
        })

        // Restart the animation
        valueAnimator.start()
    }

    open fun stopAutoPlayNext() {
        // Listeners are removed before cancel because cancel also delivers onAnimationEnd, which
        // would otherwise select the next item.
        valueAnimator.removeAllListeners()
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so it cannot select an item after the view leaves the window.
        stopAutoPlayNext()
    }

    open fun adjustPlaylistCardSize(displayType: DisplayType) {
        // Nothing changes unless both cards exist. Subclasses that return null cards skip sizing
        // entirely.
        val nextCard = nextCardView ?: return
        val previousCard = previousCardView ?: return

        val baseWidth = resources.getDimensionPixelSize(R.dimen.playlist_card_width)
        val baseHeight = resources.getDimensionPixelSize(R.dimen.playlist_card_height)

        // Throws ClassCastException if a card's parent supplies layout params other than
        // RelativeLayout ones.
        val nextCardParams = nextCard.layoutParams as RelativeLayout.LayoutParams
        val previousCardParams = previousCard.layoutParams as RelativeLayout.LayoutParams

        if (displayType.isMax) {
            // Full size for expanded mode
            nextCardParams.width = baseWidth
            nextCardParams.height = baseHeight
            // Margins are raw pixel values and are not converted from dp.
            nextCardParams.leftMargin = 48

            previousCardParams.width = baseWidth
            previousCardParams.height = baseHeight
            previousCardParams.rightMargin = 48
        } else {
            // Reduced size for normal mode (two thirds of the full size)
            val reducedWidth = (baseWidth / 1.5).toInt()
            val reducedHeight = (baseHeight / 1.5).toInt()

            // Truncated to an integer, for example a base width of 301 px gives 200 px.
            nextCardParams.width = reducedWidth
            nextCardParams.height = reducedHeight
            nextCardParams.leftMargin = 24

            previousCardParams.width = reducedWidth
            previousCardParams.height = reducedHeight
            previousCardParams.rightMargin = 24
        }
    }

    internal interface Output {
        fun onNextPlaylistItemSelected(item: QueueItem?, autoPlay: Boolean)
        fun onPreviousPlaylistItemSelected(item: QueueItem?)
    }

    companion object {
        private const val DURATION_MS = 5000L
        private const val PROGRESS_MAX = 1000
    }
}
