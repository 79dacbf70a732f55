/*
 * Draws a row of equal-width bars that rise from the bottom of the view, each animated between a
 * minimum and maximum height by its own endlessly reversing ValueAnimator. startWave, pauseWave,
 * resumeWave and stopWave change the public flags. The real animator work happens only once the
 * view is attached and laid out, and a start requested earlier waits for onLayout. Attach and
 * detach resume or pause the running animators. Each animator writes its bar's height into
 * barHeights and invalidates, and onDraw paints from that list.
 */
package com.alletec.doris.custom.ui.view.components.mobile.waveicon

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.alletec.doris.utils.dpToFloatPx
import kotlin.random.Random

class AudioWaveIcon : View {

    companion object {
        private const val DEFAULT_BAR_COUNT: Int = 4
        private const val DEFAULT_BAR_SPACING: Float = 1.0f
        private const val DEFAULT_BAR_MIN_HEIGHT = 1.0f
        /**
         * The -1 sentinel means the maximum is read from the view height when an animator is
         * created.
         */
        private const val DEFAULT_BAR_MAX_HEIGHT = -1f
        /**
         * In seconds; createBarHeightAnimator multiplies it by 1000 to get milliseconds.
         */
        private const val DEFAULT_ANIMATION_DURATION = 1f
        @ColorInt
        private const val DEFAULT_BAR_COLOR = Color.WHITE
    }

    private val paint: Paint
    private var barSpacing 		    : Float = 0f
    private var barMinHeight 	    : Float = 0f
    private var barMaxHeight 	    : Float = 0f
    /**
     * Pixel height of each bar, one entry per bar, read by onDraw.
     */
    private val barHeights 		    : MutableList<Float>
    /**
     * Index-aligned with barHeights while the wave runs; empty when stopped or before the deferred
     * start.
     */
    private val barHeightAnimators  : MutableList<ValueAnimator> = mutableListOf()

    /**
     * Set when startWave is called before attach and layout; onLayout consumes it.
     */
    private var hasPendingStartAnimation 	: Boolean = false
    private var isLaidOut 					: Boolean = false

    var durationInSeconds: Float = DEFAULT_ANIMATION_DURATION
        set(value) {
            // Running animators are scaled by the ratio of new to old value: going from 1 to 2
            // turns a 700 ms animator into 1400 ms. New animators read durationInSeconds directly.
            val rate = value / field
            field = value
            barHeightAnimators.forEach { animator ->
                animator.duration = (animator.duration * rate).toLong()
            }
        }

    var barCount: Int = DEFAULT_BAR_COUNT
        set(value) {
            // A negative count is clamped to 0, which leaves no bars.
            val barCount = value.coerceAtLeast(minimumValue = 0)
            if (barCount < field) {
                val removeCount = field - barCount
                // Bars are removed from the end, and each matching animator is cancelled so it
                // stops writing into the list.
                repeat(removeCount) {
                    barHeights.removeLastOrNull()
                    val lastAnimator = barHeightAnimators.removeLastOrNull()
                    lastAnimator?.cancel()
                }
            } else if (barCount > field) {
                val addCount = barCount - field
                repeat(addCount) {
                    // New bars start at the minimum height. Once the wave has started, each also
                    // gets an animator right away; otherwise startWave creates it later.
                    barHeights.add(element = barMinHeight)
                    if (isAnimationStarted && !hasPendingStartAnimation) {
                        barHeightAnimators.add(createBarHeightAnimator(index = barHeights.size - 1))
                    }
                }
            }
            // Stored only after the lists are adjusted, because the add and remove counts above
            // compare against the old value.
            field = barCount
            invalidate()
        }

    var barSpacingInDp: Float = DEFAULT_BAR_SPACING
        set(value) {
            field = value.coerceAtLeast(minimumValue = 0f)
            barSpacing = dpToFloatPx(field)
            invalidate()
        }

    var barMinHeightInDp: Float = DEFAULT_BAR_MIN_HEIGHT
        set(value) {
            field = value.coerceAtLeast(minimumValue = 0f)
            // Animators already running keep the range they captured at creation; the new minimum
            // applies to bars added later and to the reset in stopAnimationInternal.
            barMinHeight = dpToFloatPx(field)
            invalidate()
        }

    // -1 lets the bars grow to the full view height
    var barMaxHeightInDp: Float = DEFAULT_BAR_MAX_HEIGHT
        set(value) {
            // The sentinel check uses toInt, so any value whose integer part is -1, such as -1.5,
            // is kept unclamped and treated as the sentinel.
            field = if (value.toInt() == -1) {
                value
            } else {
                value.coerceAtLeast(minimumValue = 0f)
            }
            barMaxHeight = if (value.toInt() == -1) {
                DEFAULT_BAR_MAX_HEIGHT
            } else {
                dpToFloatPx(field)
            }
            invalidate()
        }

    @get:ColorInt
    var barColor: Int
        get() 		= paint.color
        set(value) {
            paint.color = value
        }

    var isAnimationStarted: Boolean = false
        private set

    var isAnimationPaused: Boolean = false
        private set

