/*
 * Connects the error overlay view's controls to the component's output. A retry tap calls
 * `onRetry`, a long press on the title or message calls `onErrorMsgLongClick`, and `showError`
 * hands its text to the view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error

import android.view.View

import com.alletec.doris.custom.ui.view.components.mobile.error.base.ErrorOverlayComponent

internal class DorisErrorOverlayComponent(
    view: DorisErrorOverlayView
) : ErrorOverlayComponent<DorisErrorOverlayView>(view)  {

    override fun showError(title: String?, message: String?) {
        view.showError(title, message)
    }

    init {
        view.retryButton.setOnClickListener {
            output.onRetry()
        }

        val longClickListener = View.OnLongClickListener {
            output.onErrorMsgLongClick()

            // Returning false leaves the long press unconsumed, so the view's own long-click
            // handling can still run after the callback.
            return@OnLongClickListener false
        }

        // Safe calls are needed because subclasses such as the minibar overlay return null for
        // both text views.
        view.titleTextView?.setOnLongClickListener(longClickListener)
        view.messageTextView?.setOnLongClickListener(longClickListener)
    }

}
