package com.alletec.doris.custom.ui.view.components.mobile.countdown

interface ICountdownComponent {
    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface Output {

        /**
         * Called when the countdown finishes.
         *
         */
        fun onCountdownEnd() { }
    }

    interface Input
}
