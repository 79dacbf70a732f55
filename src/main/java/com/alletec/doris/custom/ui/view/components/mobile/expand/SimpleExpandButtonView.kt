/*
 * Builds the expand view as a single image button showing the fullscreen icon, sized 28 dp square
 * and added as a child of this view. The button is created in init and kept internal so the
 * component in this package can attach its click listener to it.
 */
package com.alletec.doris.custom.ui.view.components.mobile.expand

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setSelectableItemBackground

class SimpleExpandButtonView(parent: ViewGroup,
                             viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * Assigned in initExpandButton; because it is lateinit, reading it before init has run throws.
     */
    internal lateinit var expandButton: ImageButton

    override fun init() {
        initExpandButton()
    }

    private fun initExpandButton() {
        expandButton = ImageButton(context)
        expandButton.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_fullscreen_on)
            contentDescription = translation["ttsMiniplayerExpand"]
            setSelectableItemBackground()
            // The same 5 dp padding on every side insets the icon inside the 28 dp square, leaving
            // about 18 dp for the image.
            dpToPx(5f).let { setPadding(it, it, it, it) }
        }

        // The width and height are equal, so the button is square.
        val expandButtonWidthHeight = dpToPx(28f)
        addView(expandButton, RelativeLayout.LayoutParams(expandButtonWidthHeight, expandButtonWidthHeight))
    }
}
