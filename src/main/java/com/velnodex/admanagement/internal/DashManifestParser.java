package com.velnodex.admanagement.internal;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.util.YoLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the session details from a DASH MPD: the MPD's Location element gives the playback URL,
 * and SupplementalProperty elements with the schemes urn:velnodex:analytics, urn:velnodex:pause
 * and urn:velnodex:session give the rest.
 */
public final class DashManifestParser {

    private DashManifestParser() {
    }

    /**
     * @param manifest the MPD bytes
     * @return the session details, or null if the bytes are not a well-formed MPD
     */
    public static PlaylistPayload parse(byte[] manifest) {
        String location = null;
        String analytics = null;
        String pause = null;
        String session = null;
        boolean isMpd = false;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(new ByteArrayInputStream(manifest), null);
            boolean inLocation = false;
            // The parser is lenient about a document that ends early, so open elements are counted.
            int depth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    // Prefixes are stripped so that mpd:MPD and MPD match alike, whether or not
                    // the parser handles namespaces.
                    String name = localName(parser.getName());
                    if ("MPD".equals(name)) {
                        isMpd = true;
                    } else if ("Location".equals(name)) {
                        // Only the first Location is read; any later one sets inLocation to false.
                        inLocation = location == null;
                    } else if ("SupplementalProperty".equals(name)) {
                        String scheme = parser.getAttributeValue(null, "schemeIdUri");
                        String value = parser.getAttributeValue(null, "value");
                        // For each scheme the first property wins, and later duplicates are
                        // ignored.
                        if ("urn:velnodex:analytics".equals(scheme) && analytics == null) {
                            analytics = value;
                        } else if ("urn:velnodex:pause".equals(scheme) && pause == null) {
                            pause = value;
                        } else if ("urn:velnodex:session".equals(scheme) && session == null) {
                            session = value;
                        }
                    }
                } else if (event == XmlPullParser.TEXT && inLocation) {
                    location = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                    // Any end tag closes Location, because Location holds only text.
                    inLocation = false;
                }
            }
            if (depth != 0) {
                YoLog.e(Constant.getLogTag(), "DASH manifest is truncated");
                return null;
            }
        } catch (XmlPullParserException | IOException e) {
            YoLog.e(Constant.getLogTag(), "Failed to parse DASH manifest", e);
            return null;
        }
        // A well-formed document with no MPD element is not DASH and yields null; properties that
        // were not found stay null.
        return isMpd ? new PlaylistPayload(location, analytics, pause, session) : null;
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }
}
