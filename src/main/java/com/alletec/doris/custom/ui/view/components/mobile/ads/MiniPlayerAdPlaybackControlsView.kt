/*
 * Mini-player variant of the ad controls that builds its play button in code instead of inflating
 * a layout. It overrides playButton, so the inherited click and animation methods act on this
 * button.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

internal class MiniPlayerAdPlaybackControlsView(parent: ViewGroup, viewModel: DorisViewModel) :
    DorisAdPlaybackControlsView(parent, viewModel) {

    override lateinit var playButton: ImageView

    /**
     * Replaces the parent's inflation entirely, so the parent's layout and its _playButton are
     * never set up here.
     */
    override fun init() {
        initPlayButton()
    }

    private fun initPlayButton() {
        playButton = ImageButton(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The pause icon matches the parent's initial isPlaying of true.
            setImageResource(R.drawable.ic_pause)
            setBackgroundResource(R.drawable.bg_play_button_selector)
            contentDescription = translation["ttsPause"]
            val padding = dpToPx(8f)
            setPadding(padding, padding, padding, padding)
        }

        // This gives a 32dp square centred in this view, with 8dp padding on each side around the
        // icon.
        val size = dpToPx(32f)
        val lp = RelativeLayout.LayoutParams(size, size)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.addView(playButton, lp)
    }
}
