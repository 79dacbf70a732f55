/*
 * Image view that loads a thumbnail from a URL through Glide with a cross-fade. It remembers the
 * URL so it can reload whenever the view's size changes while it is shown.
 */
package com.alletec.doris.custom.ui.view.components.common.thumbnail

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ThumbnailImageView : AppCompatImageView {

    /**
     * Stays empty until loadThumbnail runs, and onSizeChanged skips reloading while it is empty.
     */
    private var thumbnailUrl: String = ""


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun loadThumbnail(imageUrl: String) {
        thumbnailUrl = imageUrl
        loadImage(imageUrl)
    }

    private fun loadImage(imageUrl: String) {
        Glide.with(this)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reloads only when the view is shown and has a URL, so hidden views, or views never given
        // a URL, start no Glide request on resize.
        if (isShown && thumbnailUrl.isNotEmpty()) {
            loadImage(thumbnailUrl)
        }
    }
}
