package com.alletec.doris.custom.ui.view.components.mobile.overlay

import com.alletec.doris.custom.ui.view.components.mobile.overlay.base.ControlsOverlayComponent

/**
 * Default mobile implementation of [ControlsOverlayComponent]
 */
class DorisControlsOverlayComponent(view: DorisControlsOverlayView) :
    ControlsOverlayComponent<DorisControlsOverlayView>(view)
