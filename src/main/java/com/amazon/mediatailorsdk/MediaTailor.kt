package com.amazon.mediatailorsdk

import android.content.Context

object MediaTailor : MediaTailorCommon() {
    /**
     * Initializes Google PAL with the given consent settings.
     */
    fun initPal(
        context: Context,
        consentSettings: PalConsentSettings
    ) {
        // Forwards to palInit on MediaTailorCommon with the app context and consent settings.
        palInit(context, consentSettings)
    }
}
