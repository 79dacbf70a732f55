package com.alletec.doris.custom.ui.view.components.bottombar

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.utils.ScreenUtils
import kotlin.math.roundToInt

/**
 * Annotation marker util. Contains common functions and properties
 */
object AnnotationMarkerUtil {

    private const val DEFAULT_TEXT_SIZE_SP = 16f
    private const val DEFAULT_DRAWABLE_SIZE_DP = 24f
    private const val RECTANGLE_MARKER_WIDTH_PX = 8
    /**
     * Stays -1 until init runs, and the rectangle height in getMarkerHeight subtracts it, so call
     * init first.
     */
    private var annotationMarkerOffset = -1
    /**
     * One Paint shared by every call and reset before each measurement, so measuring from several
     * threads at once is not supported.
     */
    private val textMarkerPaint by lazy { Paint() }

    private val Annotation.nonNullTextSizeSp get() = textSizeSp ?: DEFAULT_TEXT_SIZE_SP
    private val Annotation.nonNullDrawableSizeInDp get() = drawableSizeInDp ?: DEFAULT_DRAWABLE_SIZE_DP

    @JvmStatic
    fun init(context: Context) {
        annotationMarkerOffset = context.resources.getDimensionPixelSize(R.dimen.annotations_marker_offset)
    }

