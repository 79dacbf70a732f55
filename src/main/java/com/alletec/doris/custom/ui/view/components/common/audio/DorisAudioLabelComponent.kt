/*
 * Delays showing the audio label by 500 ms and cancels any pending show on hide or detach. A hide
 * within that window therefore keeps the label hidden.
 */
package com.alletec.doris.custom.ui.view.components.common.audio

import android.os.Handler
import android.os.Looper
import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioLabelComponent

internal class DorisAudioLabelComponent(view: DorisAudioLabelView) :
    AudioLabelComponent<DorisAudioLabelView>(view) {

    /**
     * Bound to the main looper, so the delayed super.show runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var showRunnable: Runnable? = null

    override fun show() {
        // Repeated show calls restart the delay rather than queueing several shows.
        cancelShowRunnable()

        val showRunnable = Runnable { super.show() }
        handler.postDelayed(showRunnable, 500)
        this.showRunnable = showRunnable
    }

    override fun hide() {
        cancelShowRunnable()
        super.hide()
    }

    override fun onDetached() {
        super.onDetached()
        cancelShowRunnable()
    }

    private fun cancelShowRunnable() {
        this.showRunnable?.let(handler::removeCallbacks)
        this.showRunnable = null
    }

}
