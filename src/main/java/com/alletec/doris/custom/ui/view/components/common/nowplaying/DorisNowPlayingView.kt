/*
 * Now-playing strip with a live dot, a status label, a program time range, a title and a secondary
 * title. init inflates the layout and binds the child views, then runs updateProgramInfo,
 * updateNowPlayingState(false) and updateTitleVisibility in that order. Afterwards, metadata
 * changes re-run updateProgramInfo, toggle changes re-run updateTitleVisibility, and the component
 * pushes live-edge changes in. The child references stay null until init binds them, so each
 * update goes through safe calls.
 */
package com.alletec.doris.custom.ui.view.components.common.nowplaying

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.DateTimeUtils

class DorisNowPlayingView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    private var liveIndicator: ImageView? = null
    private var nowPlayingLabel: TextView? = null
    private var titleLabel: TextView? = null
    private var secondaryTitleLabel: TextView? = null
    private var timeLabel: TextView? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_now_playing, this)

        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // The view is clickable but not focusable, so it consumes touches without taking key
        // focus.
        isClickable = true
        isFocusable = false

        liveIndicator = findViewById(R.id.now_playing_live_dot)
        nowPlayingLabel = findViewById(R.id.now_playing_label)
        titleLabel = findViewById(R.id.now_playing_title)
        secondaryTitleLabel = findViewById(R.id.now_playing_title_secondary)
        timeLabel = findViewById(R.id.now_playing_time)

        updateProgramInfo()
        updateNowPlayingState(false)
        updateTitleVisibility()
    }

    override fun onMetadataViewModelChanged() = updateProgramInfo()

    /**
     * forceNotifyStateChange is ignored, because only title visibility depends on the toggles.
     */
    override fun onTogglesViewModelChanged(forceNotifyStateChange: Boolean) =
        updateTitleVisibility()

    /**
     * The status rows appear only for live video whose start and end dates are both nonzero.
     * Otherwise all three rows are hidden and their text is left unchanged. Example: live video
     * with onLiveEdge true shows the dot and the playingLive text; with false it hides the dot and
     * uses nowPlaying.
     */
    fun updateNowPlayingState(onLiveEdge: Boolean = false) {
        if (viewModel.mediaViewModel.videoType.isLive && isValidDateRange()) {
            // Live content with a scheduled time range.
            timeLabel?.visibility = VISIBLE
            nowPlayingLabel?.visibility = VISIBLE
            timeLabel?.text = DateTimeUtils.formatProgramTime(
                viewModel.metadataViewModel.startDate,
                viewModel.metadataViewModel.endDate,
                viewModel.styleViewModel.dateTimeFormat
            )

            if (onLiveEdge) {
                // Playing at the live edge of the stream or program.
                liveIndicator?.visibility = VISIBLE
                nowPlayingLabel?.text = translation["playingLive"]
            } else {
                // Playing behind the live edge.
                liveIndicator?.visibility = GONE
                nowPlayingLabel?.text = translation["nowPlaying"]
            }
        } else {
            liveIndicator?.visibility = GONE
            nowPlayingLabel?.visibility = GONE
            timeLabel?.visibility = GONE
        }
    }

    fun updateTitleVisibility() {
        // The title is visible only when the fullscreen-title toggle is on and the display type is
        // max; if either is false it is GONE.
        titleLabel?.visibility =
            if (viewModel.togglesViewModel.isTitleOnFullscreenVisible && viewModel.screenStateViewModel.displayType.isMax)
                VISIBLE
            else GONE
    }

    private fun updateProgramInfo() {
        // A null or empty title hides the title and returns before the secondary title is set, so
        // that label keeps its previous text.
        if(viewModel.metadataViewModel.title.isNullOrEmpty()) {
            titleLabel?.visibility = GONE
            return
        }

        titleLabel?.text = viewModel.metadataViewModel.title
        updateTitleVisibility()

        secondaryTitleLabel?.text = viewModel.metadataViewModel.secondaryTitle
    }

    private fun isValidDateRange(): Boolean {
        val startDate = viewModel.metadataViewModel.startDate
        val endDate = viewModel.metadataViewModel.endDate

        // Zero marks an unset date. Only this is checked; nothing tests that the start comes
        // before the end.
        return startDate != 0L && endDate != 0L
    }
}
