package com.telrorix.vespergrid.epgview.utils

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate

/** The list is not announced as a list ("n items"). */
fun disableListInfoForAccessibility(list: RecyclerView) {
    list.setAccessibilityDelegateCompat(object : RecyclerViewAccessibilityDelegate(list) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Without collection info, screen readers do not announce the list size.
            info.setCollectionInfo(null)
        }
    })
}

/** Items are not announced with their position in the list ("3 of 20"). */
fun RecyclerView.disableReadPositionForAccessibility() {
    setAccessibilityDelegateCompat(object : RecyclerViewAccessibilityDelegate(this) {
        // One delegate is shared by all items.
        private val itemDelegate = object : ItemDelegate(this) {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Dropping the item info removes the "n of m" position.
                info.setCollectionItemInfo(null)
            }
        }

        // The list asks this for each item's delegate.
        override fun getItemDelegate(): AccessibilityDelegateCompat = itemDelegate
    })
}

fun View.setAccessibilityEnabled(enabled: Boolean) {
    // NO hides only this view; its children can still be reached by accessibility services.
    importantForAccessibility =
        if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

/** Whether accessibility services offer the view as clickable, whatever its click listener. */
fun View.setAccessibilityClickable(clickable: Boolean) {
    // This replaces any accessibility delegate already on the view.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.isClickable = clickable
            // The click action is also dropped, so services are not offered one.
            if (!clickable) info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
        }
    })
}

/** Runs [block] on the view; then a view that is not visible gives up accessibility focus if asked. */
fun <T : View> T.updateAccessibility(clearFocusForInvisible: Boolean = true, block: T.() -> Unit) {
    block()
    // Runs after block, so a view that block just hid loses focus.
    if (clearFocusForInvisible && visibility != View.VISIBLE) {
        performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null)
    }
}

/** Adapter position of the child that holds accessibility focus, or null. */
fun RecyclerView.LayoutManager.findAccessibilityFocusedItemPosition(): Int? {
    for (i in 0 until childCount) {
        val child = getChildAt(i) ?: continue
        // The first focused child wins; null when no laid-out child has focus.
        if (child.createAccessibilityNodeInfo().isAccessibilityFocused) return getPosition(child)
    }
    return null
}
