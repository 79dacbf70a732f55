/*
 * Shows the channel logo from the metadata view model: init inflates the layout, and both init and
 * each metadata change call loadImage, which hides the image for a null or empty URL and otherwise
 * loads it with Glide.
 */
package com.alletec.doris.custom.ui.view.components.mobile.channellogo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class DorisChannelLogoView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_channel_logo, this)
        loadImage()
    }

    override fun onMetadataViewModelChanged() {
        loadImage()
    }

    private fun loadImage() {
        val url = viewModel.metadataViewModel.channelLogoUrl

        val channelLogoImageView: ImageView = findViewById(R.id.channelLogoImageView)
        // GONE rather than INVISIBLE, so an absent logo takes no space in the layout.
        channelLogoImageView.visibility = if (url.isNullOrEmpty()) GONE else VISIBLE
        if (!url.isNullOrEmpty()) {
            Glide.with(channelLogoImageView).load(url).into(channelLogoImageView)
        }
    }

}
