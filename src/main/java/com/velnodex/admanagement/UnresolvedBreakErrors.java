package com.velnodex.admanagement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Placeholder breaks that could not be resolved, kept until an observer is added.
 */
public class UnresolvedBreakErrors extends SessionErrors<UnresolvedBreakErrors.Error> {

    public static class Error extends SessionErrors.Error {

        @Override
        public String toJsonString() {
            try {
                return new JSONObject().put("utcTimestamp", getUtcTimestamp())
                        .put("message", "Unresolved break").toString();
            } catch (JSONException e) {
                // Both values are strings, so this is only a guard, and it still returns valid
                // JSON.
                return "{}";
            }
        }
    }
}
