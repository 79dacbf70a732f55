/*
 * Fallback and arithmetic helpers that turn nulls and negative numbers into neutral values.
 */
package io.pritenix.sdk.utils

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}

fun Boolean?.orTrue(): Boolean {
    return this ?: true
}

fun String?.orEmpty(): String {
    return this ?: ""
}

/**
 * The fallback is the Int 0, typed as Number.
 */
fun <T : Number?> T?.orZero(): Number {
    return this ?: 0
}

/**
 * A null, zero or negative receiver yields 0. For example, 7L.dividedBy(2) is 3 and
 * -4L.dividedBy(2) is 0. A positive receiver with a zero divisor throws ArithmeticException.
 */
fun Long?.dividedBy(value: Long): Long {
    if (this != null && this > 0) {
        return this / value
    }
    return 0L
}

fun Int?.dividedBy(value: Int): Int {
    if (this != null && this > 0) {
        return this / value
    }
    return 0
}

/**
 * Clamps negatives to zero, so -5 becomes 0 and 5 stays 5.
 */
fun Long.validateDuration(): Long {
    if (this < 0L) return 0L
    return this
}
