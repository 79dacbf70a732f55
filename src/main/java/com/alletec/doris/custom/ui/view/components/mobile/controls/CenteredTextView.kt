/*
 * Draws its text centred both ways from the measured glyph bounds rather than the font's line
 * metrics, and falls back to normal TextView drawing when the text is empty.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CenteredTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Without the font's extra top and bottom padding, the view's height follows the glyphs
        // more closely.
        includeFontPadding = false
    }
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        if (text.isEmpty()) {
            super.onDraw(canvas)
            return
        }
        val paint = paint
        paint.color = currentTextColor

        paint.getTextBounds(text, 0, text.length, bounds)

        val x: Float = width / 2.0f - paint.measureText(text) / 2.0f
        // The baseline is placed so the glyph box is centred vertically: for height 100, top -30
        // and bottom 5, y = 50 + 17.5 - 5 = 62.5, so the ink spans 32.5 to 67.5.
        val y: Float = (height / 2.0f + (bounds.bottom - bounds.top) / 2.0f) - bounds.bottom
        canvas.drawText(text, x, y, paint)
    }
}
