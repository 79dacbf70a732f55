/*
 * Shows the current metadata title on one line that scrolls as a marquee. init() builds the
 * TextView and then posts a first setTitle from metadataViewModel. The title is therefore read
 * when the queued runnable runs, not during construction. onMetadataViewModelChanged reads it
 * again on each change.
 */
package com.alletec.doris.custom.ui.view.components.mobile.metadata

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.getColorCompat

class SimpleTitleView(
        parent: ViewGroup,
        viewModel: DorisViewModel
): BaseView(parent, viewModel) {


    private lateinit var titleTextView: TextView

    override fun init() {
        initTitleTextView()
        post {
            setTitle(viewModel.metadataViewModel.title)
        }
    }

    /**
     * Needs titleTextView to be assigned by init() first. A null title leaves the text empty.
     */
    fun setTitle(title: String?) {
        titleTextView.text = title
    }

    override fun onMetadataViewModelChanged() {
        setTitle(viewModel.metadataViewModel.title)
    }

    private fun initTitleTextView() {
        titleTextView = TextView(context).apply {
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 repeats the marquee without limit. The marquee only scrolls while the view is
            // selected, which is why isSelected is set below.
            marqueeRepeatLimit = -1
            isSelected = true
            setHorizontallyScrolling(true)
            isHorizontalFadingEdgeEnabled = true
            setTextColor(getColorCompat(R.color.color_main_text))
            setGalrefenFont()
        }
        addView(titleTextView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

}
