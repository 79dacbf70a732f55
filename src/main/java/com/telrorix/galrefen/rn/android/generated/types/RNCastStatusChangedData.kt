/*
 * Reports whether casting is active, where isCasting is always present and isReconnect may be
 * null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNCastStatusChangedData(
    val isCasting: Boolean,
    val isReconnect: Boolean?,
) : Mappable()
