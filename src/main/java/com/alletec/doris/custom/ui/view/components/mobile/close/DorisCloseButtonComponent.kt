/*
 * Wires the view's close button to the output's onClose; when the view's closeButton is null, no
 * click listener is set.
 */
package com.alletec.doris.custom.ui.view.components.mobile.close

import com.alletec.doris.custom.ui.view.components.mobile.close.base.CloseButtonComponent

class DorisCloseButtonComponent(view: DorisCloseButtonView) :
    CloseButtonComponent<DorisCloseButtonView>(view) {

    init {
        val closeButton = view.closeButton
        if (closeButton != null) {
            closeButton.setOnClickListener { output.onClose() }
        }
    }

}
