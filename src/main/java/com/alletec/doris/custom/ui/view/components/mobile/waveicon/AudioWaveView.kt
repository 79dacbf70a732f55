/*
 * Hosts one AudioWaveIcon that fills this view at half opacity. The icon exists only after init
 * has run, and it is exposed read-only so a component can drive its wave.
 */
package com.alletec.doris.custom.ui.view.components.mobile.waveicon

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

@SuppressLint("ViewConstructor")
class AudioWaveView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    lateinit var audioWaveIcon: AudioWaveIcon
        private set

    override fun init() {
        audioWaveIcon = AudioWaveIcon(context).apply {
            // Half opacity dims the bars against the white default color.
            alpha = 0.5f
        }
        addView(audioWaveIcon, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
