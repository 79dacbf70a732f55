/*
 * Java-callable static access to Media3's default display locale.
 */
package com.alletec.doris.utils

import androidx.media3.common.util.Util
import java.util.Locale

object LocaleUtils {

    @JvmStatic
    fun getDefaultDisplayLocale(): Locale = Util.getDefaultDisplayLocale()
}
