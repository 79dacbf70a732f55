package com.telrorix.vespergrid.epgview.data

import com.telrorix.vespergrid.epgview.timeline.EpgTimeSlot

/**
 * Aligns EPG bounds to half-hour boundaries and pads or trims each channel so its programs span
 * exactly those bounds.
 */
object EpgDataNormalizer {
    /**
     * Always yields at least one slot, even when the end is not after the start, since the loop
     * body runs before the test.
     */
    fun getTimeSlots(epgData: EpgData): MutableList<EpgTimeSlot> {
        val timeSlotList = mutableListOf<EpgTimeSlot>()
        var currentTime = epgData.epgStartTime
        val epgEndTime = epgData.epgEndTime

        // one slot per half hour (1800000 ms)
        do {
            timeSlotList.add(EpgTimeSlot(currentTime))
            currentTime += 1800000L
        } while (currentTime < epgEndTime)

        return timeSlotList
    }

    fun normalize(epgData: EpgData): EpgData {
        val epgStartTime = epgData.epgStartTime
        val epgEndTime = epgData.epgEndTime

        // Rounds down to the previous half hour, e.g. 10:17 becomes 10:00; 10:30 stays 10:30.
        val normalizedStartTime = epgStartTime - (epgStartTime % 1800000L)
        val normalizedEndTime = if (epgEndTime % 1800000L == 0L) {
            // already normalized
            epgEndTime
        } else {
            // add a half hour to epgEndTime and subtract the remainder to normalize `epgEndTime`
            epgEndTime + 1800000L - (epgEndTime % 1800000L)
        }

        // Channels are changed in place; only the returned copy carries the new bounds.
        epgData.channels.forEach { channel ->
            normalizeChannel(channel, normalizedStartTime, normalizedEndTime)
        }

        return epgData.copy(
            epgStartTime = normalizedStartTime,
            epgEndTime = normalizedEndTime
        )
    }

    /**
     * Assumes programs are sorted by start time, since only the first and last entries are checked
     * against the bounds.
     */
    private fun normalizeChannel(
        channel: EpgData.EpgChannel,
        epgStartTime: Long,
        epgEndTime: Long
    ) {
        val programs = channel.programs

        // remove any old programs (before `epgStartTime`)
        programs.removeAll { it.endTime <= epgStartTime }
        // remove any programs starting at or after `epgEndTime`
        programs.removeAll { epgEndTime <= it.startTime }

        // channel is empty, just fill it with a filler program from `epgStartTime` to `epgEndTime`
        if (programs.isEmpty()) {
            // Filler programs carry id -1 and isEmpty = true so they can be told apart from real
            // entries.
            programs.add(createEmptyEpgProgram(epgStartTime, epgEndTime))
            return
        }

        val firstProgram = programs.first()
        // program starts too late, fill with a filler program from `epgStartTime` to program start
        if (firstProgram.startTime > epgStartTime) {
            val programStartTime = firstProgram.startTime
            programs.add(0, createEmptyEpgProgram(epgStartTime, programStartTime))
        } else if (firstProgram.startTime < epgStartTime) {
            // first program starts too early, trim the program to fit
            programs[0] = firstProgram.copy(
                millisForWidth = firstProgram.endTime - epgStartTime
            )
        }

        // find the last program, and if it ends too early add a filler program
        // from the end of the program to `epgEndTime`
        val lastProgram = programs.last()
        // Trimming the first program above may have made it the last one too, so this reads the
        // list again.
        val lastProgramEndTime = lastProgram.endTime
        if (lastProgramEndTime < epgEndTime) {
            programs.add(createEmptyEpgProgram(lastProgramEndTime, epgEndTime))
        } else if (lastProgramEndTime > epgEndTime) {
            // last program ends too late, trim the program to fit
            programs[programs.size - 1] = lastProgram.copy(
                millisForWidth = epgEndTime - maxOf(lastProgram.startTime, epgStartTime)
            )
        }
    }

    private fun createEmptyEpgProgram(startTime: Long, endTime: Long): EpgData.EpgProgram {
        return EpgData.EpgProgram(
            id = -1,
            sectionId = -1,
            title = "",
            startTime = startTime,
            endTime = endTime,
            rating = null,
            thumbnailUrl = null,
            description = null,
            vodId = null,
            live = null,
            isEmpty = true
        )
    }
}
