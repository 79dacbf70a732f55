/*
 * Declares an internal function that takes an elapsed duration value.
 */
package io.pritenix.sdk.domain

internal fun durationAbnormalityLogger(elapsed: Long) {
}
