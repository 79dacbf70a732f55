/*
 * Hosts one embedded view group inside the TV bottom view and reports when focus enters or leaves
 * that bottom view. A global focus listener is added on attach and removed on detach. Each focus
 * change checks whether the newly focused view lies inside the bottom view, and compares the
 * answer with the last reported state so callers hear only real changes.
 */
package com.alletec.doris.custom.ui.view.components.tv.playlist

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class DorisTvBottomViewComponent(view: DorisTvBottomView, embeddedView: ViewGroup?) : TvBottomViewComponent<DorisTvBottomView>(view) {

    /**
     * Last state sent to onFocusStateChanged; it starts false, so the first focus inside sends
     * true.
     */
    private var hasFocus = false

    var onFocusStateChanged: ((Boolean) -> Unit)? = null

    init {
        setEmbeddedView(embeddedView)
    }

    /**
     * Clearing first keeps at most one embedded child; null leaves the container empty. A view
     * that already has a parent makes Android's addView throw.
     */
    override fun setEmbeddedView(embeddedView: ViewGroup?) {
        view.removeAllViews()
        embeddedView?.let { view.addView(it) }
    }

    /**
     * Climbs the parent chain from child; a null child, such as focus being cleared, gives false.
     */
    private fun isDescendantOf(parent: View, child: View?): Boolean {
        var currentView = child
        while (currentView != null) {
            if (currentView == parent) {
                return true
            }
            currentView = currentView.parent as? View
        }
        return false
    }

    // Reports only the moments when focus enters or leaves this view's hierarchy.
    private val globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val currentlyHasFocus = isDescendantOf(view, newFocus)
        if (currentlyHasFocus && !hasFocus) {
            hasFocus = true
            onFocusStateChanged?.invoke(true)
        } else if (!currentlyHasFocus && hasFocus) {
            hasFocus = false
            onFocusStateChanged?.invoke(false)
        }
    }

    /**
     * The listener is added here so that focus is tracked only while the view is attached.
     */
    override fun onAttached() {
        super.onAttached()
        view.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    /**
     * Removes the same listener instance that was added, so no callbacks arrive after detach.
     */
    override fun onDetached() {
        super.onDetached()
        view.viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
    }
}
