/*
 * Connects a restart controls view to the component's output. It forwards restart clicks and the
 * view's next and previous card selections, starts the auto-play countdown on show and stops it on
 * hide, in both cases only when the auto-play toggle is on, and resizes the cards when the display
 * type changes.
 */
package com.alletec.doris.custom.ui.view.components.mobile.restart

import com.alletec.doris.custom.ui.view.components.mobile.restart.base.RestartControlsComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.QueueItem

class DorisRestartControlsComponent(
    view: DorisRestartControlsView,
) : RestartControlsComponent<DorisRestartControlsView>(view) {

    init {
        view.restartButton.setOnClickListener {
            output.onRestart()
        }
        // The view reports card selections through this bridge, which relays them to the
        // component's own output.
        view.output = object : DorisRestartControlsView.Output {
            override fun onPreviousPlaylistItemSelected(item: QueueItem?) {
                output.onPreviousPlaylistItemSelected(item)
            }

            override fun onNextPlaylistItemSelected(item: QueueItem?, autoPlay: Boolean) {
                output.onNextPlaylistItemSelected(item, autoPlay)
            }
        }
    }

    override fun show() {
        super.show()
        if (viewModel.togglesViewModel.isAutoPlayNextEnabled) view.startAutoPlayNext()
    }

    override fun hide() {
        super.hide()
        if (viewModel.togglesViewModel.isAutoPlayNextEnabled) view.stopAutoPlayNext()
    }

    override fun onDisplayTypeChanged(displayType: DisplayType) {
        view.adjustPlaylistCardSize(displayType)
    }
}
