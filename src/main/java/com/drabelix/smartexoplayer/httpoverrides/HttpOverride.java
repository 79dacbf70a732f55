package com.drabelix.smartexoplayer.httpoverrides;

import android.net.Uri;

import java.util.HashMap;

/**
 * An app's changes to every HTTP request of the player: the URI to load and extra headers. Both
 * are asked for again on each request.
 */
public interface HttpOverride {

    /**
     * Called again for each request, with the request's own URI.
     */
    Uri applyUriChanges(Uri uri);

    /**
     * May return null, which adds no headers to the request.
     */
    HashMap<String, String> getCustomHeaders();
}
