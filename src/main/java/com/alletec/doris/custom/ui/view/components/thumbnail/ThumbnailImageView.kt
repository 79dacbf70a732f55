/*
 * Image view that loads a thumbnail URL with Glide and a cross-fade, keeping the last URL so it
 * can load it again when the view's size changes while shown.
 */
package com.alletec.doris.custom.ui.view.components.thumbnail

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ThumbnailImageView : AppCompatImageView {

  /**
   * Empty until the first loadThumbnail call, so onSizeChanged loads nothing before then.
   */
  private var thumbnailUrl: String = ""

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  fun loadThumbnail(imageUrl: String) {
    thumbnailUrl = imageUrl
    loadImage(imageUrl)
  }

  private fun loadImage(imageUrl: String) {
    // Glide binds the request to this view and replaces any earlier request on the same target.
    Glide.with(this)
        .load(imageUrl)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
  }

  override fun onSizeChanged(
          w: Int,
          h: Int,
          oldw: Int,
          oldh: Int,
  ) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Reload the last thumbnail so it fits the new size.
    if (isShown && thumbnailUrl.isNotEmpty()) {
      loadImage(thumbnailUrl)
    }
  }
}
