/*
 * Carries a required group session stream ID and a non-null live flag.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNNewSessionData(
    val groupSessionStreamId: String,
    val isLive: Boolean,
): Mappable() {
}
