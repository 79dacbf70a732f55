/*
 * Pod index paired with an optional pod position.
 */
package com.alletec.doris.entity

data class DorisAdPodInfo(
    val podIndex: Int,
    val podPosition: AdPosition?
) {
}
