/*
 * Drives a `CountdownView` from the component's visibility: showing loads the thumbnail and starts
 * the countdown, and hiding stops it.
 */
package com.alletec.doris.custom.ui.view.components.mobile.countdown

internal class DorisCountdownComponent(
    view: CountdownView
) : CountdownComponent<CountdownView>(view)  {

    override fun show() {
        super.show()

        view.loadThumbnail()
        // The end callback reads `output` when the countdown finishes, so an output assigned after
        // `show` still receives `onCountdownEnd`.
        view.startCountdown {
            output.onCountdownEnd()
        }
    }

    override fun hide() {
        super.hide()

        view.stopCountdown()
    }
}
