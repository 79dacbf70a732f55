/*
 * Builds sample guide data with random programs and widens it by a day on each side. getEpgData
 * creates channels numbered from zero, fills each with back-to-back programs from getPrograms
 * spanning roughly a day before to a day after the current hour, and takes the guide bounds from
 * channel 0. extendEpgData moves both bounds out by BATCH_SIZE_MS and grows each channel's list by
 * prepending before its first program and appending after its last.
 */
package com.telrorix.vespergrid.epgview.data

import java.util.ArrayList
import java.util.Calendar
import kotlin.random.Random

class EpgDataSource {

    companion object {
        /**
         * One day in milliseconds (24 × 60 × 60 × 1000), used both as the span generated around
         * the current hour and as the step extendEpgData adds to each side.
         */
        const val BATCH_SIZE_MS: Int = 86400000

        fun getEpgData(numberOfChannels: Int): EpgData {
            val epgChannelList: MutableList<EpgData.EpgChannel> = mutableListOf()

            repeat(numberOfChannels) { i ->
                epgChannelList.add(
                    EpgData.EpgChannel(
                        id = i,
                        name = "Channel $i",
                        eventId = i,
                        categoryId = null,
                        imageUrl = "https://reactnative.dev/img/tiny_logo.png",
                        isFavourite = false,
                        isLocked = false,
                        programs = getPrograms(i)
                    )
                )
            }

            // Guide bounds come from channel 0 only, the start of its first program and the end of
            // its last; with numberOfChannels of zero, first() throws NoSuchElementException.
            val startTime = epgChannelList.first().programs.first().startTime
            val endTime = epgChannelList.first().programs.last().endTime

            return EpgData(
                categories = arrayListOf(),
                channels = ArrayList(epgChannelList),
                epgStartTime = startTime,
                epgEndTime = endTime,
            )
        }

        fun extendEpgData(epgData: EpgData): EpgData {
            // extend the start and end times
            val extendedEpgData = epgData.deepCopy(
                epgStartTime = epgData.epgStartTime.minus(BATCH_SIZE_MS),
                epgEndTime = epgData.epgEndTime.plus(BATCH_SIZE_MS)
            )
            val randomProgramLengths = listOf(15, 30, 45, 60) // minutes
            extendedEpgData.channels.forEach { channel ->
                // should be oldest
                val channelPrograms = channel.programs
                // Each channel's programs must be non-empty and in time order: first() throws on
                // an empty list, and the backward fill assumes the first entry is the earliest.
                val firstProgram = channelPrograms.first()

                var currentTime = firstProgram.startTime
                // The backward loop's test uses the duration of the program just added, not the
                // next one, so it keeps prepending while one more step of that length would still
                // start after stopDate.
                val stopDate = currentTime.minus(BATCH_SIZE_MS)
                // Random.nextInt(0, 3) returns 0, 1 or 2, so each added program lasts 15, 30 or 45
                // minutes.
                do {
                    // insert to beginning
                    val duration = randomProgramLengths[Random.nextInt(0, 3)] * 60000
                    val programStartTime = currentTime.minus(duration)
                    val epgProgram = EpgData.EpgProgram(
                        id = currentTime.toInt(),
                        sectionId = channel.id,
                        title = "Title " + "left",
                        startTime = programStartTime,
                        endTime = currentTime,
                        rating = "rating",
                        thumbnailUrl = "https://reactnative.dev/img/tiny_logo.png",
                        description = "description",
                        vodId = null,
                        live = null
                    )
                    currentTime = programStartTime
                    // Inserting at index 0 keeps ascending order with no gaps, since each new
                    // program ends exactly where the previous insertion began.
                    channelPrograms.add(0, epgProgram)
                } while (currentTime.minus(duration) > stopDate)

                // should be newest
                val lastProgram = channel.programs.last()
                // The forward fill mirrors the backward one: each appended program starts at the
                // previous end, and the loop goes on while the just-used duration added to
                // currentTime stays before stopTime.
                currentTime = lastProgram.endTime
                val stopTime = currentTime.plus(BATCH_SIZE_MS)
                do {
                    // insert to end
                    val duration = randomProgramLengths[Random.nextInt(0, 3)] * 60000
                    val programEndTime = currentTime.plus(duration)
                    val epgProgram = EpgData.EpgProgram(
                        id = currentTime.toInt(),
                        sectionId = channel.id,
                        title = "Title " + "right",
                        startTime = currentTime,
                        endTime = programEndTime,
                        rating = "rating",
                        thumbnailUrl = "https://reactnative.dev/img/tiny_logo.png",
                        description = "description",
                        vodId = null,
                        live = null
                    )
                    currentTime = programEndTime
                    channelPrograms.add(epgProgram)
                } while (currentTime.plus(duration) < stopTime)
            }

            return extendedEpgData
        }

        private fun getPrograms(sectionId: Int): ArrayList<EpgData.EpgProgram> {
            val programListArray: ArrayList<EpgData.EpgProgram> =
                arrayListOf<EpgData.EpgProgram>()
            // Calendar.getInstance reads the clock in the default time zone on every call, so each
            // channel computes its own current-hour base.
            val calendar = Calendar.getInstance()
            // round down to the start of the current hour
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            val startTime = calendar.timeInMillis
            val stopTime = calendar.timeInMillis.plus(BATCH_SIZE_MS)
            val indices = arrayOf(0, 15, 30, 45, 60)
            val durations = listOf(indices[1], indices[2], indices[3], indices[4]) // minutes
            // Generation begins one day before the current hour plus 0, 15, 30 or 45 minutes, as
            // Random.nextInt(0, 4) picks one of the first four indices; at 14:00 with index 2 it
            // starts at 14:30 the previous day.
            val randomStartTime = startTime.minus(BATCH_SIZE_MS).plus(
                indices[Random.nextInt(0, 4)] * 60000
            )
            // generate programs from one batch before until one batch after the start time
            var currentTime = randomStartTime
            do {
                val duration = durations[Random.nextInt(0, 3)] * 60000
                val programEndTime = currentTime.plus(duration)
                programListArray.add(
                    EpgData.EpgProgram(
                        id = currentTime.toInt(),
                        sectionId = sectionId,
                        title = "Title",
                        startTime = currentTime,
                        endTime = programEndTime,
                        rating = "rating",
                        thumbnailUrl = "https://reactnative.dev/img/tiny_logo.png",
                        description = "description",
                        vodId = null,
                        live = null
                    )
                )

                // Each program starts where the last ended, so a channel has no gaps; the loop
                // condition reuses the duration just added.
                currentTime = programEndTime
            } while (currentTime.plus(duration) < stopTime)

            return programListArray
        }
    }
}
