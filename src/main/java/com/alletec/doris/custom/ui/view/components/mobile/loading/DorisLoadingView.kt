/*
 * Builds a loading indicator from one indeterminate ProgressBar, which is added to this view at
 * its natural size. The bar uses a custom drawable colored with the view model's accent color.
 * init() reads viewModel.styleViewModel.accentColor only once, so later changes to the accent
 * color do not reach the bar.
 */
package com.alletec.doris.custom.ui.view.components.mobile.loading

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.getDrawableCompat

class DorisLoadingView(
        parent: ViewGroup,
        viewModel: DorisViewModel
) : BaseView(parent, viewModel) {

    override fun init() {
        val loadingPb = ProgressBar(context, null, android.R.attr.progressBarStyle)
        loadingPb.isIndeterminate = true
        loadingPb.indeterminateDrawable = loadingPb.getDrawableCompat(R.drawable.progress_bar_indeterminate)
        loadingPb.indeterminateTintList = ColorStateList.valueOf(viewModel.styleViewModel.accentColor)
        // SRC_IN keeps the drawable's alpha shape and fills it with the accent color, so the
        // custom drawable is drawn in that color whatever its own colors are.
        loadingPb.indeterminateDrawable.colorFilter = PorterDuffColorFilter(viewModel.styleViewModel.accentColor, PorterDuff.Mode.SRC_IN)
        addView(loadingPb, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

}
