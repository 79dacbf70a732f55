/*
 * Runs the analytics SDK against the collector server. The server serves a configuration that
 * names event types, and the SDK initialises from it. The test makes a fake player's callbacks to
 * drive a playback, and the collector receives its events in batches. waitFor pumps the main
 * looper until the received types reach an expected count. Sets are compared where events of one
 * step may arrive in any order.
 */
package io.pritenix.sdk

import android.provider.Settings
import io.pritenix.sdk.model.Media
import io.pritenix.sdk.player.DzPlayer
import io.pritenix.sdk.player.DzPlayerListener
import io.pritenix.sdk.player.DzPlayerState
import io.pritenix.sdk.player.PlayerAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.pritenix.CollectorStandIn

/**
 * The analytics job against the collector stand-in: the SDK fetches its configuration, and the
 * events of a playback (request, start, pause, resume, end) reach the collector as they happen.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackEventsTest {

    private val server = CollectorStandIn(0)

    @After
    fun tearDown() {
        // Clears the SDK first, then stops the server it was sending to.
        Pritenix.clear()
        server.stop()
    }

    @Test
    fun eventsOfAPlaybackReachTheCollector() {
        // Configuration cfg-1 names every event type the test later expects.
        server.addConfiguration(
            "cfg-1", "player_ready", "media_request", "buffer_start", "buffer_end", "media_loaded",
            "playback_start", "playing", "pause", "resume", "playback_complete"
        )
        val app = RuntimeEnvironment.getApplication()
        // A device has an id; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        AppContext.setUp(app)
        Pritenix.init(Config.build("cfg-1") { apiUrl(server.base()) })
        // Initialisation is waited for, not assumed, before a context is created.
        waitFor { Pritenix.isInitialized() }

        val player = Player()
        Pritenix.createContext(PlayerAdapter(player, Pritenix.createBaseContext()))
        // Creating the context sends player_ready and nothing else.
        waitFor { types() == listOf("player_ready") }

        player.playing = true
        // playing is set first, so isPlaying and playWhenReady already read true when the listener
        // runs.
        player.listener.onPlayWhenReadyChanged(true, 1)
        // player_ready plus six start events make 7; only their set is checked, not their order.
        waitFor { types().size == 7 }
        assertEquals(
            setOf("media_request", "buffer_start", "buffer_end", "media_loaded", "playback_start", "playing"),
            types().drop(1).toSet()
        )

        player.playing = false
        player.listener.onPlayWhenReadyChanged(false, 1)
        // Pausing adds one event, pause, at index 7.
        waitFor { types().size == 8 }
        player.playing = true
        player.listener.onPlayWhenReadyChanged(true, 1)
        // Resuming adds two, playing and resume, in either order at indexes 8 and 9.
        waitFor { types().size == 10 }
        player.listener.onPlaybackStateChange(DzPlayerState.Ended)
        // Ending adds playback_complete at index 10.
        waitFor { types().size == 11 }
        assertEquals("pause", types()[7])
        assertEquals(setOf("playing", "resume"), types().subList(8, 10).toSet())
        assertEquals("playback_complete", types()[10])

        // Every event carries the configuration, and the content events one content session.
        val events = events()
        assertTrue(events.all { it.getString("configuration_id") == "cfg-1" })
        // The first event, player_ready, is left out, and every later event must carry the same
        // content_session_id.
        val sessions = events.drop(1).map { it.getJSONObject("user_details").getString("content_session_id") }.toSet()
        assertEquals(1, sessions.size)
    }

    /**
     * Each batch the collector received is a JSON array of events; the arrays are flattened in
     * arrival order.
     */
    private fun events(): List<JSONObject> = server.batches().flatMap { batch ->
        val array = JSONArray(batch)
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    /**
     * Re-read from the server on each call, so the list includes events that arrived since the
     * last call.
     */
    private fun types(): List<String> = events().map { it.getJSONObject("event").getString("type") }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Runs queued main-thread work before each check of the condition.
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        // The failure lists the types received, showing how far the playback got.
        throw AssertionError("timed out; received ${types()}")
    }

    /** A player whose callbacks the test makes, as a media player would. */
    private class Player : DzPlayer {
        /**
         * Set by addListener when the SDK attaches; the test then calls it directly.
         */
        lateinit var listener: DzPlayerListener
        var playing = false
        override val playerId = "test-player"
        override val name = "Test Player"
        override val sdkVersion = "1.0"
        override val audioBitrate = 128
        override val speed = 1f
        /**
         * isPlaying and playWhenReady both follow playing, and the other values are fixed.
         */
        override val isPlaying get() = playing
        override val isMuted = false
        override val defaultMuted = false
        override val volume = 100
        override val playWhenReady get() = playing
        override val currentPosition = 0L
        override val duration = 60_000L
        override val bitrate = 2_000
        override val isLive: Boolean? = false
        override val contentDuration = 60_000L
        override val currentMediaItem: Media? = Media("Title", null, "http://127.0.0.1/v.m3u8", null, "application/x-mpegURL", "a1")
        override val trackIndex = 0
        override val bufferDuration = 0L
        override val currentWindowStart = 0.0
        override fun addListener(listener: DzPlayerListener) {
            this.listener = listener
        }
        override fun onClear() {}
    }
}
