/*
 * Feeds short hand-written inputs to the ad management parsers and helpers and checks what they
 * return. HLS master playlists and DASH MPDs give a PlaylistPayload, JSON answers give a playback
 * URL, and ConversionUtils converts time strings, numbers and timestamps. AnalyticParser turns a
 * VMAP into an AnalyticPayload and logs parse errors on the session passed in. The Robolectric
 * runner provides a working org.json.
 */
package com.velnodex.admanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.DashManifestParser;
import com.velnodex.admanagement.internal.HlsManifestParser;
import com.velnodex.admanagement.internal.JSONParser;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.util.ConversionUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The rules of the manifest, JSON, time and VMAP parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    @Test
    public void hlsMasterPlaylistGivesSessionDataFirstValueWinning() {
        // Lines end in both CRLF and LF, attributes come in either order, and a comma sits inside
        // a quoted value; when a DATA-ID repeats, its first VALUE is kept.
        PlaylistPayload payload = HlsManifestParser.parse("#EXTM3U\r\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.analytics\",VALUE=\"http://a/x?p=1,2\"\r\n"
                + "#EXT-X-SESSION-DATA:VALUE=\"http://a/loc\",DATA-ID=\"com.velnodex.location\"\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.analytics\",VALUE=\"http://a/second\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1\nmedia.m3u8\n");
        assertEquals("http://a/x?p=1,2", payload.getAnalyticUrl());
        assertEquals("http://a/loc", payload.getLocation());
        // With no pause entry the pause URL is null, and with no ad-break tags hasAdBreaks is
        // false.
        assertNull(payload.getPauseUrl());
        assertFalse(payload.hasAdBreaks());

        // Text that isn't HLS gives false and a null payload, not an exception.
        assertFalse(HlsManifestParser.isHlsManifest("<MPD/>"));
        assertNull(HlsManifestParser.parse("<MPD/>"));
    }

    @Test
    public void dashManifestGivesLocationAndPropertiesOrNull() {
        // The Location text has spaces around it that the result drops, and each
        // SupplementalProperty fills the field its schemeIdUri selects.
        PlaylistPayload payload = DashManifestParser.parse(("<?xml version=\"1.0\"?>"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\">"
                + "<Location> http://a/live.mpd </Location>"
                + "<SupplementalProperty schemeIdUri=\"urn:velnodex:analytics\" value=\"http://a/an\"/>"
                + "<SupplementalProperty schemeIdUri=\"urn:velnodex:pause\" value=\"http://a/pause\"/>"
                + "<SupplementalProperty schemeIdUri=\"urn:velnodex:session\" value=\"s1\"/>"
                + "<Period id=\"1\"/></MPD>").getBytes(StandardCharsets.UTF_8));
        assertEquals("http://a/live.mpd", payload.getLocation());
        assertEquals("http://a/an", payload.getAnalyticUrl());
        assertEquals("http://a/pause", payload.getPauseUrl());
        assertEquals("s1", payload.getSessionIdentifier());

        // A root other than MPD, and XML cut off mid-element, both give null rather than throwing.
        assertNull(DashManifestParser.parse("<vmap:VMAP/>".getBytes(StandardCharsets.UTF_8)));
        assertNull(DashManifestParser.parse("<MPD><Location>".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void jsonAnswerNamesPlaybackUrl() throws Exception {
        // Parameters after the media type don't matter, and null is not JSON.
        assertTrue(JSONParser.isJSON("application/json; charset=utf-8"));
        assertFalse(JSONParser.isJSON(null));
        assertEquals("http://a/b.m3u8", JSONParser.parseUrl("{\"url\":\"http://a/b.m3u8\"}").toString());
        // For an array, the first element's url is taken.
        assertEquals("http://a/c.m3u8", JSONParser.parseUrl("[{\"url\":\"http://a/c.m3u8\"},{\"url\":\"http://x\"}]").toString());
        try {
            JSONParser.parseUrl("{\"location\":\"http://a\"}");
            fail();
        } catch (JSONException expected) {
            // no url member
        }
    }

    @Test
    public void timeStringsConvertBothWays() {
        // 00:01:02.5 is 60,000 + 2,000 + 500 = 62,500 ms; 01:02:03.004 is 3,600,000 + 120,000 +
        // 3,000 + 4 = 3,723,004 ms.
        assertEquals(62500, ConversionUtils.timeStringtoMillis("00:01:02.5"));
        assertEquals(3723004, ConversionUtils.timeStringtoMillis("01:02:03.004"));
        // A string not in hh:mm:ss form, or one with 61 minutes, gives -1 instead of a time.
        assertEquals(-1, ConversionUtils.timeStringtoMillis("1:2"));
        assertEquals(-1, ConversionUtils.timeStringtoMillis("00:61:00"));
        // The two-argument form returns its default, here 7, for null.
        assertEquals(7, ConversionUtils.timeStringtoMillis(null, 7));
        assertEquals("01:02:03.004", ConversionUtils.millisToTimeString(3723004));
        // Milliseconds format as an ISO 8601 UTC timestamp with milliseconds and a Z suffix.
        assertEquals("2021-01-01T00:00:00.000Z", ConversionUtils.millisToTimestamp(1609459200000L));
        // A unit suffix makes the text not an integer, so null comes back rather than an
        // exception.
        assertNull(ConversionUtils.toInteger("5s"));
    }

    @Test
    public void vmapPayloadRulesAndErrors() {
        // The session here only collects parse errors; its listener is null.
        SessionLive broker = new SessionLive(new Session.SessionProperties(), null);
        // The yo.p.si parameter of urlSuffix, with &amp; as the XML escape for &, is the session
        // id, and 00:10:00 is 600,000 ms.
        String vmap = "<vmap:VMAP xmlns:vmap=\"v\"><velnodex:Stream urlDomain=\"h\" urlSuffix=\"/p?yo.p.si=abc&amp;x=1\""
                + " duration=\"00:10:00\"/></vmap:VMAP>";
        AnalyticPayload payload = AnalyticParser.parse(vmap.getBytes(StandardCharsets.UTF_8), broker);
        assertTrue(payload.isValid());
        assertEquals("abc", payload.getSessionIdentifier());
        assertEquals(600000, payload.getStreamDuration());
        // Equal payloads are those parsed from the same bytes.
        assertEquals(payload, AnalyticParser.parse(vmap.getBytes(StandardCharsets.UTF_8), broker));
        // Changing one character of the session id makes the payloads unequal.
        assertFalse(payload.equals(AnalyticParser.parse(vmap.replace("abc", "abd")
                .getBytes(StandardCharsets.UTF_8), broker)));
        // A VMAP with no Stream element still gives a payload, marked invalid, and logs no error:
        // the two errors read below sit at indexes 0 and 1.
        assertFalse(AnalyticParser.parse("<vmap:VMAP/>".getBytes(StandardCharsets.UTF_8), broker).isValid());

        // A VAST root is not a VMAP, and VAST 3.0 inside a VMAP has the wrong version; both give
        // null and log their errors in this order.
        assertNull(AnalyticParser.parse("<VAST version=\"4.2\"/>".getBytes(StandardCharsets.UTF_8), broker));
        assertNull(AnalyticParser.parse("<vmap:VMAP><VAST version=\"3.0\"/></vmap:VMAP>"
                .getBytes(StandardCharsets.UTF_8), broker));
        assertEquals(ParsingErrors.NO_VMAP, broker.getParsingErrors().get(0).getMessage());
        assertEquals(ParsingErrors.INCORRECT_VAST_VERSION, broker.getParsingErrors().get(1).getMessage());
    }

    @Test
    public void companionKeepsItsOwnExtensionsWithNoCreativeLevelBlock() {
        SessionLive broker = new SessionLive(new Session.SessionProperties(), null);
        // The companion carries its own CreativeExtensions while its Creative has none, which is
        // the case the name describes.
        String vmap = "<vmap:VMAP xmlns:vmap=\"v\"><vmap:AdBreak breakType=\"linear\" breakId=\"b\" timeOffset=\"00:00:10.000\">"
                + "<vmap:AdSource><vmap:VASTAdData><VAST version=\"4.2\"><Ad id=\"b0_YO_ad1\"><InLine><AdSystem>s</AdSystem>"
                + "<AdTitle>t</AdTitle><Creatives><Creative><Linear><Duration>00:00:10.000</Duration></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"300\" height=\"250\">"
                + "<StaticResource creativeType=\"image/png\">http://a/c.png</StaticResource>"
                + "<CreativeExtensions><CreativeExtension type=\"t\"><Local/></CreativeExtension></CreativeExtensions>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST></vmap:VASTAdData>"
                + "</vmap:AdSource></vmap:AdBreak></vmap:VMAP>";
        AnalyticPayload payload = AnalyticParser.parse(vmap.getBytes(StandardCharsets.UTF_8), broker);
        Advert advert = payload.getLinearAdBreaks().get(0).getAdverts().get(0);
        // Companions are filtered by resource type; the png is a StaticResource.
        CompanionCreative companion = advert.getCompanionAds(Resource.ResourceType.STATIC).get(0);
        assertEquals("CreativeExtension", companion.getExtensions().getChildren().get(0).getName());
    }
}
