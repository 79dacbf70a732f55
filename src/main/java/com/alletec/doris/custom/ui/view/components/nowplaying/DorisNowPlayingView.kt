/*
 * Shows the current program's title, its time range and a now-playing or live label, all read from
 * the metadata view model. init inflates the layout, caches the four child views, then fills them
 * through updateProgramInfo; setIsOnLiveEdge later swaps the label text and the live dot. Both
 * methods do nothing when the title is null or empty, and both hide the label when the start or
 * end date is zero.
 */
package com.alletec.doris.custom.ui.view.components.nowplaying

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel
import com.alletec.doris.custom.ui.view.viewmodels.UiViewModel
import com.alletec.doris.custom.utils.DateTimeUtils

class DorisNowPlayingView(parent: ViewGroup, viewModel: MainViewModel) :
        BaseView(parent, viewModel) {

  /**
   * Null until init finds them in the inflated layout; the safe calls below skip any view the
   * layout lacks.
   */
  private var liveIndicator: ImageView? = null
  private var nowPlayingLabel: TextView? = null
  private var titleLabel: TextView? = null
  private var timeLabel: TextView? = null

  override fun init() {
    LayoutInflater.from(context).inflate(R.layout.component_now_playing, this)
    liveIndicator = findViewById(R.id.now_playing_live_dot)
    nowPlayingLabel = findViewById(R.id.now_playing_label)
    titleLabel = findViewById(R.id.now_playing_title)
    timeLabel = findViewById(R.id.now_playing_time)

    updateProgramInfo()
  }

  fun setIsOnLiveEdge(onLiveEdge: Boolean) {
    // An empty title leaves every view as it was, including visibility set by earlier calls.
    if (viewModel.metadataViewModel.title.isNullOrEmpty()) return
    if (!isValidDateRange()) {
      liveIndicator?.visibility = View.GONE
      nowPlayingLabel?.visibility = View.GONE
      return
    }
    // Only the dot and the label text change here; the label's visibility is not set in either
    // branch.
    if (onLiveEdge) {
      liveIndicator?.visibility = View.VISIBLE
      nowPlayingLabel?.text =
          viewModel.uiViewModel.translation.string(UiViewModel.UiTranslationViewModel.StringId.playingLive)
    } else {
      liveIndicator?.visibility = View.GONE
      nowPlayingLabel?.text =
          viewModel.uiViewModel.translation.string(UiViewModel.UiTranslationViewModel.StringId.nowPlaying)
    }
  }

  fun updateProgramInfo() {
    if (viewModel.metadataViewModel.title.isNullOrEmpty()) return
    titleLabel?.text = viewModel.metadataViewModel.title

    if (isValidDateRange()) {
      timeLabel?.visibility = View.VISIBLE
      nowPlayingLabel?.visibility = View.VISIBLE
      nowPlayingLabel?.text =
          viewModel.uiViewModel.translation.string(UiViewModel.UiTranslationViewModel.StringId.nowPlaying)
      timeLabel?.text =
          DateTimeUtils.formatProgramTime(
              viewModel.metadataViewModel.startDate,
              viewModel.metadataViewModel.endDate,
          )
    } else {
      timeLabel?.visibility = View.GONE
      nowPlayingLabel?.visibility = View.GONE
    }
  }

  private fun isValidDateRange(): Boolean {
    val startDate = viewModel.metadataViewModel.startDate
    val endDate = viewModel.metadataViewModel.endDate
    // Zero in either field counts as no date; a negative or reversed range still passes.
    return startDate != 0L && endDate != 0L
  }
}
