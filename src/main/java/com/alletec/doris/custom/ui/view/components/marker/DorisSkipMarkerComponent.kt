/*
 * Sets the view's active skip marker on each position update and passes marker taps from the view
 * on to this component's output.
 */
package com.alletec.doris.custom.ui.view.components.marker

import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.view.components.marker.base.ISkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.marker.base.SkipMarkerComponent

class DorisSkipMarkerComponent(view: DorisSkipMarkerView) :
        SkipMarkerComponent<DorisSkipMarkerView>(view) {

  /**
   * Taken once at construction.
   */
  private var skipMarkers: List<SkipMarker>? = viewModel.metadataViewModel.skipMarkers

  init {
    view.setOutput(
        object : ISkipMarkerComponent.Output {
          override fun onSkipMarkerTap(position: Long) {
            output.onSkipMarkerTap(position)
          }
        }
    )
  }

  override fun updatePosition(currentPosition: Long, duration: Long) {
    // The active marker is the first one whose [start, end) range contains the position.
    view.activeSkipMarker = skipMarkers?.find {
      // With markers 0–5000 and 5000–9000 ms, position 5000 picks the second; no match or a null
      // list sets the active marker to null.
      currentPosition >= it.startTimeMs && currentPosition < it.endTimeMs
    }
  }
}
