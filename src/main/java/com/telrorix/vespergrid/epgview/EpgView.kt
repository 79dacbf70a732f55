/*
 * Data enters through setEpgData, which hands it to the channel column, the row adapter, the time
 * bar, the marker and the day selector, then places the horizontal scroll. The horizontal position
 * is a single scrollX held in EpgManager and negated in right-to-left layout. Every position this
 * view sets goes through scrollStartEdgeTo. Each scroll callback runs followStartEdge, which
 * derives the day shown, the history request and the to-now arrow from the time at the rows' start
 * edge. Config values are flows, collected from attach on, which relay out the parts or rebind the
 * rows when they change.
 */
package com.telrorix.vespergrid.epgview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.channel.EpgChannelView
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.data.EpgDataNormalizer
import com.telrorix.vespergrid.epgview.data.EpgRowItemDiffCallback
import com.telrorix.vespergrid.epgview.program.EpgRowView
import com.telrorix.vespergrid.epgview.timeline.CurrentTimeIndicator
import com.telrorix.vespergrid.epgview.timeline.EpgDaySelector
import com.telrorix.vespergrid.epgview.timeline.EpgTimeSlot
import com.telrorix.vespergrid.epgview.timeline.EpgTimelineView
import com.telrorix.vespergrid.epgview.utils.Utils
import com.telrorix.vespergrid.epgview.utils.dpToPx
import com.telrorix.vespergrid.epgview.utils.getViewScope
import com.telrorix.vespergrid.epgview.utils.isRtl
import com.telrorix.vespergrid.epgview.utils.setToMidnight
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The EPG grid: day selector on top, then the time bar, then the channel column beside the rows of
 * programmes, with the current-time marker over them. All rows, the time bar and the marker scroll
 * horizontally together through one [EpgManager]; [TouchEventHandler] routes every touch.
 */
class EpgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), EpgManager.OnScrollListener {

    /**
     * Gets a programme tapped in a row; each row's listener forwards to whatever callback is
     * current.
     */
    fun interface OnItemClickedListener {
        fun onItemClicked(program: EpgData.EpgProgram)
    }

    fun interface OnChannelClickedListener {
        fun onChannelClicked(channel: EpgData.EpgChannel)
    }

    fun interface OnChannelLongClickedListener {
        fun onChannelLongClicked(channel: EpgData.EpgChannel)
    }

    /**
     * Handed to the current-time marker in setEpgCallback, which decides when to fire it.
     */
    fun interface OnTimeApproachingEpgEndListener {
        fun onTimeApproachingEpgEnd()
    }

    /**
     * One object for every event; setEpgCallback also installs it as the channel column's and the
     * marker's listeners.
     */
    interface EpgCallback : OnItemClickedListener, OnChannelClickedListener, OnChannelLongClickedListener,
        OnTimeApproachingEpgEndListener {
        /**
         * Fired by followStartEdge when the start edge enters the history threshold, including on
         * the first positioned scroll if it starts there.
         */
        fun onHistoryEpgNeedShown()
        fun onRequestPage(epgTimeSlot: EpgTimeSlot)
        /**
         * Gets the new day's midnight; not called for the first day worked out.
         */
        fun onShowingDayChanged(time: Long)
    }

    /**
     * The one scroll and tick state shared with the time bar, the marker and every row.
     */
    private val epgManager = EpgManager()
    private val config = EpgViewConfig()
    private var epgData: EpgData? = null
    private var epgCallback: EpgCallback? = null
    /**
     * -1 means no day worked out yet; the first day found updates the selector without calling
     * onShowingDayChanged.
     */
    private var showingDay = -1L
    /**
     * Whether the start edge was inside the history threshold at the last scroll, so the history
     * callback fires only on entering it.
     */
    private var historyShown = false
    /**
     * Until set, followStartEdge ignores scroll callbacks, so nothing is announced before data is
     * placed.
     */
    private var positioned = false // the first data has been scrolled into place

    private val daySelector: EpgDaySelector
    private val cornerView: View
    private val toNowIcon: ImageView
    private val timelineView: EpgTimelineView
    private val channelView: EpgChannelView
    private val verticalView: RecyclerView
    private val currentTimeIndicator: CurrentTimeIndicator
    private val rowAdapter = RowAdapter()
    private val touchEventHandler: TouchEventHandler
    /**
     * Kept in a field so the very instance added on attach can be removed on detach.
     */
    private val stickyHeaderUpdater = ViewTreeObserver.OnScrollChangedListener { applyStickyHeader() }

