/*
 * Builds the TV top bar from a layout, keeps references to its container and seven labelled
 * buttons, and sets each label from the translation lookup. The bar itself is focusable only so it
 * can pass focus on. When it gains focus, onFocusChanged moves focus to the child picked by
 * getLeftMostVisibleChildPosition, and focusSearch stops a left move from leaving that same child.
 * Both rely on the container's child order.
 */
package com.alletec.doris.custom.ui.view.components.tv.topbar

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.tv.TvLabeledImageView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

@SuppressLint("ViewConstructor")
class DorisTvTopBarView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    /**
     * Parent of the buttons; its child order, not screen position, decides which button receives
     * focus.
     */
    lateinit var containerView: ViewGroup

    lateinit var annotationsButton: TvLabeledImageView
    lateinit var statsButton: TvLabeledImageView
    lateinit var trackButton: TvLabeledImageView
    lateinit var watchlistButton: TvLabeledImageView
    lateinit var favoriteButton: TvLabeledImageView
    lateinit var infoButton: TvLabeledImageView
    lateinit var epgButton: TvLabeledImageView

    /**
     * Sets every lateinit field above, so reading a button before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_top_bar, this)

        isFocusable = true
        isFocusableInTouchMode = true

        containerView = findViewById(R.id.topIconsContainer)
        annotationsButton = findViewById(R.id.annotationsButton)
        statsButton = findViewById(R.id.statsButton)
        trackButton = findViewById(R.id.trackButton)
        watchlistButton = findViewById(R.id.watchlistButton)
        favoriteButton = findViewById(R.id.favoriteButton)
        infoButton = findViewById(R.id.infoButton)
        epgButton = findViewById(R.id.epgButton)

        annotationsButton.setLabel(parent, translation.get("annotations"))
        statsButton.setLabel(parent, translation["player_stats_button"])
        trackButton.setLabel(parent, translation["player_audio_and_subtitles_button"])
        watchlistButton.setLabel(parent, translation["addToWatchlist"])
        favoriteButton.setLabel(parent, translation["favourite"])
        infoButton.setLabel(parent, translation["info"])
        epgButton.setLabel(parent, translation["tvPlayerEPG"])
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // With no visible child the index is -1, getChildAt returns null and nothing is focused.
        if (gainFocus) {
            val childAt = containerView.getChildAt(getLeftMostVisibleChildPosition(containerView))
            childAt?.requestFocus()
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        when (direction) {
            FOCUS_LEFT -> {
                // Keep focus on the edge button instead of leaving the bar
                val childAt = containerView.getChildAt(getLeftMostVisibleChildPosition(containerView))
                // Any other focused view falls through to the default search.
                if (focused == childAt) {
                    return childAt
                }
            }
        }
        return super.focusSearch(focused, direction)
    }

    /**
     * Scans from the last index down and returns the first visible child found, or -1; for
     * example, with children 0 to 3 where 3 is gone, it returns 2.
     */
    private fun getLeftMostVisibleChildPosition(viewGroup: ViewGroup): Int {
        for (i in viewGroup.childCount - 1 downTo 0) {
            if (viewGroup.getChildAt(i).visibility == VISIBLE) {
                return i
            }
        }
        return -1
    }
}
