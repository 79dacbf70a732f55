/*
 * Declares the cast button component's input and output callbacks, all with empty defaults, so
 * implementers override only what they need.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog

interface ISimpleCastButtonComponent {
    interface Input {
        fun showChromecastButton(show: Boolean) {}
        fun showChromecastDialog(dialog: DorisChromecastRouteDialog?) {}
    }

    interface Output {
        fun onChromecast() {}
    }
}
