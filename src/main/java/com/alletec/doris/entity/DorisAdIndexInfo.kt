/*
 * Position of one ad among a total count, both plain integers.
 */
package com.alletec.doris.entity

data class DorisAdIndexInfo(
    val adIndex: Int,
    val totalAds: Int,
)
