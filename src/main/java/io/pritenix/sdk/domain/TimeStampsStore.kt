package io.pritenix.sdk.domain

import io.pritenix.sdk.time.Time

/**
 * Internal DB of events, this will give us the ability to look up the events of a specific type
 */
internal class TimeStampsStore {

   private val events = mutableListOf<EventEntry>()

    fun addEvent(entry: EventEntry) {
        events.add(entry)
    }

    fun lastEventTimeBy(id: String): Long? = lastEventBy(id)?.time

    /**
     * Returns the most recently added entry of that type, by insertion order rather than by time.
     */
    fun lastEventBy(id: String): EventEntry? = events.findLast { it.type == id }

    /**
     * Null when no event of that type exists; e.g. current 5000 and last time 3000 gives 2000.
     */
    fun timeSince(id: String, current: Long = Time.now()): Long? = lastEventBy(id)?.let { event -> event.since(current) }

    fun getEventsBy(id: String) = events.filter { it.type == id }

    fun totalEventTime(id: String): Long = with(getEventsBy(id)) {
        var total = 0L
        if (size > 1) {
            for (i in 1 until size) {
                total += get(i).time - get(i - 1).time
            }
        }
        total
    }

    fun clear() {
        events.clear()
    }
}
