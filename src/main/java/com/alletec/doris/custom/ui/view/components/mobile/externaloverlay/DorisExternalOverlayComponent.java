/*
 * Hosts a single BaseOverlay inside its own view and reports close events to the output listener.
 * An overlay that is passed in is first removed from any earlier parent, because a view can have
 * only one parent. The show and hide methods run the overlay's own transition first. Only after it
 * finishes do they set the overlay's visibility and call the base show or hide. In
 * picture-in-picture mode, hide skips the animated path. Replacing the overlay first hides the
 * current one at once.
 */
package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.ExternalOverlayComponent;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisExternalOverlayComponent extends ExternalOverlayComponent<DorisExternalOverlayView> {
    private BaseOverlay overlay;

    public DorisExternalOverlayComponent(DorisExternalOverlayView view, BaseOverlay overlay) {
        super(view);
        // A click on the container reports a close by user action (true).
        this.view.setOnClickListener(v -> output.onClose(true));
        setOverlayInternal(overlay);
    }

    @Override
    public void setOverlayView(BaseOverlay overlay) {
        hideImmediately();
        setOverlayInternal(overlay);
    }

    private void setOverlayInternal(BaseOverlay overlay) {
        this.overlay = overlay;
        // Clears the old overlay; when the new overlay is null, the container is left empty.
        this.view.removeAllViews();
        if (overlay != null) {
            ViewParent parent = overlay.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(overlay);
            }
            this.overlay.setOnCloseListener(() -> output.onClose(true));
            this.view.addView(this.overlay);
        }
    }

    @Override
    public void show() {
        if (overlay != null && overlay.getVisibility() != View.VISIBLE) {
            // Makes the overlay visible and calls the base show 50 ms after the overlay's show
            // callback fires.
            overlay.show(() -> view.postDelayed(() -> {
                overlay.setVisibility(View.VISIBLE);
                super.show();
            }, 50));
        }
    }

    @Override
    public void hide() {
        boolean isInPictureInPictureMode = getViewModel().screenStateViewModel.isInPictureInPictureMode;
        if (overlay != null && overlay.getVisibility() != View.GONE) {
            // Reports a close that is not by the user (false) before the overlay finishes hiding.
            output.onClose(false);
            if (isInPictureInPictureMode) {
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
    }

    @Override
    public void hideImmediately() {
        if (overlay != null && overlay.getVisibility() != View.GONE) {
            output.onClose(false);
            overlay.hideImmediately(() -> {
                overlay.setVisibility(View.GONE);
                super.hide();
            });
        }
    }

    @Override
    public void onDisplayTypeChanged(DisplayType displayType) {
        // Outside the max display type, hides at once when there is no overlay or the overlay asks
        // to be dismissed on rotation. With a null overlay, hideImmediately does nothing.
        if ((overlay == null || overlay.shouldDismissOnRotation()) && !displayType.isMax()) {
            hideImmediately();
        }
    }
}
