/*
 * Four longs tracking progress and duration for the current ad and its break.
 */
package com.alletec.doris.entity

data class DorisAdProgress(
    val adProgress: Long,
    val adDuration: Long,
    val breakProgress: Long,
    val breakDuration: Long,
) {
}
