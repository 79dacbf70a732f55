/*
 * Wraps an EpgView in a FrameLayout and forwards data, scrolling, callback and config calls to it.
 * Data is normalized before EpgView receives it. Every constructor runs init, which creates the
 * inner view, sets its layout direction from the React Native RTL setting and adds it. Each layout
 * request also queues an explicit measure and layout pass at the current size.
 */
package com.telrorix.vespergrid

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telrorix.vespergrid.epgview.EpgView
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.data.EpgDataNormalizer
import com.facebook.react.modules.i18nmanager.I18nUtil

class GalrefenGridView : FrameLayout {
    /**
     * Every constructor calls init, so this is assigned before any public method can run.
     */
    private lateinit var epgView: EpgView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun setEpgData(epgData: EpgData) {
        val normalizedEpgData = EpgDataNormalizer.normalize(epgData)
        epgView.setEpgData(normalizedEpgData)
    }

    fun scrollToNow() {
        epgView.scrollToNow()
    }

    fun scrollToTime(targetTime: Long) {
        epgView.scrollToTime(targetTime)
    }

    fun setEpgCallback(epgCallback: EpgView.EpgCallback) {
        epgView.setEpgCallback(epgCallback)
    }

    fun getEpgViewConfig(): EpgViewConfig {
        return epgView.getConfig()
    }

    override fun requestLayout() {
        super.requestLayout()
        // Posting defers the pass to the view's message queue. It then uses the width and height
        // current at that time, not at the moment of the request.
        post(measureAndLayout)
    }

    private fun init() {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        epgView = EpgView(context, null, 0)
        epgView.layoutDirection =
            if (I18nUtil.getInstance().isRTL(context)) {
                LAYOUT_DIRECTION_RTL
            } else {
                LAYOUT_DIRECTION_LTR
            }
        addView(epgView)
    }

    // Re-measures and lays out with the current bounds after a layout request
    private val measureAndLayout =
        Runnable {
            // EXACTLY specs fix this view at its current size, for example 1080x600, regardless of
            // its WRAP_CONTENT height.
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
            )
            // The bounds stay the same, so this pass mainly repositions the children inside the
            // current frame.
            layout(left, top, right, bottom)
        }
}
