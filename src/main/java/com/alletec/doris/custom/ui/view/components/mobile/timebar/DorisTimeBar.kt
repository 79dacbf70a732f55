/*
 * Adds annotation markers and annotation snapping to a Media3 DefaultTimeBar. The layout step
 * copies the superclass geometry into progressBarRect and contentRect. Drawing filters the
 * annotations and groups them by vertical row. It spreads each row so markers don't overlap,
 * caches the resulting spans and paints them under the bar. The view registers itself as its own
 * scrub listener. Scrub callbacks, fed by the touch coordinates recorded in onTouchEvent, snap the
 * position to nearby sticky annotations and treat a tap on a clickable marker as a seek to it. The
 * result is forwarded to the external OnScrubListener.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.getColorCompat
import com.alletec.doris.utils.getDrawableCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress(
    "TooManyFunctions",
    "LongParameterList",
    "LongMethod",
    "CyclomaticComplexMethod",
    "NestedBlockDepth",
    "TooGenericExceptionCaught",
    "ComplexCondition",
    "MagicNumber",
    "ReturnCount",
    "TooGenericExceptionThrown",
    "SwallowedException",
    "UnusedPrivateMember",
)
/**
 * Acts as both the time bar and its own TimeBar.OnScrubListener, so that scrub events from the
 * superclass come back into this class before any external listener sees them.
 */
class DorisTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DefaultTimeBar(
    context,
    attrs,
    defStyleAttr,
),
    TimeBar.OnScrubListener {

    /**
     * Callbacks this class emits. The positions passed have already been adjusted for snapping and
     * clicks. Every method has an empty default, so implementers override only what they need.
     */
    interface OnScrubListener {
        fun onScrubStart(position: Long) {}

        fun onScrubMove(position: Long) {}

        fun onSnappedToAnnotation(annotation: Annotation?) {}

        fun onScrubStop(position: Long) {}

        companion object {
            /**
             * No-op listener used as the initial value, so the callbacks have a target before
             * setScrubListener is called.
             */
            val EMPTY =
                object : OnScrubListener {}
        }
    }

    private var listener: OnScrubListener? = OnScrubListener.EMPTY
    private var annotations: List<Annotation>? = null
    /**
     * Pixel gap subtracted from the available height when sizing rectangle markers.
     */
    private var annotationMarkerOffset: Int = 0
    /**
     * Position reported by the superclass during a scrub. Rectangle markers use it instead of
     * position while scrubbing, so their played state follows the finger.
     */
    private var scrubPosition = 0L
    private var scrubbing = false
    /**
     * True once a move has happened in the current scrub. It tells a drag apart from a plain tap,
     * which getClickedAnnotationPosition relies on.
     */
    private var scrubMoving = false
    /**
     * Cached copies of the values pushed into the superclass. The marker math needs them and reads
     * them here rather than from the superclass.
     */
    private var position: Long = 0
    private var bufferedPosition: Long = 0
    private var duration: Long = 0
    /**
     * Passed to Annotation.getTimeBarPosition to turn each annotation into a position on this bar.
     */
    private var windowStartTimeMs: Long = C.TIME_UNSET
    private var isFullScreen = false

    var scrubberPaddingDisabled = false
        private set

    var isSnappedToAnnotation = false
        private set

    /**
     * Touch y below this value (in view coordinates) switches scrubbing to fine mode, with a
     * narrower snap range and scaled marker jumps.
     */
    private var fineScrubYThreshold: Int = 0
    /**
     * Touch x at the last coarse move. It is the anchor for the fine scrub scaling in onScrubMove.
     */
    private var lastCoarseScrubXPosition: Int = 0

    private val textMarkerPaint = Paint()
    private val playedRectangleMarkerPaint = Paint().apply { color = 0x33FFFFFF }
    private val unPlayedRectangleMarkerPaint = Paint().apply { color = 0x33FFFFFF }
    private val bufferedRectangleMarkerPaint = Paint().apply { color = 0xCCFFFFFF.toInt() }

    private val progressBarRect = Rect()
    private val contentRect = Rect()
    /**
     * Marker spans [from, to] from the last draw, keyed by annotation. Hit testing reads them so
     * taps match what is on screen. Annotations that compare equal share one entry.
     */
    private val annotationDisplayHorizontalPosition = HashMap<Annotation, Pair<Float, Float>>()

    private val lastTouchPosition = Point()
    /**
     * Release point of a tap. It is set only when the scrub had not moved, and
     * getClickedAnnotationPosition consumes it.
     */
    private var lastTouchUpPosition: Point? = null
    private var barHeight: Int = 0
    private var barGravity = 0
    private val scrubberPadding: Int

    init {

        annotationMarkerOffset = resources.getDimensionPixelSize(R.dimen.annotations_marker_offset)
        barHeight = dpToPx(DEFAULT_BAR_HEIGHT_DP)
        fineScrubYThreshold = dpToPx(FINE_SCRUB_Y_THRESHOLD_DP)
        // Half of dpToPx(16), rounded. It is reserved at each horizontal end of the bar, and
        // vertically in onLayout, unless padding is disabled.
        scrubberPadding = (dpToPx(16) + 0.5f).toInt() / 2
        // Reads bar_gravity and bar_height from the same styleable the superclass uses, so the
        // geometry rebuilt in onLayout matches the attributes the view was inflated with.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            androidx.media3.ui.R.styleable.DefaultTimeBar,
            defStyleAttr,
            0,
        )
        try {
            barGravity = typedArray.getInt(androidx.media3.ui.R.styleable.DefaultTimeBar_bar_gravity, BAR_GRAVITY_CENTER)
            barHeight = typedArray.getDimensionPixelSize(
                androidx.media3.ui.R.styleable.DefaultTimeBar_bar_height,
                barHeight,
            )
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    override fun setPlayedColor(playedColor: Int) {
        super.setPlayedColor(playedColor)
        // Keeps rectangle markers in the played region the same color as the played bar.
        playedRectangleMarkerPaint.color = playedColor
    }

    private fun getClickedAnnotationPosition(): Long? {
        // A tap counts only if no move happened during the scrub. The stored point is cleared once
        // read, so one tap cannot trigger a second seek.
        lastTouchUpPosition?.let { point ->
            if (!scrubMoving) {
                val annotation = getTouchedAnnotation(point.x, point.y)
                lastTouchUpPosition = null
                annotation?.let { return it.getTimeBarPosition(windowStartTimeMs) }
            }
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach keeps a view that is re-attached from being
        // registered twice.
        addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeListener(this)
    }

    fun setAnnotations(annotations: List<Annotation>?) {
        this.annotations = annotations
        // Cached spans belong to the old list. Clearing them stops hit tests from using stale
        // positions before the next draw.
        annotationDisplayHorizontalPosition.clear()
        requestLayout()
    }

    fun setScrubListener(listener: OnScrubListener?) {
        this.listener = listener
    }

    /**
     * Both overrides below forward to the superclass and also cache the value, because the marker
     * and snap math reads the cached fields.
     */
    override fun setPosition(position: Long) {
        super.setPosition(position)
        this.position = position
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        super.setBufferedPosition(bufferedPosition)
        this.bufferedPosition = bufferedPosition
    }

    override fun setDuration(duration: Long) {
        super.setDuration(duration)
        this.duration = duration
    }

    fun setWindowStartTimeMs(windowStartTimeMs: Long) {
        this.windowStartTimeMs = windowStartTimeMs
    }

    /**
     * Rebuilds the bar geometry from the view size, padding, bar height and gravity. Every marker
     * position is computed from progressBarRect and contentRect, so these must be current before
     * drawing or hit testing.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        val height = bottom - top
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        // Extra bottom padding when the scrubber reserves room. For example, scrubberPadding 12
        // and barHeight 4 give 10; when padding is disabled the value is clamped to 0.
        val verticalPadding = max(
            (if (scrubberPaddingDisabled) 0 else scrubberPadding) - barHeight / 2,
            0,
        )
        contentRect.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)

        val progressBarLeft = paddingLeft + (if (scrubberPaddingDisabled) 0 else scrubberPadding)
        // Bottom gravity anchors the bar above the bottom padding. Any other gravity centers the
        // bar in the full height.
        val progressBarTop = if (barGravity == BAR_GRAVITY_BOTTOM) {
            height - paddingBottom - barHeight - verticalPadding
        } else {
            (height - barHeight) / 2
        }

        val progressBarRight =
            (width - paddingRight) - (if (scrubberPaddingDisabled) 0 else scrubberPadding)
        val progressBarBottom = progressBarTop + barHeight
        progressBarRect.set(
            progressBarLeft,
            progressBarTop,
            progressBarRight,
            progressBarBottom,
        )
    }

    override fun showScrubber() {
        super.showScrubber()
        scrubberPaddingDisabled = false
    }

    override fun showScrubber(showAnimationDurationMs: Long) {
        super.showScrubber(showAnimationDurationMs)
        scrubberPaddingDisabled = false
    }

    override fun hideScrubber(disableScrubberPadding: Boolean) {
        super.hideScrubber(disableScrubberPadding)
        // The flag changes the left and right insets computed in onLayout. Showing the scrubber
        // again always re-enables the padding.
        scrubberPaddingDisabled = disableScrubberPadding
    }

    override fun onDraw(canvas: Canvas) {
        // Markers are drawn before super.onDraw, so the bar and scrubber paint over them. With no
        // duration or no annotations, only the superclass draws.
        if (duration > 0 && annotations != null) {
            drawAnnotationMarkers(canvas)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    private fun drawAnnotationMarkers(canvas: Canvas) {
        if (duration <= 0) return
        val annotations = annotations ?: return
        annotations.filterAnnotationsNeedDraw()?.let { filteredAnnotationsNeedDraw ->
            val annotationMarkersPosition = calcAnnotationMarkersPosition(filteredAnnotationsNeedDraw)
            // The cache is replaced on every draw, so isInAnnotation hit tests use exactly the
            // spans just painted.
            annotationDisplayHorizontalPosition.clear()
            annotationDisplayHorizontalPosition.putAll(annotationMarkersPosition)

            annotationMarkersPosition.forEach { (annotation, position) ->
                drawAnnotationMarker(canvas, annotation, position.first, position.second)
            }
        }
    }

    private fun drawAnnotationMarker(canvas: Canvas, annotation: Annotation, from: Float, to: Float) {
        when (annotation.type) {
            Annotation.Type.TEXT -> drawTextAnnotationMarker(canvas, annotation, from)
            Annotation.Type.RECTANGLE -> drawRectangleAnnotationMarker(canvas, annotation, from, to)
            Annotation.Type.DRAWABLE -> drawImageAnnotationMarker(canvas, annotation, from, to)
        }
    }

    private fun drawRectangleAnnotationMarker(canvas: Canvas, annotation: Annotation, from: Float, to: Float) {
        val height = getMarkerHeight(annotation)
        val verticalOffset = getMarkerPositionY(annotation, height)

        val barWidth = progressBarRect.width()
        val progressBarLeft = progressBarRect.left
        val progressBarRight = progressBarRect.right
        // Played state is measured against the live scrub position while dragging. Example: bar
        // left 0, width 1000, duration 100000 and position 25000 give progressEnd 250. A marker
        // starting at 240 then uses the played paint.
        val playPosition = if (scrubbing) scrubPosition else position
        val progressEnd = min(
            progressBarLeft + (barWidth * playPosition / duration).toInt(),
            progressBarRight,
        )
        val bufferedEnd = min(
            progressBarLeft + (barWidth * bufferedPosition / duration).toInt(),
            progressBarRight,
        )

        // The paint is chosen by where the marker starts: played if the progress has passed its
        // left edge, buffered if only the buffer has, and unplayed otherwise.
        val paint = when {
            progressEnd > from -> playedRectangleMarkerPaint
            bufferedEnd > from -> bufferedRectangleMarkerPaint
            else -> unPlayedRectangleMarkerPaint
        }

        canvas.drawRect(from, verticalOffset.toFloat(), to, (verticalOffset + height).toFloat(), paint)
    }

    private fun drawTextAnnotationMarker(canvas: Canvas, annotation: Annotation, from: Float) {
        val height = getMarkerHeight(annotation)
        // The baseline sits at the bottom of a box whose height equals the text size.
        val y = getMarkerPositionY(annotation, height) + height
        val text = annotation.text.orEmpty()
        val textSize = getMarkerTextSize(annotation)
        val textColor = annotation.textColor ?: getColorCompat(R.color.color_main_text)
        textMarkerPaint.apply {
            // The paint is shared with getMarkerWidth, so it is reset and fully set up again. The
            // font must match the one used for measuring, or drawn text would not fit its computed
            // span.
            reset()
            this.textSize = textSize.toFloat()
            color = textColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        if (annotation.verticalPosition == Annotation.VerticalPosition.BOTTOM) {
            // For bottom markers, the baseline is raised by the gap between the font's top and
            // ascent.
            val fontMetricsInt = textMarkerPaint.fontMetricsInt
            canvas.drawText(
                text,
                from,
                y.toFloat() - (fontMetricsInt.ascent - fontMetricsInt.top),
                textMarkerPaint,
            )
        } else {
            canvas.drawText(text, from, y.toFloat(), textMarkerPaint)
        }
    }

    private fun drawImageAnnotationMarker(canvas: Canvas, annotation: Annotation, from: Float, to: Float) {
        annotation.drawableResId?.let { drawableRes ->
            getDrawableCompat(drawableRes)?.let { drawable ->
                val size = (to - from).toInt()
                val verticalOffset = getMarkerPositionY(annotation, size)
                drawable.setBounds(
                    from.toInt(),
                    verticalOffset,
                    to.toInt(),
                    verticalOffset + size,
                )
                drawable.draw(canvas)
            }
        }
    }

    /**
     * Left edge of the marker before overlap spreading. It uses the marker's own measured width.
     */
    protected fun getMarkerPositionX(annotation: Annotation): Float = getMarkerPositionX(annotation, getMarkerWidth(annotation))

    private fun getMarkerWidth(annotation: Annotation): Int {
        var width = when (annotation.type) {
            Annotation.Type.TEXT -> {
                textMarkerPaint.apply {
                    reset()
                    textSize = getMarkerTextSize(annotation).toFloat()
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }
                // Measured with the same size and bold font as drawTextAnnotationMarker uses, so
                // the layout spans match the painted text.
                textMarkerPaint.measureText(annotation.text.orEmpty()).roundToInt()
            }

            Annotation.Type.RECTANGLE -> 8

            Annotation.Type.DRAWABLE -> {
                dpToPx(annotation.drawableSizeInDp ?: DEFAULT_DRAWABLE_SIZE_DP)
            }
        }

        // minWidthInDp only widens a marker and never shrinks it.
        annotation.minWidthInDp?.let { width = width.coerceAtLeast(dpToPx(it)) }
        return width
    }

    private fun getMarkerHeight(annotation: Annotation): Int {
        val marginVertical = dpToPx(annotation.marginVerticalDp)
        var height = 0
        // Room between the bar and the content edge on the marker's side, less the vertical
        // margin. Example: center gravity, content height 100, bar 4 and margin 2 give 50 - 2 - 2
        // = 46.
        val availableRectangleHeight =
            (if (barGravity == BAR_GRAVITY_CENTER) contentRect.height() / 2 - barHeight / 2 else contentRect.height() - barHeight) - marginVertical
        when (annotation.type) {
            Annotation.Type.TEXT -> {
                height = getMarkerTextSize(annotation)
            }

            Annotation.Type.RECTANGLE -> {
                height = (availableRectangleHeight - annotationMarkerOffset)
                // A rectangle height of -1 takes all of the available height
                if (annotation.rectangleHeight.toInt() != -1) {
                    height = height.coerceAtMost(dpToPx(annotation.rectangleHeight))
                }
            }

            Annotation.Type.DRAWABLE -> {
                height = dpToPx(annotation.drawableSizeInDp ?: DEFAULT_DRAWABLE_SIZE_DP)
            }
        }
        return height
    }

    private fun getMarkerPositionX(
        annotation: Annotation,
        markerWidth: Int,
    ): Float {
        // Maps the annotation's position to pixels along the bar. Example: width 1000, position
        // 30000 and duration 60000 give offset 500. A CENTER marker 8 wide then starts at 496 from
        // the bar's left. The caller must make sure duration is positive.
        var offset = progressBarRect.width().toFloat() * annotation.getTimeBarPosition(windowStartTimeMs) / duration
        // END leaves the marker starting at its time point. START places the whole marker before
        // the point, and CENTER straddles it.
        when (annotation.horizontalPosition) {
            Annotation.HorizontalPosition.CENTER -> offset -= markerWidth / 2.0f
            Annotation.HorizontalPosition.START -> offset -= markerWidth
            Annotation.HorizontalPosition.END -> Unit
        }

        return if (annotation.isCanDrawOutsideBounds) {
            progressBarRect.left + offset
        } else {
            // Unless the marker may overflow, it is clamped so it starts no earlier than the bar's
            // left and ends no later than its right. If the marker is wider than the bar, it is
            // pinned to the left edge.
            progressBarRect.left + offset.coerceIn(0.0f, (progressBarRect.width() - markerWidth).coerceAtLeast(0).toFloat())
        }
    }

    private fun getMarkerPositionY(annotation: Annotation, markerHeight: Int): Int {
        val marginVertical = dpToPx(annotation.marginVerticalDp)
        val verticalOffset: Int
        // With center gravity, rows are placed around the middle of contentRect, because onLayout
        // centers the bar there. Other gravities use the real progressBarRect edges.
        if (barGravity == BAR_GRAVITY_CENTER) {
            val centerTimeBarY = contentRect.top + contentRect.height() / 2
            verticalOffset = when (annotation.verticalPosition) {
                Annotation.VerticalPosition.CENTER -> {
                    centerTimeBarY - markerHeight / 2
                }

                Annotation.VerticalPosition.TOP -> {
                    centerTimeBarY - barHeight / 2 - marginVertical - markerHeight
                }

                Annotation.VerticalPosition.BOTTOM -> {
                    centerTimeBarY + barHeight / 2 + marginVertical
                }
            }
        } else {
            val top = progressBarRect.top
            val bottom = progressBarRect.bottom
            val centerTimeBarY = progressBarRect.height() / 2 + top
            verticalOffset = when (annotation.verticalPosition) {
                Annotation.VerticalPosition.CENTER -> {
                    centerTimeBarY - markerHeight / 2
                }

                Annotation.VerticalPosition.TOP -> {
                    top - markerHeight - marginVertical
                }

                Annotation.VerticalPosition.BOTTOM -> {
                    bottom + marginVertical
                }
            }
        }

        // The result is clamped so the marker's top stays at 0 or below and its bottom does not
        // pass the content height.
        return verticalOffset.coerceIn(0, contentRect.height() - markerHeight)
    }

    fun setIsFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        // A relayout and redraw are needed because filterAnnotationsNeedDraw reads isFullScreen to
        // hide full-screen-only markers.
        requestLayout()
    }

    fun updateMarginStart(marginStart: Int) {
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val param = layoutParams as ViewGroup.MarginLayoutParams
            param.marginStart = marginStart
            // Assigning layoutParams back is what applies the new margin and requests a new
            // layout.
            layoutParams = param
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tap point is recorded before the superclass handles the release. Ending the scrub
        // there reaches getActualPosition, which needs this point already set.
        if (event.action == MotionEvent.ACTION_UP && !scrubMoving) {
            lastTouchUpPosition = Point().apply { set(event.x.toInt(), event.y.toInt()) }
        }
        // Updated on every event. The scrub callbacks read this point for the fine scrub check and
        // for the y of synthetic moves.
        lastTouchPosition.set(event.x.toInt(), event.y.toInt())
        return super.onTouchEvent(event)
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        scrubPosition = position
        scrubbing = true
        // Reset on each start, so a press with no move is seen as a tap when the scrub stops.
        scrubMoving = false
        listener?.onScrubStart(position)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        scrubPosition = position
        scrubMoving = true
        // Cleared on each move and set again only if this move snaps. getActualPosition then knows
        // whether the last move was snapped.
        isSnappedToAnnotation = false
        val fineScrub = lastTouchPosition.y < fineScrubYThreshold
        if (!fineScrub) {
            lastCoarseScrubXPosition = lastTouchPosition.x
        }

        val annotation = findClosestAnnotation(position, fineScrub)
        // On a snap, the listener gets the annotation's position instead of the raw one, and the
        // bar is moved there.
        if (annotation != null) {
            val timeBarPosition = annotation.getTimeBarPosition(windowStartTimeMs)
            listener?.onScrubMove(timeBarPosition)

            isSnappedToAnnotation = true
            setPosition(timeBarPosition)

            val markerWidth = getMarkerWidth(annotation)
            var markerXPosition = getMarkerPositionX(annotation, markerWidth)
            // Move from the marker's left edge back to the point it is anchored at
            when (annotation.horizontalPosition) {
                Annotation.HorizontalPosition.CENTER -> markerXPosition += markerWidth / 2.0f
                Annotation.HorizontalPosition.START -> markerXPosition += markerWidth
                else -> Unit
            }

            // In fine mode, the marker's distance from the last coarse x is multiplied by
            // FINE_SCRUB_RATIO. Example: anchor 200 and marker 210 give 200 + 10 * 3 = 230.
            if (fineScrub) {
                markerXPosition = ((markerXPosition - lastCoarseScrubXPosition) * FINE_SCRUB_RATIO) + lastCoarseScrubXPosition
            }

            val now = SystemClock.uptimeMillis()
            val motionEvent = MotionEvent.obtain(
                now,
                now + 100,
                MotionEvent.ACTION_MOVE,
                markerXPosition,
                lastTouchPosition.y.toFloat(),
                0,
            )

            // The synthetic move is sent through the normal touch path, so the superclass moves
            // its scrubber to the marker x. It also passes through onTouchEvent, which updates
            // lastTouchPosition.
            dispatchTouchEvent(motionEvent)
            listener?.onSnappedToAnnotation(annotation)
        } else {
            listener?.onScrubMove(position)
        }
    }

    private fun findClosestAnnotation(
        position: Long,
        fineScrub: Boolean,
    ): Annotation? {
        if (duration <= 0) {
            return null
        }
        // Finds the sticky annotation nearest in time, within a window that is a fraction of the
        // duration. Example: duration 600000 with the coarse fraction gives a range of 12000. For
        // equal distances, the first one in list order wins.
        var minDistance = Long.MAX_VALUE
        var selectedAnnotation: Annotation? = null
        annotations?.let {
            it.filterAnnotationsNeedDraw()?.let { annotations ->
                for (annotation in annotations) {
                    if (!annotation.isScrubSticky) {
                        continue
                    }
                    val annotationTimeBarPosition = annotation.getTimeBarPosition(windowStartTimeMs)
                    val distance = abs(position - annotationTimeBarPosition)
                    val snapRange = duration *
                        (if (fineScrub) FINE_SNAP_RANGE_PERCENTAGE else SNAP_RANGE_PERCENTAGE)
                    if (distance > snapRange) {
                        continue
                    }
                    if (distance < minDistance) {
                        minDistance = distance
                        selectedAnnotation = annotation
                    }
                }
            }
        }

        return selectedAnnotation
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // getActualPosition runs while scrubMoving still holds this scrub's value. The flags are
        // reset only after it, so the tap and snap checks see the right state.
        val actualPosition = getActualPosition(position)
        setPosition(actualPosition)
        scrubPosition = actualPosition

        scrubMoving = false
        scrubbing = false
        listener?.onScrubStop(actualPosition)
    }

    /**
     * Order of precedence: a tapped clickable annotation, then the annotation the scrub snapped to
     * (found again at the release point with the current fine or coarse range), then the raw
     * position.
     */
    private fun getActualPosition(position: Long): Long {
        return getClickedAnnotationPosition() ?: if (scrubMoving && isSnappedToAnnotation) {
            val fineScrub = lastTouchPosition.y < fineScrubYThreshold
            findClosestAnnotation(position, fineScrub)?.getTimeBarPosition(windowStartTimeMs) ?: position
        } else {
            position
        }
    }

    private fun getTouchedAnnotation(
        x: Int,
        y: Int,
    ): Annotation? {
        if (annotations == null || duration <= 0) {
            return null
        }
        // Only annotations that are clickable and currently drawn can be hit. If markers overlap,
        // the first match in list order wins.
        return annotations
            ?.filter { annotation -> annotation.isClickable }
            ?.filterAnnotationsNeedDraw()
            ?.firstOrNull { it.isInAnnotation(x, y) }
    }

    /**
     * Uses the span cached at the last draw when one exists. Otherwise it falls back to the
     * marker's position before overlap spreading. Both bounds are inclusive.
     */
    private fun Annotation.isInAnnotation(x: Int, y: Int): Boolean {
        val from: Float
        val to: Float
        val displayPosition = annotationDisplayHorizontalPosition[this]
        if (displayPosition != null) {
            from = displayPosition.first
            to = displayPosition.second
        } else {
            val annotationMarkerWidth = getMarkerWidth(this)
            from = getMarkerPositionX(this, annotationMarkerWidth)
            to = from + annotationMarkerWidth
        }
        if (x < from || x > to) {
            return false
        }
        val annotationMarkerHeight = getMarkerHeight(this)
        val verticalOffset = getMarkerPositionY(this, annotationMarkerHeight)
        return y >= verticalOffset && y <= verticalOffset + annotationMarkerHeight
    }

    /**
     * Keeps annotations that can show in the current screen mode, and whose position is within [0,
     * duration] unless they may be drawn outside the bar.
     */
    private fun List<Annotation>.filterAnnotationsNeedDraw(): List<Annotation> = filter { !it.isShowOnFullScreenOnly || isFullScreen }
        .filter { it.isCanDrawOutsideBounds || it.getTimeBarPosition(windowStartTimeMs) in 0..duration }

    /**
     * Top, center and bottom rows are laid out on their own, so only markers in the same row push
     * each other aside. Each row is sorted by position, because the spreading pass expects time
     * order.
     */
    private fun calcAnnotationMarkersPosition(annotations: List<Annotation>): Map<Annotation, Pair<Float, Float>> {
        val result = HashMap<Annotation, Pair<Float, Float>>()

        val topAnnotations = annotations
            .filter { it.verticalPosition == Annotation.VerticalPosition.TOP }
            .sortedBy { it.getTimeBarPosition(windowStartTimeMs) }
        val centerAnnotations = annotations
            .filter { it.verticalPosition == Annotation.VerticalPosition.CENTER }
            .sortedBy { it.getTimeBarPosition(windowStartTimeMs) }
        val bottomAnnotations = annotations
            .filter { it.verticalPosition == Annotation.VerticalPosition.BOTTOM }
            .sortedBy { it.getTimeBarPosition(windowStartTimeMs) }

        val topHorizontalPositions = getAnnotationMarkersHorizontalPosition(topAnnotations)
        val centerHorizontalPositions = getAnnotationMarkersHorizontalPosition(centerAnnotations)
        val bottomHorizontalPositions = getAnnotationMarkersHorizontalPosition(bottomAnnotations)

        topAnnotations.forEachIndexed { index, annotation ->
            result[annotation] = topHorizontalPositions[index]
        }
        centerAnnotations.forEachIndexed { index, annotation ->
            result[annotation] = centerHorizontalPositions[index]
        }
        bottomAnnotations.forEachIndexed { index, annotation ->
            result[annotation] = bottomHorizontalPositions[index]
        }
        return result
    }

    // Lays the markers out left to right so they don't overlap, then right to left to pull back those pushed past the end
    private fun getAnnotationMarkersHorizontalPosition(sortedList: List<Annotation>): List<Pair<Float, Float>> {
        val result = mutableListOf<Pair<Float, Float>>()
        var nextAnnotationPositionX = -Float.MAX_VALUE

        val left = progressBarRect.left.toFloat()
        val right = progressBarRect.right.toFloat()
        val startMarkers = sortedList.map { annotation ->
            val markerWidth = getMarkerWidth(annotation)
            val current = getMarkerPositionX(annotation, markerWidth)
            val start = if (nextAnnotationPositionX > current) {
                if (annotation.isCanDrawOutsideBounds) {
                    nextAnnotationPositionX
                } else {
                    // A pushed marker starts where the previous one ended. Unless it may overflow,
                    // it is clamped inside the bar. Example: bar 0 to 100 with two markers 40 wide
                    // at 70 and 80. Both start at 60 and end at 100.
                    nextAnnotationPositionX.coerceIn(left, (right - markerWidth).coerceAtLeast(left))
                }
            } else {
                current
            }.also {
                nextAnnotationPositionX = it + markerWidth
            }

            Triple(annotation, start, nextAnnotationPositionX)
        }

        nextAnnotationPositionX = Float.MAX_VALUE
        // Continuing the example, the last marker keeps 60 to 100. The first ends past 60, so it
        // is moved to end at 60, and its span becomes 20 to 60. Clamping keeps each end at least
        // the marker's width from the bar's left.
        startMarkers.reversed().forEach { (annotation, start, end) ->
            if (end > nextAnnotationPositionX) {
                if (!annotation.isCanDrawOutsideBounds) {
                    nextAnnotationPositionX = nextAnnotationPositionX.coerceIn(
                        end - start + left,
                        right.coerceAtLeast(end - start + left),
                    )
                }
            } else {
                nextAnnotationPositionX = end
            }

            // Spans are inserted at the front, so the result stays in the same order as
            // sortedList, which calcAnnotationMarkersPosition indexes.
            result.add(0, nextAnnotationPositionX - (end - start) to nextAnnotationPositionX)
            nextAnnotationPositionX -= end - start
        }

        return result
    }

    /**
     * Converts the annotation's sp size, or the default, to rounded pixels. The value serves as
     * both font size and text marker height.
     */
    private fun getMarkerTextSize(annotation: Annotation): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        annotation.textSizeSp ?: DEFAULT_TEXT_SIZE_SP,
        resources.displayMetrics,
    ).roundToInt()

    companion object {
        // Snap ranges are fractions of the duration, used in findClosestAnnotation. The fine range
        // is smaller than the coarse one.
        private const val SNAP_RANGE_PERCENTAGE = 0.02f
        private const val FINE_SNAP_RANGE_PERCENTAGE = 0.0066666664f
        // Multiplier for the marker's distance from the coarse anchor during fine scrubbing.
        private const val FINE_SCRUB_RATIO = 3
        private const val FINE_SCRUB_Y_THRESHOLD_DP = -50
        private const val RECTANGLE_MARKER_WIDTH_PX = 8
        // Defaults used when an annotation gives no drawable size or text size.
        private const val DEFAULT_DRAWABLE_SIZE_DP = 24f
        private const val DEFAULT_TEXT_SIZE_SP = 16f
    }
}
