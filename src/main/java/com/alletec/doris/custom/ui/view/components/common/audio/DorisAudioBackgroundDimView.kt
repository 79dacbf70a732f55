/*
 * Inflates the audio background dim layout into itself when the base view calls init, with no
 * further setup.
 */
package com.alletec.doris.custom.ui.view.components.common.audio

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

internal class DorisAudioBackgroundDimView(
    parent: ViewGroup,
    viewModel: DorisViewModel,
) : BaseView(parent, viewModel) {

    override fun init() {
        // Passing this as root attaches the inflated views as children of this view.
        LayoutInflater.from(context).inflate(R.layout.component_audio_background_dim, this)
    }

}
