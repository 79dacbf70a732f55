/*
 * Passes title updates from the component straight to its SimpleTitleView.
 */
package com.alletec.doris.custom.ui.view.components.mobile.metadata

class DorisSimpleTitleComponent(
    view: SimpleTitleView
) : SimpleTitleComponent<SimpleTitleView>(view) {

    override fun setTitle(title: String?) {
        view.setTitle(title)
    }

}
