/*
 * Minibar version of the live badge that also tracks a loading flag. For a plain live stream the
 * badge stays hidden while loading. On every refresh the view's end margin is set after a post: 0
 * for live video and 42 dp for any other type.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.dpToPx

class MinibarLiveTextView(parent: ViewGroup,
                          viewModel: DorisViewModel) : SimpleLiveTextView(parent, viewModel) {

    private var isLoading = false

    /**
     * Refreshes only on a real change, so repeated calls with the same value do nothing.
     */
    fun setIsLoading(isLoading: Boolean) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading
            refreshUi()
        }
    }

    override fun refreshUi() {
        super.refreshUi()
        // The margin update is deferred with post. The casts require this view to sit in a
        // ConstraintLayout, otherwise they throw.
        post {
            if (videoType == VideoType.LIVE) {
                (layoutParams as ConstraintLayout.LayoutParams).marginEnd = 0
                // Reassigning the same params object makes the view request a new layout with the
                // changed margin.
                layoutParams = layoutParams
            } else {
                (layoutParams as ConstraintLayout.LayoutParams).marginEnd = dpToPx(42)
                layoutParams = layoutParams
            }
        }
    }

    override fun setLiveTextVisible() {
        // LIVE shows the badge only when not loading, and LIVE_WITH_DVR always shows it. Every
        // other type hides it, for example VOD gives GONE.
        liveTextView.visibility = if (
                if (videoType == VideoType.LIVE) !isLoading
                else videoType == VideoType.LIVE_WITH_DVR) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
