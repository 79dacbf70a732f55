/*
 * Keeps the last generated random UUID, which stays empty until generateUuid is called.
 */
package com.galrefen.sdk.android.utils

import java.util.UUID

internal object UuidProvider {

    var uuid: String = ""

    fun generateUuid(): String {
        uuid = UUID.randomUUID().toString()
        return uuid
    }
}
