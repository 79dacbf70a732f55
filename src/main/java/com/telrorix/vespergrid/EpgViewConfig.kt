/*
 * Holds the display settings of a program-guide grid as mutable state flows and builds its time
 * formats. Every field defaults to its own fresh flow, so two configs share state only when flows
 * are passed in. Most flows have a plain getter that reads the current value. The companion object
 * holds the timing and layout constants and picks locale-aware date patterns.
 */
package com.telrorix.vespergrid

import android.graphics.Color
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

data class EpgViewConfig(
    val stickyTimeLineEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val stickyTimeLineOffsetState: MutableStateFlow<Int> = MutableStateFlow(0),
    val cellDimmingEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val stickyProgramEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val showBackToNowState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val showContentRatingState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val showPlayIconState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val programPlaybackEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val timeLineHeightState: MutableStateFlow<Float> = MutableStateFlow(45F),
    val daySelectorHeightState: MutableStateFlow<Float> = MutableStateFlow(45F),
    val categoryHeightState: MutableStateFlow<Float> = MutableStateFlow(40F),
    val channelWidthState: MutableStateFlow<Float> = MutableStateFlow(95F),
    val channelLeftPaddingState: MutableStateFlow<Float> = MutableStateFlow(20F),
    val itemHeightState: MutableStateFlow<Float> = MutableStateFlow(60F),
    val primaryColorState: MutableStateFlow<Int> = MutableStateFlow(Color.parseColor("#FF369fd8")),
    val liveNowColorState: MutableStateFlow<Int> = MutableStateFlow(Color.parseColor("#FFFF0D0E")),
    val backgroundColorState: MutableStateFlow<Int> = MutableStateFlow(Color.parseColor("#FF171717")),
    val is24HourFormatState: MutableStateFlow<Boolean> = MutableStateFlow(true),
    val epgDvrHoursState: MutableStateFlow<Float?> = MutableStateFlow(null),
    val localeState: MutableStateFlow<Locale?> = MutableStateFlow(null),
    val translationState: MutableStateFlow<EpgViewTranslation> = MutableStateFlow(EpgViewTranslation(mapOf()))
) {

    // Sticky Time Line
    val isStickyTimeLineEnabled: Boolean get() = stickyTimeLineEnabledState.value
    // These getters return the value at the moment of the call, so code that must react to later
    // changes has to collect the flow itself.
    val stickyTimeLineOffset: Int get() = stickyTimeLineOffsetState.value

    // Sticky Program
    val stickyProgramEnabled: Boolean get() = stickyProgramEnabledState.value

    // Dimming
    val cellDimmingEnabled: Boolean get() = cellDimmingEnabledState.value

    val showBackToNow: Boolean get() = showBackToNowState.value
    val showContentRating: Boolean get() = showContentRatingState.value
    val showPlayIcon: Boolean get() = showPlayIconState.value
    val programPlaybackEnabled: Boolean get() = programPlaybackEnabledState.value
    val timeLineHeight: Float get() = timeLineHeightState.value
    val daySelectorHeight: Float get() = daySelectorHeightState.value
    val categoryHeight: Float get() = categoryHeightState.value
    val primaryColor: Int get() = primaryColorState.value
    val liveNowColor: Int get() = liveNowColorState.value
    val backgroundColor: Int get() = backgroundColorState.value
    val is24HourFormat: Boolean get() = is24HourFormatState.value
    val epgDvrHours: Float? get() = epgDvrHoursState.value
    // A null locale is resolved later by createDateFormat, which falls back to the device default.
    val locale: Locale? get() = localeState.value
    val translation: EpgViewTranslation get() = translationState.value

    companion object {
        /**
         * Equals 3,600,000 ms, as a Long.
         */
        const val approachingEpgEndThreshold = 1 * 60 * 60 * 1000L // 1 hour
        /**
         * 30 × 60 × 1000 = 1,800,000 is computed as an Int and then widened; it stays far below
         * Int.MAX_VALUE, so nothing overflows.
         */
        const val timeSlotInterval = (30 * 60 * 1000).toLong() // 30 minute slot
        /**
         * At this rate one 30-minute slot spans 30 × 4 = 120 dp.
         */
        const val dpPerMinute = 4f // How many dp per minute
        const val showHistoryEpgThresholdDp = 20f
        /**
         * Unlike its neighbours this is an Int (86,400,000), so arithmetic with Long millis
         * promotes it to Long.
         */
        const val oneDayMillis = 24 * 60 * 60 * 1000
        const val timeFormat24Hour = "HH:mm"
        /**
         * "hh" gives hours 01 to 12, and "a" adds the locale's AM/PM marker.
         */
        const val timeFormat12Hour = "hh:mm a"
        private const val DEFAULT_DAY_SELECTOR_TIME_FORMAT = "EEEE, d MMM"

        /**
         * The map is keyed by bare language code, so regional locales such as ar-EG also match
         * "ar". The Arabic pattern uses the Arabic comma instead of ",".
         */
        private val daySelectorTimeFormats = mapOf(
            Locale("ar").language to "EEEE\u060c d MMM",
            Locale("en").language to "EEEE, d MMM",
        )

        /**
         * A locale without an entry, for example "fr", falls back to
         * DEFAULT_DAY_SELECTOR_TIME_FORMAT.
         */
        fun getDaySelectorTimeFormat(locale: Locale): String {
            return daySelectorTimeFormats[locale.language] ?: DEFAULT_DAY_SELECTOR_TIME_FORMAT
        }

        fun getTimeFormatStr(is24HourFormat: Boolean) =
            if (is24HourFormat) timeFormat24Hour else timeFormat12Hour

        /**
         * Each call builds a new SimpleDateFormat, so callers never share one formatter instance.
         */
        fun createDateFormat(is24HourFormat: Boolean, locale: Locale?) =
            SimpleDateFormat(getTimeFormatStr(is24HourFormat), locale ?: Locale.getDefault())
    }
}
