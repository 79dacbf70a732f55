/*
 * Hosts one overlay view fetched from the messaging service and sizes it to fill this layout. A
 * new overlay map is reduced to an OverlayInfo key, and a fresh request happens only when that key
 * changes. Each request clears the old child and cancels any pending one first. While attached, a
 * per-frame callback re-measures and lays out the children. After release, no further overlay is
 * loaded.
 */
package com.ixvolio

import android.content.Context
import android.view.Choreographer
import android.widget.FrameLayout
import com.telrorix.dicemessaging.ApiConfigInfo
import com.telrorix.dicemessaging.AppThemeInfo
import com.telrorix.dicemessaging.CurrentVideoInfo
import com.telrorix.dicemessaging.TranslationsInfo
import com.facebook.react.bridge.ReadableMap
import com.ixvolio.utils.getBooleanOrNull
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class OverlayView(
    context: Context
) : FrameLayout(
    context
) {

    /**
     * Runs on the main thread. Once release cancels it, addOverlay returns early.
     */
    private val overlayViewScope = MainScope() + CoroutineName("OverlayView")
    private var overlayInfo: OverlayInfo? = null

    /**
     * Stops repeated attaches from starting more than one frame-callback chain.
     */
    private var postFrameStarted: Boolean = false

    fun setOverlay(overlayMap: ReadableMap?) {
        val map = overlayMap ?: return
        // A map without a sender or type is ignored, and the current overlay stays in place.
        val newInfo = createOverlayInfo(map) ?: return
        // Data-class equality compares only the parsed fields. Two maps with the same sender,
        // type, matchId and isLive do not reload, even if other props differ.
        if (overlayInfo != newInfo) {
            overlayInfo = newInfo
            addOverlay(map)
        }
    }

    private fun addOverlay(overlayMap: ReadableMap) {
        removeAllViews()
        if (!overlayViewScope.isActive) return
        // Cancels the coroutine of any earlier request that is still running.
        overlayViewScope.coroutineContext.cancelChildren()
        overlayViewScope.launch {
            val overlayView = RnDiceMessagingService.requestOverlay(overlayMap)
            // A null result leaves this view empty, because the children were already removed.
            if (overlayView != null) {
                addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
    }

    private fun createOverlayInfo(overlayMap: ReadableMap): OverlayInfo? {
        val sender = overlayMap.getString("sender") ?: return null
        val type = overlayMap.getString("type") ?: return null
        // A top-level matchId takes precedence over the one in passProps.
        val matchId = overlayMap.getString("matchId") ?: overlayMap.getMap("passProps")?.getString("matchId")
        val isLive = overlayMap.getMap("passProps")?.getBooleanOrNull("isLive") ?: false
        return OverlayInfo(
            sender = sender,
            type = type,
            videoInfo = matchId?.let { CurrentVideoInfo(it, isLive) }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Forces measuring and layout of the children on every frame while attached.
        startPostFrameCallback()
    }

    /**
     * Permanent: the cancelled scope cannot be reused for later overlays.
     */
    fun release() {
        removeAllViews()
        overlayViewScope.cancel()
    }

    private fun startPostFrameCallback() {
        if (postFrameStarted) return
        postFrameStarted = true

        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                // The chain keeps re-posting itself each frame while attached. On the first frame
                // after detach it clears the flag, so the next attach starts a new chain.
                if (isAttachedToWindow) {
                    manuallyLayoutChildren()
                    viewTreeObserver.dispatchOnGlobalLayout()
                    Choreographer.getInstance().postFrameCallback(this)
                } else {
                    postFrameStarted = false
                }
            }
        })
    }

    private fun manuallyLayoutChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child gets exactly this view's measured size and is placed at the top-left. For
            // example, a 1080x600 parent lays the child out at (0,0)-(1080,600).
            child.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }

    /**
     * createOverlayInfo sets only sender, type and videoInfo, so the other fields stay null and
     * never affect comparison.
     */
    private data class OverlayInfo(
        val sender: String,
        val type: String,
        val videoInfo: CurrentVideoInfo? = null,
        val apiConfigInfo: ApiConfigInfo? = null,
        val translationsInfo: TranslationsInfo? = null,
        val themeInfo: AppThemeInfo? = null
    )
}
