package com.alletec.doris.entity

/**
 * AdChoicesInfo
 *
 * @property width
 * @property height
 * @property altText
 * @property imageUrl
 */
data class DorisAdChoicesInfo(
    val width: Int = 0,
    val height: Int = 0,
    val altText: String? = null,
    val imageUrl: String? = null,
)
