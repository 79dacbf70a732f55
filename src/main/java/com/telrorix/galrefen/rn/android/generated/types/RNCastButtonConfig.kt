/*
 * Holds two nullable color strings for a cast button.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNCastButtonConfig(
    val activeColor: String?,
    val tintColor: String?,
) : Mappable()