    /**
     * Gets marker text size
     *
     * @param annotation [Annotation]
     * @param context [Context]
     * @return Integer text size value
     */
    @JvmStatic
    fun getMarkerTextSize(annotation: Annotation, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, annotation.nonNullTextSizeSp, context.resources.displayMetrics
        ).roundToInt()
    }

    /**
     * Gets marker width
     *
     * @param annotation [Annotation] entity
     * @param context [Context]
     * @return Integer width value
     */
    @JvmStatic
    fun getMarkerWidth(annotation: Annotation, context: Context): Int {
        var markerWidth = when (annotation.type) {
            Annotation.Type.TEXT -> {
                with(textMarkerPaint) {
                    // Reset clears settings left over from the previous annotation before this one
                    // is measured.
                    reset()
                    textSize = getMarkerTextSize(annotation, context).toFloat()
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }
                textMarkerPaint.measureText(annotation.text.orEmpty()).roundToInt()
            }

            Annotation.Type.DRAWABLE -> {
                ScreenUtils.convertDpToPixel(context, annotation.drawableSizeInDp ?: DEFAULT_DRAWABLE_SIZE_DP)
            }

            else -> RECTANGLE_MARKER_WIDTH_PX
        }
        // Widens the marker to the minimum width but never narrows it.
        annotation.minWidthInDp?.let {
            markerWidth = markerWidth.coerceAtLeast(ScreenUtils.convertDpToPixel(context, it))
        }
        return markerWidth
    }

    /**
     * Calculates marker horizontal position
     *
     * @param annotation [Annotation].
     * @param context [Context]
     * @param progressBarRect [Rect] of the progress bar.
     * @param windowStartTimeMs Start time of current window.
     * @param duration Total duration.
     * @param markerWidth Marker width in pixels.
     * @return Calculated position of marker.
     */
    @JvmStatic
    @JvmOverloads
    fun getMarkerPositionX(
        annotation: Annotation,
        context: Context,
        progressBarRect: Rect,
        windowStartTimeMs: Long,
        duration: Long,
        markerWidth: Int = getMarkerWidth(annotation, context)
    ): Float {
        // Scales the time position to pixels, e.g. a 400 px bar, position 30000 and duration
        // 120000 gives 100 px; a zero duration gives an infinite or NaN result.
        var xPosition = (progressBarRect.width().toFloat() * annotation.getTimeBarPosition(windowStartTimeMs) / duration)
        // Anchors the marker at the point: CENTER straddles it, START ends at it, END begins at
        // it.
        xPosition -= when (annotation.horizontalPosition) {
            Annotation.HorizontalPosition.CENTER -> markerWidth / 2f
            Annotation.HorizontalPosition.START -> markerWidth.toFloat()
            Annotation.HorizontalPosition.END -> 0f
        }
        return if (annotation.isCanDrawOutsideBounds) {
            progressBarRect.left + xPosition
        } else {
            // Keeps the whole marker inside the bar, e.g. width 400 and marker 20 limits the
            // offset to 0..380; a marker wider than the bar is placed at the bar's start.
            xPosition.coerceIn(0f, (progressBarRect.width() - markerWidth.toFloat()).coerceAtLeast(0f)) + progressBarRect.left
        }
    }

    /**
     * Calculates marker height
     *
     * @param annotation [Annotation].
     * @param context [Context].
     * @param progressBarRect [Rect] of the progress bar.
     * @param defaultBarHeight Height of default TimeBar.
     * @return Calculated height of marker.
     */
    @JvmStatic
    fun getMarkerHeight(
        annotation: Annotation,
        context: Context,
        progressBarRect: Rect,
        defaultBarHeight: Int
    ) : Int {
        val marginVerticalPx = ScreenUtils.convertDpToPixel(context, annotation.marginVerticalDp)
        val progressBarHeight = progressBarRect.height()
        val height = when (annotation.type) {
            Annotation.Type.TEXT -> {
                getMarkerTextSize(annotation, context)
            }

            Annotation.Type.DRAWABLE -> {
                ScreenUtils.convertDpToPixel(context, annotation.nonNullDrawableSizeInDp)
            }

            else -> {
                // Space between the bar edge and the default bar, minus margin and offset, e.g.
                // 48/2 - 4/2 - 4 - 2 = 16 px; may be negative.
                val value = progressBarHeight / 2 -
                        defaultBarHeight / 2 -
                        marginVerticalPx -
                        annotationMarkerOffset
                // -1 means no explicit height, so the rectangle fills all available space.
                if (annotation.rectangleHeight == -1f) {
                    value
                } else {
                    // An explicit height is capped at the available space.
                    ScreenUtils.convertDpToPixel(context, annotation.rectangleHeight).coerceAtMost(value)
                }
            }
        }
        return height
    }

    /**
     * Calculates marker vertical position
     *
     * @param annotation [Annotation].
     * @param context [Context].
     * @param progressBarRect [Rect] of the progress bar.
     * @param defaultBarHeight Height of default TimeBar.
     * @param markerHeight Marker height.
     * @return Calculated vertical position of marker.
     */
    @JvmStatic
    @Suppress("LongParameterList")
    @JvmOverloads
    fun getMarkerPositionY(
        annotation: Annotation,
        context: Context,
        progressBarRect: Rect,
        defaultBarHeight: Int,
        markerHeight: Int = getMarkerHeight(annotation, context,  progressBarRect, defaultBarHeight)
    ): Int {
        val marginVerticalPx = ScreenUtils.convertDpToPixel(context, annotation.marginVerticalDp)
        val progressBarHeight = progressBarRect.height()

        val offset = when (annotation.verticalPosition) {
            // Centres the marker vertically within the bar rect.
            Annotation.VerticalPosition.CENTER -> (progressBarHeight - markerHeight) / 2
            // Places the marker above the default bar, its bottom one margin away from the bar.
            Annotation.VerticalPosition.TOP -> progressBarHeight / 2 -
                    markerHeight -
                    marginVerticalPx -
                    defaultBarHeight / 2
            // Places the marker top one margin below the default bar.
            Annotation.VerticalPosition.BOTTOM -> progressBarHeight / 2 +
                    marginVerticalPx +
                    defaultBarHeight / 2
        }

        // Keeps the marker inside the rect; if the marker is taller than the rect, coerceIn
        // throws.
        return offset.coerceIn(0, progressBarRect.height() - markerHeight)
    }

    /**
     * Calculate marker positions so they don't overlap
     *
     * @param context [Context]
     * @param annotations Entities of annotation
     * @param progressBarRect [Rect] of the progress bar
     * @param windowStartTimeMs Time current window starts from, in ms
     * @param duration Duration of the video
     * @return Map where key - annotation and value - markers pair in bounds
     */
    @JvmStatic
    @JvmOverloads
    fun calcAnnotationMarkersPosition(
        context: Context,
        annotations: List<Annotation>,
        progressBarRect: Rect,
        windowStartTimeMs: Long,
        duration: Long,
        canOverlap: Boolean = false
    ): Map<Annotation, Pair<Float, Float>> {

        // With overlap allowed, each marker keeps its own position and no spreading passes run.
        if (canOverlap) {
            val markersMap = HashMap<Annotation, Pair<Float, Float>>()
            for (annotation in annotations) {
                val markerWidth = getMarkerWidth(annotation, context)
                val markerPositionX = getMarkerPositionX(
                    annotation,
                    context,
                    progressBarRect,
                    windowStartTimeMs,
                    duration,
                    markerWidth
                )
                markersMap[annotation] = markerPositionX to markerPositionX + markerWidth
            }
            return markersMap
        }

        // Each row is spread separately, so only markers in the same row push each other; sorting
        // by time is what the passes below rely on.
        val topAnnotations =
            annotations.filter { it.verticalPosition == Annotation.VerticalPosition.TOP }
                .sortedWith(compareBy { it.getTimeBarPosition(windowStartTimeMs) })

        val centerAnnotations =
            annotations.filter { it.verticalPosition == Annotation.VerticalPosition.CENTER }
                .sortedWith(compareBy { it.getTimeBarPosition(windowStartTimeMs) })

        val bottomAnnotations =
            annotations.filter { it.verticalPosition == Annotation.VerticalPosition.BOTTOM }
                .sortedWith(compareBy { it.getTimeBarPosition(windowStartTimeMs) })

        val annotationMarkersPositions = HashMap<Annotation, Pair<Float, Float>>()
        val topMarkersPositions =
            getAnnotationMarkersHorizontalPosition(
                context,
                topAnnotations,
                progressBarRect,
                windowStartTimeMs,
                duration
            )
        val centerMarkersPositions =
            getAnnotationMarkersHorizontalPosition(
                context,
                centerAnnotations,
                progressBarRect,
                windowStartTimeMs,
                duration
            )
        val bottomMarkersPositions =
            getAnnotationMarkersHorizontalPosition(
                context,
                bottomAnnotations,
                progressBarRect,
                windowStartTimeMs,
                duration
            )

        // Results come back in the order the sorted list was given, so the index pairs each
        // annotation with its span.
        for (index in topAnnotations.indices) {
            annotationMarkersPositions[topAnnotations[index]] = topMarkersPositions[index]
        }

        for (index in centerAnnotations.indices) {
            annotationMarkersPositions[centerAnnotations[index]] = centerMarkersPositions[index]
        }

        for (index in bottomAnnotations.indices) {
            annotationMarkersPositions[bottomAnnotations[index]] = bottomMarkersPositions[index]
        }

        return annotationMarkersPositions
    }

    /**
     * Returns a start-to-end span for each annotation, in the order given, spread so neighbours do
     * not overlap.
     */
    private fun getAnnotationMarkersHorizontalPosition(
        context: Context,
        sortedAnnotations: List<Annotation>,
        progressBarRect: Rect,
        windowStartTimeMs: Long,
        duration: Long,
    ): List<Pair<Float, Float>> {
        val annotationPositions = mutableListOf<Triple<Annotation, Float, Float>>()

        val left = progressBarRect.left.toFloat()
        val right = progressBarRect.right.toFloat()

        // Starting at the lowest float means the first marker is never pushed.
        var offset: Float = -Float.MAX_VALUE

        // First pass: push markers to the right so they don't overlap the previous one
        sortedAnnotations.forEach { annotation ->
            val width = getMarkerWidth(annotation, context)
            var startX = getMarkerPositionX(
                annotation,
                context,
                progressBarRect,
                windowStartTimeMs,
                duration,
                markerWidth = width
            )

            // A marker starting before the previous one ends is moved to that end, then kept in
            // bounds unless it may draw outside.
            startX = if (offset > startX) {
                if (!annotation.isCanDrawOutsideBounds) {
                    offset.coerceIn(left, (right - width).coerceAtLeast(left))
                } else {
                    offset
                }
            } else {
                startX
            }

            // The end of this marker becomes the limit for the next one.
            offset = (startX + width)
            annotationPositions.add(Triple(annotation, startX, offset))
        }

        val newPos = mutableListOf<Pair<Float, Float>>()
        // Reversing lets the second pass walk from the rightmost marker back to the leftmost.
        annotationPositions.reverse()

        // Second pass, from the end: push markers to the left so they don't overlap the next one
        var annotationEndPosition = Float.MAX_VALUE
        annotationPositions.forEach { annotationPosition ->
            val annotation = annotationPosition.first
            val annotationStartX = annotationPosition.second
            val annotationEndX = annotationPosition.third

            // A marker ending past the start of the marker to its right is moved left to end
            // there, kept so it fits between left and right.
            annotationEndPosition = if (annotationEndX > annotationEndPosition) {
                if (!annotation.isCanDrawOutsideBounds) {
                    annotationEndPosition.coerceIn(
                        annotationEndX - annotationStartX + left,
                        right.coerceAtLeast(annotationEndX - annotationStartX + left)
                    )
                } else {
                    annotationEndPosition
                }
            } else {
                annotationEndX
            }
            // Width is preserved: start = end minus the width from the first pass.
            val annotationStartPosition = annotationEndPosition - (annotationEndX - annotationStartX)
            // Inserting at index 0 undoes the reversal, so the output follows the input order.
            newPos.add(0, annotationStartPosition to annotationEndPosition)

            // This start becomes the limit the next marker to the left must end before.
            annotationEndPosition = annotationStartPosition
        }

        return newPos
    }
}
