/*
 * Wraps an optional BaseOverlay inside the external overlay view and ties the overlay's show and
 * hide animations to the base component's own visibility. A click on the view and the overlay's
 * close listener both report onClose(true), while the hide paths report onClose(false) before
 * animating. The overlay's visibility is the shared state: show proceeds only when it is not
 * VISIBLE, and hide only when it is not GONE, so repeated calls are ignored.
 */
package com.alletec.doris.custom.ui.view.components.externaloverlay;

import android.view.View;

import com.alletec.doris.custom.ui.view.components.externaloverlay.base.ExternalOverlayComponent;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.pip.PictureInPictureManager;

public class DorisExternalOverlayComponent extends ExternalOverlayComponent<DorisExternalOverlayView> {
    private final BaseOverlay overlay;

    /**
     * With a null overlay the view still forwards clicks as onClose(true), but show, hide and
     * hideImmediately all return at once.
     */
    public DorisExternalOverlayComponent(DorisExternalOverlayView view, BaseOverlay overlay) {
        super(view);
        this.overlay = overlay;

        view.setOnClickListener(v -> output.onClose(true));
        if (overlay != null) {
            overlay.setOnCloseListener(() -> output.onClose(true));
            view.addView(overlay);
        }
    }

    @Override
    public void show() {
        if (overlay == null || overlay.getVisibility() == View.VISIBLE) {
            return;
        }

        // The base show runs only after the overlay's show callback and a further 50 ms post, and
        // the overlay is made VISIBLE just before it.
        overlay.show(() -> {
            view.postDelayed(() -> {
                overlay.setVisibility(View.VISIBLE);
                super.show();
            }, 50);
        });
    }

    @Override
    public void hide() {
        boolean isInPip = PictureInPictureManager.getInstance().isInPictureInPictureMode();
        if (overlay == null || overlay.getVisibility() == View.GONE) {
            return;
        }

        output.onClose(false);

        // In picture-in-picture mode the overlay is removed without animation; in both branches it
        // is set GONE before super.hide().
        if (isInPip) {
            overlay.hideImmediately(() -> {
                overlay.setVisibility(View.GONE);
                super.hide();
            });
        } else {
            overlay.hide(() -> {
                overlay.setVisibility(View.GONE);
                super.hide();
            });
        }
    }

    @Override
    public void hideImmediately() {
        if (overlay == null || overlay.getVisibility() == View.GONE) {
            return;
        }

        output.onClose(false);
        overlay.hideImmediately(() -> {
            overlay.setVisibility(View.GONE);
            super.hide();
        });
    }

    @Override
    public void onRotation(boolean showControls) {
        // Overlays that opt out of dismissal on rotation stay as they are; any other overlay is
        // hidden at once, but only when controls are not shown.
        if (overlay != null && !overlay.shouldDismissOnRotation()) {
            return;
        }
        if (!showControls) {
            hideImmediately();
        }
    }
}
