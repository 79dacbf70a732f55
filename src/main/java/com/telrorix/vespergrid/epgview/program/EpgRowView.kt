/*
 * A horizontally scrolling RecyclerView that shows one channel's programs as cells whose width
 * comes from each program's duration, and keeps its horizontal offset in step with other rows
 * through a shared EpgManager. A user scroll on this row is passed to the manager while
 * scrollTriggeredBy names this row, so this row's own onScrollByX and onScrollToX skip any
 * callback that arrives during that window. setEpgManager and setEpgViewConfig must run before the
 * row attaches or creates cells, because both targets are lateinit. The adapter tracks the on-air
 * program and rebinds the old and new cells when the manager's current time emits.
 */
package com.telrorix.vespergrid.epgview.program

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.EpgManager
import com.telrorix.vespergrid.epgview.EpgView
import com.telrorix.vespergrid.epgview.data.EpgData.EpgChannel
import com.telrorix.vespergrid.epgview.data.EpgData.EpgProgram
import com.telrorix.vespergrid.epgview.data.EpgProgramDiffCallback
import com.telrorix.vespergrid.epgview.utils.Utils
import com.telrorix.vespergrid.epgview.utils.disableReadPositionForAccessibility
import com.telrorix.vespergrid.epgview.utils.getViewScope
import com.telrorix.vespergrid.epgview.utils.isRtl
import com.telrorix.vespergrid.epgview.utils.setAccessibilityClickable
import com.telrorix.vespergrid.epgview.utils.updateAccessibility
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EpgRowView : RecyclerView, EpgManager.OnScrollListener {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    internal lateinit var epgManager: EpgManager
        private set
    var onItemClickListener: EpgView.OnItemClickedListener? = null
    private lateinit var epgViewConfig: EpgViewConfig

    private val linearLayoutManager = EpgLinearLayoutManager(context, this)

    /**
     * Only a scroll that starts while scrollTriggeredBy is null is reported, so a scroll applied
     * here through onScrollByX on behalf of another row is not sent back to the manager. The field
     * is reset to null afterwards so the next user scroll is reported again.
     */
    private val scrollListener: OnScrollListener = object : OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // epgManager is lateinit and is never set in a layout preview, so edit mode must skip
            // it.
            if (!isInEditMode && epgManager.scrollTriggeredBy == null) {
                epgManager.scrollTriggeredBy = this@EpgRowView
                epgManager.onScrolled(dx)
                epgManager.scrollTriggeredBy = null
            }
        }
    }
    /**
     * Null until setPrograms runs; updatePrograms and onScrollToX return early while it is null.
     */
    internal var programAdapter: EpgProgramAdapter? = null

    init {
        layoutManager = linearLayoutManager
        setHasFixedSize(true)
        setItemViewCacheSize(4)
        disableReadPositionForAccessibility()
    }

    internal fun setEpgManager(manager: EpgManager) {
        epgManager = manager
        epgManager.addScrollListener(this)
    }

    fun setChannelInfo(channel: EpgChannel) {
        contentDescription = channel.name
    }

    fun setPrograms(programs: List<EpgProgram>) {
        // Each call builds a fresh adapter, which discards the diffing state and the remembered
        // on-air program.
        programAdapter = EpgProgramAdapter(programs)
        adapter = programAdapter
    }

    fun updatePrograms(newPrograms: List<EpgProgram>) {
        val currentAdapter = programAdapter ?: return
        // The diff is computed against the old list before the swap; the list is replaced before
        // dispatching so the adapter reads the new list during the resulting notifications.
        val diffResult = DiffUtil.calculateDiff(EpgProgramDiffCallback(currentAdapter.programs, newPrograms))
        currentAdapter.programs = newPrograms
        diffResult.dispatchUpdatesTo(currentAdapter)
    }

    fun setEpgViewConfig(epgViewConfig: EpgViewConfig) {
        this.epgViewConfig = epgViewConfig
    }

    override fun onScrollByX(dx: Int) {
        // Skips the scroll when this row started it, because it has already moved by dx.
        if (epgManager.scrollTriggeredBy != this) {
            scrollBy(dx, 0)
        }
    }

    /**
     * Turns an absolute x into an adapter position plus a pixel offset into that item; in RTL, x
     * is negated before the lookup. If Utils returns (3, 40), item 3 is placed with its start 40
     * px before the edge.
     */
    override fun onScrollToX(x: Int) {
        if (epgManager.scrollTriggeredBy != this) {
            val programs = programAdapter?.programs ?: return
            val result = if (isRtl()) {
                Utils.getPositionAndOffset(context, programs, -x)
            } else {
                Utils.getPositionAndOffset(context, programs, x)
            }
            linearLayoutManager.scrollToPositionWithOffset(result.first, -result.second)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // Each attach starts a new collection in the view's scope and re-checks the on-air
            // program whenever the current time emits.
            epgManager.currentTimeState.onEach {
                programAdapter?.refreshNowBroadcastUi()
            }.launchIn(scope = getViewScope())
        }
        // Added here and removed on detach, so a detached row reports no scrolls.
        addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnScrollListener(scrollListener)
    }

    inner class EpgProgramAdapter(var programs: List<EpgProgram>) : RecyclerView.Adapter<EpgProgramViewHolder>() {

        init {
            setHasStableIds(true)
        }
        private var nowBroadcastProgram: EpgProgram? = null

        override fun getItemViewType(position: Int): Int {
            return ITEM_VIEW_TYPE_PROGRAMS
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgProgramViewHolder {
            val programView = LayoutInflater.from(parent.context).inflate(R.layout.item_epg_program, parent, false) as EpgProgramView
            programView.apply {
                // Every new cell copies the row's layout direction and config, so epgViewConfig
                // must be set before the first cell is created.
                layoutDirection = this@EpgRowView.layoutDirection
                setEpgViewConfig(this@EpgRowView.epgViewConfig)
            }

            return EpgProgramViewHolder(programView)
        }

        override fun onBindViewHolder(holder: EpgProgramViewHolder, position: Int) {
            holder.itemView.layoutDirection = layoutDirection
            val program = programs[position]
            val currentTime = epgManager.currentTime
            // The interval is half-open: for a program from 10:00 to 11:00, 11:00 already belongs
            // to the next program. refreshNowBroadcastUi uses the same bounds.
            val isNow = (currentTime in program.startTime until program.endTime)
            if (isNow) {
                // Binding only records the on-air program; it never clears it.
                nowBroadcastProgram = program
            }
            holder.programView.setProgram(program, isNow)
            // The listener is attached for every program, including empty and placeholder ones.
            holder.itemView.setOnClickListener { onItemClickListener?.onItemClicked(program) }
            // Cell width follows millisForWidth, so cells in different rows line up on the same
            // time scale.
            holder.itemView.layoutParams.width = Utils.millisToPx(program.millisForWidth, holder.itemView.context).toInt()
            holder.programView.updateAccessibility(clearFocusForInvisible = false) {
                contentDescription = holder.programView.createAccessibilityText()
                // Empty and placeholder programs are not announced as clickable.
                setAccessibilityClickable(!program.isEmpty && !program.isPlaceholder)
            }
        }

        /**
         * Each attach starts collectors in the holder view's scope; play-icon and playback changes
         * redraw the cell against the manager's current time.
         */
        override fun onViewAttachedToWindow(holder: EpgProgramViewHolder) {
            val scope = holder.itemView.getViewScope()
            with(epgViewConfig) {
                showPlayIconState.onEach {
                    holder.programView.refreshUi(epgManager.currentTime)
                }.launchIn(scope = scope)
                programPlaybackEnabledState.onEach {
                    holder.programView.refreshUi(epgManager.currentTime)
                }.launchIn(scope = scope)
                primaryColorState.onEach { holder.primaryColorUpdater(it) }.launchIn(scope = scope)
                liveNowColorState.onEach { holder.liveNowColorUpdater(it) }.launchIn(scope = scope)
                is24HourFormatState.onEach { holder.is24HourFormatUpdater(it, this@EpgRowView) }
                    .launchIn(scope = scope)
            }
        }

        override fun getItemCount(): Int {
            return programs.size
        }

        /**
         * Stable ids come from the program id, so two programs with the same id would share an
         * item id.
         */
        override fun getItemId(position: Int): Long {
            return programs[position].id.toLong()
        }

        /**
         * Takes the first program that covers the current time. If none does, or it is unchanged,
         * nothing is rebound and the old mark stays. Otherwise the previous cell (if still in the
         * list) and the new one are rebound.
         */
        fun refreshNowBroadcastUi() {
            val previousNowBroadcast = nowBroadcastProgram
            val currentTime = epgManager.currentTime
            val current = programs.find {
                it.startTime <= currentTime && it.endTime > currentTime
            }
            if (current != null && current != nowBroadcastProgram) {
                nowBroadcastProgram = current
                if (previousNowBroadcast != null) {
                    val previousNowBroadcastIndex = programs.indexOf(previousNowBroadcast)
                    if (previousNowBroadcastIndex >= 0) {
                        notifyItemChanged(previousNowBroadcastIndex)
                    }
                }
                // current was found in programs, so its index is never -1.
                notifyItemChanged(programs.indexOf(current))
            }
        }
    }

    /**
     * Holds the program view together with updaters created once per holder; the collectors
     * started in onViewAttachedToWindow call them.
     */
    class EpgProgramViewHolder(val programView: EpgProgramView) : RecyclerView.ViewHolder(programView) {
        internal val primaryColorUpdater = EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure3(this)
        internal val liveNowColorUpdater = EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure4(this)
        internal suspend fun is24HourFormatUpdater(is24HourFormat: Boolean, row: EpgRowView) =
            EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure5(this, row)(is24HourFormat)
    }

    companion object {
        /**
         * The only view type; getItemViewType returns it for every position.
         */
        const val ITEM_VIEW_TYPE_PROGRAMS = 100

        private const val ACCESSIBILITY_FAST_SCROLL_MIN_DX = 500

        private const val ACCESSIBILITY_SCROLL_OFFSET = 100
    }
}
