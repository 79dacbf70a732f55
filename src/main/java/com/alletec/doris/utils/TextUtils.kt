/*
 * Java-callable case-insensitive string comparison where two nulls count as equal.
 */
package com.alletec.doris.utils

object TextUtils {

    @JvmStatic
    fun equalsIgnoreCase(str1: String?, str2: String?) =
        str1.equalsIgnoreCase(str2)
}
