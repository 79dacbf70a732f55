/*
 * Returns a new random UUID in its standard string form.
 */
package com.amazon.mediatailorsdk.utils

import java.util.UUID

fun randomUUID(): String {
    return UUID.randomUUID().toString()
}
