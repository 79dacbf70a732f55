/*
 * Base for now-playing components: it binds a view type to BaseComponent and to the now-playing
 * input. EMPTY is a shared instance that can be reassigned, built over a null view with no
 * overrides.
 */
package com.alletec.doris.custom.ui.view.components.common.nowplaying.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class NowPlayingComponent<T: BaseView?>(view: T) : BaseComponent<T>(view), INowPlayingComponent.Input{

    companion object {

        @JvmStatic
        var EMPTY: NowPlayingComponent<BaseView?> =
            object: NowPlayingComponent<BaseView?>(null) {
            }
    }
}
