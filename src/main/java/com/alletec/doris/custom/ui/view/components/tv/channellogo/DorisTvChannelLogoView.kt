package com.alletec.doris.custom.ui.view.components.tv.channellogo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * A [BaseView] that displays the channel logo when a channel logo url is available
 */
class DorisTvChannelLogoView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * Loads channel logo image into the component
     */
    override fun init() {
        // Inflating into this view attaches the layout here, so the image view lookup below finds
        // the inflated child.
        LayoutInflater.from(context).inflate(R.layout.component_channel_logo, this)

        val channelLogoImageView = findViewById<ImageView>(R.id.channelLogoImageView)
        // A null or empty url skips loading entirely, leaving the image view with whatever the
        // layout gives it.
        viewModel.metadataViewModel.channelLogoUrl?.takeIf { it.isEmpty().not() }?.let {
            Glide.with(channelLogoImageView).load(viewModel.metadataViewModel.channelLogoUrl).into(channelLogoImageView)
        }
    }
}
