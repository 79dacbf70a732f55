/*
 * Shows the cast connection state as a text label, with strings looked up by key in translation.
 * By default the label comes from an inflated layout, while subclasses override init and label to
 * build their own. A video type change re-reads the state from the view model.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType

open class DorisCastStateView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {
    private lateinit var _label: TextView
    /**
     * Subclasses that override this never set _label, because their init skips the inflation.
     */
    protected open val label: TextView
        get() = _label

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_cast_state, this)

        _label = findViewById(R.id.text_view_state)
    }

    fun updateState(state: CastState) {
        // CONNECTED and PLAYING share one text, and any other state clears the label.
        when (state) {
            CastState.CONNECTING    -> label.text = translation["connectingToChromecast"]
            CastState.CONNECTED,
            CastState.PLAYING       -> label.text = translation["connectedToChromecast"]
            else                    -> label.text = null
        }
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        val castState = viewModel.castStateViewModel.castState
        updateState(castState)
    }
}
