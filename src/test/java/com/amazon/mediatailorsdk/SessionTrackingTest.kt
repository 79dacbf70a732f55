package com.amazon.mediatailorsdk

import android.view.View
import com.google.ads.interactivemedia.pal.PlatformSignalCollector
import io.pritenix.sdk.mediatailor.initSession
import io.pritenix.sdk.openmeasurement.OMManager
import io.pritenix.sdk.openmeasurement.OmVendor
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.mediatailor.MediaTailorStandIn

/**
 * The SSAI job against the session/tracking stand-in: session init (with a PAL nonce), the
 * tracking poll turned into avails and ads, and ad beacons fired as the playhead crosses them.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTrackingTest {

    private lateinit var server: MediaTailorStandIn

    @Before
    fun setUp() {
        server = MediaTailorStandIn(0)
        server.addAvail(10.0, 20.0)
        server.addAvail(60.0, 10.0, 10.0)
    }

    @After
    fun tearDown() {
        // Idling first lets callbacks still queued on the main looper run while the server is
        // still up.
        idle()
        server.stop()
    }

    @Test
    fun sessionInitPollAndBeaconsFollowThePlayhead() {
        // PAL is initialised with storage allowed before the configuration that asks for a nonce
        // is used.
        MediaTailor.initPal(RuntimeEnvironment.getApplication(), PalConsentSettings.Builder().allowStorage(true).build())
        val config = SessionConfiguration.Builder()
            .sessionInitUrl(server.base() + "/v1/session/origin/index.m3u8")
            .palNonceRequestParams(
                PalNonceRequestParams.Builder().sessionId("pal-1")
                    .platformSignalCollector(object : PlatformSignalCollector { override fun toString() = "signals" }).build()
            )
            .build()

        val session = createSession(config).first!!

        // Relative URLs of the answer are resolved against the session init URL, and the PAL
        // nonce goes to the service as the player parameter givn.
        assertEquals(server.base() + "/v1/master/s1/origin/index.m3u8", session.playbackUrl)
        assertEquals(server.base() + "/v1/tracking/s1", session.trackingUrl)
        // The nonce is cut out of the raw JSON body, from the opening quote of the givn value to
        // the next quote. It is then URL-safe Base64 decoded and searched for the collector's
        // toString.
        val nonce = server.sessionInitBody("s1")!!.substringAfter("\"playerParams\":{\"givn\":\"").substringBefore('"')
        assertTrue(String(Base64.getUrlDecoder().decode(nonce)).contains("platformSignalCollector=signals&"))

        // The first tracking poll runs at session creation.
        val ads = waitFor { allAds(session).takeIf { it.size == 3 } }
        assertEquals(listOf(10.0, 60.0, 70.0), ads.map { it.start })
        assertEquals(listOf(20.0, 10.0, 10.0), ads.map { it.duration })
        assertEquals(listOf("avail0", "avail1", "avail1"), ads.map { it.availId })

        val ad = "s1/avail0ad1/"
        // Seconds 0 to 9 lie before the first ad, which starts at 10, so no beacon may have fired
        // yet.
        play(session, 0..9)
        assertEquals(emptyList<String>(), server.beacons())
        // Crossing 10 fires impression and start together, and their order isn't fixed, so they
        // are compared as a set.
        play(session, 10..10)
        waitFor { server.beacons().takeIf { it.size == 2 } }
        assertEquals(setOf(ad + "impression", ad + "start"), server.beacons().toSet())
        // The quartiles of the 20 s ad starting at 10 fall at 10 + 20/4 = 15, then 20, 25 and 30.
        // So 11..16 crosses the first quartile, and each later range crosses exactly one more
        // beacon.
        play(session, 11..16)
        waitFor { server.beacons().takeIf { it.size == 3 } }
        assertEquals(ad + "firstQuartile", server.beacons()[2])
        play(session, 17..20)
        waitFor { server.beacons().takeIf { it.size == 4 } }
        play(session, 21..25)
        waitFor { server.beacons().takeIf { it.size == 5 } }
        play(session, 26..31)
        waitFor { server.beacons().takeIf { it.size == 6 } }
        assertEquals(listOf("midpoint", "thirdQuartile", "complete").map { ad + it }, server.beacons().subList(3, 6))
    }

    @Test
    fun beaconsFireOnlyOnTheFirstPlayOfAnAd() {
        val session = newSession()
        waitFor { allAds(session).takeIf { it.size == 3 } }
        val starts = mutableListOf<String>()
        session.addAdObserver(object : AdObserver() {
            override fun onAdStart(adData: AdData, adElapsedTime: Double, playhead: Double) {
                starts.add(adData.adId!!)
            }
        })
        // Playing 60..81 runs through both ads of avail1, from 60 to 70 and from 70 to 80. At six
        // beacons per ad that makes 12.
        play(session, 60..81)
        waitFor { server.beacons().takeIf { it.size == 12 } }
        // Seeking back into the second ad starts it again, with no beacons this time.
        play(session, 71..72)
        waitFor { starts.takeIf { it.size == 3 } }
        // The sleep and idle give any late beacon time to arrive before the count is checked.
        Thread.sleep(300)
        idle()
        assertEquals(listOf("avail1ad1", "avail1ad2", "avail1ad2"), starts)
        assertEquals(12, server.beacons().size)
    }

    @Test
    fun beaconResponsesReportTheirHttpStatus() {
        val session = newSession()
        val ad = waitFor { allAds(session).takeIf { it.size == 3 } }[0]
        ad.trackingEvents!!.first { it.eventType == "impression" }.beaconUrls = arrayOf(server.base() + "/beacon/gone")
        val statuses = mutableMapOf<String, Int>()
        session.addAdObserver(object : AdObserver() {
            override fun onAdBeaconResponse(adData: AdData, beaconInfo: AdData.TrackingEvent, beaconUrl: String, status: Int) {
                statuses[beaconInfo.eventType!!] = status
            }
        })
        // Playing up to 10 reaches the first ad's start, which fires only the impression and start
        // beacons.
        play(session, 0..10)
        waitFor { statuses.takeIf { it.size == 2 } }
        assertEquals(mapOf("impression" to 404, "start" to 200), statuses)
    }

    @Test
    fun laterPollsAskOnlyForWhatIsNewAndKeepEarlierAvails() {
        val session = newSession()
        waitFor { allAds(session).takeIf { it.size == 3 } }
        // A new avail added after the first poll is only seen once updateAdTrackingInfo polls
        // again.
        server.addAvail(120.0, 15.0)
        session.updateAdTrackingInfo()
        val ads = waitFor { allAds(session).takeIf { it.size == 4 } }
        assertEquals(120.0, ads[3].start, 0.0)
        // The recorded tokens: an empty one on the first poll, and "2" on the poll triggered here.
        assertEquals(listOf("", "2"), server.trackingTokens())
    }

    @Test
    fun sessionInitTakesAGivenTrackingUrlAsIsAndReportsFailuresWithTheirCodes() {
        // The tracking URL of an ordinary session is reused as the given one.
        val trackingUrl = newSession().trackingUrl
        val given = createSession(
            SessionConfiguration.Builder().trackingUrl(trackingUrl).sessionInitUrl(server.base() + "/v1/session/o/index.m3u8").build()
        ).first!!
        assertEquals(trackingUrl, given.trackingUrl)
        assertNull(given.playbackUrl)
        assertNull(server.sessionInitBody("s2"))

        // A configuration with no URL at all fails with INVALID_CONFIG and no session.
        val noUrl = createSession(SessionConfiguration.Builder().build())
        assertNull(noUrl.first)
        assertEquals(SessionErrorCode.INVALID_CONFIG.value, noUrl.second!!.code)

        val refused = createSession(SessionConfiguration.Builder().sessionInitUrl(server.base() + "/v2/unknown").build())
        assertNull(refused.first)
        assertEquals(SessionErrorCode.FAILED_INIT_RESPONSE.value, refused.second!!.code)
    }

    /** A verification entry without its script and parameters is left out; the OM session still opens. */
    @Test
    fun anAdVerificationWithoutScriptOrParametersStillOpensAnOmSession() {
        val session = newSession()
        val ad = waitFor { allAds(session).takeIf { it.size == 3 } }[0]
        ad.adVerifications = arrayOf(AdData.AdVerification())
        val app = RuntimeEnvironment.getApplication()
        OMManager.init(app)
        // There is no assertion: the test passes as long as initSession returns without throwing.
        OMManager.initSession(ad, View(app), server.base(), OmVendor("amazon2", "1.0.0"))
    }

    private fun newSession(): Session =
        createSession(SessionConfiguration.Builder().sessionInitUrl(server.base() + "/v1/session/o/index.m3u8").build()).first!!

    /**
     * The callback stores a non-null Pair even on failure, so waitFor stops as soon as either
     * outcome arrives.
     */
    private fun createSession(config: SessionConfiguration): Pair<Session?, SessionError?> {
        var result: Pair<Session?, SessionError?>? = null
        MediaTailor.createSession(config) { session, error -> result = session to error }
        return waitFor { result }
    }

    private fun allAds(session: Session): List<AdData> {
        var ads: List<AdData>? = null
        session.getAllAds { ads = it }
        return waitFor { ads }
    }

    private fun play(session: Session, seconds: IntRange) {
        for (s in seconds) {
            // runBlocking waits for each playhead update to finish before the looper is idled, so
            // updates are handled strictly in order.
            runBlocking { session.tracker.onPlayheadUpdate(s.toDouble(), null) }
            idle()
        }
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Polls for up to 10 s, idling the main looper and then sleeping 10 ms between tries. It
     * returns the first non-null value or throws "timed out".
     */
    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
