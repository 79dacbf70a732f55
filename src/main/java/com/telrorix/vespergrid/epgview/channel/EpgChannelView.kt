/*
 * A vertical list that shows the guide's channel column, mixing category header rows and channel
 * rows built from EpgData. setEpgData rebuilds the sorted row list, diffs it against the adapter's
 * current items and sends only the changes. The adapter picks a holder per row by whether the item
 * is an EpgData.EpgChannel. When a row is attached, its holder subscribes to height and
 * translation flows from the config in the item view's scope, so setEpgViewConfig must be called
 * before any row attaches. Channel rows load a logo with Glide and show the text name instead when
 * there is no URL or loading fails.
 */
package com.telrorix.vespergrid.epgview.channel

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.EpgViewTranslation
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.EpgView
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.data.EpgRowItemDiffCallback
import com.telrorix.vespergrid.epgview.utils.disableListInfoForAccessibility
import com.telrorix.vespergrid.epgview.utils.dpToPx
import com.telrorix.vespergrid.epgview.utils.getViewScope
import com.telrorix.vespergrid.epgview.utils.isRtl
import com.telrorix.vespergrid.epgview.utils.setAccessibilityEnabled
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EpgChannelView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Read in onViewAttachedToWindow, so attaching a row before setEpgViewConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var epgViewConfig: EpgViewConfig
    private val adapter: EpgChannelAdapter = EpgChannelAdapter(ArrayList())

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
        disableListInfoForAccessibility(this)
    }

    fun setEpgData(epgData: EpgData) {
        epgData.buildSortedCategoriesAndChannelsItems().let {
            // The diff compares the old adapter items with the new list, so it must be computed
            // before adapter.items is replaced.
            val diffCallback = EpgRowItemDiffCallback(adapter.items, it)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // The items are swapped before dispatching, so rebinds triggered by the dispatched
            // notifications read the new list.
            adapter.items = it
            diffResult.dispatchUpdatesTo(adapter)
        }
    }

    fun setEpgViewConfig(epgViewConfig: EpgViewConfig) {
        this.epgViewConfig = epgViewConfig
    }

    inner class EpgChannelAdapter(var items: List<Any>) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return if (viewType == ITEM_VIEW_TYPE_CHANNEL) {
                val view = layoutInflater.inflate(R.layout.item_epg_channel, parent, false)
                // Rows copy the list's layout direction; category rows also force their text
                // direction from the list's RTL state.
                view.layoutDirection = this@EpgChannelView.layoutDirection
                EpgChannelViewHolder(view)
            } else {
                val view = layoutInflater.inflate(R.layout.item_epg_category, parent, false)
                view.layoutDirection = this@EpgChannelView.layoutDirection
                view.textDirection =
                    if (isRtl(this@EpgChannelView)) View.TEXT_DIRECTION_RTL
                    else View.TEXT_DIRECTION_LTR
                EpgCategoryViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            if (item is EpgData.EpgChannel && holder is EpgChannelViewHolder) {
                // Holders are recycled, so listeners are set again on every bind to capture the
                // item now at this position.
                holder.itemView.setOnClickListener { onChannelClickListener?.onChannelClicked(item) }
                holder.itemView.setOnLongClickListener {
                    onChannelLongClickListener?.onChannelLongClicked(item)
                    // The long click counts as consumed only when a listener is set; otherwise the
                    // event is left unhandled.
                    onChannelLongClickListener != null
                }
                holder.bind(item)
            } else if (item is EpgData.EpgCategory && holder is EpgCategoryViewHolder) {
                holder.categoryNameView.text = item.title
            }
        }

        override fun onViewAttachedToWindow(holder: ViewHolder) {
            if (holder is EpgChannelViewHolder) {
                // Each attach launches new collectors in the item view's scope, so a recycled row
                // follows the current height and translation values.
                epgViewConfig.itemHeightState.onEach {
                    holder.itemView.updateLayoutParams {
                        height = this@EpgChannelView.dpToPx(it)
                    }
                }.launchIn(holder.itemView.getViewScope())
                epgViewConfig.translationState.onEach { translation: EpgViewTranslation ->
                    holder.lockView.contentDescription = translation.contentLocked
                }.launchIn(holder.itemView.getViewScope())
            } else if (holder is EpgCategoryViewHolder) {
                epgViewConfig.categoryHeightState.onEach {
                    holder.itemView.updateLayoutParams {
                        height = this@EpgChannelView.dpToPx(it)
                    }
                }.launchIn(holder.itemView.getViewScope())
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Anything that is not an EpgChannel maps to the category type; onBindViewHolder then sets
         * text only if the item really is an EpgCategory.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items[position] is EpgData.EpgChannel) ITEM_VIEW_TYPE_CHANNEL
            else ITEM_VIEW_TYPE_CATEGORY
        }
    }

    class EpgChannelViewHolder(itemView: View) : ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.image)
        private val nameView: TextView = itemView.findViewById(R.id.channel_name_view)
        private val favoriteLogo: View = itemView.findViewById(R.id.favorite_logo)
        val lockView: View = itemView.findViewById(R.id.lock)

        fun bind(item: EpgData.EpgChannel) {
            // A logo is tried only when no earlier failure is recorded on the item and a URL is
            // present; for example, an empty imageUrl shows the name row instead.
            val hasIconVisible =
                !item.imageLoadError && !item.imageUrl.isNullOrEmpty()
            imageView.isVisible = hasIconVisible
            imageView.contentDescription = item.name
            // Accessibility follows whichever of the logo or the name is visible, so the channel
            // name is announced once.
            imageView.setAccessibilityEnabled(hasIconVisible)
            nameView.isVisible = !hasIconVisible
            nameView.text = item.name
            nameView.setAccessibilityEnabled(!hasIconVisible)
            favoriteLogo.isVisible = item.isFavourite
            lockView.isVisible = item.isLocked
            lockView.setAccessibilityEnabled(item.isLocked)
            if (hasIconVisible) {
                Glide.with(imageView).load(item.imageUrl).listener(object :
                    RequestListener<Drawable> {
                    // Falls back to showing the channel name when the logo cannot be loaded
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The flag is stored on the item, so later binds of this channel skip
                        // Glide and show the name directly.
                        item.imageLoadError = true
                        imageView.isVisible = false
                        nameView.isVisible = true
                        // Returning false leaves Glide's normal failure handling of the target in
                        // place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean = false
                }).into(imageView)
            }
        }
    }

    class EpgCategoryViewHolder(itemView: View) : ViewHolder(itemView) {
        val categoryNameView: TextView = itemView.findViewById(R.id.category_name_view)
    }

    /**
     * Read at click time, so assigning a listener later also affects rows that are already bound.
     */
    var onChannelClickListener: EpgView.OnChannelClickedListener? = null
    var onChannelLongClickListener: EpgView.OnChannelLongClickedListener? = null

    companion object {
        /**
         * The two values only need to differ from each other; every non-channel item maps to the
         * category type.
         */
        private const val ITEM_VIEW_TYPE_CHANNEL: Int = 30
        private const val ITEM_VIEW_TYPE_CATEGORY: Int = 40
    }
}
