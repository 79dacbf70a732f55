package com.alletec.doris.custom.ui.view.components.tv.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class DorisTvPlayPauseIndicatorView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel),
    Runnable {

    var playPauseButton: ImageView? = null

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_play_pause_indicator, this)

        playPauseButton = findViewById(R.id.play_pause_indicator)
        playPauseButton?.visibility = View.GONE
    }

    /**
     * A [Runnable] that hides [DorisTvPlayPauseIndicatorView.playPauseButton]
     */
    override fun run() {
        // Hides only the button; the drawable set by the last show call stays in place.
        playPauseButton?.visibility = View.GONE
    }

    /**
     * Shows the play button
     *
     * [playPauseButton] drawable will be changed to [R.drawable.ic_play_white]
     *
     * It is hidden again after [HIDE_DELAY]
     */
    fun showPlaying() {
        playPauseButton?.visibility = View.VISIBLE
        playPauseButton?.setImageResource(R.drawable.ic_play_white)

        // Dropping the earlier hide first keeps rapid toggles from hiding the new icon early.
        removeCallbacks(this)
        postDelayed(this, HIDE_DELAY)
    }

    /**
     * Shows the pause button
     *
     * [playPauseButton] drawable will be changed to [R.drawable.ic_pause_white]
     *
     * It is hidden again after [HIDE_DELAY]
     */
    fun showPaused() {
        playPauseButton?.visibility = View.VISIBLE
        playPauseButton?.setImageResource(R.drawable.ic_pause_white)
        removeCallbacks(this)
        postDelayed(this, HIDE_DELAY)
    }

    companion object {
        private const val HIDE_DELAY = 1000L
    }
}