    constructor(context: Context) : super(context) {
        paint = Paint().apply { color = DEFAULT_BAR_COLOR ; isAntiAlias = true }
        barSpacing	 = dpToFloatPx(DEFAULT_BAR_SPACING)
        barMinHeight = dpToFloatPx(DEFAULT_BAR_MIN_HEIGHT)
        barMaxHeight = DEFAULT_BAR_MAX_HEIGHT
        barHeights = mutableListOf<Float>().apply { repeat(DEFAULT_BAR_COUNT) { add(barMinHeight) } }
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        paint = Paint().apply { color = DEFAULT_BAR_COLOR ; isAntiAlias = true }
        barSpacing	 = dpToFloatPx(DEFAULT_BAR_SPACING)
        barMinHeight = dpToFloatPx(DEFAULT_BAR_MIN_HEIGHT)
        barMaxHeight = DEFAULT_BAR_MAX_HEIGHT
        barHeights = mutableListOf<Float>().apply { repeat(DEFAULT_BAR_COUNT) { add(barMinHeight) } }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        paint = Paint().apply { color = DEFAULT_BAR_COLOR ; isAntiAlias = true }
        barSpacing	 = dpToFloatPx(DEFAULT_BAR_SPACING)
        barMinHeight = dpToFloatPx(DEFAULT_BAR_MIN_HEIGHT)
        barMaxHeight = DEFAULT_BAR_MAX_HEIGHT
        barHeights = mutableListOf<Float>().apply { repeat(DEFAULT_BAR_COUNT) { add(barMinHeight) } }
    }

    fun startWave() {
        if (!isAnimationStarted) {
            // Animators need a known height for the -1 maximum, so without attach and layout the
            // start is deferred to onLayout.
            if (isAttachedToWindow && isLaidOut) {
                startAnimationInternal()
            } else {
                hasPendingStartAnimation = true
            }
        } else {
            // Calling start on a wave already started acts as a resume.
            resumeWave()
        }
        isAnimationStarted = true
    }

    fun pauseWave() {
        if (isAnimationStarted && !isAnimationPaused) {
            pauseAnimationInternal()
        }
        // The paused flag is set even before a start, so animators created later pause right after
        // starting in createBarHeightAnimator.
        isAnimationPaused = true
    }

    fun resumeWave() {
        if (isAnimationStarted && isAnimationPaused) {
            resumeAnimationInternal()
        }
        isAnimationPaused = false
    }

    fun stopWave() {
        if (isAnimationStarted) {
            stopAnimationInternal()
        }
        // Clearing the pending flag stops a deferred start from firing at the next layout.
        hasPendingStartAnimation = false
        isAnimationStarted = false
        isAnimationPaused = false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout is the point where a deferred start runs, with getHeight now valid.
        isLaidOut = true
        if (hasPendingStartAnimation) {
            hasPendingStartAnimation = false
            startAnimationInternal()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth  = width  - paddingLeft - paddingRight
        val contentHeight = height - paddingTop  - paddingBottom
        // Example: with width 20 px, no padding, spacing 2 px and 4 bars, each bar is (20 - 2*3)/4
        // = 3.5 px wide.
        val barWidth = (contentWidth - barSpacing * (barCount - 1)) / barCount
        val contentLeft = paddingLeft
        val contentBottom = (paddingTop + contentHeight).toFloat()
        repeat(barCount) { index ->
            val barLeft = index * (barSpacing + barWidth) + contentLeft
            canvas.drawRect(
                barLeft,
                contentBottom - barHeights[index],
                barLeft + barWidth,
                contentBottom,
                paint
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores animators paused by onDetachedFromWindow; a wave paused on purpose stays
        // paused.
        if (isAnimationStarted && !isAnimationPaused) {
            resumeAnimationInternal()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing this makes a startWave called while detached wait for the next layout.
        isLaidOut = false

        if (isAnimationStarted && !isAnimationPaused) {
            pauseAnimationInternal()
        }
    }

    private fun startAnimationInternal() {
        // Cancels and clears any existing animators first, so bars are never driven twice and all
        // restart from the minimum height.
        stopAnimationInternal()
        repeat(barCount) { index ->
            barHeightAnimators.add(createBarHeightAnimator(index))
        }
    }

    private fun pauseAnimationInternal() {
        barHeightAnimators.forEach { animator ->
            animator.pause()
        }
    }

    private fun resumeAnimationInternal() {
        barHeightAnimators.forEach { animator ->
            animator.resume()
        }
    }

    private fun stopAnimationInternal() {
        barHeightAnimators.forEach { animator ->
            animator.cancel()
        }
        barHeightAnimators.clear()
        repeat(barHeights.size) { index ->
            barHeights[index] = barMinHeight
        }
        invalidate()
    }

    private fun createBarHeightAnimator(index: Int): ValueAnimator {
        val minHeight = barMinHeight
        // The sentinel is resolved once here to the whole view height, padding included, so a
        // later resize does not change a running animator.
        val maxHeight = if (barMaxHeight.toInt() == -1) getHeight().toFloat() else barMaxHeight
        return ValueAnimator.ofFloat(minHeight, maxHeight).apply {
            // Each bar gets a random duration between half and the full configured duration
            duration =
                    (durationInSeconds * (Random.nextFloat() / 2 + 0.5) * 1000).toLong()
            repeatCount = ValueAnimator.INFINITE
            // Reverse mode makes each bar rise to the maximum and fall back to the minimum without
            // end.
            repeatMode = ValueAnimator.REVERSE

            addUpdateListener { valueAnimator ->
                barHeights[index] = valueAnimator.animatedValue as Float
                invalidate()
            }
            start()
            // An animator created while the wave is paused starts and is paused at once, keeping
            // it in step with the paused state.
            if (isAnimationPaused) {
                pause()
            }
        }
    }
}
