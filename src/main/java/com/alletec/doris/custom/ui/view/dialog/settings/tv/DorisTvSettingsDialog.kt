/*
 * Shows a fixed-width popup listing subtitle and audio tracks in two lists, centred horizontally
 * near the top of a parent view. Both lists use TrackSelectionAdapterTv; picking a row reports the
 * track through Output and closes the popup, and each dismissal is forwarded to onDismissed.
 * show() acts only when the default settings view toggle is enabled. It refreshes the tracks from
 * the media view model before measuring, so the window height fits the current lists. Live-edge,
 * DVR-start and reset calls are ignored.
 */
package com.alletec.doris.custom.ui.view.dialog.settings.tv

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.dialog.settings.DorisSettingsDialog
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.Track
import com.alletec.doris.utils.ScreenUtils

class DorisTvSettingsDialog(
    private val tracksView: View,
    private val parentView: View,
    private val viewModel: DorisViewModel
) : PopupWindow(tracksView, WRAP_CONTENT, WRAP_CONTENT, true), DorisSettingsDialog {

    /**
     * Nullable, so a layout without either list still builds; the two labels below are non-null,
     * and a missing one fails at construction.
     */
    private val subtitleRecyclerView: RecyclerView? = tracksView.findViewById(R.id.recyclerViewSubtitle)
    private val audioRecyclerView: RecyclerView? = tracksView.findViewById(R.id.recyclerViewAudio)
    private val subtitleLabel: TextView = tracksView.findViewById(R.id.subtitleTextView)
    private val audioLabel: TextView = tracksView.findViewById(R.id.audioTextView)
    private val windowWidth: Int = ScreenUtils.dpToPx(tracksView.context, DIALOG_WIDTH_DP)
    private var output: DorisSettingsDialog.Output? = null

    private val textTrackSelectionAdapter: TrackSelectionAdapterTv = TrackSelectionAdapterTv(tracksView.context)
    private val audioTrackSelectionAdapter = TrackSelectionAdapterTv(tracksView.context)

    init {
        subtitleLabel.text = viewModel.translationViewModel.get("captions")
        audioLabel.text = viewModel.translationViewModel.get("audioTracks")

        // One decoration instance is shared by both lists.
        val itemDecoration = VerticalSpaceItemDecoration(18)

        textTrackSelectionAdapter.trackSelectionListener = object : TrackSelectionAdapterTv.OnTrackSelectionListener {
            override fun onTrackSelected(track: Track) {
                // Output is told first, then dismiss() fires onDismissed, so listeners see the
                // selection before the dismissal.
                output?.onSubtitleTrackSelected(track); dismiss()
            }
        }
        subtitleRecyclerView?.addItemDecoration(itemDecoration)
        subtitleRecyclerView?.layoutManager = LinearLayoutManager(tracksView.context)
        subtitleRecyclerView?.adapter = textTrackSelectionAdapter

        audioTrackSelectionAdapter.trackSelectionListener = object : TrackSelectionAdapterTv.OnTrackSelectionListener {
            override fun onTrackSelected(track: Track) {
                output?.onAudioTrackSelected(track); dismiss()
            }
        }
        audioRecyclerView?.addItemDecoration(itemDecoration)
        audioRecyclerView?.layoutManager = LinearLayoutManager(tracksView.context)
        audioRecyclerView?.adapter = audioTrackSelectionAdapter

        setOnDismissListener { output?.onDismissed() }
    }

    override fun setOutput(output: DorisSettingsDialog.Output?) {
        this.output = output
    }

    override fun show() {
        if (viewModel.togglesViewModel.isDefaultSettingsViewEnabled) {
            // Closing an open popup first lets show() reposition and resize it; on that path
            // onDismissed is reported before onShown.
            dismiss()
            // The tracks must be updated before measuring so that the height reflects the new
            // lists.
            updateTracks()
            updateSubtitleWindowSize()
            // Left x that centres the window; for example, a 1920 px parent and a 1100 px window
            // give 960 - 550 = 410.
            val location = parentView.width / 2 - windowWidth / 2
            showAtLocation(parentView, Gravity.NO_GRAVITY, location, MARGIN_TOP_PX)
            subtitleRecyclerView?.requestFocus()
            output?.onShown()
        }
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {}

    override fun setIsOnDvrStart(isOnDvrStart: Boolean) {}

    override fun reset() {}

    private fun updateTracks() {
        textTrackSelectionAdapter.update(viewModel.mediaViewModel.subtitleTracks)
        audioTrackSelectionAdapter.update(viewModel.mediaViewModel.audioTracks)
    }

    private fun updateSubtitleWindowSize() {
        // UNSPECIFIED lets the content take its natural height, which becomes the window height;
        // the width is fixed to windowWidth whatever was measured.
        tracksView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        height = tracksView.measuredHeight
        width = windowWidth
    }

    companion object {
        private const val DIALOG_WIDTH_DP: Float = 550.0f
        private const val MARGIN_TOP_PX: Int = 60

        fun create(parent: View, viewModel: DorisViewModel): DorisTvSettingsDialog {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.tv_settings_dialog_layout, null)

            return DorisTvSettingsDialog(view, parent, viewModel)
        }
    }
}
