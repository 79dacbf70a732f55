/*
 * Bridges a React Native component to a native EPG grid view. createViewInstance builds the view
 * and attaches a callback that turns taps, long presses, history and end-of-window signals and day
 * changes into direct JS events tagged with the view's id. setGridData unpacks one prop map into
 * the view's config state flows, translations, categories and channels, then hands the view an
 * EpgData with a time window. Times cross the bridge as epoch seconds in doubles and are kept
 * natively in milliseconds, so each conversion here multiplies or divides by 1000. receiveCommand
 * routes named commands to the two scroll methods.
 */
package com.telrorix.vespergrid

import android.graphics.Color
import android.text.format.DateFormat
import com.telrorix.vespergrid.epgview.EpgView
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.timeline.EpgTimeSlot
import com.telrorix.vespergrid.epgview.utils.dpToPx
import com.ixvolio.utils.getBooleanOrNull
import com.ixvolio.utils.getDoubleOrNull
import com.ixvolio.utils.getIntOrNull
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

// The config setters below are passed as `state::setValue`.
private fun <T> MutableStateFlow<T>.setValue(value: T) {
    // Writing value makes the flow emit to its collectors, except when the new value equals the
    // current one, which a StateFlow conflates.
    this.value = value
}

@ReactModule(name = GalrefenGridViewManager.NAME)
class GalrefenGridViewManager : GalrefenGridViewManagerSpec<GalrefenGridView>() {

    companion object {
        const val NAME = "GalrefenGridView"
    }

    override fun getName(): String = NAME

    /**
     * The callback is attached once per created view, so each instance reports events under its
     * own id.
     */
    override fun createViewInstance(context: ThemedReactContext): GalrefenGridView {
        val view = GalrefenGridView(context)
        applyEpgCallback(view, context.reactApplicationContext)
        return view
    }

    override fun scrollToNow(view: GalrefenGridView?) {
        view?.scrollToNow()
    }

    override fun scrollToDate(view: GalrefenGridView?, date: Double) {
        // Convert epoch seconds -> milliseconds for the library.
        view?.scrollToTime((date * 1000).toLong())
    }

