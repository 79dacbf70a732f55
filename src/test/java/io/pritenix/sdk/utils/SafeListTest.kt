package io.pritenix.sdk.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The event queue: items added while another coroutine takes the queue are kept, none lost; and
 * the events' payload values.
 */
class SafeListTest {

    @Test
    fun itemsAddedWhileTheQueueIsTakenAreNotLost() = runBlocking {
        val list = SafeList<Int>()
        val taken = mutableListOf<Int>()
        val adder = launch(Dispatchers.Default) { repeat(20_000) { list.add(it) } }
        while (adder.isActive) taken += list.pooledList()
        taken += list.pooledList()
        assertEquals(20_000, taken.size)
    }

    @Test
    fun payloadValuesDecodeAsTheirJsonTypes() {
        val json = """{"s":"a","n":2,"d":1.5,"b":true,"z":null,"l":["x",3]}"""
        assertEquals(
            mapOf("s" to "a", "n" to 2L, "d" to 1.5, "b" to true, "z" to null, "l" to listOf("x", 3L)),
            Json.decodeFromString(AnySerializer, json)
        )
    }
}
