/*
 * Null-safe number parsing extensions where null, malformed or overflowing text yields the
 * default.
 */
@file:JvmName("ParseUtilsKt")

package com.alletec.doris.utils

/**  Extensions for parsing with defaults */

fun String?.toLongOrDefault(defaultValue: Long = 0): Long = this?.toLongOrNull() ?: defaultValue

/**
 * For example, "2147483648".toIntOrDefault(-1) returns -1 because the value overflows Int.
 */
fun String?.toIntOrDefault(defaultValue: Int = 0): Int = this?.toIntOrNull() ?: defaultValue
