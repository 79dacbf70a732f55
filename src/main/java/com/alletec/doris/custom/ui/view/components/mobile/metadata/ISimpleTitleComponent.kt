/*
 * Declares the title component's contract: an optional setTitle input and an empty output.
 */
package com.alletec.doris.custom.ui.view.components.mobile.metadata

interface ISimpleTitleComponent {
    interface Input {
        fun setTitle(title: String?) {}
    }

    interface Output {

    }
}
