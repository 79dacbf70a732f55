/*
 * Splits caller-supplied headers into the headers to send and, for API versions above 4, a JSON
 * request body. For those versions, headers named with a "CM-" prefix move into a "macros" object
 * next to the policy's media capabilities.
 */
package com.alletec.doris.sdk.playback;

import androidx.annotation.Nullable;

import com.alletec.doris.sdk.playback.internal.HttpService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;

public class PlaybackRequest {

  private final Map<String, String> headers;
  private final RequestBody body;

  public PlaybackRequest(int version, @Nullable Map<String, String> headers) {
    // Null headers become an empty map, so with version 5 the body still carries an empty macros
    // object.
    headers = headers != null ? headers : new HashMap<>(0);

    RequestBody body = null;
    if (version > 4) {
      Map<Object, Object> jsonMap = new HashMap<>();
      jsonMap.put("macros", filterAdsHeaders(headers));
      jsonMap.put("mediaCapabilities",
          PlaybackServicePolicy.getMediaCapabilities().mediaCapabilities);

      body = RequestBody.create(new Gson().toJson(jsonMap), HttpService.MEDIA_TYPE_JSON);
    }

    this.headers = headers;
    this.body = body;
  }

  // Moves the "CM-" prefixed ad headers out of the given map and returns them.
  private Map<String, String> filterAdsHeaders(Map<String, String> macros) {
    Map<String, String> adsHeaders = new HashMap<>();
    Iterator<Map.Entry<String, String>> iterator = macros.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> next = iterator.next();
      // Upper-casing first makes the prefix test case-insensitive; e.g. {cm-x:1, Accept:json}
      // leaves {Accept:json} in the caller's map and returns {cm-x:1}. The map is edited in place,
      // so it must support removal when it holds such keys.
      if (next.getKey().toUpperCase().startsWith("CM-")) {
        adsHeaders.put(next.getKey(), next.getValue());
        iterator.remove();
      }
    }
    return adsHeaders;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public RequestBody getBody() {
    return body;
  }
}
