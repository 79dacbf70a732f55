/*
 * Wraps Glide to load an image URL into an ImageView and to clear it again. loadImage scales the
 * image down to fit with optionalCenterInside and reports the outcome through optional callbacks,
 * while still letting Glide put the drawable or failure state on the view. clearImage cancels any
 * pending request for the view and releases its resource.
 */
package com.alletec.doris.custom.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal object GlideImageLoader {
    fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
    ) {
        // Glide.with(context) ties the request to that context's lifecycle; a null url still
        // reaches onLoadFailed, so onFailure runs.
        Glide.with(context)
            .load(url)
            .optionalCenterInside()
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    onFailure?.invoke()
                    // Returning false marks the event as unhandled, so Glide still applies its own
                    // failure handling to the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    onSuccess?.invoke()
                    // Returning false lets Glide set the loaded drawable into the ImageView after
                    // onSuccess runs.
                    return false
                }
            })
            .into(imageView)
    }

    fun clearImage(context: Context, imageView: ImageView) {
        Glide.with(context)
            .clear(imageView)
    }
}
