/*
 * Shows a semi-transparent watermark image taken from the metadata, sized as a fraction of the
 * screen and pinned to a corner of the content area inside the root layout. loadWatermark checks
 * the cached watermark and applies size, margins and corner gravity through applyStyle. It then
 * has Glide load a URL rewritten for that size. Between attach and detach the view listens to
 * layout changes of the content view and recomputes margins, so the image follows the content's
 * edges. A configuration change recomputes only width and height.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.utils.ScreenUtils;

public class DorisWatermarkImageView extends BaseView implements View.OnLayoutChangeListener {

    /**
     * The area whose edges the watermark follows. Its layout changes trigger margin updates.
     */
    private final ViewGroup contentView;
    /**
     * The same layout given to the base view. Margins measure the gap between its edges and the
     * content's edges.
     */
    private final ViewGroup rootView;

    /**
     * Gap in pixels added on each side beyond the root-to-content offset.
     */
    private static final int MARGIN_PX = 24;
    private static final float OPACITY = 0.75f;
    private ImageView imageWatermark;
    /**
     * Read from the metadata at construction and again on each metadata change. All sizing and URL
     * rewriting read this field.
     */
    protected WatermarkImage watermark;

    public DorisWatermarkImageView(ViewGroup layout, ViewGroup contentView, DorisViewModel viewModel) {
        super(layout, viewModel);

        this.watermark = viewModel.metadataViewModel.watermarkImage;
        this.contentView = contentView;
        this.rootView = layout;
    }

    @Override
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.component_watermark_image, this);
        imageWatermark = findViewById(R.id.image_view_watermark);
    }

    @Override
    public void onMetadataViewModelChanged() {
        // Refreshes the cached watermark from the new metadata; an invalid one hides the image
        // but leaves earlier styling in place.
        this.watermark = viewModel.metadataViewModel.watermarkImage;
        imageWatermark.setVisibility(loadWatermark() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false without touching the view when the watermark is invalid, so callers can hide
     * it. The component shows itself only when this returns true.
     */
    public boolean loadWatermark() {
        if (!WatermarkImage.isValid(watermark)) {
            return false;
        }

        applyStyle(watermark);

        Glide.with(this)
                .load(replaceUrl(watermark.getUrl()))
                .into(imageWatermark);

        return true;
    }

    private void applyStyle(WatermarkImage watermark) {
        if (!WatermarkImage.isValid(watermark)) {
            return;
        }

        setAlpha(OPACITY);

        int sizePx = getTargetSize();

        // Only the configured dimension gets the computed size. The other side wraps its content.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                watermark.getDimension() == WatermarkImage.Dimension.WIDTH ? sizePx : CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                watermark.getDimension() == WatermarkImage.Dimension.HEIGHT ? sizePx : CoordinatorLayout.LayoutParams.WRAP_CONTENT
        );

        // Margins are set on these new params because the assignment below replaces any earlier
        // ones.
        adjustMargin(layoutParams);

        // A missing position falls back to top right.
        WatermarkImage.Position position = watermark.getPosition() == null ? WatermarkImage.Position.TOP_RIGHT : watermark.getPosition();
        switch (position) {
            case TOP_LEFT:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case TOP_RIGHT:
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case BOTTOM_LEFT:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case BOTTOM_RIGHT:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }

        setLayoutParams(layoutParams);
    }

    // Calculate the target size for the location size ratio
    protected int getTargetSize() {
        if (!WatermarkImage.isValid(watermark)) {
            // This negative constant is returned only for an invalid watermark, and each caller
            // checks validity first.
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        int screenWidth = ScreenUtils.getRealScreenWidth(getContext());
        // Unless the display type is max, the height is taken as a 16:9 frame of the screen width.
        // For example, 1920 px wide gives 1920 * 9 / 16 = 1080.
        int screenHeight = viewModel.screenStateViewModel.displayType.isMax() ? ScreenUtils.getRealScreenHeight(getContext()) : screenWidth * 9 / 16;

        // The ratio scales the chosen side and the product is truncated. For example, a width
        // ratio of 0.1 on 1920 px gives 192.
        return (int) (watermark.getDimension() == WatermarkImage.Dimension.WIDTH ?
                screenWidth * watermark.getSizeRatio() :
                screenHeight * watermark.getSizeRatio()
        );
    }

    // Replace the url with sizes specify in the watermark configuration
    private String replaceUrl(String url) {
        if (url == null) {
            return null;
        }

        if (!WatermarkImage.isValid(watermark)) {
            return null;
        }

        int sizePx = getTargetSize();

        if (watermark.getDimension() == WatermarkImage.Dimension.WIDTH) {
            // Only the first "original" token is replaced. A width of 192 turns it into
            // "192xAUTO". A URL without the token comes back unchanged.
            return url.replaceFirst("original", sizePx + "xAUTO");
        } else {
            return url.replaceFirst("original", "AUTOx" + sizePx);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!WatermarkImage.isValid(watermark)) {
            return;
        }

        int sizePx = getTargetSize();

        // Only width and height are updated here. Margins, gravity and alpha keep the values set
        // by applyStyle.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
        layoutParams.width = watermark.getDimension() == WatermarkImage.Dimension.WIDTH ? sizePx : CoordinatorLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = watermark.getDimension() == WatermarkImage.Dimension.HEIGHT ? sizePx : CoordinatorLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, and it is removed on detach.
        contentView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentView.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reapplies the current params with fresh margins so the image tracks the content view's
        // new bounds. Size and gravity stay as they were.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
        adjustMargin(layoutParams);
        setLayoutParams(layoutParams);
    }

    private void adjustMargin(CoordinatorLayout.LayoutParams layoutParams) {
        Rect contentLocation = new Rect();
        contentView.getGlobalVisibleRect(contentLocation);

        Rect rootLocation = new Rect();
        rootView.getGlobalVisibleRect(rootLocation);

        // Each margin is the distance between matching root and content edges plus the fixed gap.
        // For example, content inset 100 px from the root's top gives a top margin of 100 + 24 =
        // 124.
        layoutParams.rightMargin = Math.abs(rootLocation.right - contentLocation.right) + getMarginPx();
        layoutParams.topMargin = Math.abs(rootLocation.top - contentLocation.top)  + getMarginPx();
        layoutParams.leftMargin = Math.abs(rootLocation.left - contentLocation.left)  + getMarginPx();
        layoutParams.bottomMargin = Math.abs(rootLocation.bottom - contentLocation.bottom) + getMarginPx();
    }

    /**
     * Subclasses can override this to change the gap used on all four sides.
     */
    protected int getMarginPx() {
        return MARGIN_PX;
    }
}
