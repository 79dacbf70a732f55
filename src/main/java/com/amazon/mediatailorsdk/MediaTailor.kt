/*
 * Exposes the SDK singleton, built on MediaTailorCommon, with an Android entry point for PAL
 * setup, along with the threading and network instances that the package shares.
 */
package com.amazon.mediatailorsdk

import android.content.Context
import com.amazon.mediatailorsdk.network.NetworkClient
import com.amazon.mediatailorsdk.threading.ThreadingScope
import com.amazon.mediatailorsdk.threading.ThreadingScopeImp

object MediaTailor : MediaTailorCommon() {
    /**
     * Initializes Google PAL with the given consent settings.
     */
    fun initPal(
        context: Context,
        consentSettings: PalConsentSettings
    ) {
        palInit(context, consentSettings)
    }
}

/**
 * by lazy creates each instance on first access, synchronized by default, so every caller gets the
 * same one.
 */
internal val threading: ThreadingScope by lazy { ThreadingScopeImp() }
internal val network: NetworkClient by lazy { NetworkClient() }
