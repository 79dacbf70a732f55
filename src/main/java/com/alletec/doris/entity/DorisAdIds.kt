/*
 * Immutable holder for three optional ad identifiers; any of them may be null.
 */
package com.alletec.doris.entity

data class DorisAdIds(
    val adId: String?,
    val creativeId: String?,
    val adUniversalId: String?,
) {
}
