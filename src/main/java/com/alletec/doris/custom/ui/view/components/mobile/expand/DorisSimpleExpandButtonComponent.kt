/*
 * Forwards taps on the view's expand button to whatever output listener the component holds at
 * that moment.
 */
package com.alletec.doris.custom.ui.view.components.mobile.expand

class DorisSimpleExpandButtonComponent(
        view: SimpleExpandButtonView): SimpleExpandButtonComponent<SimpleExpandButtonView>(view) {

    init {
        view.expandButton.setOnClickListener {
            output.onExpand()
        }
    }
}
