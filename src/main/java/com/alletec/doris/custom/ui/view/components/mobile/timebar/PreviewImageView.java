/*
 * Shows a preview image in one of two modes: an annotation's thumbnail with its name over a
 * gradient, or a bare bitmap with gradient and title hidden. Each constructor inflates the same
 * layout and looks up the child views; both show methods load through Glide into the same image
 * view with a black placeholder and centre crop.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;

public class PreviewImageView extends RelativeLayout {
	private ColorDrawable imagePreviewPlaceholder;
	private View imagePreviewGradient;
	private ImageView imagePreview;
	private TextView titleTextView;

	public PreviewImageView(Context context) {
		super(context);
		init();
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.preview_image_layout, this);
		// One black drawable is reused as the placeholder for every Glide load.
		imagePreviewPlaceholder = new ColorDrawable(Color.BLACK);
		imagePreviewGradient = findViewById(R.id.image_preview_gradient);
		imagePreview = findViewById(R.id.image_preview);
		titleTextView = findViewById(R.id.text_preview);
	}

	public void showAnnotation(Annotation annotation) {
		if (annotation == null) {
			// A null annotation leaves the preview exactly as a previous call left it.
			return;
		}

		Glide.with(this)
				.load(annotation.getThumbnailUrl())
				.placeholder(imagePreviewPlaceholder)
				.centerCrop()
				.into(imagePreview);

		imagePreviewGradient.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(annotation.getName());
	}

	public void showBif(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		Glide.with(this)
				.load(bitmap)
				.placeholder(imagePreviewPlaceholder)
				.centerCrop()
				.into(imagePreview);

		// Hides the title and gradient that an earlier annotation call may have made visible.
		imagePreviewGradient.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);
	}
}
