package com.velnodex.admanagement.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Reads the JSON answer a server gives instead of a VMAP or a manifest: it names the playback URL.
 */
public final class JSONParser {

    private JSONParser() {
    }

    /**
     * @param contentType the Content-Type header, may be null
     * @return true if the content type is JSON
     */
    public static boolean isJSON(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.ROOT).contains("json");
    }

    /**
     * Reads the playback URL from the "url" member of the document, or of its first object when
     * the document is an array.
     *
     * @param json the document
     * @return the URL
     * @throws JSONException if the document holds no such member
     * @throws MalformedURLException if the member is not a URL
     */
    public static URL parseUrl(String json) throws JSONException, MalformedURLException {
        Object value = new JSONTokener(json).nextValue();
        JSONObject object;
        if (value instanceof JSONArray) {
            object = ((JSONArray) value).getJSONObject(0);
        } else if (value instanceof JSONObject) {
            object = (JSONObject) value;
        } else {
            throw new JSONException("Not a JSON object: " + json);
        }
        return new URL(object.getString("url"));
    }
}
