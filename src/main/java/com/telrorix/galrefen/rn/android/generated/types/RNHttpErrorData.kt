/*
 * Bundles a required error reason with an optional numeric code, message and log text.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNHttpErrorData(
    val reason: RNHttpErrorReason,
    val code: Int?,
    val message: String?,
    val logs: String?,
): Mappable() {
}
