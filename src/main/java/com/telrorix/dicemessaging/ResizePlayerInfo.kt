/*
 * Carries four optional player margins, one per side; any side may be null.
 */
package com.telrorix.dicemessaging

data class ResizePlayerInfo(
    val marginLeft: Int?,
    val marginTop: Int?,
    val marginRight: Int?,
    val marginBottom: Int?
)
