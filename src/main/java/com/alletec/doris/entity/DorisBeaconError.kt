/*
 * Wraps a beacon service error as a player error, reusing its name and code.
 */
package com.alletec.doris.entity

import com.alletec.doris.service.BeaconService

data class DorisBeaconError(
    val reason: BeaconService.BeaconError
) : DorisPlayerError(reason.name, reason.code) {

    override fun toString(): String {
        return "DorisBeaconError(error=$reason)"
    }

}
