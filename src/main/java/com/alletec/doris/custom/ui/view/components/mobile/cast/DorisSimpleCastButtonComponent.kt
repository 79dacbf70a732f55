/*
 * Connects SimpleCastButtonView to the component's output and input. Taps on the container report
 * onChromecast, and showChromecastButton toggles visibility. A supplied route dialog opens through
 * the media route button's dialog factory.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import android.view.View
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog

class DorisSimpleCastButtonComponent(view: SimpleCastButtonView) : SimpleCastButtonComponent<SimpleCastButtonView>(view) {
    init {
        view.castButton.setOnClickListener { output.onChromecast() }
    }

    override fun showChromecastButton(show: Boolean) {
        view.castButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showChromecastDialog(dialog: DorisChromecastRouteDialog?) {
        // A null dialog is ignored and no dialog is shown.
        dialog ?: return
        view.mediaRouteButton.dialogFactory = object : MediaRouteDialogFactory() {
            // The dialog must also be a MediaRouteChooserDialogFragment, or this cast throws.
            override fun onCreateChooserDialogFragment() = dialog as MediaRouteChooserDialogFragment
        }
        view.mediaRouteButton.showDialog()
    }
}
