/*
 * Builds the AdChoices icon view, a focusable container that starts gone and is inflated from a
 * layout holding one image. loadAdChoicesIcon hides the view for an empty icon. Otherwise it sizes
 * and positions the view from the icon's dimensions and x/y positions, loads the image from its
 * URL with Glide and shows it. The layout parameters anchor the view to the learn-more and
 * countdown text ids, so it expects to sit in a ConstraintLayout that holds those views.
 */
package com.alletec.doris.common.ad.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;

public class DorisAdChoicesView extends ConstraintLayout {

    /**
     * Lower bound on the icon width in pixels; narrower icons are widened and their height scaled
     * to match.
     */
    private static final int MIN_WIDTH_PX = 50;

    private final ImageView imageAdChoices;

    public DorisAdChoicesView(ViewGroup view) {
        super(view.getContext());

        // Stays hidden until a non-empty icon is loaded.
        this.setVisibility(View.GONE);
        this.setBackgroundResource(R.drawable.ad_icon_background_selector);
        this.setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.component_ad_choices, this);

        imageAdChoices = findViewById(R.id.image_view_ad_choices);
    }

    public void loadAdChoicesIcon(AdvertBreakClip.VastIcon icon) {
        if (AdvertBreakClip.VastIcon.isEmpty(icon)) {
            this.setVisibility(View.GONE);
            return;
        }

        // Size and constraints are set before the image load and before the view becomes visible.
        applyStyle(icon);

        Glide.with(this)
            .load(icon.resourceUrl)
            .into(imageAdChoices);

        this.setVisibility(View.VISIBLE);
    }

    private void applyStyle(AdvertBreakClip.VastIcon icon) {
        // Icon width is converted from dp to px with the screen density. For example, width 20 at
        // density 2.0 gives 40, which the next check raises to 50.
        int width = (int)(icon.width * getResources().getDisplayMetrics().density);

        if (width <= MIN_WIDTH_PX) {
            width = MIN_WIDTH_PX;
        }

        float ratio = 1.0F;
        int height = icon.height;
        // Height is scaled only when the pixel width exceeds the icon width, which keeps the
        // aspect ratio. For example, a 20x10 icon at density 2.0 gets width 50 and height
        // round(10*50/20)=25.
        if (width > icon.width) {
            height = Math.round(ratio * height * width / icon.width);
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);

        // Positions compare case-insensitively, and toLowerCase requires non-null yPosition and
        // xPosition. Top places the icon just below the learn-more text, bottom just above the
        // countdown text, and any other value centres it vertically in the parent.
        switch (icon.yPosition.toLowerCase()) {
            case "top":
                layoutParams.topToBottom = R.id.doris_ad_learn_more_text;
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) / 2;

                if (icon.xPosition.equalsIgnoreCase("left")) {
                    // goneTopMargin applies when the learn-more text is GONE; for top-left icons
                    // it gives a gap of three label margins instead.
                    layoutParams.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) * 3;
                }
                break;
            case "bottom":
                layoutParams.bottomToTop = R.id.doris_ad_countdown_text;
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) / 2;
                // goneBottomMargin applies when the countdown text is GONE.
                layoutParams.goneBottomMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) * 3;
                break;
            default:
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        // Left and right pin the icon to that parent edge with one label margin; any other value
        // centres it horizontally using start and end.
        switch (icon.xPosition.toLowerCase()) {
            case "left":
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin);
                break;
            case "right":
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin);
                break;
            default:
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        setLayoutParams(layoutParams);
    }
}
