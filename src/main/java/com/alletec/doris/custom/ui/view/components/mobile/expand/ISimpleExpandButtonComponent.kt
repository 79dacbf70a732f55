/*
 * Defines the expand button contract: an empty input, and an output whose expand callback does
 * nothing by default.
 */
package com.alletec.doris.custom.ui.view.components.mobile.expand

interface ISimpleExpandButtonComponent {

    interface Input {

    }

    interface Output {

        fun onExpand() {}
    }
}
