/*
 * A RelativeLayout preview bubble holding an image and a position label, both taken from
 * minibar_preview_image_layout. The image shows either an annotation thumbnail loaded from its URL
 * or an in-memory bitmap frame. Both are loaded through Glide with center cropping and a black
 * placeholder, and a null input hides the image. The label is set separately and never hidden
 * here. All three constructors inflate and bind the same way, and in the layout editor they fill
 * in sample content.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.annotation.Annotation

class MinibarPreviewImage : RelativeLayout {
    val positionTextView: TextView

    val previewImageView: ImageView
    /**
     * One black drawable shared by every Glide request from this view, shown until the real image
     * is ready.
     */
    private val placeholder = ColorDrawable(0xFF000000.toInt())

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below can find them; they must come after this call.
        inflater.inflate(R.layout.minibar_preview_image_layout, this)
        previewImageView = findViewById(R.id.image_preview)
        positionTextView = findViewById(R.id.text_position)
        // isInEditMode is true only in the layout editor preview, where sample text and a black
        // image stand in for real data.
        if (isInEditMode) {
            positionTextView.text = "02:15"
            previewImageView.setImageDrawable(ColorDrawable(0xFF000000.toInt()))
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.minibar_preview_image_layout, this)
        previewImageView = findViewById(R.id.image_preview)
        positionTextView = findViewById(R.id.text_position)
        if (isInEditMode) {
            positionTextView.text = "02:15"
            previewImageView.setImageDrawable(ColorDrawable(0xFF000000.toInt()))
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.minibar_preview_image_layout, this)
        previewImageView = findViewById(R.id.image_preview)
        positionTextView = findViewById(R.id.text_position)
        if (isInEditMode) {
            positionTextView.text = "02:15"
            previewImageView.setImageDrawable(ColorDrawable(0xFF000000.toInt()))
        }
    }

    /**
     * Glide.with(this) binds the request to this view's lifecycle. A null annotation only hides
     * the image and leaves the position text as it was.
     */
    fun showAnnotation(annotation: Annotation?) {
        if (annotation != null) {

            previewImageView.visibility = VISIBLE

            Glide.with(this)
                .load(annotation.thumbnailUrl)
                .placeholder(placeholder)
                .centerCrop()
                .into(previewImageView)
        } else {
            previewImageView.visibility = GONE
        }
    }

    /**
     * Works the same as showAnnotation but loads an in-memory Bitmap, for example a frame taken at
     * the scrub position.
     */
    fun showBif(bitmap: Bitmap?) {
        if (bitmap != null) {
            previewImageView.visibility = VISIBLE
            Glide.with(this)
                .load(bitmap)
                .placeholder(placeholder)
                .centerCrop()
                .into(previewImageView)
        } else {
            previewImageView.visibility = GONE
        }
    }

    fun showPosition(positionText: String?) {
        // A null positionText clears the label.
        positionTextView.text = positionText
    }
}
