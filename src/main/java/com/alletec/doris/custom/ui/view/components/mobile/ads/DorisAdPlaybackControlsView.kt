/*
 * Inflates the ad play/pause button and animates its icon between the two states, updating the
 * spoken content description to match. The isPlaying flag mirrors the icon, so repeated calls for
 * the same state do nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

open class DorisAdPlaybackControlsView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    /**
     * Starts true because init sets the pause icon. The first animateToPauseButton is therefore
     * ignored, and the first animateToPlayButton runs.
     */
    private var isPlaying = true
    private lateinit var _playButton: ImageView
    private var animatedDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Kept open so a subclass can supply its own button. Every method below goes through this
     * getter rather than _playButton, so a subclass that never sets _playButton still works.
     */
    internal open val playButton: ImageView
        get() = _playButton

    /**
     * Tells BaseView to keep this control left-to-right.
     */
    override fun shouldForceLtrLayoutDirection() = true

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_ad_playback_controls, this)
        _playButton = this.findViewById(R.id.button_play)
        _playButton.setImageResource(R.drawable.ic_pause)
        _playButton.contentDescription = translation["ttsPause"]
    }

    open fun setPlayButtonClickListener(listener: OnClickListener) {
        playButton.setOnClickListener(listener)
    }

    open fun animateToPauseButton() {
        // Without this guard, each repeated call would create a new drawable and restart the
        // animation.
        if (isPlaying.not()) {
            isPlaying = !isPlaying
            // A new drawable is created on each transition, and animatedDrawable keeps only the
            // latest one.
            animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_play_animatable)
            playButton.setImageDrawable(animatedDrawable)
            playButton.contentDescription = translation["ttsPause"]
            animatedDrawable?.start()
        }
    }

    open fun animateToPlayButton() {
        if (isPlaying) {
            isPlaying = !isPlaying
            animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_pause_animatable)
            playButton.setImageDrawable(animatedDrawable)
            playButton.contentDescription = translation["ttsPlay"]
            animatedDrawable?.start()
        }
    }
}
