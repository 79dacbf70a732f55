package com.alletec.doris.custom.ui.view.components.mobile.ads

import com.alletec.doris.entity.DorisAdProgress

/**
 * Input and output contracts for the skip-ad component; default empty bodies make overriding
 * optional.
 */
interface ISimpleSkipAdComponent {
    interface Input {
        fun updateAdProgress(adProgress: DorisAdProgress) {}
    }

    interface Output {
        fun onSkipClicked() {}
    }
}