    @ReactProp(name = "gridData")
    override fun setGridData(view: GalrefenGridView?, value: ReadableMap?) {
        // When either argument is null nothing changes, and the view keeps its previous config and
        // data.
        if (view == null || value == null) return

        // `value` carries the config, translations, categories and sections.
        val themeAndConfig = value.getMap("config")
        // Without a config map the whole config step is skipped, and the earlier config state
        // stays as it was.
        if (themeAndConfig != null) {
            val theme = themeAndConfig.getMap("theme")
            val colors = theme?.getMap("colors")
            // Forward themeAndConfig values into the EPG config.
            val epgViewConfig = view.getEpgViewConfig()
            themeAndConfig.getBoolean("stickyTimeBar").also(
                epgViewConfig.stickyTimeLineEnabledState::setValue,
            )
            // also runs even when the value is null, so a missing epgDvrHoursLive clears the state
            // to null rather than keeping an earlier value.
            themeAndConfig.getDoubleOrNull("epgDvrHoursLive")?.toFloat().also(
                epgViewConfig.epgDvrHoursState::setValue,
            )
            // Unlike the DVR hours, a missing offset leaves the state untouched. A given offset is
            // in dp and is converted to pixels for this view before it is stored.
            themeAndConfig.getDoubleOrNull("stickyTimeBarOffset")?.let { dpOffset ->
                dpToPx(view, dpOffset.toFloat()).also(
                    epgViewConfig.stickyTimeLineOffsetState::setValue,
                )
            }
            themeAndConfig.getBoolean("isCellDimmingEnabled").also(
                epgViewConfig.cellDimmingEnabledState::setValue,
            )
            themeAndConfig.getBoolean("stickyItemContent").also(
                epgViewConfig.stickyProgramEnabledState::setValue,
            )
            themeAndConfig.getBoolean("showBackToNow").also(
                epgViewConfig.showBackToNowState::setValue,
            )
            themeAndConfig.getBoolean("showContentRating").also(
                epgViewConfig.showContentRatingState::setValue,
            )
            themeAndConfig.getBoolean("showPlayIcon").also(
                epgViewConfig.showPlayIconState::setValue,
            )
            themeAndConfig.getBoolean("enableEPGPlayback").also(
                epgViewConfig.programPlaybackEnabledState::setValue,
            )
            // Because these reads use ?. before also, a missing theme skips them all. The values
            // are stored as floats with no dp conversion here.
            theme?.getDouble("timeBarHeight")?.toFloat()?.also(
                epgViewConfig.timeLineHeightState::setValue,
            )
            theme?.getDouble("datePickerHeight")?.toFloat()?.also(
                epgViewConfig.daySelectorHeightState::setValue,
            )
            theme?.getDouble("categoryHeight")?.toFloat()?.also (
                epgViewConfig.categoryHeightState::setValue,
            )
            theme?.getDouble("sideBarWidth")?.toFloat()?.also(
                epgViewConfig.channelWidthState::setValue,
            )
            theme?.getDouble("sideBarLeftPadding")?.toFloat()?.also(
                epgViewConfig.channelLeftPaddingState::setValue,
            )
            theme?.getDouble("itemHeight")?.toFloat()?.also(
                epgViewConfig.itemHeightState::setValue,
            )
            // parseColor throws on an unparseable string, runCatching absorbs that, and the
            // previous colour stays in place.
            colors?.getString("primary")?.let {
                runCatching { Color.parseColor(it) }.onSuccess { c -> epgViewConfig.primaryColorState.value = c }
            }
            colors?.getString("liveNow")?.let {
                runCatching { Color.parseColor(it) }.onSuccess { c -> epgViewConfig.liveNowColorState.value = c }
            }
            colors?.getString("background")?.let {
                runCatching { Color.parseColor(it) }.onSuccess { c -> epgViewConfig.backgroundColorState.value = c }
            }
            // The 24-hour flag comes from the device setting, not from the prop, and is re-read on
            // every gridData update.
            DateFormat.is24HourFormat(view.context).also(
                epgViewConfig.is24HourFormatState::setValue,
            )
            // A missing language clears the locale to null, and any exception from parseLocale
            // also yields null through getOrNull.
            val language = themeAndConfig.getString("language")
            epgViewConfig.localeState.value = if (language != null) {
                runCatching { parseLocale(from = language) }.getOrNull()
            } else {
                null
            }
        }

        // Translations are replaced on every update. A missing map yields an empty set, and each
        // value is stringified with toString.
        view.getEpgViewConfig().translationState.value =
            value.getMap("translations")?.let { readableTranslations ->
            val translations = readableTranslations.toHashMap().mapValues { it.value.toString() }
            EpgViewTranslation(translations)
        } ?: EpgViewTranslation(emptyMap())

        // A missing categories array gives an empty list.
        val categories = buildEpgCategories(value.getArray("categories"))
        // A missing sections array returns early, so setEpgData is not called, while the config
        // and translations set above stay applied.
        val channels = value.getArray("sections")?.let { sections ->
            (0 until sections.size())
                .map { sections.getMap(it) }
                .mapNotNullTo(ArrayList()) { buildEpgChannel(section = it) }
        } ?: return
        val currentTimeMillis = System.currentTimeMillis()
        // The window start prefers periodStart, converted from seconds to ms. Failing that it uses
        // the first program of the first channel, and then 24 hours before now. For example,
        // periodStart 1700000000.5 gives 1700000000500.
        val startTime =
            value.getDoubleOrNull("periodStart")?.let {
                (it * 1000).toLong()
            } ?: channels
                .firstOrNull()
                ?.programs
                ?.firstOrNull()
                ?.startTime ?: (currentTimeMillis - (24 * 60 * 60 * 1000))

        // The end mirrors the start: periodEnd, else the end of the first channel's last program,
        // else now plus 86,400,000 ms. Only the first channel is consulted for either fallback.
        val endTime =
            value.getDoubleOrNull("periodEnd")?.let {
                (it * 1000).toLong()
            } ?: channels
                .firstOrNull()
                ?.programs
                ?.lastOrNull()
                ?.endTime ?: (currentTimeMillis + (24 * 60 * 60 * 1000))

        view.setEpgData(EpgData(categories, channels, startTime, endTime))
    }

