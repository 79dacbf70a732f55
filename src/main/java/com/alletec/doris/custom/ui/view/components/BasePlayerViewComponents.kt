/*
 * Holds the containers a player layout is built in and passes display-type and video-type changes
 * on to the subclass's list of components. On a display-type change, the ad overlay is shown only
 * for REGULAR and MAX, and the components are told after that. removeAllViews strips what was
 * added to the root but keeps the player's own frames, so new components can be built into the
 * same containers.
 */
package com.alletec.doris.custom.ui.view.components

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.VideoType

abstract class BasePlayerViewComponents(
    protected val rootView: CoordinatorLayout,
    protected val parentView: ConstraintLayout,
    protected val contentView: AspectRatioFrameLayout,
    protected val viewModel: DorisViewModel,
    protected val adOverlayFrameLayout: ViewGroup?,
) {

    protected abstract val components: List<BaseComponent<*>>

    open fun onDisplayTypeChanged(newDisplayType: DisplayType) {
        // With a null overlay only the component fan-out runs; any other display type hides the
        // overlay.
        adOverlayFrameLayout?.isVisible = listOf(DisplayType.REGULAR, DisplayType.MAX).contains(newDisplayType)
        components.forEach { it.onDisplayTypeChanged(newDisplayType) }
    }

    open fun onVideoTypeChanged(videoType: VideoType) {
        components.forEach { it.onVideoTypeChanged(videoType) }
    }

    /**
     * No-op by default; subclasses override it when they need to react.
     */
    open fun onTogglesViewModelChanged() = Unit

    /**
     * Removes every child of [rootView] except [parentView], [contentView] and
     * [adOverlayFrameLayout], then clears [parentView].
     */
    fun removeAllViews() {
        // Walks from the last child down, so removing index i never shifts the indices still to be
        // visited.
        for (i in rootView.childCount - 1 downTo 0) {
            val view = rootView.getChildAt(i)
            if (view !== parentView && view !== contentView && view !== adOverlayFrameLayout) {
                rootView.removeViewAt(i)
            }
        }
        parentView.removeAllViews()
    }

    /**
     * Read again from the screen state on each access: true gives RTL and false gives LTR.
     */
    val activeLayoutDirection: Int
        get() = viewModel.screenStateViewModel.isLayoutDirectionRtl.let {
            if (it) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR
        }
}
