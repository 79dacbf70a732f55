/*
 * Extends the media3 DefaultTimeBar to draw annotation markers (rectangles, drawables or text)
 * under the default bar and to snap scrubbing onto them. Position, buffered position and duration
 * are mirrored from the overridden setters, because marker colouring needs them. The view
 * registers itself as its own scrub listener: onTouchEvent records the touch before the default
 * handling fires the scrub callbacks. onScrubMove snaps to the nearest sticky annotation and
 * replays a synthetic move. onScrubStop picks the final position from a tapped marker, a snap or
 * the raw value, and forwards it to the external OnScrubListener. Marker spans computed while
 * drawing are cached for tap hit testing.
 */
package com.alletec.doris.custom.ui.view.components.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.C;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class DorisTimeBar extends DefaultTimeBar implements TimeBar.OnScrubListener {

    /**
     * Used twice in fine mode: it divides the snap range by 3, and it multiplies the scrubber's x
     * offset from the last coarse touch point by 3.
     */
    private static final int FINE_SCRUB_RATIO = 3;
    /**
     * Snap range as a fraction of duration. With a 600000 ms duration, coarse snapping reaches
     * 12000 ms and fine snapping reaches 4000 ms.
     */
    private static final float SNAP_RANGE_PERCENTAGE = 0.02f;
    private static final float FINE_SNAP_RANGE_PERCENTAGE = SNAP_RANGE_PERCENTAGE / FINE_SCRUB_RATIO;

    private List<Annotation> annotations = new ArrayList<>();
    private Rect progressBarRect;
    private Paint textMarkerPaint;
    private Paint playedRectangleMarkerPaint;
    private Paint bufferedRectangleMarkerPaint;
    private Paint unplayedRectangleMarkerPaint;
    private long duration;
    private long position;
    private long bufferedPosition;
    private long scrubPosition;
    private boolean scrubbing;
    private boolean scrubMoving;
    private int scrubberPadding;
    private int defaultBarHeight;
    private boolean isFullScreen;
    /**
     * Starts as a no-op listener. The null checks in the scrub callbacks cover
     * setScrubListener(null).
     */
    private OnScrubListener listener = OnScrubListener.EMPTY;
    /**
     * Start and end x of each marker as last drawn. drawAnnotationMarkers refills it,
     * setAnnotations clears it, and isInAnnotation reads it for tap hit testing.
     */
    private final Map<Annotation, Pair<Float, Float>> annotationDisplayHorizontalPosition = new HashMap<>();
    private long windowStartTimeMs = C.TIME_UNSET;
    private final Point lastTouchPosition = new Point();
    /**
     * Non-null only between an ACTION_UP that had no scrub movement and the next
     * getClickedAnnotationPosition, which consumes it.
     */
    private Point lastTouchUpPosition;
    /**
     * x of the latest touch while scrubbing coarsely. Fine-mode snapping scales its offsets from
     * this anchor.
     */
    private int lastCoarseScrubXPosition;
    private boolean snappedToAnnotation;
    private int fineScrubYThreshold;
    /**
     * Negative, so the pixel threshold lies above the view's top edge. Fine mode starts only when
     * the finger is dragged more than 50dp above the bar.
     */
    private static final int FINE_SCRUB_Y_THRESHOLD_DP = -50;

    public DorisTimeBar(Context context) {
        super(context);
        init();
    }

    public DorisTimeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DorisTimeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors.
     */
    private void init() {
        AnnotationMarkerUtil.init(getContext());
        progressBarRect = new Rect();
        textMarkerPaint = new Paint();
        playedRectangleMarkerPaint = new Paint();
        bufferedRectangleMarkerPaint = new Paint();
        unplayedRectangleMarkerPaint = new Paint();
        fineScrubYThreshold = ScreenUtils.convertDpToPixel(getContext(), FINE_SCRUB_Y_THRESHOLD_DP);
        playedRectangleMarkerPaint.setColor(getResources().getColor(R.color.color_main_accent));
        unplayedRectangleMarkerPaint.setColor((int) 0x33FFFFFF);
        bufferedRectangleMarkerPaint.setColor((int) 0xCCFFFFFF);
        defaultBarHeight = ScreenUtils.convertDpToPixel(getContext(), 4);
        // Scrubber padding of 16dp rounded to pixels. onLayout insets the marker area by half of
        // it on each side.
        scrubberPadding = (int) ((ScreenUtils.convertDpToPixel(getContext(), 16) + 0.5f));
        // Hooking its own scrub callbacks is how snapping and the final position work. It is
        // undone in onDetachedFromWindow and redone in onAttachedToWindow.
        addListener(this);
    }

    /**
     * Stores the list reference itself and drops cached marker spans so that taps are not tested
     * against old positions. A null list disables drawing, snapping and hit testing, because each
     * of those paths checks for null first.
     */
    public void setAnnotations(List<Annotation> annotations) {
        this.annotations = annotations;
        annotationDisplayHorizontalPosition.clear();
        requestLayout();
    }

    public void setScrubListener(OnScrubListener listener) {
        this.listener = listener;
    }

    /**
     * DefaultTimeBar keeps its own position private, so a copy is kept here for rectangle marker
     * colouring.
     */
    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        this.position = position;
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        super.setBufferedPosition(bufferedPosition);
        this.bufferedPosition = bufferedPosition;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    public void setWindowStartTimeMs(long windowStartTimeMs) {
        this.windowStartTimeMs = windowStartTimeMs;
    }

    /**
     * Marker area in view coordinates. For example, a 1000px-wide view with no padding and a 48px
     * scrubber padding gives left 24 and right 976.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int progressBarLeft = getPaddingLeft();
        int progressBarRight = right - left - getPaddingRight();
        // Top and bottom are made local like left and right, so markers use view coordinates.
        progressBarRect.set(progressBarLeft + scrubberPadding / 2, 0,
                progressBarRight - scrubberPadding / 2, bottom - top);
    }

    /**
     * Markers are painted first, so the default bar and scrubber draw over them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (duration > 0 && annotations != null) {
            drawAnnotationMarkers(canvas);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawAnnotationMarkers(Canvas canvas) {
        if (duration <= 0 || annotations == null) {
            return;
        }

        // Filtering and placement are recomputed on every draw, so the hit-test cache always
        // matches what is on screen.
        List<Annotation> annotationsToDraw = getAnnotationsToDraw(annotations);
        Map<Annotation, Pair<Float, Float>> map =
                AnnotationMarkerUtil.calcAnnotationMarkersPosition(
                        getContext(),
                        annotationsToDraw,
                        progressBarRect,
                        windowStartTimeMs,
                        duration);

        annotationDisplayHorizontalPosition.clear();
        annotationDisplayHorizontalPosition.putAll(map);

        for (Map.Entry<Annotation, Pair<Float, Float>> entry : map.entrySet()) {
            Annotation annotation = entry.getKey();
            Pair<Float, Float> positions = entry.getValue();
            float startPosition = positions.getFirst();
            float endPosition = positions.getSecond();

            drawAnnotationMarker(canvas, annotation, startPosition, endPosition);
        }
    }

    /**
     * Filter shared by drawing, snapping and tap hit testing, so all three see the same set. It
     * skips full-screen-only annotations when not in full screen, and positions outside
     * 0..duration unless the annotation may draw outside the bounds.
     */
    private List<Annotation> getAnnotationsToDraw(List<Annotation> annotations) {
        List<Annotation> annotationsToDraw = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation.isShowOnFullScreenOnly() && !isFullScreen) {
                continue;
            }
            long absPos = annotation.getTimeBarPosition(windowStartTimeMs);
            if ((absPos > duration || absPos < 0) && !annotation.isCanDrawOutsideBounds()) {
                continue;
            }
            annotationsToDraw.add(annotation);
        }
        return annotationsToDraw;
    }

    private void drawAnnotationMarker(Canvas canvas, Annotation annotation, float startPosition, float endPosition) {
        if (annotation.getType() == Annotation.Type.RECTANGLE) {
            drawRectangleAnnotationMarker(canvas, annotation, startPosition, endPosition);
        } else if (annotation.getType() == Annotation.Type.DRAWABLE) {
            drawImageAnnotationMarker(canvas, annotation, startPosition, endPosition);
        } else if (annotation.getType() == Annotation.Type.TEXT) {
            drawTextAnnotationMarker(canvas, annotation, startPosition);
        }
    }

    private void drawRectangleAnnotationMarker(Canvas canvas, Annotation annotation, float startPosition, float endPosition) {
        int markerHeight = getMarkerHeight(annotation);
        int markerPositionY = getMarkerPositionY(annotation, markerHeight);

        // Colour depends on where the marker starts: played, then buffered, else unplayed. The
        // scrub position replaces the playback position while dragging. Example: rect left 24,
        // width 952, position 30000 of 120000 gives a played width of 238 and a played x of 262,
        // so a marker starting at x 200 uses the accent paint.
        long timeDivisor = scrubbing ? scrubPosition : position;
        int playedMarkerWidth = (int) (progressBarRect.width() * timeDivisor / duration);
        int playedPosition = Math.min(progressBarRect.left + playedMarkerWidth, progressBarRect.right);

        Paint rectanglePaint;
        if (playedPosition > startPosition) {
            rectanglePaint = playedRectangleMarkerPaint;
        } else {
            int bufferedMarkerWidth = (int) (progressBarRect.width() * bufferedPosition / duration);
            int bufferedPositionX = Math.min(progressBarRect.left + bufferedMarkerWidth, progressBarRect.right);

            if (bufferedPositionX > startPosition) {
                rectanglePaint = bufferedRectangleMarkerPaint;
            } else {
                rectanglePaint = unplayedRectangleMarkerPaint;
            }
        }

        canvas.drawRect(startPosition, markerPositionY, endPosition, markerPositionY + markerHeight, rectanglePaint);
    }

    private void drawTextAnnotationMarker(Canvas canvas, Annotation annotation, float startPosition) {
        int height = getMarkerHeight(annotation);
        // Baseline sits at the bottom of the marker box.
        int markerPositionY = getMarkerPositionY(annotation, height) + height;

        int markerTextSize = AnnotationMarkerUtil.getMarkerTextSize(annotation, getContext());
        int textColor = (annotation.getTextColor() == null) ? getResources().getColor(R.color.color_main_text) :
                annotation.getTextColor();
        // The paint is shared by all text markers, so it is reset before each one is configured.
        textMarkerPaint.reset();
        textMarkerPaint.setTextSize(markerTextSize);
        textMarkerPaint.setColor(textColor);
        textMarkerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        String text = (annotation.getText() == null) ? "" : annotation.getText();

        // For BOTTOM, the baseline moves up by ascent minus top, the font's extra headroom above
        // the ascent.
        if (annotation.getVerticalPosition() == Annotation.VerticalPosition.BOTTOM) {
            Paint.FontMetricsInt metrics = textMarkerPaint.getFontMetricsInt();
            canvas.drawText(text, startPosition, markerPositionY - (metrics.ascent - metrics.top), textMarkerPaint);
        } else {
            canvas.drawText(text, startPosition, markerPositionY, textMarkerPaint);
        }
    }

    private void drawImageAnnotationMarker(Canvas canvas, Annotation annotation, float startPosition, float endPosition) {
        Integer drawableResId = annotation.getDrawableResId();
        if (drawableResId == null) {
            return;
        }
        Drawable annotationDrawable = ResourcesCompat.getDrawable(getResources(), drawableResId, null);
        if (annotationDrawable != null) {
            // Drawables are drawn square, with height equal to their horizontal span.
            int width = (int) (endPosition - startPosition);
            int height = width;
            int markerPositionY = getMarkerPositionY(annotation, height);
            annotationDrawable.setBounds((int) startPosition, markerPositionY, (int) endPosition, markerPositionY + height);
            annotationDrawable.draw(canvas);
        }
    }

    /**
     * Overload without a width, open to subclasses.
     */
    protected float getMarkerPositionX(Annotation annotation) {
        return AnnotationMarkerUtil.getMarkerPositionX(annotation, getContext(), progressBarRect,
                windowStartTimeMs, duration);
    }

    private int getMarkerWidth(Annotation annotation) {
        return AnnotationMarkerUtil.getMarkerWidth(annotation, getContext());
    }

    private int getMarkerHeight(Annotation annotation) {
        return AnnotationMarkerUtil.getMarkerHeight(annotation, getContext(), progressBarRect, defaultBarHeight);
    }

    private float getMarkerPositionX(Annotation annotation, int markerWidth) {
        return AnnotationMarkerUtil.getMarkerPositionX(annotation, getContext(), progressBarRect,
                windowStartTimeMs, duration, markerWidth);
    }

    private int getMarkerPositionY(Annotation annotation, int markerHeight) {
        return AnnotationMarkerUtil.getMarkerPositionY(annotation, getContext(), progressBarRect,
                defaultBarHeight, markerHeight);
    }

    /**
     * Changes which full-screen-only annotations pass the draw filter.
     */
    protected void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        requestLayout();
    }

    public void updateMarginStart(int marginStartPx) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only margin-capable layout params are updated. Any other kind makes this a no-op.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams marginLayoutParams) {
            marginLayoutParams.setMarginStart(marginStartPx);
            setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super.onTouchEvent, which fires the scrub callbacks. This lets
        // onScrubMove and onScrubStop read the current touch and any tap position.
        if (event.getAction() == MotionEvent.ACTION_UP && !scrubMoving) {
            lastTouchUpPosition = new Point();
            lastTouchUpPosition.set((int) event.getX(), (int) event.getY());
        }
        lastTouchPosition.set((int) event.getX(), (int) event.getY());
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        scrubPosition = position;
        scrubbing = true;
        scrubMoving = false;

        if (listener != null) {
            listener.onScrubStart(position);
        }
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        scrubPosition = position;
        scrubMoving = true;
        // Reset on each move, so the flag reflects only the latest move.
        snappedToAnnotation = false;

        // Dragging above the threshold switches to fine scrubbing.
        boolean isFineScrubbing = lastTouchPosition.y < fineScrubYThreshold;
        if (!isFineScrubbing) {
            // The anchor moves only while scrubbing coarsely, so fine-mode offsets are measured
            // from where coarse scrubbing stopped.
            lastCoarseScrubXPosition = lastTouchPosition.x;
        }

        Annotation closestAnnotation = findClosestAnnotation(position, isFineScrubbing);

        if (closestAnnotation != null) {
            long annotationPosition = closestAnnotation.getTimeBarPosition(windowStartTimeMs);
            if (listener != null) {
                listener.onScrubMove(annotationPosition);
            }
            snappedToAnnotation = true;
            // Snaps the shown position to the annotation's time instead of the raw scrub position.
            setPosition(annotationPosition);
            int annotationMarkerWidth = getMarkerWidth(closestAnnotation);
            float annotationPositionX = getMarkerPositionX(closestAnnotation, annotationMarkerWidth);
            // The marker x is its left edge. CENTER adds half the marker width and START adds the
            // whole width. Other alignments keep the returned x.
            if (closestAnnotation.getHorizontalPosition() == Annotation.HorizontalPosition.CENTER) {
                annotationPositionX += (float) annotationMarkerWidth / 2;
            } else if (closestAnnotation.getHorizontalPosition() == Annotation.HorizontalPosition.START) {
                annotationPositionX += annotationMarkerWidth;
            }

            if (isFineScrubbing) {
                // Example: anchor x 400 and marker x 420 give 400 + 3 * 20 = 460.
                annotationPositionX = lastCoarseScrubXPosition + FINE_SCRUB_RATIO * (annotationPositionX - lastCoarseScrubXPosition);
            }
            // Move the scrubber onto the snapped marker.
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    (100 + SystemClock.uptimeMillis()),
                    MotionEvent.ACTION_MOVE,
                    annotationPositionX,
                    lastTouchPosition.y,
                    0);

            dispatchTouchEvent(event);
            if (listener != null) {
                listener.onSnappedToAnnotation(closestAnnotation);
            }
        } else if (listener != null) {
            listener.onScrubMove(position);
        }
    }

    /**
     * Returns the scrub-sticky drawn annotation with the smallest time distance within the snap
     * range. Ties keep the earlier one in the list, and it returns null when none is in range.
     */
    private Annotation findClosestAnnotation(long position, boolean isFineScrubbing) {
        if (annotations == null || duration <= 0) {
            return null;
        }

        Annotation closestAnnotation = null;
        long minDistance = Long.MAX_VALUE;

        List<Annotation> annotationsToDraw = getAnnotationsToDraw(annotations);

        for (Annotation annotation : annotationsToDraw) {
            if (!annotation.isScrubSticky()) {
                continue;
            }
            long annotationTime = annotation.getTimeBarPosition(windowStartTimeMs);
            long distance = Math.abs(position - annotationTime);

            float snapRange = isFineScrubbing ? (duration * FINE_SNAP_RANGE_PERCENTAGE) :
                    (duration * SNAP_RANGE_PERCENTAGE);
            if (distance > snapRange) {
                continue;
            }

            if (distance < minDistance) {
                minDistance = distance;
                closestAnnotation = annotation;
            }
        }

        return closestAnnotation;
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // The corrected position is applied and cleared of scrub state before the listener hears
        // it.
        long finalPosition = getActualPosition(position);

        setPosition(finalPosition);
        scrubPosition = finalPosition;
        scrubMoving = false;
        scrubbing = false;

        if (listener != null) {
            listener.onScrubStop(finalPosition);
        }
    }

    /**
     * Priority: a tapped clickable marker wins. Next, if the drag ended snapped, the position
     * snaps again using the current y for the fine or coarse range. Otherwise the raw position is
     * kept.
     */
    private long getActualPosition(long position) {
        Long clickedAnnotationPosition = getClickedAnnotationPosition();
        if (clickedAnnotationPosition != null) {
            return clickedAnnotationPosition;
        }
        if (scrubMoving && snappedToAnnotation) {
            Annotation closestAnnotation = findClosestAnnotation(position,
                    lastTouchPosition.y < fineScrubYThreshold);
            if (closestAnnotation != null) {
                position = closestAnnotation.getTimeBarPosition(windowStartTimeMs);
            }
        }
        return position;
    }

    /**
     * Consumes the stored tap point whether or not it hits a marker, so a tap is evaluated once.
     */
    private Long getClickedAnnotationPosition() {
        if (!scrubMoving && this.lastTouchUpPosition != null) {
            Annotation clickedAnnotation = getTouchedAnnotation(lastTouchUpPosition.x,
                    lastTouchUpPosition.y);
            lastTouchUpPosition = null;

            if (clickedAnnotation != null) {
                return clickedAnnotation.getTimeBarPosition(windowStartTimeMs);
            }
        }

        return null;
    }

    /**
     * Returns the first clickable drawn annotation, in list order, whose box contains the point.
     */
    private Annotation getTouchedAnnotation(int x, int y) {
        if (annotations == null || duration <= 0) {
            return null;
        }

        List<Annotation> annotationsToDraw = getAnnotationsToDraw(annotations);

        for (Annotation annotation : annotationsToDraw) {
            if (!annotation.isClickable()) {
                continue;
            }

            if (isInAnnotation(annotation, x, y)) {
                return annotation;
            }
        }

        return null;
    }

    /**
     * Prefers the span cached at the last draw. Before any draw it falls back to the computed x
     * and width.
     */
    private boolean isInAnnotation(Annotation annotation, int x, int y) {
        float markerStartPosition;
        float markerEndPosition;
        Pair<Float, Float> annotationPosition = annotationDisplayHorizontalPosition.get(annotation);
        if (annotationPosition != null) {
            markerStartPosition = annotationPosition.getFirst();
            markerEndPosition = annotationPosition.getSecond();
        } else {
            int markerWidth = getMarkerWidth(annotation);
            markerStartPosition = getMarkerPositionX(annotation, markerWidth);
            markerEndPosition = markerStartPosition + markerWidth;
        }

        if (x < markerStartPosition || x > markerEndPosition) {
            return false;
        }

        int height = getMarkerHeight(annotation);
        int markerPositionY = getMarkerPositionY(annotation, height);

        return y >= markerPositionY && y <= markerPositionY + height;
    }

    /**
     * Reflects the last onScrubMove. onScrubStop does not clear it.
     */
    public boolean isSnappedToAnnotation() {
        return snappedToAnnotation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again because onDetachedFromWindow removed it.
        addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeListener(this);
        // The forward listener is kept so scrub callbacks resume when the view is attached again.
    }

    /**
     * All callbacks default to no-ops, so EMPTY and other implementations override only what they
     * need. Positions are in the time bar's milliseconds, and a snap reports the annotation's time
     * rather than the raw drag position.
     */
    public interface OnScrubListener {
        OnScrubListener EMPTY = new OnScrubListener() {
        };

        default void onScrubStart(long position) {
        }

        default void onScrubMove(long position) {
        }

        default void onScrubStop(long finalPosition) {
        }

        default void onSnappedToAnnotation(Annotation annotation) {
        }
    }
}
