/*
 * Static helpers over DisplayType for callers that need plain functions. isRotation is true only
 * when one type is regular and the other is max, in either order; isSame relies on equals.
 */
package com.alletec.doris.custom.ui.utils

import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

import kotlin.jvm.JvmStatic

internal object DisplayTypeUtils {

    @JvmStatic
    fun isRotation(oldDisplayType: DisplayType, newDisplayType: DisplayType): Boolean {
        return (oldDisplayType.isRegular && newDisplayType.isMax) || (oldDisplayType.isMax && newDisplayType.isRegular)
    }

    @JvmStatic
    fun isRegularOrMax(displayType: DisplayType): Boolean {
        return displayType.isRegularOrMax
    }

    @JvmStatic
    fun isMinibar(displayType: DisplayType): Boolean {
        return displayType.isMinibar
    }

    @JvmStatic
    fun isSame(oldDisplayType: DisplayType, newDisplayType: DisplayType): Boolean {
        return oldDisplayType == newDisplayType
    }

}
