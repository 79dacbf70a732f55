package com.alletec.doris.custom.ui.view.components.mobile.progress

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

/**
 * The thin progress line of the small display types; [EMPTY] stands in where a display type has
 * none.
 */
abstract class SimpleProgressComponent<T : BaseView>(view: T?) :
    BaseComponent<T>(view), ISimpleProgressComponent.Input {

    companion object {
        /**
         * Built with a null view, and shared by every display type that has no progress line.
         */
        @JvmField
        val EMPTY = object : SimpleProgressComponent<BaseView>(null) {}
    }
}
