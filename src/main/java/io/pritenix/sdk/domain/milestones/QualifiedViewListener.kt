/*
 * Callback interface that receives a qualified view value as an integer.
 */
package io.pritenix.sdk.domain.milestones

interface QualifiedViewListener {
    fun onQualifiedView(qualifiedView: Int)
}
