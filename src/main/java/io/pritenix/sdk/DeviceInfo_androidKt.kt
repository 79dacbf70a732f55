/*
 * Builds a DeviceInfo snapshot from the shared application context. A portrait or full-screen
 * answer the context cannot give is treated as false through orFalse, so an unknown orientation is
 * reported as landscape. The device type label comes from DeviceTypeDetector.
 */
@file:JvmName("DeviceInfo_androidKt")

package io.pritenix.sdk

import android.os.Build
import io.pritenix.sdk.domain.usecases.PLATFORM
import io.pritenix.sdk.model.DeviceInfo
import io.pritenix.sdk.model.Orientation
import io.pritenix.sdk.utils.orFalse

suspend fun getDeviceInfo(): DeviceInfo {
    val context = AppContext.get()
    val deviceTypeDetector = DeviceTypeDetector(context)
    val orientation = if (context.isPortrait().orFalse()) {
        Orientation.PORTRAIT
    } else {
        Orientation.LANDSCAPE
    }
    val isFullScreen = context.isFUllScreen().orFalse()
    val manufacturer = context.getMyDeviceId()
    return DeviceInfo(
        Build.MANUFACTURER,
        orientation.value,
        android.os.Build.MANUFACTURER + android.os.Build.MODEL,
        manufacturer,
        Build.VERSION.RELEASE, PLATFORM, deviceTypeDetector.getDeviceType(), isFullScreen
    )
}
