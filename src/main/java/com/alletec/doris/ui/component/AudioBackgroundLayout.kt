/*
 * Shows a background image and a translated label for audio-only playback, inflating its own
 * layout in init so the lazily found views exist on first use.
 */
package com.alletec.doris.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alletec.doris.ui.R
import com.alletec.doris.ui.entity.LabelsTranslation

internal class AudioBackgroundLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val imageView: ImageView by lazy { findViewById(R.id.audioOnlyBackground) }
    private val textLabel: TextView by lazy { findViewById(R.id.audioOnlyTextLabel) }
    private val container: View by lazy { findViewById(R.id.audioOnlyContainer) }

    init {
        inflate(context, R.layout.comp_audio_only, this)
    }

    /**
     * A null URL leaves the current image unchanged.
     */
    fun setImageUrl(url: String?) {
        url?.let {
            Glide.with(context).load(it).into(imageView)
        }
    }

    fun setLabelsTranslation(translation: LabelsTranslation) {
        textLabel.text = translation.audioOnly
    }

    fun showTextLabel(show: Boolean) {
        // Label visibility changes only while this layout is visible; calls made while it is
        // hidden are ignored.
        if (visibility != View.VISIBLE) return
        container.visibility = if (show) View.VISIBLE else View.GONE
    }
}
