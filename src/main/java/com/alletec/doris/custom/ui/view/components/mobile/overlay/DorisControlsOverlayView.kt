/*
 * Shades the top and bottom edges of the controls overlay with two gradient layers. Each layer
 * fades from the style view model's background color to transparent. init builds the top layer
 * first and the bottom layer second, so the bottom layer is drawn above it where they overlap. The
 * top fade covers only the upper half of the overlay, while the bottom fade spans the full height.
 */
package com.alletec.doris.custom.ui.view.components.mobile.overlay

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Default mobile view of [DorisControlsOverlayComponent]
 */
class DorisControlsOverlayView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    override fun init() {
        initTopGradient()
        initBottomGradient()
    }

    private fun initTopGradient() {
        val topGradientView = View(context)
        val topGradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(viewModel.styleViewModel.backgroundColor, Color.TRANSPARENT)
        )
        topGradientDrawable.cornerRadius = 0F
        topGradientView.background = topGradientDrawable
        val topGradientWrapper = LinearLayout(context)
        topGradientWrapper.orientation = LinearLayout.VERTICAL
        // With weightSum 2 and one child of weight 1 and zero height, the child gets half the
        // wrapper's height: a 600 px overlay gets a 300 px top fade. Without weightSum, the child
        // would fill the whole wrapper.
        topGradientWrapper.weightSum = 2F
        topGradientWrapper.addView(
            topGradientView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                weight = 1F
            }
        )
        addView(
            topGradientWrapper,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun initBottomGradient() {
        val bottomGradientView = View(context)
        val bottomGradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(viewModel.styleViewModel.backgroundColor, Color.TRANSPARENT)
        )
        bottomGradientDrawable.cornerRadius = 0F
        bottomGradientView.background = bottomGradientDrawable
        // This layer has no wrapper, so its fade stretches over the overlay's full height and only
        // reaches full transparency at the very top.
        addView(
            bottomGradientView,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
