/*
 * Shows the day being viewed between two arrows that step one day back or forward, within the days
 * that the EPG data covers. It animates the label and notifies a listener when the user navigates.
 * setEpgData fixes the range as the midnights of the first and last covered days and picks the day
 * to show. setShowingDayTime updates the label and the arrow states, and clicks route through
 * handleClickEvent to toPreDay or toNextDay. Translations and locale come from an optional config
 * whose flows are collected in the view's scope, and in RTL the arrows swap roles.
 */
package com.telrorix.vespergrid.epgview.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.utils.getViewScope
import com.telrorix.vespergrid.epgview.utils.isRtl
import com.telrorix.vespergrid.epgview.utils.setToMidnight
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EpgDaySelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val arrowLeftView: View
    private val dayTextSwitcher: TextSwitcher
    private val arrowRightView: View

    /**
     * Midnights of the first and last covered days; these bound which arrows are enabled.
     */
    private val dayStart = Calendar.getInstance()
    private val dayEnd = Calendar.getInstance()

    /**
     * -1 means no day is shown yet: clicks are ignored, and the next setEpgData shows the current
     * day.
     */
    private var showingDayTime: Long = -1
    private var dateFormat = createDateFormat()
    private var epgViewConfig: EpgViewConfig? = null

    var onEpgDayChangedListener: OnEpgDayChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_epg_day_selector, this, true)
        arrowLeftView = findViewById(R.id.arrow_left)
        dayTextSwitcher = findViewById(R.id.day_text)
        arrowRightView = findViewById(R.id.arrow_right)

        dayTextSwitcher.setFactory {
            LayoutInflater.from(context).inflate(
                R.layout.item_epg_day_text, dayTextSwitcher, false
            )
        }
        arrowLeftView.setOnClickListener { handleClickEvent(true) }
        arrowRightView.setOnClickListener { handleClickEvent(false) }
        // Both arrows stay disabled until a day is shown against a known range.
        arrowLeftView.isEnabled = false
        arrowLeftView.alpha = 0.4f
        arrowRightView.isEnabled = false
        arrowRightView.alpha = 0.4f
    }

    fun setEpgData(epgData: EpgData, currentTime: Long) {

        dayStart.timeInMillis = epgData.epgStartTime
        setToMidnight(dayStart)

        // Subtracting 1 ms keeps an end exactly at midnight in the previous day, so data ending at
        // 00:00 on day 3 makes day 2 the last selectable day.
        dayEnd.timeInMillis = epgData.epgEndTime - 1
        setToMidnight(dayEnd)

        // The first load shows the midnight of currentTime, even if that day lies outside the
        // range; later loads keep the current day.
        if (this.showingDayTime == -1L) {
            val nowTime = Calendar.getInstance().apply { timeInMillis = currentTime }
            setToMidnight(nowTime)
            setShowingDayTime(nowTime.timeInMillis, false)
        } else {
            val time = this.showingDayTime
            // Clearing the field first gets past the equality check in setShowingDayTime, so the
            // arrows are re-evaluated against the new range.
            this.showingDayTime = -1L
            setShowingDayTime(time, false)
        }
    }

    fun setEpgViewConfig(epgViewConfig: EpgViewConfig) {
        this.epgViewConfig = epgViewConfig
        listenConfig()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listenConfig()
    }

    /**
     * Does nothing until a config is set; each call launches another pair of collectors for
     * translations and locale.
     */
    private fun listenConfig() {
        epgViewConfig?.apply {
            translationState
                .onEach {
                    arrowLeftView.contentDescription = it.goBackFullDay
                    arrowRightView.contentDescription = it.goForwardFullDay
                }
                .launchIn(getViewScope(this@EpgDaySelector))

            localeState
                .onEach { dateFormat = createDateFormat(it) }
                .launchIn(getViewScope(this@EpgDaySelector))
        }
    }

    private fun createDateFormat(locale: Locale? = null): SimpleDateFormat {
        return SimpleDateFormat(
            EpgViewConfig.getDaySelectorTimeFormat(locale ?: Locale.getDefault()),
            locale ?: Locale.getDefault()
        )
    }

    fun setShowingDayTime(time: Long, animated: Boolean = true) {
        // An equal time is a no-op, leaving the text, the animation and the arrows untouched.
        if (this.showingDayTime != time) {
            if (animated) {
                // Going to an earlier day slides the new text in from the left and the old text
                // out to the right, mirrored in RTL.
                val isToPre = this.showingDayTime > time
                dayTextSwitcher.inAnimation = createAnimation(true, isToPre)
                dayTextSwitcher.outAnimation = createAnimation(false, isToPre)
                this.showingDayTime = time
                dayTextSwitcher.setText(createDayText(time))
                post { requestLayout() }
            } else {
                this.showingDayTime = time
                dayTextSwitcher.setCurrentText(createDayText(time))
            }
            // Strict comparisons disable a direction once the time equals that bound, such as the
            // back arrow on the first day.
            var canGoLeft = time > dayStart.timeInMillis
            var canGoRight = time < dayEnd.timeInMillis

            // Swap enable logic for RTL
            if (isRtl(this)) {
                val temp = canGoLeft
                canGoLeft = canGoRight
                canGoRight = temp
            }

            arrowLeftView.alpha = if (canGoLeft) 0.8f else 0.4f
            arrowLeftView.isEnabled = canGoLeft
            arrowRightView.alpha = if (canGoRight) 0.8f else 0.4f
            arrowRightView.isEnabled = canGoRight
        }
    }

    private fun createDayText(time: Long): String {
        return dateFormat.format(Date(time)).replace("الاثنين", "الإثنين")
    }

    private fun createAnimation(enter: Boolean, isToPre: Boolean): Animation {
        // Values are fractions of the parent width: entering text moves from -1 or 1 to 0, and
        // leaving text moves from 0 to 1 or -1.
        val startXFrom = if (enter) {
            if (isToPre) -1f else 1f
        } else {
            0f
        }
        val startXTo = if (enter) {
            0f
        } else {
            if (isToPre) 1f else -1f
        }

        return TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            if (isRtl(this)) -startXFrom else startXFrom,
            Animation.RELATIVE_TO_PARENT,
            if (isRtl(this)) -startXTo else startXTo,
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            0f
        ).apply {
            duration = 500L
        }
    }

    private fun handleClickEvent(isLeftArrow: Boolean) {
        if (showingDayTime < 0) {
            return
        }

        if (isLeftArrow) {
            if (!arrowLeftView.isEnabled) return
            if (isRtl(this)) {
                toNextDay()
            } else {
                toPreDay()
            }
        } else {
            if (!arrowRightView.isEnabled) return
            if (isRtl(this)) {
                toPreDay()
            } else {
                toNextDay()
            }
        }
    }

    private fun toPreDay() {
        // Normalises to midnight before stepping one calendar day, so the listener always receives
        // a midnight timestamp.
        val calendar = Calendar.getInstance().apply { timeInMillis = showingDayTime }
        setToMidnight(calendar)
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val timeInMillis = calendar.timeInMillis
        setShowingDayTime(timeInMillis)
        onEpgDayChangedListener?.onDayChanged(timeInMillis)
    }

    private fun toNextDay() {
        val calendar = Calendar.getInstance().apply { timeInMillis = showingDayTime }
        setToMidnight(calendar)
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val timeInMillis = calendar.timeInMillis
        setShowingDayTime(timeInMillis)
        onEpgDayChangedListener?.onDayChanged(timeInMillis)
    }

    interface OnEpgDayChangedListener {
        fun onDayChanged(time: Long)
    }
}
