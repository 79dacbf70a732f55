/*
 * Exposes the id from getDeviceInfo's result through a suspending call.
 */
package io.pritenix.sdk.device

import io.pritenix.sdk.getDeviceInfo

object Device {
    suspend fun randomId() = getDeviceInfo().id
}
