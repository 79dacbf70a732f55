/*
 * Declares the TV controls overlay component, built on the mobile overlay base class.
 */
package com.alletec.doris.custom.ui.view.components.tv.overlay

import com.alletec.doris.custom.ui.view.components.mobile.overlay.base.ControlsOverlayComponent

class DorisTvControlsOverlayComponent(
    view: DorisTvControlsOverlayView?
) : ControlsOverlayComponent<DorisTvControlsOverlayView>(view)
