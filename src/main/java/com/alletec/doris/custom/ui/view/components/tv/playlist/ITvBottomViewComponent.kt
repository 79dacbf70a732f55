/*
 * Declares the input and output contracts for the TV bottom view component.
 */
package com.alletec.doris.custom.ui.view.components.tv.playlist

import android.view.ViewGroup

interface ITvBottomViewComponent {

    interface Input {
        fun setEmbeddedView(embeddedView: ViewGroup?) {}
    }

    interface Output {}
}
