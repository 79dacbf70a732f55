package com.alletec.doris.custom.ui.view.components.mobile.cast

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.getColorCompat

class MinibarCastStateView(parent: ViewGroup, viewModel: DorisViewModel) : DorisCastStateView(parent, viewModel) {
    override lateinit var label: TextView

    override fun init() {
        label = TextView(context).apply {
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.MARQUEE
            setTextColor(getColorCompat(R.color.color_main_text))
            setGalrefenFont()
            // Half opacity is the only difference from the mini player variant's label.
            alpha = 0.5f
        }
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        addView(label, lp)
    }
}
