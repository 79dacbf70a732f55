/*
 * Reports the platform name as "Android" followed by the device's API level, for example "Android
 * 33".
 */
package com.amazon.mediatailorsdk

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
