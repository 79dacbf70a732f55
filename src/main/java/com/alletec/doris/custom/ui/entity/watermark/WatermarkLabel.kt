package com.alletec.doris.custom.ui.entity.watermark

/**
 * WatermarkLabel represents the label text and its respective position in the watermark view.
 */
class WatermarkLabel(
    val text: String?,
    val position: Position
) {
    /**
     * Places a label at one of four corners or the centre of the watermark view.
     */
    enum class Position {
        TOP_LEFT,
        TOP_RIGHT,
        CENTER,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * The text may be null and is printed as "null".
     */
    override fun toString(): String = "WatermarkLabel(text=$text, position=$position)"
}
