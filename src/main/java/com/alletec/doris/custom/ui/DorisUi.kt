/*
 * Holds the view hierarchy, player view, view controller and glue together. load goes to the
 * player passed to setPlayer and does nothing until one is set, while the host lifecycle calls go
 * only to the view controller.
 */
package com.alletec.doris.custom.ui

import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.custom.ui.view.DorisBaseViewController
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.entity.Source

class DorisUi(
    val view: DorisCoordinatorLayout,
    val playerView: DorisBasePlayerView<*>,
    val viewController: DorisBaseViewController<*>,
    val glue: DorisGlue,
) {
    private var player: SimpleDorisPlayer? = null

    fun setPlayer(player: SimpleDorisPlayer?) {
        this.player = player
    }

    fun load(source: Source) {
        player?.load(source)
    }

    fun onDestroy() {
        viewController.onDestroy()
    }

    fun onStart() {
        viewController.onStart()
    }

    fun onStop() {
        viewController.onStop()
    }
}
