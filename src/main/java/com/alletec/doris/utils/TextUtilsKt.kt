/*
 * Null-safe case-insensitive equality extension: two nulls are equal, one null is not.
 */
@file:JvmName("TextUtilsKt")

package com.alletec.doris.utils

fun String?.equalsIgnoreCase(other: String?) = equals(other, ignoreCase = true)
