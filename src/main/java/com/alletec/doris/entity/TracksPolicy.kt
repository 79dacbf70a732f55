package com.alletec.doris.entity

/**
 * Provides a policy for managing audio and subtitle tracks during playback.
 * This class represents the rules used to determine which tracks should be selected
 * automatically.
 *
 * @property items List of track policies describing audio and subtitle rules.
 */
data class TracksPolicy(val items: List<TrackPolicy>) {

    /**
     * Returns `true` if at least one policy rule is defined.
     */
    fun hasPolicy(): Boolean {
        // An empty list means no automatic selection rules apply, so callers can skip policy
        // lookups entirely.
        return items.isNotEmpty()
    }

    companion object {

        /**
         * Creates a [TracksPolicy] instance from a map of preferred audio and subtitle language tags.
         *
         * @param map a map where each key is an audio language and each value is the preferred subtitle language.
         * @return a [TracksPolicy] instance containing all audio/subtitle preferences.
         */
        fun from(map: Map<String, String>?): TracksPolicy {
            // Entries are copied in the map's iteration order, so the first matching rule later
            // wins if two keys resolve to the same language.
            val mutableList = mutableListOf<TrackPolicy>()
            // A null or empty map yields an empty policy, for which hasPolicy() returns false
            // rather than failing.
            map?.entries?.forEach { entry ->
                mutableList.add(TrackPolicy(entry.key, entry.value))
            }
            return TracksPolicy(mutableList)
        }
    }

    /**
     * Represents a single track selection policy for audio and subtitle tracks.
     * Each policy defines which audio and subtitle tracks should be automatically selected during playback.
     *
     * @property audio The audio language to prefer.
     * @property subtitle The subtitle language to prefer for the given audio language.
     */
    data class TrackPolicy(
        val audio: String,
        val subtitle: String
    )
}
