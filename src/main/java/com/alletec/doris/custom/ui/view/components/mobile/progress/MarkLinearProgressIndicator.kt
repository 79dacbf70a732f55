/*
 * A determinate horizontal progress bar that draws small square marks over its track after the
 * normal bar has been drawn. Assigning marks causes a redraw only when the new list differs by
 * equality. setProgressColor replaces the progress drawable with a solid background layer and a
 * clipped progress layer.
 */
package com.alletec.doris.custom.ui.view.components.mobile.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.alletec.doris.custom.ui.utils.adColor
import com.alletec.doris.utils.dpToPx

class MarkLinearProgressIndicator : ProgressBar {

    /**
     * A list of [Mark] to be drawn in seek bar
     */
    var marks: List<Mark>? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private val paint = Paint()

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, android.R.attr.progressBarStyleHorizontal) {
        isIndeterminate = false
    }

    /**
     * Ids 0 and 1 mark the layers as the progress bar's background and progress. The clip layer
     * fills from the left in proportion to the progress.
     */
    fun setProgressColor(@ColorInt color: Int, @ColorInt backgroundColor: Int) {
        val pd = LayerDrawable(
            arrayOf(
                ColorDrawable(backgroundColor),
                ClipDrawable(
                    ColorDrawable(color),
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL
                )
            )
        )
        pd.setId(0, android.R.id.background)
        pd.setId(1, android.R.id.progress)

        progressDrawable = pd
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMarks(canvas)
    }

    private fun drawMarks(canvas: Canvas) {
        marks?.forEach {
            // The single Paint is shared by all marks, so it is reset for each one to keep
            // settings from carrying over.
            paint.reset()
            paint.color = it.color
            paint.style = Paint.Style.FILL

            val availableWidth = width - paddingStart - paddingEnd
            val availableHeight = height - paddingTop - paddingBottom
            // On API levels below O the min getter cannot be used, so compatMin treats the range
            // as starting at 0.
            val availableRange = (max - compatMin).toFloat()

            val size = this.dpToPx(it.sizeInDp).toFloat()
            val adPosition = (it.progress - compatMin) / availableRange
            // Each square is centred on its progress fraction and then clamped to the content
            // width. With width 200, range 0 to 100, progress 100 and size 8, the position 196 is
            // clamped to 192.
            val cx = (adPosition * availableWidth - size / 2).coerceIn(0f, availableWidth - size)
            // The square is centred vertically inside the padded content area.
            val cy = paddingTop + availableHeight / 2f - size / 2

            val adRect = Rect(cx.toInt(), cy.toInt(), (cx + size).toInt(), (cy + size).toInt())
            canvas.drawRect(adRect, paint)
        }
    }

    private val compatMin: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) min else 0

    /**
     * A model holding information where and how a specific mark should be displayed in seek bar
     */
    data class Mark(
        val progress: Int,
        @ColorInt val color: Int = adColor,
        val sizeInDp: Float = 4F
    )
}