    // Locale e.g. from "en-US" or "en_US"
    private fun parseLocale(
        from: String,
    ): Locale {
        val normalizedLocale = from.lowercase(Locale.ROOT)
        // Both separators are accepted, so "en-US" and "en_US" both split into [en, us]. A lone
        // "en" gives an empty country and variant.
        val splitLocale = normalizedLocale.split("-", "_")
        val language = splitLocale[0]
        val country = splitLocale.getOrNull(1).orEmpty()
        val variant = splitLocale.getOrNull(2).orEmpty()

        return Locale(language, country, variant)
    }

    /**
     * Unknown command ids are ignored, as is scrollToDate without args. args[0] is the date in
     * epoch seconds.
     */
    override fun receiveCommand(view: GalrefenGridView, commandId: String?, args: ReadableArray?) {
        when (commandId) {
            "scrollToNow" -> scrollToNow(view)
            "scrollToDate" -> args?.let { scrollToDate(view, it.getDouble(0)) }
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any>? {
        // The superclass map is extended, or a new map is made when it returns null. Each event's
        // registration name is the same string, which is the JS prop that receives it.
        val map = super.getExportedCustomDirectEventTypeConstants() ?: mutableMapOf()
        map["onItemPressed"] = mapOf("registrationName" to "onItemPressed")
        map["onChannelPressed"] = mapOf("registrationName" to "onChannelPressed")
        map["onChannelLongPressed"] = mapOf("registrationName" to "onChannelLongPressed")
        map["onHistoryPeriodAppear"] = mapOf("registrationName" to "onHistoryPeriodAppear")
        map["onWindowThresholdReached"] = mapOf("registrationName" to "onWindowThresholdReached")
        map["onDayChanged"] = mapOf("registrationName" to "onDayChanged")
        return map
    }

    private fun applyEpgCallback(view: GalrefenGridView, context: ReactApplicationContext) {
        view.setEpgCallback(object : EpgView.EpgCallback {
            override fun onItemClicked(program: EpgData.EpgProgram) {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onItemPressed",
                    event = toRNMap(program),
                )
            }

            override fun onChannelClicked(channel: EpgData.EpgChannel) {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onChannelPressed",
                    event = toRNMap(channel),
                )
            }

            override fun onChannelLongClicked(channel: EpgData.EpgChannel) {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onChannelLongPressed",
                    event = toRNMap(channel),
                )
            }

            // History and threshold events carry no payload, so receiveEvent sends null for them.
            override fun onHistoryEpgNeedShown() {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onHistoryPeriodAppear",
                )
            }

            override fun onTimeApproachingEpgEnd() {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onWindowThresholdReached",
                )
            }

            override fun onRequestPage(epgTimeSlot: EpgTimeSlot) {
                // Page requests are not forwarded to JS.
            }

