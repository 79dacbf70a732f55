/*
 * Builds a mini-player version of the restart controls that shows only a centered 32 dp restart
 * button. Its init replaces the parent's, so no layout is inflated and the parent's cards,
 * countdown bar and animator are never created. The card getters return null, and the playlist,
 * auto-play and sizing hooks are emptied, so no parent logic reaches those uninitialised fields.
 */
package com.alletec.doris.custom.ui.view.components.mobile.restart

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistItemView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.utils.dpToPx

open class MiniPlayerRestartControlsView(parent: ViewGroup, viewModel: DorisViewModel) : DorisRestartControlsView(parent, viewModel) {

    /**
     * Has its own backing field, so the component's restart click listener attaches to this
     * button.
     */
    override lateinit var restartButton: ImageView

    override fun init() {
        initRestartButton()
    }

    private fun initRestartButton() {

        restartButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_restart)
            contentDescription = translation["ttsRestart"]
            setBackgroundResource(R.drawable.bg_play_button_selector)
            val padding = dpToPx(4.0f)
            setPadding(padding, padding, padding, padding)
        }

        val iconSize = dpToPx(32.0f)
        val params = RelativeLayout.LayoutParams(iconSize, iconSize)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        addView(restartButton, params)
    }

    override val nextCardView: DorisPlaylistItemView? get() =  null

    override val previousCardView: DorisPlaylistItemView? get() =  null

    override fun onPlaylistViewModelChanged() { }

    /**
     * Emptied because valueAnimator is never initialised here. The parent version would throw
     * UninitializedPropertyAccessException when the component calls it with auto-play enabled.
     */
    override fun startAutoPlayNext() { }

    override fun stopAutoPlayNext() { }

    override fun adjustPlaylistCardSize(displayType: DisplayType) {

    }
}
