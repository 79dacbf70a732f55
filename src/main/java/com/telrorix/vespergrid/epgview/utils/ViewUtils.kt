package com.telrorix.vespergrid.epgview.utils

import android.view.View
import com.telrorix.vespergrid.R
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Rounded to the nearest px; for example, 10 dp at density 1.5 gives 15.
 */
fun View.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

@JvmName("dpToPxOf")
fun dpToPx(view: View, dp: Float): Int = view.dpToPx(dp)

fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

@JvmName("isRtlOf")
fun isRtl(view: View): Boolean = view.isRtl()

/**
 * A main-thread scope kept in the view's tag [R.id.view_coroutine_scope]; it is cancelled when the
 * view leaves the window, and the next call after that makes a new one.
 */
fun View.getViewScope(): CoroutineScope {
    (getTag(R.id.view_coroutine_scope) as? CoroutineScope)?.takeIf { it.isActive }?.let { return it }
    // Replaces a missing or cancelled scope in the tag.
    val scope = MainScope()
    setTag(R.id.view_coroutine_scope, scope)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            // Removed on first detach, so listeners from earlier scopes do not pile up.
            v.removeOnAttachStateChangeListener(this)
            scope.cancel()
        }
    })
    return scope
}

@JvmName("getViewScopeOf")
fun getViewScope(view: View): CoroutineScope = view.getViewScope()