    init {
        // Attached to this view, so the parts become children of this FrameLayout; applyLayout
        // casts their params to FrameLayout.LayoutParams.
        LayoutInflater.from(context).inflate(R.layout.layout_epg_view, this, true)
        daySelector = findViewById(R.id.epg_day_selector_view)
        cornerView = findViewById(R.id.epg_corner_view)
        toNowIcon = findViewById(R.id.epg_to_now_icon)
        timelineView = findViewById(R.id.epg_timeline_view)
        channelView = findViewById(R.id.epg_channel_view)
        verticalView = findViewById(R.id.epg_vertical_view)
        currentTimeIndicator = findViewById(R.id.epg_current_time_indicator)

        verticalView.layoutManager = LinearLayoutManager(context)
        verticalView.adapter = rowAdapter
        timelineView.setEpgManager(epgManager)
        timelineView.setEpgViewConfig(config)
        currentTimeIndicator.setEpgManager(epgManager)
        channelView.setEpgViewConfig(config)
        daySelector.setEpgViewConfig(config)
        daySelector.onEpgDayChangedListener = object : EpgDaySelector.OnEpgDayChangedListener {
            override fun onDayChanged(time: Long) = onDaySelected(time)
        }
        cornerView.setOnClickListener { scrollToNow() }
        epgManager.addScrollListener(this)
        // Built after every part is found, since it takes them as arguments.
        touchEventHandler = TouchEventHandler(this, daySelector, cornerView, timelineView, verticalView, channelView)
        // Sizes the parts from the config's current values; onAttachedToWindow runs it again
        // whenever a size flow emits.
        applyLayout()
    }

    fun getConfig(): EpgViewConfig = config

    fun setEpgCallback(callback: EpgCallback) {
        epgCallback = callback
        channelView.onChannelClickListener = callback
        channelView.onChannelLongClickListener = callback
        currentTimeIndicator.onTimeApproachingEpgEndListener = callback
    }

    /** Shows [epgData]; the time at the start edge stays where it was, and the first data scrolls to now. */
    fun setEpgData(epgData: EpgData) {
        val previous = this.epgData
        // Null for the first data; otherwise the time at the start edge. For example, scrollX -600
        // in right-to-left gives 600 px, which is converted to millis and added to the old start
        // time.
        val startEdgeTime = previous?.let { it.epgStartTime + Utils.pxToMillis(abs(epgManager.scrollX), context) }
        this.epgData = epgData
        channelView.setEpgData(epgData)
        // Diffs against the current list, so only rows whose items changed are rebound.
        rowAdapter.setItems(epgData.buildSortedCategoriesAndChannelsItems())
        timelineView.setTimeSlots(EpgDataNormalizer.getTimeSlots(epgData))
        currentTimeIndicator.setEpgData(epgData)
        daySelector.setEpgData(epgData, epgManager.currentTime)
        // First data waits for layout because scrollToNow needs the width; later data keeps the
        // same start-edge time, so a new earlier start time changes the offset but not the
        // programmes in view.
        if (startEdgeTime == null) doOnLayout { scrollToNow() } else scrollStartEdgeTo(startEdgeTime)
    }

    fun scrollToNow() {
        scrollToTime(epgManager.currentTime)
    }

    /** Brings [targetTime] into view, a quarter of the rows' width from their start edge. */
    fun scrollToTime(targetTime: Long) {
        // For example, rows 800 px wide give 200 px, which is converted to millis and subtracted,
        // so the target sits 200 px in from the start edge.
        scrollStartEdgeTo(targetTime - Utils.pxToMillis(rowsWidth() / 4, context))
    }

    private fun scrollStartEdgeTo(time: Long) {
        val data = epgData ?: return
        val totalPx = Utils.millisToPx(data.epgEndTime - data.epgStartTime, context).toInt()
        val maxScroll = (totalPx - rowsWidth()).coerceAtLeast(0)
        // Clamped to the data's span: if the data spans 3000 px and the rows show 800, x stays
        // within 0..2200, and a time before the data start gives 0.
        val x = Utils.millisToPx(time - data.epgStartTime, context).toInt().coerceIn(0, maxScroll)
        // Set before the reset so that a scroll callback it may cause is not dropped by
        // followStartEdge.
        positioned = true
        // Right-to-left layouts store the offset negated; readers take abs.
        epgManager.resetScrollX(if (isRtl()) -x else x)
    }

