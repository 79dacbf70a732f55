package com.alletec.doris.custom.ui.view.components.mobile.timebar

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

/**
 * The position and duration text of the small display types; [EMPTY] stands in where a display
 * type has none.
 */
abstract class SimpleDurationTextComponent<T : BaseView>(view: T?) :
    BaseComponent<T>(view), ISimpleDurationTextComponent.Input {

    companion object {
        @JvmField
        val EMPTY = object : SimpleDurationTextComponent<BaseView>(null) {}
    }
}
