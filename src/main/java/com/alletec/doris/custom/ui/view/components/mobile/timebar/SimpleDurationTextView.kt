/*
 * Shows a tappable label with either the remaining playback time, prefixed with a minus sign, or
 * the total duration. init must run before updatePosition, because it creates the lateinit
 * TextView. Each updatePosition call stores the position and duration and rebuilds the text
 * through createDurationText. The label is hidden for live video. One StringBuilder and Formatter
 * pair is passed to DateTimeUtils on every formatting call.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.DateTimeUtils
import com.alletec.doris.utils.getColorCompat
import com.alletec.doris.utils.setSelectableItemBackground
import java.util.Formatter
import java.util.Locale

@SuppressLint("ViewConstructor")
class SimpleDurationTextView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    private lateinit var durationTextView: TextView
    /**
     * Shared buffer for the formatter below; both are handed together to
     * DateTimeUtils.getStringForTime each time text is built.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    var currentPosition: Long = 0
    var duration: Long = 0
        private set
    /**
     * False shows remaining time and true shows total duration; only a tap flips it.
     */
    private var showTotalDuration = false

    override fun init() {
        durationTextView = TextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textSize = 12f
            gravity = Gravity.END
            setTextColor(getColorCompat(R.color.color_main_text))
            includeFontPadding = false
            setLineSpacing(0f, lineSpacingMultiplier)
            setGalrefenFont(1)
            setOnClickListener {
                // The tap only takes effect when the toggle is on, and the text is rebuilt at once
                // from the last stored position and duration.
                if (viewModel.togglesViewModel.isTapToSwitchTimeLabelFormatEnabled) {
                    showTotalDuration = !showTotalDuration
                    durationTextView.text = createDurationText()
                }
            }
        }
        addView(
            durationTextView,
            RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        setSelectableItemBackground()
    }

    fun updatePosition(currentPosition: Long, duration: Long) {
        this.duration = duration
        this.currentPosition = currentPosition
        durationTextView.text = createDurationText()
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        // Live video hides the whole label rather than showing any time.
        durationTextView.isVisible = !videoType.isLive()
    }

    private fun createDurationText(): String {
        return if (showTotalDuration) {
            DateTimeUtils.getStringForTime(formatBuilder, formatter, duration)
        } else {
            // Once the position reaches or passes the duration, the label shows "00:00" with no
            // minus sign; for example, position 90 with duration 60 gives "00:00", not a negative
            // time.
            if (currentPosition >= duration) {
                "00:00"
            } else {
                "-${DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - currentPosition)}"
            }
        }
    }
}