            // The day change is sent unwrapped as { date } in seconds. The other payloads are
            // nested by receiveEvent under rawData.
            override fun onShowingDayChanged(time: Long) {
                receiveEvent(
                    view = view,
                    context = context,
                    eventName = "onDayChanged",
                    wrap = false,
                    event =
                        Arguments.createMap().apply {
                            putDouble("date", time.toDouble() / 1000)
                        },
                )
            }
        })
    }

    /**
     * Events go out through RCTEventEmitter, keyed by the view's id.
     */
    private fun receiveEvent(
        view: GalrefenGridView,
        context: ReactApplicationContext,
        eventName: String,
        wrap: Boolean = true,
        event: WritableMap? = null,
    ) {
        context.getJSModule(RCTEventEmitter::class.java).receiveEvent(
            view.id,
            eventName,
            event?.let {
                // With wrap false the payload is sent as it is. With wrap true it becomes {
                // rawData: event }. A null event stays null either way, because let is never
                // entered.
                if (!wrap) return@let event
                Arguments.createMap().apply {
                    putMap("rawData", event)
                }
            },
        )
    }

    /**
     * Null entries in the array are dropped, so the result can be shorter than the input.
     */
    private fun buildEpgCategories(
        categories: com.facebook.react.bridge.ReadableArray?,
    ): ArrayList<EpgData.EpgCategory> {
        if (categories == null) return arrayListOf()
        return (0 until categories.size())
            .map { categories.getMap(it) }
            .mapNotNullTo(ArrayList()) { buildEpgCategory(rawCategory = it) }
    }

    private fun buildEpgCategory(
        rawCategory: ReadableMap?,
    ): EpgData.EpgCategory? {
        if (rawCategory == null) return null
        // title falls back to an empty string when absent.
        return EpgData.EpgCategory(
            id = rawCategory.getInt("id"),
            title = rawCategory.getString("title").orEmpty(),
        )
    }

    /**
     * Builds a channel from one section. Its non-null items become programs in input order.
     */
    private fun buildEpgChannel(
        section: ReadableMap?,
    ): EpgData.EpgChannel? {
        if (section == null) return null
        val id = section.getInt("id")
        val name = section.getString("name").orEmpty()
        // The section's eventId field is read into assetId and passed on as the channel's eventId.
        val assetId = section.getInt("eventId")
        // categoryId is optional and stays null when absent, unlike the int fields read above.
        val categoryId = section.getIntOrNull("categoryId")
        val imageUrl = section.getString("imageUrl")
        val isFavourite = section.getBoolean("isFavourite")
        val isLocked = section.getBoolean("isLocked")
        val programs = ArrayList<EpgData.EpgProgram>()
        val sectionItems = section.getArray("items")
        if (sectionItems != null) {
            (0 until sectionItems.size())
                .map { sectionItems.getMap(it) }
                .mapNotNullTo(programs) {
                    buildEpgProgram(sectionItem = it)
                }
        }

        return EpgData.EpgChannel(
            id = id,
            name = name,
            eventId = assetId,
            categoryId = categoryId,
            imageUrl = imageUrl,
            isFavourite = isFavourite,
            isLocked = isLocked,
            programs = programs,
        )
    }

    /**
     * start and end arrive as epoch seconds and become milliseconds. toLong truncates, so 12.3456
     * gives 12345. placeholder defaults to false when absent, while live stays null.
     */
    private fun buildEpgProgram(
        sectionItem: ReadableMap?,
    ): EpgData.EpgProgram? {
        if (sectionItem == null) return null
        return EpgData.EpgProgram(
            id = sectionItem.getInt("id"),
            sectionId = sectionItem.getInt("sectionId"),
            title = sectionItem.getString("title") ?: "",
            startTime = sectionItem.getDouble("start").times(1000).toLong(),
            endTime = sectionItem.getDouble("end").times(1000).toLong(),
            rating = sectionItem.getString("rating"),
            thumbnailUrl = sectionItem.getString("thumbnailUrl"),
            description = sectionItem.getString("description"),
            vodId = sectionItem.getIntOrNull("vodId"),
            live = sectionItem.getBooleanOrNull("live"),
            isPlaceholder = sectionItem.getBooleanOrNull("placeholder") ?: false,
        )
    }

    /**
     * Reverses buildEpgProgram for JS, with times back in seconds. vodId and live are written only
     * when set, and isPlaceholder is not sent.
     */
    private fun toRNMap(program: EpgData.EpgProgram): WritableMap {
        return Arguments.createMap().apply {
            putInt("id", program.id)
            putInt("sectionId", program.sectionId)
            putString("title", program.title)
            putDouble("start", program.startTime.toDouble() / 1000)
            putDouble("end", program.endTime.toDouble() / 1000)
            putString("rating", program.rating)
            putString("thumbnailUrl", program.thumbnailUrl)
            putString("description", program.description)
            program.vodId?.let { putInt("vodId", it) }
            program.live?.let { putBoolean("live", it) }
        }
    }

    /**
     * categoryId is omitted when null, and the channel's programs are not included. The other
     * fields are always written.
     */
    private fun toRNMap(channel: EpgData.EpgChannel): WritableMap {
        return Arguments.createMap().apply {
            putInt("id", channel.id)
            putString("name", channel.name)
            putInt("eventId", channel.eventId)
            channel.categoryId?.let { putInt("categoryId", it) }
            putString("imageUrl", channel.imageUrl)
            putBoolean("isFavourite", channel.isFavourite)
            putBoolean("isLocked", channel.isLocked)
        }
    }
}
