/*
 * Gives cast-state components a shared base that joins BaseComponent with
 * ICastStateComponent.Input, whose updateState does nothing unless overridden; EMPTY is one shared
 * instance with no view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast.base

import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class CastStateComponent<T : BaseView> : BaseComponent<T>, ICastStateComponent.Input {

    constructor(view: T?) : super(view)

    companion object {
        @JvmField
        val EMPTY: CastStateComponent<BaseView> = object : CastStateComponent<BaseView>(null) {}
    }

}
