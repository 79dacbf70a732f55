/*
 * Shows a single content view over the whole parent with no animation. show and hide change
 * visibility at once and run the callback synchronously, calling the content view's onShow before
 * VISIBLE and onHide before GONE. Unlike the other overlays, it asks to be kept across rotation.
 */
package com.alletec.doris.custom.ui.view.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;

import java.util.Collections;
import java.util.List;

public class FullOverlay extends BaseOverlay {

    private final IOverlayContentView overlayContentView;

    public FullOverlay(IOverlayContentView overlayContentView) {
        super(overlayContentView.getAsView().getContext());
        this.overlayContentView = overlayContentView;

        addView(overlayContentView.getAsView());

        initLayoutParams();
    }

    private void initLayoutParams(){
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show(Runnable runnable) {

        overlayContentView.onShow();
        setVisibility(View.VISIBLE);
        runnable.run();
    }

    @Override
    public void hideImmediately(Runnable runnable) {
        // Already instant, so it reuses hide, which also notifies the content view.
        hide(runnable);
    }

    @Override
    public void hide(Runnable runnable) {
        overlayContentView.onHide();
        setVisibility(View.GONE);
        runnable.run();
    }

    /**
     * Returning false asks the owner to keep this overlay open when the screen rotates.
     */
    @Override
    public boolean shouldDismissOnRotation() {
        return false;
    }

    @Override
    public Type getType() {
        return Type.FULL;
    }

    @Override
    public List<IOverlayContentView> getContentViews() {
        return Collections.singletonList(overlayContentView);
    }
}
