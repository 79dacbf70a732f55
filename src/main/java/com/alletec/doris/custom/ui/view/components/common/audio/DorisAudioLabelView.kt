/*
 * Inflates the audio-only label layout into itself and sets its text view to the audioOnlyBadge
 * entry from translation.
 */
package com.alletec.doris.custom.ui.view.components.common.audio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

internal class DorisAudioLabelView(
    parent: ViewGroup,
    viewModel: DorisViewModel,
) : BaseView(parent, viewModel) {

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_audio_label, this)
        // The inflated layout must contain audioOnlyTextLabel, because findViewById returns null
        // otherwise and the text assignment would fail.
        findViewById<TextView>(R.id.audioOnlyTextLabel).text = translation["audioOnlyBadge"]
    }

}
