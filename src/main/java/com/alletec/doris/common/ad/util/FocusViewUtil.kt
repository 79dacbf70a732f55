package com.alletec.doris.common.ad.util

import android.view.View
import android.view.ViewGroup

object FocusViewUtil {
    fun isFocusOnClickableChildView(
        targetView: ViewGroup,
        vararg excludeFocusedView: View?,
    ): Boolean {
        val focusedView = getFocusedView(targetView)

        for (v in excludeFocusedView) {
            // Null entries are skipped so callers can pass views that may not exist yet.
            if (v == null) continue

            if (focusedView == v) {
                return false
            }
        }

        // Reaching here means the deepest focused view matched no excluded view; with nothing
        // focused inside targetView, targetView itself is tested.
        return focusedView.isClickable
    }

    // Walks down the focus chain; falls back to the source view when nothing inside it is focused.
    private fun getFocusedView(sourceView: ViewGroup): View {
        var focused: View = sourceView
        var child: View? = sourceView.focusedChild

        while (child != null) {
            focused = child
            child = (child as? ViewGroup)?.focusedChild
        }

        return focused
    }
}
