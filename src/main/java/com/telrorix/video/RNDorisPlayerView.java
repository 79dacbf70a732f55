/*
 * Wraps a DorisPlayerView in a layout that sizes it by hand on every display frame. The
 * constructor builds an event emitter, passes it to the player view and starts a Choreographer
 * callback. Each frame the callback measures and lays out the children at this view's size, then
 * re-posts itself. That loop runs until onDropViewInstance removes it, so callers must invoke that
 * method when the view is discarded.
 */
package com.telrorix.video;

import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import com.telrorix.video.dorisui.DorisPlayerView;
import com.telrorix.video.dorisui.SourceUrl;

public class RNDorisPlayerView extends FrameLayout {

    private final DorisPlayerView playerView;

    private final RNDiceVideoEventEmitter eventEmitter;

    // Measures and lays out the children on every frame and re-posts itself.
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
         @Override
         public void doFrame(long frameTimeNanos) {
             manuallyLayoutChildren();
             getViewTreeObserver().dispatchOnGlobalLayout();
             // Re-posting keeps the loop alive; removal in onDropViewInstance is the only thing
             // that ends it.
             Choreographer.getInstance().postFrameCallback(this);
         }
     };

    public RNDorisPlayerView(RNDiceAppContext reactContext, SourceUrl sourceUrl) {
        super(reactContext);
        eventEmitter = new RNDiceVideoEventEmitter(reactContext);
        playerView = new DorisPlayerView(reactContext, eventEmitter, sourceUrl);
        addView(playerView);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // The emitter is given the same id so its events are addressed to this view.
        eventEmitter.setViewId(id);
    }

    private void manuallyLayoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // EXACTLY with this layout's own measured size makes each child fill it; a 1080x608
            // parent lays the child out from (0,0) to (1080,608).
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public DorisPlayerView getPlayerView() {
        return playerView;
    }

    public void onDropViewInstance() {
        playerView.onDropViewInstance();
        // The player is released first, then the frame loop is stopped so it no longer touches the
        // dropped view.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
}
