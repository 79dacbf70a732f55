/*
 * Carries a list of player annotations as immutable values. Each annotation keeps its kind and its
 * vertical and horizontal placement as strings taken from the constant objects below, and the data
 * classes supply equality and copying.
 */
package com.telrorix.dicemessaging

data class SetPlayerAnnotationsInfo(
    val annotations: List<PlayerAnnotation>
) {

    /**
     * Every field has a default, so PlayerAnnotation() alone gives a RECTANGLE at TOP and CENTER
     * with position 0 and scrubSticky true, and the nullable fields stay null unless they are set.
     */
    data class PlayerAnnotation(
        val type: String = AnnotationType.RECTANGLE,
        val verticalPosition: String = VerticalPosition.TOP,
        val horizontalPosition: String = HorizontalPosition.CENTER,
        val position: Long = 0L,
        val liveTimestamp: Long = 0L,
        val marginVerticalDp: Float = 0f,
        val showOnFullScreenOnly: Boolean = false,
        val scrubSticky: Boolean = true,
        val clickable: Boolean = false,
        val canDrawOutsideBounds: Boolean = false,
        val minWidthInDp: Float? = null,
        val name: String? = null,
        val thumbnailUrl: String? = null,
        val drawableResId: Int? = null,
        val drawableSizeInDp: Float? = null,
        val text: String? = null,
        val textSizeSp: Float? = null,
        val textColor: Int? = null
    )

    object VerticalPosition {
        const val TOP = "TOP"
        const val CENTER = "CENTER"
        const val BOTTOM = "BOTTOM"
    }

    object HorizontalPosition {
        const val START = "START"
        const val CENTER = "CENTER"
        const val END = "END"
    }

    object AnnotationType {
        const val RECTANGLE = "RECTANGLE"
        const val DRAWABLE = "DRAWABLE"
        const val TEXT = "TEXT"
    }
}
