package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * This type describes arguments for a player info request.
 */
data class RNRequestInfoData(
    /**
     * This value uniquely identifies the request
     */
    val requestId: String
) : Mappable()
