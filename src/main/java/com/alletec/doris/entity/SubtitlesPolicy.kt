/*
 * Turns a map from audio key to subtitle value into a list of pairs. An empty list means there is
 * no policy.
 */
package com.alletec.doris.entity

data class SubtitlesPolicy(
    val items: List<SubtitlePolicy>
) {
    data class SubtitlePolicy(val audio: String, val subtitle: String)
    fun hasPolicy(): Boolean = items.isNotEmpty()

    companion object {
        fun from(map: Map<String, String>?): SubtitlesPolicy {
            val items: MutableList<SubtitlePolicy> = ArrayList()
            // A null map gives an empty list, so hasPolicy() returns false. Pairs follow the map's
            // iteration order.
            if (map != null) {
                for ((key, value) in map) {
                    items.add(SubtitlePolicy(key, value))
                }
            }

            return SubtitlesPolicy(items)
        }
    }
}
