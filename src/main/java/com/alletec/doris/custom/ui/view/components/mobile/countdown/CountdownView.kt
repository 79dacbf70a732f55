/*
 * Inflates its layout once in init, then shows the time left until the scheduled start as four
 * two-digit values with singular or plural labels. startCountdown computes the remaining time from
 * the wall clock, draws it at once, and drives a CountDownTimer that redraws every second and
 * calls the given callback at zero; stopCountdown cancels it. The timer field holds at most one
 * running timer, since each start cancels the one before.
 */
package com.alletec.doris.custom.ui.view.components.mobile.countdown

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.common.thumbnail.ThumbnailImageView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import java.util.concurrent.TimeUnit

/**
 * Counts down to an event that has not started yet (days, hours, minutes, seconds until
 * countdownStateViewModel.scheduledAtMs) over the content's thumbnail.
 */
class CountdownView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    private lateinit var thumbnailView: ThumbnailImageView
    private lateinit var eventLabel: TextView
    private lateinit var daysValue: TextView
    private lateinit var daysLabel: TextView
    private lateinit var hoursValue: TextView
    private lateinit var hoursLabel: TextView
    private lateinit var minutesValue: TextView
    private lateinit var minutesLabel: TextView
    private lateinit var secondsValue: TextView
    private lateinit var secondsLabel: TextView

    private var timer: CountDownTimer? = null

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_countdown, this)
        thumbnailView = findViewById(R.id.image_thumbnail)
        eventLabel = findViewById(R.id.eventLabel)
        daysValue = findViewById(R.id.daysValue)
        daysLabel = findViewById(R.id.daysLabel)
        hoursValue = findViewById(R.id.hoursValue)
        hoursLabel = findViewById(R.id.hoursLabel)
        minutesValue = findViewById(R.id.minutesValue)
        minutesLabel = findViewById(R.id.minutesLabel)
        secondsValue = findViewById(R.id.secondsValue)
        secondsLabel = findViewById(R.id.secondsLabel)
        eventLabel.text = translation[TranslationViewModel.KEY_EVENT_STARTS_IN]
    }

    fun loadThumbnail() {
        viewModel.metadataViewModel.thumbnailUrl?.let { thumbnailView.loadThumbnail(it) }
    }

    /** Ticks every second until the scheduled time, then calls [onEnd]. */
    fun startCountdown(onEnd: () -> Unit) {
        // Cancelling first means a second start never leaves an earlier timer running that would
        // also call its own onEnd.
        stopCountdown()
        val remainingMs = viewModel.countdownStateViewModel.scheduledAtMs - System.currentTimeMillis()
        // A time already past shows all zeros rather than negative values.
        showRemaining(remainingMs.coerceAtLeast(0L))
        // No timer is made when the time has already passed; onEnd runs at once, on the caller's
        // thread.
        if (remainingMs <= 0L) {
            onEnd()
            return
        }
        timer = object : CountDownTimer(remainingMs, TICK_MS) {
            override fun onTick(millisUntilFinished: Long) = showRemaining(millisUntilFinished)

            override fun onFinish() {
                showRemaining(0L)
                // Cleared before onEnd, so a countdown that onEnd starts keeps its new timer
                // instead of having it set to null here.
                timer = null
                onEnd()
            }
        }.start()
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
    }

    private fun showRemaining(remainingMs: Long) {
        val days = TimeUnit.MILLISECONDS.toDays(remainingMs)
        // Each unit is the whole count minus the larger units. For example, 90,061,000 ms gives 1
        // day, 25 h % 24 = 1 hour, 1,501 min % 60 = 1 minute and 90,061 s % 60 = 1 second; days
        // are not wrapped.
        val hours = TimeUnit.MILLISECONDS.toHours(remainingMs) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMs) % 60
        show(daysValue, daysLabel, days, TranslationViewModel.KEY_DAY, TranslationViewModel.KEY_DAYS)
        show(hoursValue, hoursLabel, hours, TranslationViewModel.KEY_HOUR, TranslationViewModel.KEY_HOURS)
        show(minutesValue, minutesLabel, minutes, TranslationViewModel.KEY_MINUTE, TranslationViewModel.KEY_MINUTES)
        show(secondsValue, secondsLabel, seconds, TranslationViewModel.KEY_SECOND, TranslationViewModel.KEY_SECONDS)
    }

    private fun show(valueView: TextView, labelView: TextView, value: Long, singularKey: String, pluralKey: String) {
        // Pads to two digits; 100 days or more shows three digits.
        valueView.text = "%02d".format(value)
        // Only exactly 1 takes the singular label, so 0 reads as plural.
        labelView.text = translation[if (value == 1L) singularKey else pluralKey]
    }

    companion object {
        private const val TICK_MS = 1000L
    }
}
