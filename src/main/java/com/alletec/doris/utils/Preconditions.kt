package com.alletec.doris.utils

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util

/**
 * A utility class providing preconditions for ensuring the correctness of the application's logic.
 */
object Preconditions {

    /**
     * Casts a nullable value to its non-null type without performing a null check.
     */
    @JvmStatic
    @OptIn(UnstableApi::class)
    fun <T> castNonNull(value: T?): T {
        // No runtime check is done and a null passes through unchanged, so use this only where the
        // value is already known to be non-null.
        return Util.castNonNull(value)
    }

}
