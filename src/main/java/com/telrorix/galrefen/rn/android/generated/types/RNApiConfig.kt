/*
 * Immutable API settings: key, environment and realm are required, while contentLanguageCode may
 * be null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNApiConfig(
    val apiKey: String,
    val environment: RNEnvironment,
    val realm: String,
    val contentLanguageCode: String?,
) : Mappable()
