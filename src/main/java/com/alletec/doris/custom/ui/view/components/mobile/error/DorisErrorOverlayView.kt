/*
 * Default error overlay. `init` inflates `component_error_overlay`, finds the title, message and
 * retry views, and sets the retry button's spoken description. If the media view model already
 * holds an error, `init` displays it at once. The accessors are open and their title and message
 * types are nullable, so subclasses can supply their own views or none.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

open class DorisErrorOverlayView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : BaseView(parent, viewModel) {

    private lateinit var _titleTextView: TextView
    /**
     * Declared nullable but backed by a `lateinit` field, so reading it before `init` runs throws
     * instead of returning null.
     */
    open val titleTextView: TextView?
        get() = _titleTextView

    private lateinit var _messageTextView: TextView
    open val messageTextView: TextView?
        get() = _messageTextView

    private lateinit var _retryButton: View
    open val retryButton: View
        get() = _retryButton

    override fun init() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.component_error_overlay, this)

        _titleTextView = findViewById(R.id.text_error_title)
        _messageTextView = findViewById(R.id.text_error_message)
        _retryButton = findViewById(R.id.button_retry)

        _retryButton.contentDescription = translation["ttsRetry"]

        // Only the title is tested, so a stored message with a blank title is not shown.
        if (!viewModel.mediaViewModel.errorTitle.isNullOrBlank()) {
            showError(viewModel.mediaViewModel.errorTitle, viewModel.mediaViewModel.errorMessage)
        }
    }

    /**
     * Writes through the open accessors, so an overriding subclass that returns null simply skips
     * that text.
     */
    open fun showError(title: String?, message: String?) {
        titleTextView?.text = title
        messageTextView?.text = message
    }
}
