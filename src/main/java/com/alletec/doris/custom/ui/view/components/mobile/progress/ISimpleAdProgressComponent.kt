package com.alletec.doris.custom.ui.view.components.mobile.progress

import com.alletec.doris.entity.DorisAdProgress

/**
 * Contract of the simple ad progress component
 */
interface ISimpleAdProgressComponent {

    /**
     * Every method has an empty default, so implementors override only what they need.
     */
    interface Output {
        fun onSkipClicked() {}
    }

    interface Input {
        /**
         * Clears all values
         */
        fun clear() {}

        fun updateAdProgress(adProgress: DorisAdProgress) {}
    }
}
