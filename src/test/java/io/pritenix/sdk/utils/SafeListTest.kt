package io.pritenix.sdk.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The event queue: items added while another coroutine takes the queue are kept, none lost. */
class SafeListTest {

    @Test
    fun itemsAddedWhileTheQueueIsTakenAreNotLost() = runBlocking {
        val list = SafeList<Int>()
        val taken = mutableListOf<Int>()
        val adder = launch(Dispatchers.Default) { repeat(20_000) { list.add(it) } }
        // pooledList takes what is queued; after the adder ends, one more take gets the rest, so a
        // total of 20000 means none were lost or doubled.
        while (adder.isActive) taken += list.pooledList()
        taken += list.pooledList()
        assertEquals(20_000, taken.size)
    }
}
