/*
 * Shows the channel logo: init inflates the logo layout into this view, then loads the metadata
 * view model's logo URL into its image view with Glide.
 */
package com.alletec.doris.custom.ui.view.components.channellogo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel

class DorisChannelLogoView(parent: ViewGroup, viewModel: MainViewModel) :
        BaseView(parent, viewModel) {

  override fun init() {
    LayoutInflater.from(context).inflate(R.layout.component_channel_logo, this)
    loadImage()
  }

  private fun loadImage() {

    val myImageView: ImageView = findViewById(R.id.channelLogoImageView)
    val logoUrl = viewModel.metadataViewModel.channelLogoUrl ?: ""

    // A null URL and an empty URL both skip the load, so the image stays as the layout defines it.
    if (logoUrl.isEmpty()) return
    Glide.with(myImageView)
            .load(viewModel.metadataViewModel.channelLogoUrl)
            .into(myImageView)
  }
}
