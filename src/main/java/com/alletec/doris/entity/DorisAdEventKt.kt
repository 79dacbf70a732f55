/*
 * Builds DorisAdMarkers from cue-point arrays, resizing both arrays to adGroupCount when it
 * differs from the length of the times array.
 */
@file:JvmName("DorisAdEventKt")

package com.alletec.doris.entity

/**
 * Ad cue points
 *
 * @param adGroupTimesMs
 * @param playedAdGroups
 * @param adGroupCount
 */
fun DorisAdMarkers(
    adGroupTimesMs: LongArray,
    playedAdGroups: BooleanArray,
    adGroupCount: Int,
): DorisAdMarkers {
    return if (adGroupCount == adGroupTimesMs.size) {
        DorisAdMarkers(
            adGroupTimesMs = adGroupTimesMs,
            playedAdGroups = playedAdGroups,
        )
    } else {
        // copyOf truncates or pads: a count of 2 with three times keeps the first two entries,
        // while a larger count pads with 0 and false.
        DorisAdMarkers(
            adGroupTimesMs = adGroupTimesMs.copyOf(adGroupCount),
            playedAdGroups = playedAdGroups.copyOf(adGroupCount),
        )
    }
}
