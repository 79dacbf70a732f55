/*
 * Adapts a DorisTimeBarView to the TimeBarComponent contract. Player-side calls such as position,
 * ad-marker, preview and annotation updates are forwarded to the view. The view's scrub,
 * annotation-snap and go-to-live events are relayed back to the component's output. Only position
 * updates are posted to the view's message queue; the other calls reach the view directly on the
 * caller's thread.
 */
package com.alletec.doris.custom.ui.view.components.bottombar;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.view.components.bottombar.base.TimeBarComponent;

import java.util.List;

public class DorisTimeBarComponent extends TimeBarComponent<DorisTimeBarView> {
    public DorisTimeBarComponent(@NonNull DorisTimeBarView view) {
        super(view);

        // The view's listener is installed once, here. Each callback reads the component's output
        // field at the moment the event fires, so an output assigned after construction is still
        // reached.
        this.view.setOutput(new DorisTimeBarView.Output() {
            @Override
            public void onScrubStart() {
                output.onScrubStart();
            }

            @Override
            public void onScrubMove(long positionMs) {
                output.onScrubMove(positionMs);
            }

            @Override
            public void onScrubStop(long positionMs) {
                output.onScrubStop(positionMs);
            }

            @Override
            public void onSnappedToAnnotation(Annotation annotation) {
                output.onSnappedToAnnotation(annotation);
            }

            @Override
            public void onGoToLive() {
                output.onGoToLive();
            }
        });
    }

    @Override
    public void updatePosition(long windowStartTimeMs, long currentPositionMs, long bufferedPositionMs, long durationMs) {
       // View.post queues the update on the view's UI thread, so this may be called from a player
       // thread; updates are applied later, in the order they were posted.
       view.post(() -> view.update(windowStartTimeMs, currentPositionMs, bufferedPositionMs, durationMs));
    }

    @Override
    public void updateAdMarkers(long[] adGroupTimesMs, boolean[] playedAdGroups) {
        view.updateAdMarkers(adGroupTimesMs, playedAdGroups);
    }

    @Override
    public void updateRelativePosition(long offsetMs) {
        view.updateRelativePosition(offsetMs);
    }

    @Override
    public void showPreview(Bitmap bitmap, long positionMs) {
        view.showPreview(bitmap, positionMs);
    }

    @Override
    public void showAnnotation(Annotation annotation) {
        view.showAnnotation(annotation);
    }

    @Override
    public void hidePositionAboveSeekThumb() {
        view.hidePositionAboveSeekThumb();
    }

    @Override
    public void setIsOnLiveEdge(boolean isOnLiveEdge) {
        view.setIsOnLiveEdge(isOnLiveEdge);
    }

    @Override
    public void setAnnotations(List<Annotation> annotations) {
        view.setAnnotations(annotations);
    }

    @Override
    public void show() {
        // The view first sets its child visibility for the current video type, and only then does
        // the base show logic run.
        view.show();
        super.show();
    }

    @Override
    public void onRotation(boolean isLandscape) {
        super.onRotation(isLandscape);
        // Landscape is treated as full screen, which switches the bar height and start margin.
        view.setIsFullScreen(isLandscape);
    }
}
