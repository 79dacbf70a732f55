package com.velnodex.admanagement.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the session details from an HLS master playlist. The SSAI server names them in
 * session-data tags:
 * <pre>
 * #EXT-X-SESSION-DATA:DATA-ID="com.velnodex.location",VALUE="http://.../master.m3u8"
 * #EXT-X-SESSION-DATA:DATA-ID="com.velnodex.analytics",VALUE="http://.../analytics"
 * #EXT-X-SESSION-DATA:DATA-ID="com.velnodex.pause",VALUE="http://.../pause"
 * #EXT-X-SESSION-DATA:DATA-ID="com.velnodex.session",VALUE="..."
 * </pre>
 */
public final class HlsManifestParser {

    private static final String SESSION_DATA = "#EXT-X-SESSION-DATA:";
    /** One attribute: a name, then a quoted string (which may hold commas) or a plain value. */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private HlsManifestParser() {
    }

    /**
     * @param manifest the text
     * @return true if the text is an HLS playlist
     */
    public static boolean isHlsManifest(String manifest) {
        return manifest != null && manifest.trim().startsWith("#EXTM3U");
    }

    /**
     * @param manifest the master playlist
     * @return the session details, or null if the text is not an HLS playlist
     */
    public static PlaylistPayload parse(String manifest) {
        if (!isHlsManifest(manifest)) {
            return null;
        }
        Map<String, String> data = new HashMap<>();
        for (String line : manifest.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith(SESSION_DATA)) {
                Map<String, String> attributes = parseAttributes(line.substring(SESSION_DATA.length()));
                String id = attributes.get("DATA-ID");
                String value = attributes.get("VALUE");
                // The first value for an id wins.
                if (id != null && value != null && !data.containsKey(id)) {
                    data.put(id, value);
                }
            }
        }
        return new PlaylistPayload(data.get("com.velnodex.location"),
                data.get("com.velnodex.analytics"),
                data.get("com.velnodex.pause"),
                data.get("com.velnodex.session"));
    }

    static Map<String, String> parseAttributes(String list) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(list);
        while (m.find()) {
            String value = m.group(2);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            attributes.put(m.group(1), value);
        }
        return attributes;
    }
}