    /**
     * The programme area's width: view width less the channel column, never negative, so 0 before
     * layout.
     */
    private fun rowsWidth(): Int = (width - dpToPx(config.channelWidthState.value)).coerceAtLeast(0)

    private fun onDaySelected(day: Long) {
        val data = epgData ?: return
        val now = epgManager.currentTime
        // Today's midnight as setToMidnight gives it; picking today scrolls to now, and any other
        // day puts that day's time at the start edge, but no earlier than the data start.
        val today = Calendar.getInstance().apply { timeInMillis = now }.also { setToMidnight(it) }.timeInMillis
        // the day shown and JS follow the start edge (followStartEdge)
        if (day == today) scrollToNow() else scrollStartEdgeTo(maxOf(day, data.epgStartTime))
    }

    override fun onScrollByX(dx: Int) = followStartEdge()

    override fun onScrollToX(x: Int) = followStartEdge()

    // Follows the time at the rows' start edge: the day shown, the history threshold, the to-now arrow.
    private fun followStartEdge() {
        // Does nothing without data or before the first positioning.
        val data = epgData?.takeIf { positioned } ?: return
        val scrolledPx = abs(epgManager.scrollX)
        val startEdgeTime = data.epgStartTime + Utils.pxToMillis(scrolledPx, context)
        val day = Calendar.getInstance().apply { timeInMillis = startEdgeTime }.also { setToMidnight(it) }.timeInMillis
        if (day != showingDay) {
            // The first day found only updates the selector; later changes are also reported to
            // the callback.
            val announce = showingDay != -1L
            showingDay = day
            daySelector.setShowingDayTime(day)
            if (announce) epgCallback?.onShowingDayChanged(day)
        }
        // Near the start means within the configured dp of the data's start time.
        val nearStart = scrolledPx < dpToPx(EpgViewConfig.showHistoryEpgThresholdDp)
        if (nearStart && !historyShown) epgCallback?.onHistoryEpgNeedShown()
        // Tracks the current state so the callback fires again only after the edge has left the
        // threshold and returned.
        historyShown = nearStart
        // The arrow points back when now lies before the start edge (scrolled past it) and forward
        // otherwise.
        toNowIcon.setImageResource(
            if (epgManager.currentTime < startEdgeTime) R.drawable.icon_back_to_now else R.drawable.icon_forward_to_now,
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tick runs only while attached; onDetachedFromWindow stops it.
        epgManager.startTick()
        viewTreeObserver.addOnScrollChangedListener(stickyHeaderUpdater)
        val scope = getViewScope()
        with(config) {
            // Any of the four size values changing re-runs applyLayout.
            listOf(daySelectorHeightState, timeLineHeightState, channelWidthState, channelLeftPaddingState).forEach {
                it.onEach { applyLayout() }.launchIn(scope)
            }
            // Both height flows rebind every row, because onBindViewHolder is where row and
            // category heights are applied.
            itemHeightState.onEach { rowAdapter.notifyItemRangeChanged(0, rowAdapter.itemCount) }.launchIn(scope)
            categoryHeightState.onEach { rowAdapter.notifyItemRangeChanged(0, rowAdapter.itemCount) }.launchIn(scope)
            backgroundColorState.onEach { color ->
                listOf(this@EpgView, daySelector, cornerView, timelineView).forEach { it.setBackgroundColor(color) }
            }.launchIn(scope)
            liveNowColorState.onEach { currentTimeIndicator.setBackgroundColor(it) }.launchIn(scope)
            // Both sticky settings, and every scroll in the view tree, end in applyStickyHeader.
            stickyTimeLineEnabledState.onEach { applyStickyHeader() }.launchIn(scope)
            stickyTimeLineOffsetState.onEach { applyStickyHeader() }.launchIn(scope)
            showBackToNowState.onEach { toNowIcon.isVisible = it }.launchIn(scope)
            is24HourFormatState.onEach { timelineView.refreshLabels() }.launchIn(scope)
            localeState.onEach { timelineView.refreshLabels() }.launchIn(scope)
        }
    }

    override fun onDetachedFromWindow() {
        epgManager.stopTick()
        // Removes the same instance added on attach, from the same tree.
        viewTreeObserver.removeOnScrollChangedListener(stickyHeaderUpdater)
        super.onDetachedFromWindow()
    }

    // The parts are direct children, placed by margins, so that TouchEventHandler can find each by its bounds.
    private fun applyLayout() {
        // Example: a 48 dp selector, a 40 dp bar and a 100 dp column put the corner and time bar
        // 48 dp from the top, and the rows and marker 88 dp down and 100 dp in from the start, all
        // converted to px.
        val daySelectorHeight = dpToPx(config.daySelectorHeight)
        val timeLineHeight = dpToPx(config.timeLineHeight)
        val channelWidth = dpToPx(config.channelWidthState.value)
        daySelector.updateLayoutParams<LayoutParams> { height = daySelectorHeight }
        cornerView.updateLayoutParams<LayoutParams> {
            width = channelWidth
            height = timeLineHeight
            topMargin = daySelectorHeight
        }
        timelineView.updateLayoutParams<LayoutParams> {
            height = timeLineHeight
            topMargin = daySelectorHeight
            marginStart = channelWidth
        }
        listOf(verticalView, currentTimeIndicator).forEach {
            it.updateLayoutParams<LayoutParams> {
                topMargin = daySelectorHeight + timeLineHeight
                marginStart = channelWidth
            }
        }
        channelView.updateLayoutParams<LayoutParams> {
            width = channelWidth
            topMargin = daySelectorHeight + timeLineHeight
        }
        // Start padding only, so the channel content moves away from the start edge in either
        // direction.
        channelView.setPaddingRelative(dpToPx(config.channelLeftPaddingState.value), 0, 0, 0)
    }

    // Sticky time bar: while an enclosing scroll view has moved the grid's top out of sight, the day
    // selector, the corner and the time bar stay at the top of the part shown (plus the configured offset).
    private fun applyStickyHeader() {
        val visible = Rect()
        // getLocalVisibleRect reports a top above 0 when an ancestor clips this view's top; that
        // value is how many px are hidden.
        val hiddenTop = if (config.isStickyTimeLineEnabled && getLocalVisibleRect(visible) && visible.top > 0) {
            visible.top + config.stickyTimeLineOffset
        } else {
            0
        }
        // Example: height 1000, selector 100, bar 60 gives at most 840, so the header never slides
        // past the grid's bottom.
        val maxShift = (height - dpToPx(config.daySelectorHeight) - dpToPx(config.timeLineHeight)).coerceAtLeast(0)
        val shift = hiddenTop.coerceIn(0, maxShift).toFloat()
        listOf(daySelector, cornerView, timelineView).forEach { it.translationY = shift }
    }

    /**
     * Takes every touch from the children, so all input goes through onTouchEvent to
     * TouchEventHandler.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean = touchEventHandler.onTouchEvent(event)

    /** One programme row per channel beside the channel column; a category header gets an empty row. */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Channels and category items mixed, in the order the data builds them.
        private var items: List<Any> = emptyList()

        fun setItems(newItems: List<Any>) {
            // The diff is computed against the old list before it is replaced, then its updates
            // are sent to this adapter.
            val diff = DiffUtil.calculateDiff(EpgRowItemDiffCallback(items, newItems))
            items = newItems
            diff.dispatchUpdatesTo(this)
        }

        // Type 1 for a channel row, 0 for anything else, which gets the empty category row.
        override fun getItemViewType(position: Int): Int = if (items[position] is EpgData.EpgChannel) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == 0) {
                return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_epg_category_empty, parent, false)) {}
            }
            val row = inflater.inflate(R.layout.item_epg_row, parent, false) as EpgRowView
            // Rows take the grid's direction, so their scroll sign matches the manager's.
            row.layoutDirection = this@EpgView.layoutDirection
            row.setEpgManager(epgManager)
            row.setEpgViewConfig(config)
            // Reads epgCallback at tap time, so a callback set later still reaches rows created
            // earlier.
            row.onItemClickListener = OnItemClickedListener { epgCallback?.onItemClicked(it) }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item !is EpgData.EpgChannel) {
                // Set on every bind, because a recycled holder may carry an old height and the
                // config height can change.
                holder.itemView.updateLayoutParams { height = holder.itemView.dpToPx(config.categoryHeight) }
                return
            }
            val row = holder.itemView as EpgRowView
            row.updateLayoutParams { height = row.dpToPx(config.itemHeightState.value) }
            row.setChannelInfo(item)
            // A fresh row builds its programme adapter; a recycled one updates it with the new
            // channel's programmes.
            if (row.programAdapter == null) row.setPrograms(item.programs) else row.updatePrograms(item.programs)
            // Puts the row at the shared offset so it lines up with the others.
            row.onScrollToX(epgManager.scrollX)
        }

        override fun getItemCount(): Int = items.size
    }
}
