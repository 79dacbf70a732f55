/*
 * Lays out the minibar's metadata block as a vertical column. The title sits on top, and below it
 * is a horizontal row holding a small audio wave icon followed by the cast state view. The three
 * child views come in through the constructor and default to new instances built from the same
 * parent and view model. init() creates the column, and the init block then fills it. The order of
 * calls in the init block sets the order of the children.
 */
package com.alletec.doris.custom.ui.view.components.mobile.metadata

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.mobile.cast.MinibarCastStateView
import com.alletec.doris.custom.ui.view.components.mobile.waveicon.AudioWaveView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

class MinibarMetadataInfoView(
        parent: ViewGroup,
        viewModel: DorisViewModel,
        val titleView: SimpleTitleView = SimpleTitleView(parent, viewModel),
        val audioWaveView: AudioWaveView = AudioWaveView(parent, viewModel),
        val castStateView: MinibarCastStateView = MinibarCastStateView(parent, viewModel)
): BaseView(parent, viewModel) {

    private lateinit var container: LinearLayout

    private lateinit var castStateRow: LinearLayout

    /**
     * Relies on init() having already assigned container, or the lateinit read throws.
     * initCastStateRow must run before the two row helpers, because they read castStateRow.
     */
    init {
        initTitle()
        initCastStateRow()
        initAudioWaveView()
        initCastStateView()
    }

    override fun init() {
       container = LinearLayout(context).apply {
           orientation = LinearLayout.VERTICAL
       }
       addView(container, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun initTitle() {
        container.addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun initCastStateRow() {
        castStateRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        container.addView(castStateRow, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun initAudioWaveView() {
        // Keeps the wave icon's layout left-to-right even under a right-to-left locale.
        audioWaveView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val params = LinearLayout.LayoutParams(dpToPx(11), dpToPx(9)).apply {
            marginStart = dpToPx(2)
            marginEnd = dpToPx(4)
        }
        castStateRow.addView(audioWaveView, params)
    }

    private fun initCastStateView() {
        castStateRow.addView(castStateView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }


}
