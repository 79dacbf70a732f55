/*
 * A rounded preview frame used while scrubbing on TV. Every constructor inflates the preview
 * layout and finds its image view. showBif then loads a bitmap into it through Glide, with a black
 * placeholder.
 */
package com.alletec.doris.custom.ui.view.components.tv.timebar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alletec.doris.custom.ui.R

class TvPreviewImageView : RelativeLayout {

    private lateinit var imagePreviewPlaceholder: ColorDrawable
    private lateinit var imagePreview: ImageView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.preview_image_layout, this)
        // The black placeholder shows in the image view until Glide has loaded the bitmap.
        imagePreviewPlaceholder = ColorDrawable(Color.BLACK)
        imagePreview = findViewById(R.id.imageView)
    }

    fun showBif(bitmap: Bitmap?) {
        // CenterCrop runs first so that RoundedCorners(8), a radius in pixels, rounds the corners
        // of the cropped frame.
        val frameOptions =
            RequestOptions()
                .transform(CenterCrop(), RoundedCorners(8))
        // A null bitmap starts no load, so whatever image is showing stays.
        bitmap?.let { bitmap ->
            Glide.with(imagePreview)
                .load(bitmap)
                .placeholder(imagePreviewPlaceholder)
                .apply(frameOptions)
                .into(imagePreview)
        }
    }
}
