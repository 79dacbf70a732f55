package com.telrorix.galrefen.rn.android.implementations.pip

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams

/**
 * Handles React Native player view reparenting for Picture-in-Picture mode.
 *
 * When PiP activates, the player view is temporarily moved into the activity's
 * content view (android.R.id.content). When PiP exits, the player view is moved
 * back to its original parent.
 */
class RNPipViewHandler(private val activityContext: Context) {
  private var pipOriginalParent: ViewGroup? = null
  private var pipOriginalIndex: Int = -1

  /**
   * Moves the player view into the activity's content view (android.R.id.content),
   * remembering its original parent and index.
   */
  fun reparentToWindow(view: View) {
    // Does nothing unless the context is an Activity with a content view and the view currently
    // has a parent.
    val activity = activityContext as? Activity ?: return
    val contentView = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
    val originalParent = view.parent as? ViewGroup ?: return
    // A second call before restore overwrites the saved parent with the content view.
    pipOriginalParent = originalParent
    pipOriginalIndex = originalParent.indexOfChild(view)
    originalParent.removeView(view)
    contentView.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
  }

  /**
   * Moves the player view back to its original parent at its original index.
   * If the original parent has detached, removes the view from its current parent,
   * discards the reference and clears state so subsequent calls are safe no-ops.
   */
  fun restoreToOriginalParent(view: View) {
    val originalParent = pipOriginalParent ?: return
    // If the original parent is no longer in a window, re-adding the view there would leave it
    // unseen. The view is dropped from its current parent and the saved state is cleared.
    if (!originalParent.isAttachedToWindow) {
      (view.parent as? ViewGroup)?.removeView(view)
      pipOriginalParent = null
      pipOriginalIndex = -1
      return
    }
    (view.parent as? ViewGroup)?.removeView(view)
    val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    // An index equal to childCount is still valid and appends the view. Example: with 3 children,
    // index 3 is kept, while index 4 or -1 falls back to appending.
    val safeIndex = if (pipOriginalIndex < 0 || pipOriginalIndex > originalParent.childCount) {
      -1
    } else {
      pipOriginalIndex
    }
    if (safeIndex >= 0) {
      originalParent.addView(view, safeIndex, lp)
    } else {
      originalParent.addView(view, lp)
    }
    // Clearing the state makes a repeated restore a no-op.
    pipOriginalParent = null
    pipOriginalIndex = -1
  }

  companion object {
    private const val TAG = "RNPipViewHandler"
  }
}
