/*
 * Serializable device description; most fields are written under snake_case keys via SerialName,
 * while orientation and isFullScreen keep their property names.
 */
package io.pritenix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    @SerialName("device_mfg")
    val manufacturer: String,
    val orientation: String,
    @SerialName("device_name")
    val name: String,
    @SerialName("device_id")
    val id: String,
    @SerialName("os_version")
    val osVersion: String,
    @SerialName("os_name")
    val osName: String,
    @SerialName("device_type")
    val type: String,
    val isFullScreen: Boolean,
)
